/*
 * Collects a seller registration form, checks it and posts it to the server in the background.
 * onCreate binds every view, sends all radio buttons to onCheckedChanged, and adds touch listeners
 * for the info icons and for the fixed "+91 " prefix on the mobile number. The product-type dialog
 * keeps productTypeItemsBoolean and productTypeList in step, and checkValidation later reads
 * productTypeList. submit runs checkValidation, which copies field values into the string fields
 * and sets three error flags, then builds a parameter map for AsyncTaskUploadData. The server
 * reply comes back through onTaskCompleted.
 */
package admin.lokacart.ict.mobile.com.adminapp3.activity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.LocaleDialogCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.OnTaskCompleted;
import admin.lokacart.ict.mobile.com.adminapp3.model.SignUpProductType;
import admin.lokacart.ict.mobile.com.adminapp3.util.AsyncTaskUploadData;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;
import admin.lokacart.ict.mobile.com.adminapp3.util.TypefaceSpan;
import admin.lokacart.ict.mobile.com.adminapp3.util.Validation;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own callback for three things: radio-button check changes, the locale dialog's
 * reload request, and completion of the upload task.
 */
public class SignUpActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        LocaleDialogCallBack, OnTaskCompleted {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99, REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static final int REQUEST_LOCATION = 101;
    TextView showLocation;
    /**
     * The three account buttons act as one exclusive choice, and so do each licence Yes/No pair.
     * This works because onCheckedChanged unchecks the siblings, not through any grouping shown
     * here.
     */
    private RadioButton radioButtonTradingLicenseYes, radioButtonOrganicProductLicenseYes, radioButtonLokacart, radioButtonLokacartplus, radionButtonBoth;
    private RadioButton radioButtonTradingLicenseNo, radioButtonOrganicProductLicenseNo;
    private TextView textViewVerifyCode, textViewChooseFile, textViewUploadOrganicLicensePath;
    /**
     * Sent as "organiclicensefile". It holds a single space whenever no licence file applies, and
     * checkValidation overwrites it from Master.organicLicenceFilePath only when the licence Yes
     * button is checked.
     */
    private String filePath;
    private boolean isFirstTime = true;
    private TextInputLayout textInputLayoutTradingLicense, textInputLayoutUserName, textInputLayoutInputOrgName, textInputLayoutAddress, textInputLayoutMobileNumber, textInputLayoutPincode, textInputLayoutEmail, textInputLayoutAadhaar, textInputLayoutPanCard, textInputLayoutNewPassword, textInputLayoutConfirmPassword, textInputLayoutOrgAbbr, textInputLayoutVerificationCode, textInputLayoutOther, textInputLayoutReferralCode;
    private TextInputEditText textInputEditTextUserName, textInputEditTextOrgName, textInputEditTextAddress, textInputEditTextPincode, textInputEditTextEmail, textInputEditTextMobileNumber, textInputEditTextAadhaar, textInputEditTextPanCard, textInputEditTextNewPassword, textInputEditTextConfirmPassword, textInputEditTextOrgAbbr, textInputEditTextVerificationCode, textInputEditTextOther, textInputEditTextReference, textInputEditTextTraderLicenseNumber;
    private TextInputEditText textInputEditTextReferralCode;
    /**
     * checkValidation resets all three flags to true, then sets one false when no product type is
     * chosen, no account type is chosen, or the licence file is missing. submit uses their
     * combination to pick a specific error toast.
     */
    private boolean productSellFlag = true, registerAccountFlag = true, organicLicenseFlag = true;
    /**
     * checkValidation copies each value here only after that field passes its check, so a failing
     * field keeps its old value. submit only sends the map when every check has passed.
     */
    private String userName, address, mobileNumber, email, pincode, panCard, aadhaar, tradingLicenseTxt, orgName, orgAbbr, verificationCode, other, referralCode;
    /**
     * Takes "0", "1" or "2" from the account radio buttons and stays null until one of them is
     * checked.
     */
    private String registerAccount;
    private String password;
    /**
     * Holds one entry per label in productTypeItemsCharSequence, in the same order, so index i in
     * the dialog is index i here. Index 8 is "Other".
     */
    private ArrayList<SignUpProductType> productTypeList;
    /**
     * Rebuilt on every validation from the selected titles, leaving out "Other". submit joins it
     * with commas into "productsell".
     */
    private ArrayList<CharSequence> productTypeSellingList;

    /**
     * Nine dialog labels with "Other" last, at index 8. selectProductType replaces this array with
     * the result of Master.getSpannableDialogItemList each time the dialog opens.
     */
    private CharSequence[] productTypeItemsCharSequence = {"Fruits", "Vegetables", "Leafy Vegetables", "Exotic Vegetables", "Grains", "Spices", "Dairy products", "Dry Fruits", "Other"};
    /**
     * Checked state for each dialog row, passed to setMultiChoiceItems, so it must have the same
     * length as the labels. The Done button copies it into productTypeList and Cancel resets it to
     * all false.
     */
    private final boolean[] productTypeItemsBoolean = new boolean[]{false, false, false, false, false, false, false, false, false};
    /**
     * Payment and referring-seller inputs. They start collapsed in the "more details" section, and
     * submit sends their text as typed, without trimming.
     */
    private TextInputEditText textIputEditTextProfileBhiUpi;
    private TextInputEditText text_input_edit_text_profile_googlepay_upi;
    private TextInputEditText text_input_layout_profile_phonepe_upi;
    private TextInputEditText text_input_edit_text_profile_paytm_no;
    private TextInputEditText text_input_edit_text_profile_paytm_upi;
    private TextInputEditText text_input_edit_text_profile_ref_seller;
    /**
     * Assigned in chooseFile. Both onActivityResult and onRequestPermissionsResult forward their
     * results to it.
     */
    private Multimedia multimedia;

