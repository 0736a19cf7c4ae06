/*
 * Checks text from sign-up, profile and organisation form fields against per-field rules and
 * returns the result as a boolean. The TextInputLayout variants go through isValid, which shows a
 * localized error on the layout when a check fails and clears it when the check passes. The
 * profile, bill and about-organisation variants return only the boolean and set no error. Most
 * public methods are thin wrappers that pass a key string selecting the rule.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class Validation {

    public static boolean isEmailAddress(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "email");
    }

    public static boolean isMobileNumber(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "mobilenumber");
    }

    public static boolean isPincode(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "pincode");
    }

    public static boolean isPANCardNumber(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "pancard");
    }

    public static boolean isAADHARCardNumber(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "aadhaar");
    }

    public static boolean isOrgReferralCode(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "orgreferral");
    }

    public static boolean isOrgAbbr(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "orgabbr");
    }

    public static boolean isNewPassword(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "newpassword");
    }

    public static boolean isConfirmPassword(Context context, TextInputLayout layout, TextInputEditText editText){
        return isValid(context, layout, editText, "confirmpassword");
    }

    /**
     * Returns true without touching the error when either trimmed field is empty. Only two
     * non-empty values that differ fail, for example "abc12345" against "abc1234", which sets the
     * mismatch error.
     */
    public static boolean isPasswordMatch(Context context, TextInputLayout type, TextInputEditText password, TextInputEditText confirmPassword){
        String password_new = password.getText().toString().trim();
        String password_confirm = confirmPassword.getText().toString().trim();

        if(!password_new.equals("") && !password_confirm.equals("")){
            if(!password_new.equals(password_confirm)){
                type.setError(context.getString(R.string.label_validation_password));
                type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                return false;
            }
            else{
                type.setError(null);
            }
        }
        return true;
    }


    /**
     * name selects the rule; "pincode" and any key not listed below fall to the default
     * six-character check. The text is not trimmed, so leading or trailing spaces count toward
     * lengths and patterns.
     */
    private static boolean isValid(Context context, TextInputLayout type, TextInputEditText editText, final String name){

        String data = editText.getText().toString();

        if(data.length() == 0){

            // Referral code and PAN are optional: an empty value passes and clears any old error,
            // while every other key shows the required message.
            if(name.equals("orgreferral") || name.equals("pancard")) {
                type.setError(null);
                return true;
            }
            else {
                type.setError(context.getString(R.string.label_validation_required));
                type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                return false;
            }
        }
        else {
            switch (name) {
                case "email":
                    // Matches Android's EMAIL_ADDRESS pattern against the whole untrimmed text, so
                    // surrounding spaces make it fail.
                    if (!Patterns.EMAIL_ADDRESS.matcher(data).matches()) {
                        type.setError(context.getString(R.string.activity_signup_validation_email));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "mobilenumber":
                    // Skips the first four characters and checks only the length of the rest, not
                    // that it is digits. So a 14-character value passes and a 13-character one
                    // fails, while a value of one to three characters throws
                    // StringIndexOutOfBoundsException.
                    data = data.substring(4);
                    if (data.length() == 0) {
                        type.setError(context.getString(R.string.label_validation_required));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else if (data.length() != 10) {
                        type.setError(context.getString(R.string.activity_signup_validation_mobile_number));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "pancard":
                    // Ten characters: five uppercase letters, four digits, then one uppercase
                    // letter, for example "ABCDE1234F". String.matches needs the whole value to
                    // fit, and lowercase letters fail.
                    String pancardRegex = "[A-Z]{5}\\d{4}[A-Z]{1}";
                    if (!data.matches(pancardRegex)) {
                        type.setError(context.getString(R.string.activity_signup_validation_pancard));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "orgreferral":
                    // At least six characters of any kind, with no upper limit.
                    if (data.length() < 6) {
                        type.setError(context.getString(R.string.activity_signup_validation_orgreferralcode_length));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "orgabbr":
                    if (data.length() < 6) {
                        type.setError(context.getString(R.string.activity_signup_validation_orgabbr_length));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "newpassword":
                    // newpassword and confirmpassword apply the same eight-character minimum;
                    // comparing the two values is left to isPasswordMatch.
                    if (data.length() < 8) {
                        type.setError(context.getString(R.string.activity_signup_validation_password_length));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "confirmpassword":
                    if (data.length() < 8) {
                        type.setError(context.getString(R.string.activity_signup_validation_password_length));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                case "aadhaar":
                    // Exactly twelve digits and nothing else, for example "123456789012"; spaces
                    // between digit groups fail.
                    String aadharRegex = "\\d{12}";
                    if (!data.matches(aadharRegex)) {
                        type.setError(context.getString(R.string.activity_signup_validation_aadhar));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
                default:
                    // Reached by "pincode" and by any unknown key: exactly six characters of any
                    // kind, digits or not.
                    if (data.length() != 6) {
                        type.setError(context.getString(R.string.activity_signup_validation_pincode));
                        type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                        return false;
                    } else {
                        type.setError(null);
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Required-field check on the raw, untrimmed text, so a value made only of spaces passes.
     */
    public static boolean hasText(Context context, TextInputLayout type, TextInputEditText editText){

        String data = editText.getText().toString();

        if(data.length() == 0){
            type.setError(context.getString(R.string.label_validation_required));
            type.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
            return false;
        }
        else {
            type.setError(null);
        }

        return true;
    }

    /**
     * Trims before checking, so text made only of whitespace counts as empty. It always clears the
     * EditText error and never sets one.
     */
    public static boolean hasText(Context context, EditText editText){

        String data = editText.getText().toString().trim();

        editText.setError(null);

        if(data.length() == 0)
            return false;

        return true;
    }

    /**
     * Profile checks take no layout, so a false result shows nothing to the user unless the caller
     * does so.
     */
    public static boolean isProfileEmailAddress(Context context, TextInputEditText editText){
        return isProfileValid(context, editText, "email");
    }

    public static boolean isProfilePANCardNumber(Context context, TextInputEditText editText){
        return isProfileValid(context, editText, "pancard");
    }

    public static boolean isProfileOrgReferralCode(Context context, TextInputEditText editText){
        return isProfileValid(context, editText, "orgreferral");
    }

    public static boolean isBillMobileNumber(Context context, TextInputEditText editText){
        return isBillMobileNumberValid(context, editText, "mobilenumber");
    }

    public static boolean isAboutOrgMobileNumber(Context context, TextInputEditText editText){
        return isAboutOrgMobileNumberValid(context, editText, "mobilenumber");
    }

    /**
     * Same rules as isValid for email, PAN and referral code, without the error display. Empty
     * email fails, and any other key returns true for non-empty text.
     */
    private static boolean isProfileValid(Context context, TextInputEditText editText, final String name){

        String data = editText.getText().toString();

        if(data.length() == 0){
            if(name.equals("orgreferral") || name.equals("pancard"))
                return true;
            return false;
        }

        switch (name){
            case "email":
                return Patterns.EMAIL_ADDRESS.matcher(data).matches();
            case "pancard":
                String pancardRegex = "[A-Z]{5}\\d{4}[A-Z]{1}";
                return data.matches(pancardRegex);
            case "orgreferral":
                return data.length() >= 6;
            default:
                return true;
        }
    }

    private static boolean isBillMobileNumberValid(Context context, TextInputEditText editText, final String name){

        String data = editText.getText().toString();

        // Same four-character skip and ten-character count as the sign-up mobile check, so text
        // shorter than four characters throws here too.
        data = data.substring(4);
        if(data.length() == 0){
            return false;
        }
        else return data.length() == 10;
    }

    /**
     * Same rule as the bill check: the text after the first four characters must be exactly ten
     * characters long.
     */
    private static boolean isAboutOrgMobileNumberValid(Context context, TextInputEditText editText, final String name){

        String data = editText.getText().toString();

        data = data.substring(4);
        if(data.length() == 0){
            return false;
        }
        else return data.length() == 10;
    }
}
