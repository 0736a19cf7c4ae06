/*
 * Runs the login screen of the admin app: a version check on start-up, then either an automatic
 * jump to DashboardActivity or a phone-and-password form, plus a one-time-code flow for resetting
 * a forgotten password. onCreate asks the server about the app version, or reuses the cached
 * "versionchk" answer when offline, and only then calls initialize to decide between the saved
 * session and the form. Login, OTP and change-password calls all go through the shared
 * NetworkCommunicator and answer in listeners that dismiss the progress dialog that Master showed
 * before the call. The OTP dialog, its widgets, the OTP timer and the session deadline are kept in
 * fields, so requests, timer callbacks and button handlers share them across callbacks.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.LocaleDialogCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.LocaleHelper;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import admin.lokacart.ict.mobile.com.adminapp3.util.Validation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, LocaleDialogCallBack {

    /**
     * mobileNumber holds the digits after the "+91 " prefix, set by login or forgot; otp is the
     * last code returned by the server; confirmPassword is set only when the reset form validates.
     */
    private String mobileNumber, password, confirmPassword, otp;
    /**
     * The state sets are matched in order: the first entry is used for a checked toggle, and the
     * negated attribute in the second matches every unchecked one.
     */
    private final int[][] toggleStates = {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
    /**
     * Colors line up with toggleStates by index, so the first color is for the checked state and
     * the second is for the unchecked state.
     */
    private final int[] toggleColors = new int[]{Color.parseColor("#F29B16"), Color.parseColor("#858585")};
    /**
     * Given to the password field's visibility toggle in initialize so the eye icon changes color
     * when it is switched on or off.
     */
    private final ColorStateList passwordToggleTint = new ColorStateList(toggleStates, toggleColors);
    private NetworkCommunicator networkCommunicator;
    /**
     * Non-null only while the forgot-password dialog is open; makeOTPRequest builds it only when
     * this is null, and Cancel or a finished change-password request sets it back to null.
     */
    private AlertDialog dialogForgotPassword;
    /**
     * Overwritten by each request method just before its call, so it only reflects the most recent
     * request.
     */
    private String url;
    private Button buttonLogin, buttonConfirm, buttonOTP, buttonCancel;
    private TextInputEditText textInputEditTextMobileNumber;
    private TextInputEditText textInputEditTextPassword, textInputEditTextOtp, textInputEditTextNewPassword, textInputEditTextConfirmPassword;
    private TextInputLayout textInputLayoutMobileNumber, textInputLayoutOtp, textInputLayoutNewPassword, textInputLayoutConfirmPassword;
    private TextInputLayout textInputLayoutPassword;
    private CheckBox chkBoxRemember;
    /**
     * Holds the update dialog shown on the offline start-up path.
     */
    private Dialog dialog;
    /**
     * Absolute time in milliseconds after which the current OTP is refused, set to the send time
     * plus 30 seconds in makeOTPRequest.
     */
    private long session;
    /**
     * Replaced by a new timer on each successful OTP response; cancelled by Cancel or by a valid
     * Confirm.
     */
    private OTPCountDownTimer countDownTimer;

    /**
     * The context returned by LocaleHelper.onAttach becomes this activity's base context, so
     * strings and layouts load through it; localeDialogCallback relies on this by restarting the
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Inflates the menu shared with other screens and hides every item that is looked up except
     * the language item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_all, menu);

        MenuItem item_search = menu.findItem(R.id.item_search);
        MenuItem item_product_type_upward = menu.findItem(R.id.item_product_type_upward);
        MenuItem item_product_type_downward = menu.findItem(R.id.item_product_type_downward);
        MenuItem item_select_members = menu.findItem(R.id.item_select_members);
        MenuItem item_language = menu.findItem(R.id.item_language);

        item_product_type_upward.setVisible(false);
        item_product_type_downward.setVisible(false);
        item_search.setVisible(false);
        item_select_members.setVisible(false);
        item_language.setVisible(true);
        return true;
    }

    /**
     * Only the language item opens a dialog; every item is reported as handled, including ones
     * that match no branch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_language) {
            Master.localeDialog(this, this);
            return true;
        }
        return true;
    }

    /**
     * Recreates the communicator if it is missing, then refreshes admin data through Master each
     * time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }

        Master.getAdminData(getApplicationContext());
    }

    /**
     * initialize is never called directly here: it runs either from the version-check callbacks or
     * from the offline branch, after any update prompt the user must answer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());

        // Online, the installed versionCode is sent to the server, and the login screen waits for
        // that answer.
        if (Master.isNetworkAvailable(this)) {
            PackageInfo info = null;
            try {
                info = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final String version = String.valueOf(info.versionCode);

            // Clears the stored logout flag before the check runs.
            SharedPreferenceConnector.writeBoolean(getApplicationContext(), "logout", false);
            makeCheckVersionRequest(version);

        } else {

            // Offline, the last stored answer decides: -1 (never stored or last check failed) or 0
            // goes straight on, 1 offers an update with a Later option, and any other value offers
            // only Update or Close.
            int updateStatus = SharedPreferenceConnector.readInteger(getApplicationContext(), "versionchk", -1);

            if (updateStatus == -1 || updateStatus == 0) {
                initialize();
            } else if (updateStatus == 1) {
                // Not cancelable, so the user must pick Update or Later; only Later continues to
                // initialize.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.label_alertdialog_app_update_recommend_msg).setPositiveButton(R.string.label_alertdialog_ok, new DialogInterface.OnClickListener()  {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String appPackageName = getPackageName();
                        try {
                            // Tries the store app's market scheme first; if no installed app can
                            // handle it, the browser URL below opens the same listing.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).setNegativeButton(R.string.label_alertdialog_later, new DialogInterface.OnClickListener() {
                    // Later skips the update and continues to the saved session or the login form.
                    public void onClick(DialogInterface dialog, int id) {
                        initialize();
                    }
                }).setCancelable(false);

                dialog = builder.show();
            } else {
                // Any cached value other than -1, 0 or 1 lands here; Close ends the activity, so
                // the app cannot go on without updating.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.label_alertdialog_app_update_manadatory_msg).setPositiveButton(R.string.label_alertdialog_update, new DialogInterface.OnClickListener()  {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }).setNegativeButton(R.string.label_alertdialog_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                }).setCancelable(false);

                dialog = builder.show();
            }
        }
    }

    /**
     * Shows one of two things: a saved session, which goes straight to the dashboard, or the login
     * form with its field watchers.
     */
    private void initialize() {

        // "login" is written true by a successful makeLoginRequest; the defaults below only apply
        // if a key is missing.
        if (SharedPreferenceConnector.readBoolean(getApplicationContext(), "login", false)) {

            AdminDetails.setEmail(SharedPreferenceConnector.readString(getApplicationContext(), "emailid", "abc@def.com"));
            AdminDetails.setMobileNumber(SharedPreferenceConnector.readString(getApplicationContext(), "mobilenumber", "0000000000"));
            AdminDetails.setPassword(SharedPreferenceConnector.readString(getApplicationContext(), "password", "null"));
            AdminDetails.setAbbr(SharedPreferenceConnector.readString(getApplicationContext(), "abbr", "Abbr"));
            AdminDetails.setID(SharedPreferenceConnector.readString(getApplicationContext(), "org_id", "Org_ID"));
            AdminDetails.setName(SharedPreferenceConnector.readString(getApplicationContext(), "name", "Name"));
            AdminDetails.setUserName(SharedPreferenceConnector.readString(getApplicationContext(), "username", "Name"));
            // The account value defaults to -1 when nothing was stored.
            AdminDetails.setAccount(SharedPreferenceConnector.readInteger(getApplicationContext(), "account", -1));
            startActivity(new Intent(this, DashboardActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the dashboard
            // does not return here.
            finish();
        } else {
            // The layout is inflated only on the form path, so the widget fields stay null when a
            // saved session skips it.
            setContentView(R.layout.activity_main);
            ImageView imageView_mobile_number = this.findViewById(R.id.image_mobile_number);
            ImageView imageView_password = this.findViewById(R.id.image_password);
            ImageView imageView_language = this.findViewById(R.id.image_language);
            ImageView imageView_logo = this.findViewById(R.id.image_logo);
            // The language image is hidden even though a drawable is loaded into it below.
            imageView_language.setVisibility(View.GONE);

            int currentapiVersion = Build.VERSION.SDK_INT;
            // From Lollipop on, the icons are loaded as VectorDrawable objects; older versions set
            // them by resource id.
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable d_language = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_language_grey, null);
                Drawable d_logo = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_lokacartplus_nav_header, null);
                Drawable d_mobile_number = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_phone, null);
                Drawable d_password = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_password, null);
                VectorDrawable vd_language = (VectorDrawable) d_language;
                VectorDrawable vd_logo = (VectorDrawable) d_logo;
                VectorDrawable vd_mobile_number = (VectorDrawable) d_mobile_number;
                VectorDrawable vd_password = (VectorDrawable) d_password;
                imageView_language.setImageDrawable(vd_language);
                imageView_logo.setImageDrawable(vd_logo);
                imageView_mobile_number.setImageDrawable(vd_mobile_number);
                imageView_password.setImageDrawable(vd_password);

            } else {

                imageView_language.setImageResource(R.drawable.ic_language_grey);
                imageView_logo.setImageResource(R.drawable.ic_lokacartplus_nav_header);
                imageView_mobile_number.setImageResource(R.drawable.ic_phone);
                imageView_password.setImageResource(R.drawable.ic_password);
            }

            // Only the part of the sign-up text after the question mark is styled as a link.
            String string = getString(R.string.activity_login_textview_sign_up);
            SpannableString ss = new SpannableString(string);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#01579b"));
                    ds.setTypeface(ResourcesCompat.getFont(MainActivity.this, R.font.notosans_extrabold));
                }

                @Override
                public void onClick(View widget) {
                }
            };

            int stringLength = string.length();
            // The span starts two characters after "?", skipping the mark and the space after it;
            // for a text such as "No account? Sign up" the "?" is at index 10, so the span covers
            // index 12 to the end, "Sign up".
            ss.setSpan(clickableSpan, string.indexOf("?") + 2, stringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = this.findViewById(R.id.text_view_account);
            textView.setText(ss);
            // Without LinkMovementMethod the TextView does not pass clicks to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            textInputEditTextMobileNumber = findViewById(R.id.text_input_edit_text_mobile_number);
            textInputEditTextPassword = this.findViewById(R.id.text_input_edit_text_password);
            // Disabling long-click keeps the copy and paste menu from opening on the password
            // field.
            textInputEditTextPassword.setLongClickable(false);
            chkBoxRemember = findViewById(R.id.check_box_remember_password);

            textInputLayoutMobileNumber = findViewById(R.id.text_input_layout_mobile_number);
            textInputLayoutPassword = findViewById(R.id.text_input_layout_password);
            textInputLayoutPassword.setPasswordVisibilityToggleTintList(passwordToggleTint);

            buttonLogin = (Button) findViewById(R.id.button_login);
            // The button starts disabled and is enabled below only when stored credentials are
            // filled in or both watchers see input.
            buttonLogin.setEnabled(false);
            buttonLogin.setOnClickListener(this);

            // "signchk" is set to "true" only when a successful login had the remember box
            // checked; the form is then prefilled with the prefix plus the stored number and the
            // stored password.
            if (SharedPreferenceConnector.readString(getApplicationContext(), "signchk", "false").equals("true")) {
                textInputEditTextMobileNumber.setText("+91 " + SharedPreferenceConnector.readString(getApplicationContext(), "mobilenumber", ""));
                textInputEditTextPassword.setText(SharedPreferenceConnector.readString(getApplicationContext(), "password", ""));
                buttonLogin.setEnabled(true);
                buttonLogin.setTextColor(Color.WHITE);
            } else {
                buttonLogin.setEnabled(false);
                buttonLogin.setTextColor(Color.parseColor("#bbdefb"));
            }

            textInputEditTextMobileNumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On the first touch of an empty field the prefix is inserted and the cursor
                    // is placed after its 4 characters.
                    if (textInputEditTextMobileNumber.getText().toString().equals("")) {
                        textInputEditTextMobileNumber.setText("+91 ");
                        textInputEditTextMobileNumber.setSelection(4);
                    }
                    // Returning false lets the touch continue to the field's normal handling, so
                    // it still gets focus and opens the keyboard.
                    return false;
                }
            });

            textInputEditTextMobileNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit that damages the prefix resets the field to just "+91 "; that
                    // setText fires this watcher again, which then sees length 4 and disables the
                    // button.
                    if (!s.toString().startsWith("+91 ")) {
                        textInputEditTextMobileNumber.setText("+91 ");
                        Selection.setSelection(textInputEditTextMobileNumber.getText(), textInputEditTextMobileNumber.getText().length());
                    }
                    // A length of 4 means only the prefix is present, so no digits have been
                    // typed.
                    if (textInputEditTextMobileNumber.length() == 4) {
                        buttonLogin.setEnabled(false);
                        buttonLogin.setTextColor(Color.parseColor("#bbdefb"));
                    } else if (textInputEditTextPassword.length() != 0) {
                        buttonLogin.setEnabled(true);
                        buttonLogin.setTextColor(Color.WHITE);
                    }
                }
            });


            textInputEditTextPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // An empty password always disables the button; otherwise it is enabled only
                    // if the phone field holds more than the prefix.
                    if (textInputEditTextPassword.length() == 0) {
                        buttonLogin.setEnabled(false);
                        buttonLogin.setTextColor(Color.parseColor("#bbdefb"));
                    } else if (textInputEditTextMobileNumber.getText().length() != 4) {
                        buttonLogin.setEnabled(true);
                        buttonLogin.setTextColor(Color.WHITE);
                    }
                }
            });
            // Both this link and the login button go to the activity's single onClick.
            TextView textViewForgotPassword = findViewById(R.id.text_view_forgot_password);
            textViewForgotPassword.setOnClickListener(this);

        }

    }

    /**
     * Opens SignUpActivity; the view argument is not used.
     */
    public void onEnquiry(View v) {

        startActivity(new Intent(MainActivity.this, SignUpActivity.class));
    }

    /**
     * Sends each click by view id: the login button to login and the forgot-password text to
     * forgot.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_login) {
            login();
        } else if (id == R.id.text_view_forgot_password) {
            forgot();
        }
    }

    /**
     * Finishes instead of using default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Validates the form, checks the network, then sends the credentials; the progress dialog
     * shown here is dismissed in makeLoginRequest's listeners.
     */
    private void login() {
        if (checkValidation()) {

            if (Master.isNetworkAvailable(this)) {

                // substring(4) drops the "+91 " prefix, for example "+91 9000000001" gives
                // "9000000001".
                mobileNumber = textInputEditTextMobileNumber.getText().toString().substring(4);
                password = textInputEditTextPassword.getText().toString();

                final JSONObject sendJsonObject = new JSONObject();
                try {
                    // The server receives the number with "91" and no plus or space, for example
                    // "919000000001".
                    sendJsonObject.put("phonenumber", "91" + mobileNumber);
                    sendJsonObject.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
                makeLoginRequest(sendJsonObject);
            } else {
                Toast.makeText(getApplicationContext(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both validators run before the result is combined, so each field shows its own error even
     * when the other one fails.
     */
    private boolean checkValidation() {

        boolean mobileNumberValid = Validation.isMobileNumber(this, textInputLayoutMobileNumber, textInputEditTextMobileNumber);
        boolean passwordValid = Validation.isConfirmPassword(this, textInputLayoutPassword, textInputEditTextPassword);

        return !(!passwordValid) && mobileNumberValid;

    }

    /**
     * Every check runs even after one fails, so all three dialog fields show their errors
     * together; the result is true only if all pass.
     */
    private boolean checkForgotPasswordValidation() {

        boolean isValid = true;
        if (Validation.hasText(this, textInputLayoutOtp, textInputEditTextOtp)) {
            // The trimmed input must equal the code returned by the last OTP response.
            if (textInputEditTextOtp.getText().toString().trim().equals(otp)) {
                textInputLayoutOtp.setError(null);
            } else {
                textInputLayoutOtp.setError(getString(R.string.dialog_forgot_password_validation_OTP));
                textInputLayoutOtp.setErrorTextAppearance(R.style.TextInputLayoutErrorHintAppearance);
                isValid = false;
            }
        } else {
            isValid = false;
        }
        if (!Validation.isNewPassword(this, textInputLayoutNewPassword, textInputEditTextNewPassword)) {
            isValid = false;
        }
        // confirmPassword is filled only when the confirm field is valid and matches the new
        // password, which is what makeChangePasswordRequest later sends.
        if (Validation.isConfirmPassword(this, textInputLayoutConfirmPassword, textInputEditTextConfirmPassword) &&
                Validation.isPasswordMatch(this, textInputLayoutConfirmPassword, textInputEditTextNewPassword, textInputEditTextConfirmPassword)) {

            confirmPassword = textInputEditTextConfirmPassword.getText().toString().trim();

        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Needs only a valid phone number; it then asks the server to send an OTP for it.
     */
    private void forgot() {

        if (Validation.isMobileNumber(this, textInputLayoutMobileNumber, textInputEditTextMobileNumber)) {

            if (Master.isNetworkAvailable(this)) {

                // Stores the number without its prefix, which the resend and confirm handlers in
                // the OTP dialog reuse.
                mobileNumber = textInputEditTextMobileNumber.getText().toString().substring(4);
                final JSONObject sendJsonObject = new JSONObject();
                try {
                    sendJsonObject.put("phonenumber", "91" + mobileNumber);

                    // The progress dialog is dismissed by either listener in makeOTPRequest.
                    Master.showProgressDialog(this, getString(R.string.label_please_wait), false);

                    makeOTPRequest(sendJsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Restarting the activity makes the new instance run attachBaseContext again, so the chosen
     * language applies to the whole screen.
     */
    @Override
    public void localeDialogCallback() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Limits the life of an OTP to 30 seconds on screen; when it runs out the dialog's fields and
     * Confirm are disabled and Resend is enabled again.
     */
    class OTPCountDownTimer extends CountDownTimer {

        OTPCountDownTimer() {
            // Runs for 30000 ms and ticks each 1000 ms.
            super(30000L, 1000L);
        }

        /**
         * Nothing updates on each tick; only the finish matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Touches the dialog's widgets, so it relies on makeOTPRequest having looked them up
         * before the timer was started.
         */
        @Override
        public void onFinish() {
            textInputLayoutOtp.setHint(getString(R.string.dialog_forgot_password_hint_otp));
            textInputLayoutOtp.setEnabled(false);
            textInputLayoutOtp.setError(null);

            textInputLayoutNewPassword.setHint(getString(R.string.dialog_forgot_password_hint_new_password));
            textInputLayoutNewPassword.setEnabled(false);
            textInputLayoutNewPassword.setError(null);

            textInputLayoutConfirmPassword.setHint(getString(R.string.dialog_forgot_password_hint_confirm_password));
            textInputLayoutConfirmPassword.setEnabled(false);
            textInputLayoutConfirmPassword.setError(null);

            buttonConfirm.setEnabled(false);
            buttonOTP.setEnabled(true);
            buttonOTP.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dialog_forgot_password_button_textcolor));
            buttonConfirm.setTextColor(Color.GRAY);

            Toast.makeText(getApplicationContext(), R.string.label_toast_OTP_expired, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server answer, "0", "1" or "2", is cached in "versionchk" so the offline path in
     * onCreate can repeat the same decision later.
     */
    private void makeCheckVersionRequest(final String version) {

        url = Master.getCheckApkURL(version);

        networkCommunicator.data(url, Request.Method.GET, null, false, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object json) {

                Master.dismissProgressDialog();

                try {
                    // The communicator gives back the raw body as a String, which is parsed as
                    // JSON here.
                    String check_resp = (String) json;

                    JSONObject app_resp = new JSONObject(check_resp);
                    String response = app_resp.getString("response");

                    // "0" stores 0 and goes straight to initialize.
                    if (response.equals("0")) {
                        SharedPreferenceConnector.writeInteger(getApplicationContext(), "versionchk", 0);
                        initialize();
                    }
                    // "1" stores 1 and shows an update dialog whose negative button still lets the
                    // user continue.
                    if (response.equals("1")) {
                        SharedPreferenceConnector.writeInteger(getApplicationContext(), "versionchk", 1);
                        AlertDialog alertDialog = Master.showViewDialog(MainActivity.this, 0, null, null, getString(R.string.label_alertdialog_app_update_recommend_msg), false, 12);
                        // Setting the listener on the button itself replaces the AlertDialog's own
                        // click handling, so this click does not close the dialog.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Continues to the saved session or the login form.
                                initialize();
                            }
                        });
                    } else if (response.equals("2")) {
                        // "2" stores 2; its negative button finishes the activity instead of
                        // continuing.
                        SharedPreferenceConnector.writeInteger(getApplicationContext(), "versionchk", 2);

                        AlertDialog alertDialog = Master.showViewDialog(MainActivity.this, 0, null, null, getString(R.string.label_alertdialog_app_update_manadatory_msg), false, 13);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                } catch (JSONException e1) {
                    // A body that cannot be parsed is logged, and start-up continues to
                    // initialize.
                    e1.printStackTrace();
                    initialize();
                }
            }

        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {

                // On a network error the cached answer is reset to -1, so later offline starts do
                // not show an old update prompt, and the form is shown.
                Master.dismissProgressDialog();
                SharedPreferenceConnector.writeInteger(getApplicationContext(), "versionchk", -1);
                initialize();
            }
        }, "MainActivity");
    }

    /**
     * Sends the phone number and handles the reply: an OTP of "null" means the number is not
     * registered; otherwise the reset dialog is shown or reused and a 30-second window starts.
     */
    private void makeOTPRequest(final JSONObject json) {
        url = Master.getForgotPasswordURL();

        networkCommunicator.data(url, Request.Method.POST, json, false, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object json) {

                Master.dismissProgressDialog();

                try {
                    String otp_resp = (String) json;
                    JSONObject otp_json_resp = new JSONObject(otp_resp);
                    // The code is kept in the otp field for the local comparison in
                    // checkForgotPasswordValidation.
                    otp = otp_json_resp.getString("otp");
                    if (otp.equals("null")) {
                        Toast.makeText(getApplicationContext(), R.string.label_toast_You_are_not_a_registered_member, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.label_toast_OTP_sent_to_email, Toast.LENGTH_SHORT).show();

                        // The dialog and its listeners are built only once; a resend that arrives
                        // while it is open skips this block and only re-enables its fields and
                        // restarts the timer below.
                        if (dialogForgotPassword == null) {
                            dialogForgotPassword = Master.showViewDialog(MainActivity.this, R.layout.dialog_forgot_password, null, null, null, false, 10);

                            textInputLayoutOtp = dialogForgotPassword.findViewById(R.id.text_input_layout_otp);
                            textInputLayoutNewPassword = dialogForgotPassword.findViewById(R.id.text_input_layout_new_password);
                            textInputLayoutConfirmPassword = dialogForgotPassword.findViewById(R.id.text_input_layout_confirm_password);

                            textInputEditTextOtp = dialogForgotPassword.findViewById(R.id.text_input_edit_text_otp);
                            textInputEditTextNewPassword = dialogForgotPassword.findViewById(R.id.ePass1);
                            textInputEditTextConfirmPassword = dialogForgotPassword.findViewById(R.id.text_input_edit_text_confirm_password);

                            buttonConfirm = dialogForgotPassword.findViewById(R.id.button_confirm);
                            buttonOTP = dialogForgotPassword.findViewById(R.id.button_otp);
                            buttonCancel = dialogForgotPassword.findViewById(R.id.button_cancel);

                            // Resend posts the same stored mobileNumber back to this method.
                            buttonOTP.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    final JSONObject sendJsonObject = new JSONObject();
                                    try {
                                        sendJsonObject.put("phonenumber", "91" + mobileNumber);
                                        Master.showProgressDialog(MainActivity.this, getString(R.string.label_please_wait), false);
                                        makeOTPRequest(sendJsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The timer may not exist yet, so it is checked before being
                                    // cancelled.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    dialogForgotPassword.dismiss();
                                    // Clearing the reference makes the next successful OTP
                                    // response build a new dialog.
                                    dialogForgotPassword = null;
                                }
                            });

                            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Compares the clock with the deadline as well as relying on
                                    // the timer, so a press made after 30 seconds is refused even
                                    // if onFinish has not run yet.
                                    if (System.currentTimeMillis() < session) {
                                        if (checkForgotPasswordValidation()) {
                                            // The timer is stopped once the input is valid so it
                                            // cannot disable the dialog while the change request
                                            // is running.
                                            countDownTimer.cancel();

                                            try {
                                                final JSONObject sendJsonObject = new JSONObject();

                                                sendJsonObject.put("phonenumber", "91" + mobileNumber);
                                                sendJsonObject.put("password", confirmPassword);

                                                if (Master.isNetworkAvailable(MainActivity.this)) {
                                                    Master.showProgressDialog(MainActivity.this, getString(R.string.label_please_wait), false);
                                                    makeChangePasswordRequest(sendJsonObject);
                                                } else {
                                                    Toast.makeText(getApplicationContext(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // The expired path resets the dialog exactly as
                                        // OTPCountDownTimer.onFinish does.
                                        textInputLayoutOtp.setHint(getString(R.string.dialog_forgot_password_hint_otp));
                                        textInputLayoutOtp.setEnabled(false);
                                        textInputLayoutOtp.setError(null);

                                        textInputLayoutNewPassword.setHint(getString(R.string.dialog_forgot_password_hint_new_password));
                                        textInputLayoutNewPassword.setEnabled(false);
                                        textInputLayoutNewPassword.setError(null);

                                        textInputLayoutConfirmPassword.setHint(getString(R.string.dialog_forgot_password_hint_confirm_password));
                                        textInputLayoutConfirmPassword.setEnabled(false);
                                        textInputLayoutConfirmPassword.setError(null);

                                        buttonOTP.setEnabled(true);
                                        buttonConfirm.setEnabled(false);
                                        buttonOTP.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dialog_forgot_password_button_textcolor));
                                        buttonConfirm.setTextColor(Color.GRAY);
                                        Toast.makeText(getApplicationContext(), R.string.label_toast_OTP_expired, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        // Runs on every successful response, new dialog or reused one, turning on
                        // the inputs that an earlier expiry may have disabled.
                        textInputLayoutOtp.setEnabled(true);
                        textInputLayoutNewPassword.setEnabled(true);
                        textInputLayoutConfirmPassword.setEnabled(true);

                        textInputEditTextOtp.setEnabled(true);
                        textInputEditTextNewPassword.setEnabled(true);
                        textInputEditTextConfirmPassword.setEnabled(true);

                        // Resend stays off while a code is live; only expiry turns it on again.
                        buttonOTP.setEnabled(false);
                        buttonOTP.setTextColor(Color.GRAY);
                        buttonConfirm.setEnabled(true);
                        buttonConfirm.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.dialog_forgot_password_button_textcolor));

                        // The deadline is the send time plus the timer's 30000 ms; for example a
                        // send at 1,000,000 ms gives a session of 1,030,000 ms.
                        session = System.currentTimeMillis();
                        countDownTimer = new OTPCountDownTimer();
                        countDownTimer.start();
                        session = session + 30000L;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Master.showAlertMessageDialog(MainActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems_main_page), getString(R.string.label_alertdialog_ok));
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(MainActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems_main_page), getString(R.string.label_alertdialog_ok));
            }
        }, "MainActivity");

    }

    /**
     * Sends the phone number and password; on success it fills AdminDetails and the stored
     * preferences that initialize reads on later starts, then opens the dashboard.
     */
    private void makeLoginRequest(final JSONObject json) {

        url = Master.getLoginURL();
        networkCommunicator.data(url, Request.Method.POST, json, false, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object json) {
                Master.dismissProgressDialog();

                try {
                    String login_resp = (String) json;
                    JSONObject login_json_resp = new JSONObject(login_resp);

                    // Any "Authentication" value other than "success" is a failure, which is then
                    // split by the "registered" and "Error" fields.
                    if (!login_json_resp.get("Authentication").toString().equals("success")) {
                        if (login_json_resp.get("registered").toString().equals("false")) {
                            Toast.makeText(getApplicationContext(), R.string.label_toast_You_are_not_a_registered_member, Toast.LENGTH_SHORT).show();

                            // For an unregistered number both fields are cleared; setting the
                            // phone field to "" makes its watcher put the prefix back and disable
                            // the button.
                            textInputEditTextMobileNumber.setText("");
                            textInputEditTextPassword.setText("");
                        } else {
                            String error = login_json_resp.get("Error").toString();
                            // An "Error" of the text "null" gets a generic mismatch message; any
                            // other text from the server is shown as it is.
                            if (error.equals("null")) {
                                Toast.makeText(getApplicationContext(), R.string.label_mobile_number_password_mismatch, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        // The stored number has no prefix and no "91", matching how the form is
                        // prefilled with "+91 " in initialize.
                        AdminDetails.setMobileNumber(mobileNumber);
                        AdminDetails.setPassword(password);

                        try {

                            String email = login_json_resp.getString("email");

                            AdminDetails.setEmail(email);

                            JSONObject organization = login_json_resp.getJSONObject("organization");

                            AdminDetails.setAbbr(organization.getString("abbr"));
                            AdminDetails.setID(organization.getString("org_id"));
                            AdminDetails.setName(organization.getString("name"));
                            // The organization's "app_pref" integer becomes the account value that
                            // initialize later restores with -1 as its default.
                            AdminDetails.setAccount(organization.getInt("app_pref"));
                            AdminDetails.setUserName(organization.getString("username"));

                            // Preferences are written only after every field above parsed, so a
                            // partial response leaves the saved session unchanged.
                            SharedPreferenceConnector.writeBoolean(getApplicationContext(), "login", true);
                            SharedPreferenceConnector.writeBoolean(getApplicationContext(), "logout", false);
                            SharedPreferenceConnector.writeString(getApplicationContext(), "emailid", email);
                            SharedPreferenceConnector.writeString(getApplicationContext(), "password", password);
                            SharedPreferenceConnector.writeString(getApplicationContext(), "mobilenumber", mobileNumber);
                            SharedPreferenceConnector.writeString(getApplicationContext(), "name", AdminDetails.getName());
                            SharedPreferenceConnector.writeString(getApplicationContext(), "abbr", AdminDetails.getAbbr());
                            SharedPreferenceConnector.writeString(getApplicationContext(), "org_id", AdminDetails.getID());
                            SharedPreferenceConnector.writeString(getApplicationContext(), "username", AdminDetails.getUserName());
                            SharedPreferenceConnector.writeInteger(getApplicationContext(), "account", AdminDetails.getAccount());

                            // The remember box decides only whether the form is prefilled on the
                            // next start; the "login" flag above is set either way.
                            if (chkBoxRemember.isChecked()) {
                                SharedPreferenceConnector.writeString(getApplicationContext(), "signchk", "true");
                            } else {
                                SharedPreferenceConnector.writeString(getApplicationContext(), "signchk", "false");
                            }

                            Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
                            startActivityForResult(intent, 0);
                            // Finishing removes the login screen, so Back from the dashboard does
                            // not return to it.
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Master.showAlertMessageDialog(MainActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems_main_page), getString(R.string.label_alertdialog_ok));
                        }
                    }

                } catch (JSONException e1) {
                    // a response that cannot be parsed is reported to the user
                    Master.showAlertMessageDialog(MainActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems_main_page), getString(R.string.label_alertdialog_ok));
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(MainActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems_main_page), getString(R.string.label_alertdialog_ok));
            }
        }, "MainActivity");

    }

    /**
     * Posts the phone number and the confirmed new password; only the "Status" text "Success"
     * counts as done.
     */
    private void makeChangePasswordRequest(final JSONObject json) {
        url = Master.getChangePasswordURL();

        networkCommunicator.data(url, Request.Method.POST, json, false, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object json) {
                Master.dismissProgressDialog();
                try {
                    String change_pass_resp = (String) json;
                    JSONObject change_pass_json_resp = new JSONObject(change_pass_resp);
                    String status = change_pass_json_resp.getString("Status");

                    if (status.equals("Success")) {
                        Toast.makeText(getApplicationContext(), R.string.label_toast_Password_successfully_changed, Toast.LENGTH_SHORT).show();
                    } else {
                        // On any other status the user is told to try later and the activity
                        // finishes.
                        Toast.makeText(getApplicationContext(), R.string.label_toast_Sorry_please_try_again_later, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    // The reset dialog is closed after either status, if it is still open.
                    if (dialogForgotPassword != null) {
                        dialogForgotPassword.dismiss();
                        dialogForgotPassword = null;
                    }
                } catch (JSONException e1) {
                    // A body that cannot be parsed is only logged, so the dialog stays open with
                    // its timer already stopped.
                    e1.printStackTrace();
                }
            }

        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {

                // On a network error the dialog stays open and a general error message is shown.
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(MainActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems_main_page), getString(R.string.label_alertdialog_ok));
            }
        }, "MainActivity");
    }

}