    /**
     * Uses a menu resource shared with other screens, so it hides every item it looks up except
     * the language item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all, menu);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        MenuItem item1 = menu.findItem(R.id.item_product_type_upward);
        MenuItem item2 = menu.findItem(R.id.item_product_type_downward);
        MenuItem itemSelectMembers = menu.findItem(R.id.item_select_members);
        MenuItem item4 = menu.findItem(R.id.item_language);

        // Only the language entry stays visible on this screen.
        item1.setVisible(false);
        item2.setVisible(false);
        searchItem.setVisible(false);
        itemSelectMembers.setVisible(false);
        item4.setVisible(true);

        return true;
    }

    /**
     * The language item opens the locale picker, whose callback recreates this screen, and the
     * home item closes it. The method returns true for every item, so any selection counts as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item_language:
                Master.localeDialog(this, this);
                break;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;

    }

    /**
     * Binds the layout, sets the initial field states and styling, and attaches every listener the
     * form needs before the user can interact with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.activity_signup_title));

        // VectorDrawable exists only from Lollipop onward, so the cast is guarded by this version
        // check. Older versions set the icon by resource id instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null);
            toolbar.setNavigationIcon((VectorDrawable) drawable);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }
        setSupportActionBar(toolbar);

        // Every id here has to exist in activity_signup, because a missing view would leave its
        // field null and the later calls on it would fail.
        textViewChooseFile = (TextView) findViewById(R.id.text_view_choose_file);
        textInputLayoutUserName = (TextInputLayout) findViewById(R.id.text_input_layout_user_name);
        textInputLayoutInputOrgName = (TextInputLayout) findViewById(R.id.text_input_layout_org_name);
        textInputLayoutAddress = (TextInputLayout) findViewById(R.id.text_input_layout_address);
        textInputLayoutMobileNumber = (TextInputLayout) findViewById(R.id.text_input_layout_mobile_number);
        textInputLayoutPincode = (TextInputLayout) findViewById(R.id.text_input_layout_pincode);
        textInputLayoutEmail = (TextInputLayout) findViewById(R.id.text_input_layout_email);
        textInputLayoutOther = (TextInputLayout) findViewById(R.id.text_input_layout_other);

        textInputLayoutTradingLicense = (TextInputLayout) findViewById(R.id.text_input_layout_trading_license);

        textInputLayoutPanCard = (TextInputLayout) findViewById(R.id.text_input_layout_pancard);
        textInputLayoutNewPassword = (TextInputLayout) findViewById(R.id.text_input_new_password);
        textInputLayoutConfirmPassword = (TextInputLayout) findViewById(R.id.text_input_layout_confirm_password);
        textInputLayoutOrgAbbr = (TextInputLayout) findViewById(R.id.text_input_layout_org_abbr);
        textInputLayoutVerificationCode = (TextInputLayout) findViewById(R.id.text_input_layout_verification);

        textInputLayoutAadhaar = (TextInputLayout) findViewById(R.id.text_input_layout_aadhar);
        textInputLayoutReferralCode = (TextInputLayout) findViewById(R.id.text_input_layout_referral_code);

        textInputEditTextOther = (TextInputEditText) findViewById(R.id.text_input_edit_text_others);
        textInputEditTextUserName = (TextInputEditText) findViewById(R.id.text_input_edit_text_user_name);
        textInputEditTextOrgName = (TextInputEditText) findViewById(R.id.text_input_edit_text_org_name);
        textInputEditTextAddress = (TextInputEditText) findViewById(R.id.text_input_edit_text_address);
        textInputEditTextPincode = (TextInputEditText) findViewById(R.id.text_input_edit_text_pincode);
        textInputEditTextEmail = (TextInputEditText) findViewById(R.id.text_input_edit_text_email);
        textInputEditTextMobileNumber = (TextInputEditText) findViewById(R.id.text_input_edit_text_mobile_number);
        textInputEditTextTraderLicenseNumber = (TextInputEditText) findViewById(R.id.text_input_edit_text_trading_licence_number);
        textInputEditTextReference = (TextInputEditText) findViewById(R.id.text_input_edit_text_reference);
        textInputEditTextPanCard = (TextInputEditText) findViewById(R.id.text_input_edit_text_pancard);
        textInputEditTextOrgAbbr = (TextInputEditText) findViewById(R.id.text_input_edit_text_org_abbr);
        textInputEditTextNewPassword = (TextInputEditText) findViewById(R.id.text_input_edit_text_new_password);
        textInputEditTextConfirmPassword = (TextInputEditText) findViewById(R.id.text_input_edit_text_confirm_password);
        textInputEditTextVerificationCode = (TextInputEditText) findViewById(R.id.text_view_verification_code);
        textInputEditTextReferralCode = (TextInputEditText) findViewById(R.id.text_input_edit_text_referral_code);

        textInputEditTextAadhaar = (TextInputEditText) findViewById(R.id.text_input_edit_text_aadhar);
        TextView FAQ = (TextView) findViewById(R.id.text_view_faq);

        radioButtonTradingLicenseYes = (RadioButton) findViewById(R.id.radio_button_trader_licence_yes);
        radioButtonTradingLicenseNo = (RadioButton) findViewById(R.id.radio_button_trader_licence_no);
        radioButtonOrganicProductLicenseYes = (RadioButton) findViewById(R.id.radio_button_product_selling_licence_yes);
        radioButtonOrganicProductLicenseNo = (RadioButton) findViewById(R.id.radio_button_product_selling_licence_no);
        radioButtonLokacart = (RadioButton) findViewById(R.id.radio_button_lokacart);
        radioButtonLokacartplus = (RadioButton) findViewById(R.id.radio_button_lokacartplus);
        radionButtonBoth = (RadioButton) findViewById(R.id.radio_button_Both);

        TextView productType = (TextView) findViewById(R.id.text_view_product_type);
        textViewVerifyCode = (TextView) findViewById(R.id.text_view_verification);
        textViewUploadOrganicLicensePath = (TextView) findViewById(R.id.text_view_upload_file);

        textIputEditTextProfileBhiUpi = (TextInputEditText) findViewById(R.id.text_input_edit_text_profile_bhi_upi);
        text_input_edit_text_profile_googlepay_upi = (TextInputEditText) findViewById(R.id.text_input_edit_text_profile_googlepay_upi);
        text_input_layout_profile_phonepe_upi = (TextInputEditText) findViewById(R.id.text_input_edit_text_profile_phonepe_upi);
        text_input_edit_text_profile_paytm_no = (TextInputEditText) findViewById(R.id.text_input_edit_text_profile_paytm_no);
        text_input_edit_text_profile_paytm_upi = (TextInputEditText) findViewById(R.id.text_input_edit_text_profile_paytm_upi);
        text_input_edit_text_profile_ref_seller = (TextInputEditText) findViewById(R.id.text_input_edit_text_profile_ref_seller);

        // All seven buttons share one listener, which clears the other members of each set when
        // one is checked.
        radioButtonTradingLicenseYes.setOnCheckedChangeListener(this);
        radioButtonTradingLicenseNo.setOnCheckedChangeListener(this);
        radioButtonOrganicProductLicenseYes.setOnCheckedChangeListener(this);
        radioButtonOrganicProductLicenseNo.setOnCheckedChangeListener(this);
        radioButtonLokacartplus.setOnCheckedChangeListener(this);
        radioButtonLokacart.setOnCheckedChangeListener(this);
        radionButtonBoth.setOnCheckedChangeListener(this);

        // The extra-details section starts collapsed, and the click handler below toggles it.
        hideContanent();
        findViewById(R.id.ll_more_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When every watched optional view is hidden, the section expands and the arrow
                // rotates to 180. Otherwise it collapses and the arrow goes back to 360.
                if (textInputLayoutReferralCode.getVisibility() != View.VISIBLE && findViewById(R.id.text_view_referal_code_char_limit).getVisibility() != View.VISIBLE && findViewById(R.id.text_input_layout_profile_googlepay_upi).getVisibility() != View.VISIBLE && findViewById(R.id.text_input_layout_profile_phonepe_upi).getVisibility() != View.VISIBLE && findViewById(R.id.text_input_layout_profile_paytm_no).getVisibility() != View.VISIBLE && findViewById(R.id.text_input_layout_profile_paytm_upi).getVisibility() != View.VISIBLE && findViewById(R.id.text_input_layout_profile_ref_seller).getVisibility() != View.VISIBLE) {
                    ShowContent();
                    ((TextView) findViewById(R.id.more_less)).setText("Less Details");
                    ((ImageView) findViewById(R.id.iv_drop_down)).setRotation(180);
                } else {
                    hideContanent();
                    ((TextView) findViewById(R.id.more_less)).setText("More Details");
                    ((ImageView) findViewById(R.id.iv_drop_down)).setRotation(360);
                }
            }
        });

        // These right-side icons are what the touch listeners below measure, using the width of
        // the right compound drawable to detect a tap on the icon.
        textInputEditTextOrgAbbr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_about_us, 0);
        textViewVerifyCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_about_us, 0);
        productType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown, 0);
        productType.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        // The verification field is prefilled with a fixed value and locked, so the verification
        // check in checkValidation runs against that preset text.
        textInputEditTextVerificationCode.setText("AHSY23Y61IB5TY9");
        textInputEditTextVerificationCode.setEnabled(false);
        // The referral code is not typed by the user. The mobile-number watcher below copies it
        // from the mobile number.
        textInputEditTextReferralCode.setEnabled(false);

        // A single space marks "not provided" for the trader licence and the licence file. It is
        // what gets sent when the Yes option was never used.
        tradingLicenseTxt = " ";
        filePath = " ";

        // Styles the FAQ label from two characters after its first "-" to the end. For "FAQ - Read
        // here" the "-" sits at index 4, so "Read here" from index 6 gets the medium font at 1.25
        // times the size. With no "-", indexOf returns -1 and the span starts at index 1.
        String textFAQ = getString(R.string.label_faq);
        int length = textFAQ.length();
        int index = textFAQ.indexOf("-");
        SpannableString spannableString = new SpannableString(textFAQ);

        TypefaceSpan typefaceSpan = new TypefaceSpan(this, "notosans_medium.ttf");
        spannableString.setSpan(typefaceSpan, index + 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan((float) 1.25), index + 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        FAQ.setText(spannableString);

        // Builds one unselected entry per label, in the same order as productTypeItemsBoolean, so
        // the two lists can be matched by index.
        productTypeList = new ArrayList<>();
        productTypeSellingList = new ArrayList<>();

        for (CharSequence name : productTypeItemsCharSequence) {
            SignUpProductType productType1 = new SignUpProductType();
            productType1.setTitle(name);
            productType1.setSelected(false);
            productTypeList.add(productType1);
        }

        textInputEditTextMobileNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the mobile field is touched while empty, it is seeded with the
                // four-character prefix "+91 " and the cursor goes to position 4. Returning false
                // lets the normal touch handling continue, so the field still takes focus.
                if (textInputEditTextMobileNumber.getText().toString().equals("")) {
                    textInputEditTextMobileNumber.setText("+91 ");
                    textInputEditTextMobileNumber.setSelection(4);
                }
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
                // Five characters means the prefix plus at least one digit. substring(3) keeps the
                // space after "+91", so "+91 98765" gives " 98765", which checkValidation trims to
                // "98765".
                if (s.length() >= 5) {
                    textInputEditTextReferralCode.setText(s.toString().substring(3));
                }
                // Any edit that breaks the prefix resets the whole text to "+91 " and moves the
                // cursor to the end. The setText fires this watcher again, but that second pass
                // finds the prefix and changes nothing.
                if (!s.toString().startsWith("+91 ")) {
                    textInputEditTextMobileNumber.setText("+91 ");
                    Selection.setSelection(textInputEditTextMobileNumber.getText(), textInputEditTextMobileNumber.getText().length());
                }
            }
        });

        // Index 2 of getCompoundDrawables is the right-hand drawable. When the finger lifts within
        // that drawable's width of the right edge, the info dialog opens and the touch is
        // consumed. For example, with the right edge at 1000 and a 48-pixel icon, an x of 952 or
        // more counts.
        textInputEditTextOrgAbbr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (textInputEditTextOrgAbbr.getRight() - textInputEditTextOrgAbbr.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        abbrInfo();
                        return true;
                    }
                }
                return false;
            }
        });

        // Uses the same right-icon hit test as the abbreviation field, but opens the referral-code
        // explanation.
        textInputEditTextReferralCode.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (textInputEditTextReferralCode.getRight() - textInputEditTextReferralCode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        referralInfo();
                        return true;
                    }
                }
                return false;
            }
        });

        // Uses the same right-icon hit test on the verification label, opening the dialog that
        // carries a tappable contact number.
        textViewVerifyCode.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (textViewVerifyCode.getRight() - textViewVerifyCode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        verifyCodeInfo();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Shows the same eight views that hideContanent hides: the referral field, its character-limit
     * hint and the six payment and referrer fields.
     */
    private void ShowContent() {

        textInputLayoutReferralCode.setVisibility(View.VISIBLE);
        findViewById(R.id.text_view_referal_code_char_limit).setVisibility(View.VISIBLE);
        findViewById(R.id.text_input_layout_profile_bhi_upi).setVisibility(View.VISIBLE);
        findViewById(R.id.text_input_layout_profile_googlepay_upi).setVisibility(View.VISIBLE);
        findViewById(R.id.text_input_layout_profile_phonepe_upi).setVisibility(View.VISIBLE);
        findViewById(R.id.text_input_layout_profile_paytm_no).setVisibility(View.VISIBLE);
        findViewById(R.id.text_input_layout_profile_paytm_upi).setVisibility(View.VISIBLE);
        findViewById(R.id.text_input_layout_profile_ref_seller).setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the collapsed fields take up no space in the layout.
     */
    private void hideContanent() {
        textInputLayoutReferralCode.setVisibility(View.GONE);
        findViewById(R.id.text_view_referal_code_char_limit).setVisibility(View.GONE);
        findViewById(R.id.text_input_layout_profile_bhi_upi).setVisibility(View.GONE);
        findViewById(R.id.text_input_layout_profile_googlepay_upi).setVisibility(View.GONE);
        findViewById(R.id.text_input_layout_profile_phonepe_upi).setVisibility(View.GONE);
        findViewById(R.id.text_input_layout_profile_paytm_no).setVisibility(View.GONE);
        findViewById(R.id.text_input_layout_profile_paytm_upi).setVisibility(View.GONE);
        findViewById(R.id.text_input_layout_profile_ref_seller).setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton radioButton, boolean check) {

        // Only a button becoming checked does anything. Each setChecked(false) on a sibling calls
        // back here with check false and is ignored, so the buttons do not bounce off each other.
        if (check) {

            switch (radioButton.getId()) {

                case R.id.radio_button_trader_licence_yes:
                    radioButtonTradingLicenseNo.setChecked(false);
                    textInputLayoutTradingLicense.setEnabled(true);
                    textInputEditTextTraderLicenseNumber.setEnabled(true);
                    break;

                // Choosing No clears the licence number, its error and tradingLicenseTxt, so a
                // number typed earlier is not sent.
                case R.id.radio_button_trader_licence_no:
                    radioButtonTradingLicenseYes.setChecked(false);
                    textInputLayoutTradingLicense.setEnabled(false);
                    textInputEditTextTraderLicenseNumber.setText("");
                    tradingLicenseTxt = " ";
                    textInputEditTextTraderLicenseNumber.setEnabled(false);
                    textInputLayoutTradingLicense.setError(null);
                    break;

                case R.id.radio_button_product_selling_licence_yes:
                    textViewChooseFile.setEnabled(true);
                    textViewChooseFile.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    radioButtonOrganicProductLicenseNo.setChecked(false);
                    break;

                // setTextAppearance(int) exists only from API 23, so older versions use the
                // Context overload. Both the local filePath and Master.organicLicenceFilePath are
                // cleared, so a file picked earlier is neither checked nor sent.
                case R.id.radio_button_product_selling_licence_no:
                    textViewChooseFile.setEnabled(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        textViewChooseFile.setTextAppearance(this, R.style.SignUpScreenTextQuestion);
                    } else {
                        textViewChooseFile.setTextAppearance(R.style.SignUpScreenTextQuestion);
                    }
                    filePath = " ";
                    Master.organicLicenceFilePath = "";
                    textViewUploadOrganicLicensePath.setText(R.string.activity_signup_textview_upload_license);
                    radioButtonOrganicProductLicenseYes.setChecked(false);
                    break;

                // Each account button stores its code, "0", "1" or "2", which submit sends as
                // "account".
                case R.id.radio_button_lokacart:
                    registerAccount = "0";
                    radioButtonLokacartplus.setChecked(false);
                    radionButtonBoth.setChecked(false);
                    break;

                case R.id.radio_button_lokacartplus:
                    registerAccount = "1";
                    radionButtonBoth.setChecked(false);
                    radioButtonLokacart.setChecked(false);
                    break;

                case R.id.radio_button_Both:
                    registerAccount = "2";
                    radioButtonLokacartplus.setChecked(false);
                    radioButtonLokacart.setChecked(false);
                    break;
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Opens a multi-choice dialog over the nine product types. The dialog cannot be cancelled, so
     * only its Done or Cancel button closes it. Checking index 8 ("Other") enables the free-text
     * field and focuses it, and unchecking index 8 empties and disables that field.
     */
    public void selectProductType(View anchor) {

        productTypeItemsCharSequence = Master.getSpannableDialogItemList(this, productTypeItemsCharSequence);

        AlertDialog.Builder alertDiallogFilterBuilder = new AlertDialog.Builder(this);
        alertDiallogFilterBuilder.setMultiChoiceItems(productTypeItemsCharSequence, productTypeItemsBoolean,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index, boolean isChecked) {
                        if (isChecked) {
                            if (index == 8) {
                                textInputLayoutOther.setEnabled(true);
                                textInputEditTextOther.setEnabled(true);
                                textInputEditTextOther.requestFocus();
                            }
                        } else {
                            if (index == 8) {
                                textInputLayoutOther.setEnabled(false);
                                textInputEditTextOther.setEnabled(false);
                                textInputEditTextOther.setText("");
                                textInputLayoutOther.setError(null);
                            }
                        }
                    }
                });

        alertDiallogFilterBuilder.setCancelable(false);
        alertDiallogFilterBuilder.setPositiveButton(R.string.label_alertdialog_done,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Done copies each row's checked state into the matching productTypeList
                        // entry, which is what checkValidation reads.
                        for (int i = 0; i < productTypeItemsBoolean.length; i++) {
                            if (productTypeItemsBoolean[i]) {
                                productTypeList.get(i).setSelected(true);
                            } else {
                                productTypeList.get(i).setSelected(false);
                            }
                        }
                    }
                });
        alertDiallogFilterBuilder.setNegativeButton(R.string.label_alertdialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Cancel does not restore the earlier choice. It unselects every type,
                        // both here and in the dialog's array, and disables the "Other" field.
                        for (int i = 0; i < productTypeItemsBoolean.length; i++) {
                            productTypeList.get(i).setSelected(false);

                            productTypeItemsBoolean[i] = false;

                            if (i == 8) {
                                textInputLayoutOther.setEnabled(false);
                                textInputEditTextOther.setEnabled(false);
                                textInputEditTextOther.setText("");
                                textInputLayoutOther.setError(null);
                            }

                        }

                        dialog.dismiss();
                    }
                });

        // Builds a custom centred bold title instead of the plain dialog title.
        TextView productTypeTitle = new TextView(this);
        productTypeTitle.setPadding(0, 20, 0, 0);
        productTypeTitle.setGravity(Gravity.CENTER);
        productTypeTitle.setTextColor(ContextCompat.getColor(this, R.color.alertdialog_title_textcolor));

        Typeface boldFont = ResourcesCompat.getFont(this, R.font.notosans_bold);
        productTypeTitle.setTypeface(boldFont);
        productTypeTitle.setText(R.string.activity_signup_textview_select_product_type);

        alertDiallogFilterBuilder.setCustomTitle(productTypeTitle);
        AlertDialog alertDialog = alertDiallogFilterBuilder.create();
        alertDialog.show();
        // The buttons exist only once the dialog is shown, so their colours are set after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.alertdialog_button_textcolor));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.alertdialog_button_textcolor));
    }

    /**
     * Shows the same terms-and-conditions dialog as termsConditionDialog.
     */
    public void faq(View view) {
        Master.showCustomAlertMessageDialog(this, getResources().getString(R.string.alert_dialog_title_terms_condition), false, getResources().getString(R.string.alert_dialog_terms_conditon), getResources().getString(R.string.label_alertdialog_ok));
    }

    /**
     * Hands licence picking to the shared Multimedia instance, tagged "orgLicense", along with the
     * label to update. checkValidation later reads the chosen file from
     * Master.organicLicenceFilePath.
     */
    public void chooseFile(View view) {

        multimedia = Multimedia.getInstance();
        Master.FACEBOOK = 0;
        multimedia.manageOrgLicenseImage(this, "orgLicense", textViewUploadOrganicLicensePath);
    }

    public void termsConditionDialog(View view) {
        Master.showCustomAlertMessageDialog(this, getResources().getString(R.string.alert_dialog_title_terms_condition), false, getResources().getString(R.string.alert_dialog_terms_conditon), getResources().getString(R.string.label_alertdialog_ok));
    }

    private void verifyCodeInfo() {

        showCustomVerifyCodeAlertMessageDialog(this, getResources().getString(R.string.alert_dialog_title_vercode), false, getResources().getString(R.string.activity_signup_alert_dialog_message_verification_code), getResources().getString(R.string.label_alertdialog_ok));
    }

    private void abbrInfo() {
        Master.showCustomAlertMessageDialog(this, getResources().getString(R.string.alert_dialog_title_org_abbr), false, getResources().getString(R.string.alert_dialog_message_org_abbr), getResources().getString(R.string.label_alertdialog_ok));
    }

    private void referralInfo() {
        Master.showCustomAlertMessageDialog(this, getResources().getString(R.string.alert_dialog_title_referral_code), false, getResources().getString(R.string.alert_dialog_message_referral_code), getResources().getString(R.string.label_alertdialog_ok));
    }

    /**
     * Builds a dialog like the shared Master one, but turns the contact number inside the message
     * into a tappable link that places a call. The message must contain a "+" followed by at least
     * twelve more characters. Otherwise the substring call throws.
     */
    private void showCustomVerifyCodeAlertMessageDialog(final Context context, String title, boolean cancelable, String message, String positiveButtonlabel) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // This plain message is replaced by the spannable version further down, and only the last
        // setMessage before create() is shown.
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(cancelable);

        if (title != null) {
            TextView titleText = new TextView(context);
            titleText.setPadding(0, 20, 0, 0);
            titleText.setGravity(Gravity.CENTER);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.alertdialog_title_textcolor));

            Typeface boldFont = ResourcesCompat.getFont(context, R.font.notosans_bold);
            titleText.setTypeface(boldFont);
            titleText.setText(title);

            alertDialogBuilder.setCustomTitle(titleText);
        }

        // The contact number in the message starts at "+" and is 13 characters long
        int indexStart = message.indexOf("+");
        // The span covers the "+" and the 12 characters after it, 13 in total. That same text
        // becomes the number dialled.
        int indexEnd = indexStart + 13;
        final String phoneNumber = message.substring(indexStart, indexEnd);
        SpannableString spannableString = new SpannableString(message);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Registers a call-state listener, then dials directly with ACTION_CALL. Without
                // the CALL_PHONE permission it returns silently, with no call and no permission
                // request.
                PhoneCallListener phoneListener = new PhoneCallListener();
                TelephonyManager telephonyManager
                        = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                if (ActivityCompat.checkSelfPermission(SignUpActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                startActivity(intent);
            }

            // Draws the number underlined in the accent colour, with its own text size and an
            // extra-bold font.
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.alertdialog_verify_contact_textsize));
                textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.notosans_extrabold));
            }
        };
        spannableString.setSpan(clickableSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialogBuilder.setMessage(spannableString);

        alertDialogBuilder.setPositiveButton(positiveButtonlabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alertdialog_button_textcolor));
        // The message view exists only after show(). It needs LinkMovementMethod, or the
        // ClickableSpan would never receive taps.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(ContextCompat.getColor(context, R.color.alertdialog_message_textcolor));
        Typeface mediumFont = ResourcesCompat.getFont(context, R.font.notosans_medium);
        messageText.setTypeface(mediumFont);
    }

    /**
     * Forwards every result to multimedia, which chooseFile assigns, so the licence picker can
     * finish its work.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        multimedia.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results are passed on after the framework call so the licence picker can continue
     * once access is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The licence picker asked for the camera and storage through Multimedia.
        multimedia.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs the full validation first and then checks for a network. Only when both pass does it
     * build the request, show a progress dialog and start the upload. The progress dialog is
     * dismissed in onTaskCompleted.
     */
    public void submit(View view) {

        if (checkValidation()) {
            if (Master.isNetworkAvailable(this)) {

                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("username", userName);
                parameters.put("address", address);
                parameters.put("mobilenumber", mobileNumber);
                parameters.put("pincode", pincode);
                parameters.put("email", email);
                parameters.put("aadhaar", aadhaar);
                parameters.put("pancard", panCard);
                parameters.put("traderlicense", tradingLicenseTxt);
                parameters.put("organiclicensefile", filePath);
                parameters.put("account", registerAccount);
                parameters.put("orgname", orgName);
                parameters.put("orgabbr", orgAbbr);
                parameters.put("password", password);
                parameters.put("referralcode", referralCode);
                parameters.put("vercode", verificationCode);
                // These optional payment values are read straight from their fields, so an empty
                // field is sent as an empty string.
                parameters.put("bhimUpi", textIputEditTextProfileBhiUpi.getText().toString());
                parameters.put("googlepayUpi", text_input_edit_text_profile_googlepay_upi.getText().toString());
                parameters.put("phonepeUpi", text_input_layout_profile_phonepe_upi.getText().toString());
                parameters.put("paytmNo", text_input_edit_text_profile_paytm_no.getText().toString());
                parameters.put("paytmUpi", text_input_edit_text_profile_paytm_upi.getText().toString());
                parameters.put("refSeller", text_input_edit_text_profile_ref_seller.getText().toString());

                // Joins the selected types with commas and no trailing comma. For example, Fruits
                // and Grains give "Fruits,Grains", and an empty list gives "".
                int size = productTypeSellingList.size();
                StringBuilder builderProductType = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    builderProductType.append(productTypeSellingList.get(i).toString());

                    if (i != productTypeSellingList.size() - 1) {
                        builderProductType.append(",");
                    }
                }
                // "other" holds a single space unless "Other" was selected and its text passed the
                // check.
                parameters.put("otherproducttype", other);
                parameters.put("productsell", builderProductType.toString());

                // The reference is trimmed, and a blank value is sent as an empty string.
                if (textInputEditTextReference.getText().toString().trim().equals("")) {
                    parameters.put("reference", "");
                } else {
                    parameters.put("reference", textInputEditTextReference.getText().toString().trim());
                }

                Master.showProgressDialog(this, getString(R.string.pd_enquiry_uploading), false);
                new AsyncTaskUploadData(this, parameters, Master.getUploadEnquiryFormURL(), "signup").execute();
            } else {
                Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A general toast appears first, then one of seven specific toasts for whichever flags
            // are false. When all three flags are true, the failure came from a text field, and no
            // specific toast follows.
            Toast.makeText(this, R.string.label_toast_enquiry_form_error, Toast.LENGTH_SHORT).show();
            if (productSellFlag && !registerAccountFlag && !organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_account_organiclicense, Toast.LENGTH_LONG).show();
            } else if (productSellFlag && !registerAccountFlag && organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_account, Toast.LENGTH_LONG).show();
            } else if (productSellFlag && registerAccountFlag && !organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_organiclicense, Toast.LENGTH_LONG).show();
            } else if (!productSellFlag && registerAccountFlag && organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_productsell, Toast.LENGTH_LONG).show();
            } else if (!productSellFlag && registerAccountFlag && !organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_productsell_organiclicense, Toast.LENGTH_LONG).show();
            } else if (!productSellFlag && !registerAccountFlag && organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_productsell_account, Toast.LENGTH_LONG).show();
            } else if (!productSellFlag && !registerAccountFlag && !organicLicenseFlag) {
                Toast.makeText(this, R.string.label_toast_enquiry_productsell_account_organiclicense, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every check runs even after an earlier one fails, so each Validation call gets to mark its
     * own field. It returns true only when all of them pass. The flags, the selling list and
     * "other" are reset at the start so earlier attempts leave nothing behind.
     */
    private boolean checkValidation() {
        boolean checkValidation = true;
        productSellFlag = true;
        registerAccountFlag = true;
        organicLicenseFlag = true;
        productTypeSellingList.clear();
        other = " ";

        if (!Validation.hasText(this, textInputLayoutUserName, textInputEditTextUserName)) {
            checkValidation = false;
        } else {
            userName = textInputEditTextUserName.getText().toString().trim();
        }

        // The new-password field is only checked here. The value actually sent is taken from the
        // confirm field once the two match.
        if (!Validation.isNewPassword(this, textInputLayoutNewPassword, textInputEditTextNewPassword)) {
            checkValidation = false;
        }

        // The match is tested only after the confirm field passes on its own, and the password is
        // stored only when both steps succeed.
        if (!Validation.isConfirmPassword(this, textInputLayoutConfirmPassword, textInputEditTextConfirmPassword)) {
            checkValidation = false;
        } else if (!Validation.isPasswordMatch(this, textInputLayoutConfirmPassword, textInputEditTextNewPassword, textInputEditTextConfirmPassword)) {
            checkValidation = false;
        } else {
            password = textInputEditTextConfirmPassword.getText().toString().trim();
        }

        if (!Validation.hasText(this, textInputLayoutInputOrgName, textInputEditTextOrgName)) {
            checkValidation = false;
        } else {
            orgName = textInputEditTextOrgName.getText().toString().trim();
        }

        if (!Validation.isOrgAbbr(this, textInputLayoutOrgAbbr, textInputEditTextOrgAbbr)) {
            checkValidation = false;
        } else {
            orgAbbr = textInputEditTextOrgAbbr.getText().toString().trim();
        }

        if (!Validation.isMobileNumber(this, textInputLayoutMobileNumber, textInputEditTextMobileNumber)) {
            checkValidation = false;
        } else {
            // Drops the four-character "+91 " prefix, so "+91 9876543210" is stored as
            // "9876543210".
            mobileNumber = textInputEditTextMobileNumber.getText().toString().substring(4).trim();
        }

        if (!Validation.hasText(this, textInputLayoutAddress, textInputEditTextAddress)) {
            checkValidation = false;
        } else {
            address = textInputEditTextAddress.getText().toString().trim();
        }

        if (!Validation.isPincode(this, textInputLayoutPincode, textInputEditTextPincode)) {
            checkValidation = false;
        } else {
            pincode = textInputEditTextPincode.getText().toString().trim();
        }

        if (!Validation.isEmailAddress(this, textInputLayoutEmail, textInputEditTextEmail)) {
            checkValidation = false;
        } else {
            email = textInputEditTextEmail.getText().toString().trim();
        }

        // Aadhaar has no check here and is taken as typed after trimming, possibly empty.
        aadhaar = textInputEditTextAadhaar.getText().toString().trim();

        // An optional value that passes its check is stored as an empty string when blank. The
        // referral code below follows the same pattern.
        if (!Validation.isPANCardNumber(this, textInputLayoutPanCard, textInputEditTextPanCard)) {
            checkValidation = false;
        } else {
            if (textInputEditTextPanCard.getText().toString().trim().equals("")) {
                panCard = "";
            } else {
                panCard = textInputEditTextPanCard.getText().toString().trim();
            }
        }

        if (!Validation.isOrgReferralCode(this, textInputLayoutReferralCode, textInputEditTextReferralCode)) {
            checkValidation = false;
        } else {
            if (textInputEditTextReferralCode.getText().toString().trim().equals("")) {
                referralCode = "";
            } else {
                referralCode = textInputEditTextReferralCode.getText().toString().trim();
            }
        }

        // flagSell counts unselected types. When it equals the list size (9 of 9), nothing was
        // chosen, and both productSellFlag and the overall result become false. Selected titles
        // other than "Other" go into productTypeSellingList.
        int flagSell = 0;
        for (int i = 0; i < productTypeList.size(); i++) {
            if (!productTypeList.get(i).isSelected()) {
                flagSell++;
            } else {

                if (!productTypeList.get(i).getTitle().equals("Other")) {
                    productTypeSellingList.add(productTypeList.get(i).getTitle());
                }
            }
        }
        if (flagSell == productTypeList.size()) {
            productSellFlag = false;
            checkValidation = false;
        }

        // Index 8 is "Other". Selecting it makes the free-text field required.
        if (productTypeList.get(8).isSelected()) {
            if (!Validation.hasText(this, textInputLayoutOther, textInputEditTextOther)) {
                checkValidation = false;
            } else {
                other = textInputEditTextOther.getText().toString().trim();
            }
        }

        // A trader licence number is required only when Yes is checked. Otherwise
        // tradingLicenseTxt keeps its single-space default.
        if (radioButtonTradingLicenseYes.isChecked()) {
            if (!Validation.hasText(this, textInputLayoutTradingLicense, textInputEditTextTraderLicenseNumber)) {
                checkValidation = false;
            } else {
                tradingLicenseTxt = textInputEditTextTraderLicenseNumber.getText().toString().trim();
            }
        }

        // One of the three account buttons must be checked.
        if (!radioButtonLokacart.isChecked() && !radioButtonLokacartplus.isChecked() && !radionButtonBoth.isChecked()) {
            registerAccountFlag = false;
            checkValidation = false;
        }

        // With licence Yes checked, an empty path from Master.organicLicenceFilePath means no file
        // was picked. With No checked, filePath keeps its single space.
        if (radioButtonOrganicProductLicenseYes.isChecked()) {
            filePath = Master.organicLicenceFilePath;
            if (filePath.length() == 0) {
                organicLicenseFlag = false;
                checkValidation = false;
            }
        }

        // The field is locked in onCreate, so this reads the preset code.
        if (!Validation.hasText(this, textInputLayoutVerificationCode, textInputEditTextVerificationCode)) {
            checkValidation = false;
        } else {
            verificationCode = textInputEditTextVerificationCode.getText().toString().trim();
        }

        return checkValidation;
    }

    /**
     * Starts a fresh instance of this screen and closes the current one so the chosen locale's
     * strings load. Anything typed into the form is lost.
     */
    @Override
    public void localeDialogCallback() {
        Intent signUpActivity = new Intent(this, SignUpActivity.class);
        startActivity(signUpActivity);
        finish();
    }

    @Override
    public void onTaskCompleted(String response) {

        // The progress dialog from submit is closed first, whatever the outcome.
        Master.dismissProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // optString returns "" when "status" is missing, which falls through to the
            // generic-problem toast.
            String status = jsonObject.optString("status");

            switch (status) {
                case "Success":

                    // Only the success dialog's confirm button closes this screen. It dismisses
                    // the dialog and then finishes.
                    final AlertDialog dialogConfirm = Master.showViewDialog(this, 0,
                            null, getString(R.string.alert_dialog_title_registration_successfull),
                            getString(R.string.alert_dialog_message_registration_successfully),
                            false, 3);

                    dialogConfirm.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialogConfirm.dismiss();
                            finish();
                        }
                    });

                    break;

                case "timeout":
                    Toast.makeText(this, "Timeout uploading data", Toast.LENGTH_LONG).show();
                    break;

                // On "error" the server's "reason" text is shown as it stands.
                case "error":
                    Toast.makeText(this, jsonObject.optString("reason"), Toast.LENGTH_LONG).show();
                    break;

                default:
                    Toast.makeText(this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_LONG).show();
                    break;
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON gets the same generic message, as a short toast.
            Toast.makeText(this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered when the contact number is tapped. It sets isPhoneCalling when the line goes
     * off-hook and clears it when the call state returns to idle.
     */
    private class PhoneCallListener extends PhoneStateListener {
        private boolean isPhoneCalling = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                if (isPhoneCalling) {
                    isPhoneCalling = false;
                }
            }
        }
    }
}
