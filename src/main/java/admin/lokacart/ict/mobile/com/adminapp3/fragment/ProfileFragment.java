/*
 * Loads the signed-in admin's profile from the server, shows it in an editable form, and posts the
 * edited form back. onActivityCreated binds the views and picks a data source: the raw JSON saved
 * in instance state, a fresh GET through profileDetailsRequest, or the no-internet panel.
 * displayData parses that JSON into the form and records baseline values (referral, pancard,
 * traderLicenseNumber, filePath2, appAccount, plus name, email, address and organisation), where
 * "NA" marks a section that is hidden. update compares the form against those baselines, builds
 * the request map (including location lists copied from the stored response) and hands it to
 * AsyncTaskUploadData. That task calls back into onTaskCompleted, which syncs AdminDetails and
 * shared preferences and moves the baselines to the submitted values, so update must only run
 * after displayData has parsed a successful response.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.NavigationHeaderUserName;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.OnTaskCompleted;
import admin.lokacart.ict.mobile.com.adminapp3.map.LocationModel;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.AsyncTaskUploadData;
import admin.lokacart.ict.mobile.com.adminapp3.util.JsonUtil;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import admin.lokacart.ict.mobile.com.adminapp3.util.Validation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTaskCompleted so that the AsyncTaskUploadData started in update can return its raw
 * result string to onTaskCompleted.
 */
public class ProfileFragment extends Fragment implements OnTaskCompleted {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Raw body of the last profile GET, or the sentinel "exception" after a network error. It is
     * written to the saved state so a recreated fragment can redraw without refetching, and update
     * parses it again to recover the location lists.
     */
    private String response;
    private boolean isFirstTime = true;
    /**
     * Host activity captured in onAttach; later code casts it to DashboardActivity and
     * NavigationHeaderUserName, so the host must be both.
     */
    private Context context;
    private NetworkCommunicator networkCommunicator;

    /**
     * Host activity seen through its header interface; onTaskCompleted calls it to refresh the
     * shown user name after a successful rename.
     */
    private NavigationHeaderUserName callback;

    private LinearLayout linearLayoutProfile;

    private RelativeLayout relativeLayoutReferralCode;
    private RelativeLayout relativeLayoutAppAccount;
    private RelativeLayout relativeLayoutUploadOrganicLicense;
    private RelativeLayout relativeLayoutTradingLicense;
    private RelativeLayout relativeLayoutPancard;
    private RelativeLayout relativeLayoutNoInternet;
    private RelativeLayout relativeLayoutNoData;

    private TextInputEditText textInputEditTextUserName;
    private TextInputEditText text_input_edit_text_profile_googlepay_upi;
    private TextInputEditText textInputEditTextEmail;
    private TextInputEditText textInputEditTextOrgName;
    private TextInputEditText textInputEditTextAddress;
    private TextInputEditText textInputEditTextMobileNumber;
    private TextInputEditText textInputEditTextTraderLicense;
    private TextInputEditText textInputEditTextPancard;
    private TextInputEditText textInputEditTextReferralCode;
    private TextInputEditText textIputEditTextProfileBhiUpi;
    private TextInputEditText text_input_edit_text_profile_ref_seller;
    private TextInputEditText text_input_edit_text_profile_paytm_no;
    private TextInputEditText text_input_layout_profile_phonepe_upi;
    private TextInputEditText text_input_layout_profile_paytm_upi;
    private RadioButton radioButtonAppAccountNo;
    private TextView textViewUploadOrganicLicensePath;
    private TextView textViewAppAccount;

    /**
     * Baselines set by displayData and refreshed after a successful upload. "NA" means the section
     * is hidden and the value is passed through untouched, "" means the server sent the literal
     * "null", and appAccountStatus holds the account choice from the radio group that is waiting
     * to be sent.
     */
    private String referral, appAccountStatus, appAccount, filePath2, userName, address, orgName, email, pancard, traderLicenseNumber;

    /**
     * Shared Multimedia instance used by the organic-license browse action, which is given the
     * path TextView that update later reads as the file path.
     */
    private Multimedia multimedia;
    private TextInputEditText text_input_edit_text_profile_marchant_id;
    private TextInputEditText text_input_edit_text_profile_marchant_key;
    private TextInputEditText text_input_edit_text_profile_marchant_rm;
    private TextInputEditText text_input_edit_text_profile_gst_type;
    private TextInputEditText text_input_edit_text_profile_gst_number;
    private View fragmentViewProfile;


    /**
     * Stores the context before any view work happens; onActivityCreated depends on this field
     * being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds the network helper only if it is missing; onActivityCreated normally sets it before
     * the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Saving the raw response lets onActivityCreated call displayData directly after recreation. A
     * stored "exception" brings back the no-data panel instead of starting a new request.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("response", response);
    }

    /**
     * Clears the menu passed in, so this screen shows no options items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Keeps the inflated root in fragmentViewProfile because all findViewById lookups happen later
     * in onActivityCreated, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentViewProfile = inflater.inflate(R.layout.fragment_profile, container, false);

        ((DashboardActivity) context).setTitle(R.string.title_settings);

        return fragmentViewProfile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds every view, wires the listeners, and then either redraws from saved state, requests
     * fresh data, or shows the no-internet panel. The context cast on the callback line fails if
     * the host does not implement NavigationHeaderUserName.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());

        callback = (NavigationHeaderUserName) context;

        linearLayoutProfile = (LinearLayout) fragmentViewProfile.findViewById(R.id.linear_layout_profile);
        // All three panels start hidden; exactly one becomes visible later, either through
        // displayData or through the no-internet branch below.
        linearLayoutProfile.setVisibility(View.GONE);

        relativeLayoutNoData = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);

        relativeLayoutNoInternet = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        textInputEditTextUserName = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_user_name);
        textInputEditTextOrgName = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_org_name);
        textInputEditTextEmail = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_email);
        textInputEditTextAddress = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_address);
        textInputEditTextMobileNumber = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_mobile_number);
        textInputEditTextTraderLicense = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_trading_licence_number);
        textInputEditTextPancard = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_pancard);
        textInputEditTextReferralCode = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_referral_code);
        textIputEditTextProfileBhiUpi = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_bhi_upi);
        text_input_edit_text_profile_googlepay_upi = (TextInputEditText) fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_googlepay_upi);
        text_input_layout_profile_phonepe_upi = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_phonepe_upi);
        text_input_edit_text_profile_paytm_no = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_paytm_no);
        text_input_edit_text_profile_ref_seller = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_ref_seller);
        text_input_layout_profile_paytm_upi = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_paytm_upi);
        // The referring-seller field is display only, yet update still sends its current text back
        // as "refSeller".
        text_input_edit_text_profile_ref_seller.setEnabled(false);
        text_input_edit_text_profile_marchant_key = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_marchant_key);
        text_input_edit_text_profile_marchant_id = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_marchant_id);
        text_input_edit_text_profile_marchant_rm = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_marchant_rm);
        text_input_edit_text_profile_gst_type = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_gst_type);
        text_input_edit_text_profile_gst_number = fragmentViewProfile.findViewById(R.id.text_input_edit_text_profile_gst_number);

        textViewAppAccount = (TextView) fragmentViewProfile.findViewById(R.id.text_view_profile_app_account);

        radioButtonAppAccountNo = (RadioButton) fragmentViewProfile.findViewById(R.id.radio_button_profile_app_account_no);

        RadioGroup radioGroupAppAccount = (RadioGroup) fragmentViewProfile.findViewById(R.id.radio_group_profile_app_account);

        TextView textViewUploadOrganicLicense = (TextView) fragmentViewProfile.findViewById(R.id.text_view_profile_browse_file);

        Button buttonUpdate = (Button) fragmentViewProfile.findViewById(R.id.button_save);

        textViewUploadOrganicLicensePath = (TextView) fragmentViewProfile.findViewById(R.id.text_view_profile_upload_organic_license_file_path);

        relativeLayoutAppAccount = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_profile_app_account);

        relativeLayoutUploadOrganicLicense = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_profile_upload_organic_license);

        relativeLayoutTradingLicense = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_profile_trading_license);

        relativeLayoutReferralCode = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_profile_referral_code);

        relativeLayoutPancard = (RelativeLayout) fragmentViewProfile.findViewById(R.id.relative_layout_profile_pancard);

        // The referral code is shown read-only here. Its text is still compared and sent by update
        // when the section is not "NA".
        textInputEditTextReferralCode.setEnabled(false);

        multimedia = Multimedia.getInstance();

        // "Yes" sets the pending status to "2"; "No" restores the account level loaded from the
        // server. For example, loaded "0", tap yes gives "2", then tap no gives "0" again.
        // displayData checks "No" programmatically, which fires this listener too.
        radioGroupAppAccount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_profile_app_account_yes)
                    appAccountStatus = "2";
                else if (checkedId == R.id.radio_button_profile_app_account_no)
                    appAccountStatus = appAccount;

            }
        });

        // Saved state wins over the network, so a rotation redraws from the stored JSON. This
        // includes the "exception" sentinel, which redraws the no-data panel.
        if (savedInstanceState != null && savedInstanceState.getString("response") != null) {
            response = savedInstanceState.getString("response");
            displayData(response);
        } else if (Master.isNetworkAvailable(context)) {
            // The dialog is dismissed in both the success and error listeners of
            // profileDetailsRequest.
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            profileDetailsRequest();
        } else {
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            linearLayoutProfile.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

        // Before browsing, resets Master.FACEBOOK to 0 and persists it under "facebook" in
        // preferences. It then passes the path TextView to multimedia under the "orgLicense" key.
        textViewUploadOrganicLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Master.FACEBOOK = 0;
                SharedPreferenceConnector.writeInteger(context, "facebook", Master.FACEBOOK);

                multimedia.manageOrgLicenseImage(context, "orgLicense", textViewUploadOrganicLicensePath);
            }
        });

        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

    }

    /**
     * Validates the form, then works out the final value of each optional field from its baseline,
     * rebuilds the location lists from the stored response, and starts the upload. On validation
     * failure it only shows a toast. It reads the baselines without null checks, so displayData
     * must have handled a successful response first.
     */
    private void update() {
        if (checkValidation()) {
            if (userName.equals(textInputEditTextUserName.getText().toString().trim()) && email.equals(textInputEditTextEmail.getText().toString().trim()) && address.equals(textInputEditTextAddress.getText().toString().trim()) && orgName.equals(textInputEditTextOrgName.getText().toString().trim())) {
                //nothing changed so do nothing
            }

            // The same rule is used for referral, pancard, trade license and license file. "NA" is
            // sent unchanged. Otherwise the trimmed field text is used, and an empty result
            // becomes the literal string "null". For example, if the server sent "null" (so the
            // baseline is "") and the field is left blank, "null" is sent back; if "ABCDE1234F" is
            // typed, that is sent.
            if (referral.equals("NA")) {
                referral = "NA";
            } else {
                if (referral.equals(textInputEditTextReferralCode.getText().toString().trim())) {
                    //same nothing changed
                    if (referral.length() == 0) {
                        referral = "null";
                    }
                } else {
                    //new referral code added
                    referral = textInputEditTextReferralCode.getText().toString().trim();
                    if (referral.length() == 0) {
                        referral = "null";
                    }
                }
            }

            if (pancard.equals("NA")) {
                pancard = "NA";
            } else {
                if (pancard.equals(textInputEditTextPancard.getText().toString().trim())) {
                    //same nothing changed

                    if (pancard.length() == 0) {
                        pancard = "null";
                    }
                } else {
                    //new pancard added
                    pancard = textInputEditTextPancard.getText().toString().trim();

                    if (pancard.length() == 0) {
                        pancard = "null";
                    }
                }
            }

            if (traderLicenseNumber.equals("NA")) {
                traderLicenseNumber = "NA";
            } else {
                if (traderLicenseNumber.equals(textInputEditTextTraderLicense.getText().toString().trim())) {
                    //same nothing changed

                    if (traderLicenseNumber.length() == 0) {
                        traderLicenseNumber = "null";
                    }
                } else {
                    //new trading license added
                    traderLicenseNumber = textInputEditTextTraderLicense.getText().toString().trim();

                    if (traderLicenseNumber.length() == 0) {
                        traderLicenseNumber = "null";
                    }
                }
            }

            // For the license file, the value compared is the text of the path TextView, which the
            // browse action fills in, not an editable field.
            if (filePath2.equals("NA")) {
                filePath2 = "NA";

            } else {
                if (filePath2.equals(textViewUploadOrganicLicensePath.getText().toString().trim())) {
                    //same nothing changed

                    if (filePath2.length() == 0) {
                        filePath2 = "null";
                    }
                } else {
                    //new organic license file added
                    filePath2 = textViewUploadOrganicLicensePath.getText().toString().trim();

                    if (filePath2.length() == 0) {
                        filePath2 = "null";
                    }
                }
            }

            // An account value of "2" is kept as is. Any other value is replaced by the radio
            // choice, so choosing "Yes" sends "2".
            if (appAccount.equals("2")) {
                appAccount = "2";
            } else {
                if (appAccount.equals(appAccountStatus)) {
                    //same nothing changed
                } else {
                    //new account added
                    appAccount = appAccountStatus;
                }
            }

            // Locations are not editable here; they are read from the last GET response and sent
            // back. If that response was not "success" or fails to parse, both strings stay empty,
            // the JSONArray constructors below throw, and the catch leaves the lists empty.
            String locations = "";
            String locationsLp = "";
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("response").equals("success")) {
                    locations = obj.getString("locations");
                    locationsLp = obj.getString("locationsLp");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            List<LocationModel> locationList = new ArrayList<LocationModel>();

            try {
                JSONArray jsonarray = new JSONArray(locations.toString());
                for (int i = 0; i < jsonarray.length(); i++) {
                    // The per-element try skips only the entry that fails, so one bad location
                    // does not drop the others.
                    try {
                        JSONObject object = jsonarray.getJSONObject(i);
                        String lattitude = "";
                        // Accepts either spelling of the latitude and longitude keys, preferring
                        // "Lattitude" and "Longitude" when present. Missing keys become "" through
                        // optString.
                        if (object.has("Lattitude")) {
                            lattitude = object.optString("Lattitude");
                        } else {
                            lattitude = object.optString("Latitude");
                        }
                        String radius = object.optString("Radius");
                        String address = object.optString("Address");
                        String logitude = "";
                        if (object.has("Longitude")) {
                            logitude = object.optString("Longitude");
                        } else {
                            logitude = object.optString("Logitude");
                        }
                        LocationModel model = new LocationModel();
                        model.setAddress(address);
                        model.setLattitude(lattitude);
                        model.setLogitude(logitude);
                        model.setRadius(radius);
                        locationList.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The second list reads only the "Latitude" and "Longitude" spellings, unlike the
            // first.
            List<LocationModel> locationListLp = new ArrayList<>();
            try {
                JSONArray jsonArrayLp = new JSONArray(locationsLp.toString());
                for (int i = 0; i < jsonArrayLp.length(); i++) {
                    try {
                        JSONObject object = jsonArrayLp.getJSONObject(i);
                        String lattitude = "";
                        lattitude = object.optString("Latitude");
                        String radius = object.optString("Radius");
                        String address = object.optString("Address");
                        String logitude = "";
                        logitude = object.optString("Longitude");
                        LocationModel model = new LocationModel();
                        model.setAddress(address);
                        model.setLattitude(lattitude);
                        model.setLogitude(logitude);
                        model.setRadius(radius);
                        locationListLp.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each location becomes a map keyed "Address", "Lattitude", "Logitude", "Radius";
            // JsonUtil then turns the list into a JSON array string for the request.
            List<Map<String, String>> mapListLoc = new ArrayList<Map<String, String>>();
            for (int i = 0; i < locationList.size(); i++) {

                Map<String, String> insertValueMapLoc = new HashMap<String, String>();
                try {

                    insertValueMapLoc.put("Address", locationList.get(i).getAddress());
                    insertValueMapLoc.put("Lattitude", locationList.get(i).getLattitude());
                    insertValueMapLoc.put("Logitude", locationList.get(i).getLogitude());
                    insertValueMapLoc.put("Radius", locationList.get(i).getRadius());
                    mapListLoc.add(insertValueMapLoc);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            List<Map<String, String>> mapListLocLP = new ArrayList<Map<String, String>>();
            for (int i = 0; i < locationListLp.size(); i++) {

                Map<String, String> insertValueMapLoc = new HashMap<String, String>();
                try {

                    insertValueMapLoc.put("Address", locationListLp.get(i).getAddress());
                    insertValueMapLoc.put("Lattitude", locationListLp.get(i).getLattitude());
                    insertValueMapLoc.put("Logitude", locationListLp.get(i).getLogitude());
                    insertValueMapLoc.put("Radius", locationListLp.get(i).getRadius());
                    mapListLocLP.add(insertValueMapLoc);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Request body. Core fields are taken from the trimmed form text, while the four
            // optional fields and the account use the values resolved above.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("username", textInputEditTextUserName.getText().toString().trim());
            hashMap.put("orgname", textInputEditTextOrgName.getText().toString().trim());
            hashMap.put("address", textInputEditTextAddress.getText().toString().trim());
            hashMap.put("email", textInputEditTextEmail.getText().toString().trim());
            // The mobile field holds the "+91 " prefix written by displayData; substring(4)
            // removes those four characters and "91" is put back without the plus or space. For
            // example, "+91 9876543210" becomes "919876543210".
            hashMap.put("mobilenumber", "91" + textInputEditTextMobileNumber.getText().toString().substring(4).trim());
            hashMap.put("traderlicense", traderLicenseNumber);
            hashMap.put("organiclicensefile", filePath2);
            hashMap.put("account", appAccount);
            hashMap.put("pancard", pancard);
            hashMap.put("referralcode", referral);
            hashMap.put("bhimUpi", textIputEditTextProfileBhiUpi.getText().toString());
            hashMap.put("googlepayUpi", text_input_edit_text_profile_googlepay_upi.getText().toString());
            hashMap.put("phonepeUpi", text_input_layout_profile_phonepe_upi.getText().toString());
            hashMap.put("paytmNo", text_input_edit_text_profile_paytm_no.getText().toString());
            hashMap.put("refSeller", text_input_edit_text_profile_ref_seller.getText().toString());
            hashMap.put("paytmUpi", text_input_layout_profile_paytm_upi.getText().toString());
            hashMap.put("paytmUpi", text_input_layout_profile_paytm_upi.getText().toString());
            hashMap.put("locations", JsonUtil.listObjectToJsonArray(mapListLoc));
            hashMap.put("locationsLp", JsonUtil.listObjectToJsonArray(mapListLocLP));
            hashMap.put("payuMerchantId", text_input_edit_text_profile_marchant_id.getText().toString());
            hashMap.put("payuMerchantKey", text_input_edit_text_profile_marchant_key.getText().toString());
            hashMap.put("reportingManager", text_input_edit_text_profile_marchant_rm.getText().toString());
            hashMap.put("gstNumber", text_input_edit_text_profile_gst_number.getText().toString());
            hashMap.put("gstType", text_input_edit_text_profile_gst_type.getText().toString());

            // The endpoint is chosen by the admin's abbreviation. This progress dialog is
            // dismissed at the start of onTaskCompleted.
            String url = Master.getProfileUpdateURL(AdminDetails.getAbbr());
            Master.showProgressDialog(context, getString(R.string.pd_updating_profile), false);

            // Passes this fragment as the completion listener, together with the "profile" tag.
            AsyncTaskUploadData uploadProfile = new AsyncTaskUploadData(this, hashMap, url, "profile");
            uploadProfile.execute();

        } else {
            Toast.makeText(context, R.string.label_toast_form_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so each invalid field gets
     * validated in one pass. The PAN and referral checks are skipped when that section is "NA",
     * which needs displayData to have set both baselines.
     */
    private boolean checkValidation() {

        boolean ret = true;

        if (!Validation.hasText(context, textInputEditTextUserName)) {
            ret = false;
        }

        if (!Validation.hasText(context, textInputEditTextOrgName)) {
            ret = false;
        }

        if (!Validation.hasText(context, textInputEditTextAddress)) {
            ret = false;
        }

        if (!Validation.isProfileEmailAddress(context, textInputEditTextEmail)) {
            ret = false;
        }

        if (!pancard.equals("NA")) {
            if (!Validation.isProfilePANCardNumber(context, textInputEditTextPancard)) {
                ret = false;
            }
        }

        if (!referral.equals("NA")) {
            if (!Validation.isProfileOrgReferralCode(context, textInputEditTextReferralCode)) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Builds the GET URL from the settings endpoint, the abbreviation, and "91" followed by the
     * stored mobile number. Both listeners dismiss the progress dialog and store the outcome in
     * response before drawing it, so a later save or update sees the same data.
     */
    private void profileDetailsRequest() {

        String url = Master.getProfileSettingsURL(AdminDetails.getAbbr()) + "91" + AdminDetails.getMobileNumber();

        // method 0: GET
        networkCommunicator.data(url, Request.Method.GET, null, true,
                new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object responseObject) {

                        Master.dismissProgressDialog();
                        response = (String) responseObject;
                        displayData(response);
                    }
                },
                new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException networkException) {
                        Master.dismissProgressDialog();
                        // The error path stores the "exception" sentinel instead of a body;
                        // displayData turns it into the no-data panel.
                        response = "exception";
                        displayData(response);
                    }
                }, "profile");

    }

    /**
     * Switches between the three panels and, on a successful response, fills the form and sets
     * every baseline that update and checkValidation read. Any required key that is missing raises
     * JSONException, which shows the no-data panel instead.
     */
    private void displayData(String response) {

        if (response.equals("exception")) {
            relativeLayoutNoInternet.setVisibility(View.GONE);
            linearLayoutProfile.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.VISIBLE);

        } else {

            // The profile panel is shown before parsing; the catch below hides it again if parsing
            // fails partway.
            try {
                relativeLayoutNoInternet.setVisibility(View.GONE);
                linearLayoutProfile.setVisibility(View.VISIBLE);
                relativeLayoutNoData.setVisibility(View.GONE);

                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("response").equals("success")) {

                    textInputEditTextUserName.setText(jsonObject.getString("username"));
                    textInputEditTextAddress.setText(jsonObject.getString("address"));

                    String mobileNumber = jsonObject.getString("contact");
                    // Drops the first two characters of "contact" (the country digits) and shows a
                    // "+91 " prefix. For example, "919876543210" becomes "+91 9876543210", which
                    // update later strips with substring(4).
                    mobileNumber = mobileNumber.substring(2);
                    textInputEditTextMobileNumber.setText("+91 " + mobileNumber);

                    textInputEditTextEmail.setText(jsonObject.getString("email"));

                    textInputEditTextOrgName.setText(jsonObject.getString("orgName"));

                    // "lokaPref" must be an integer; its string form ("0", "1" or "2") is the
                    // account baseline.
                    appAccount = String.valueOf(jsonObject.getInt("lokaPref"));

                    pancard = jsonObject.getString("panNo");

                    referral = jsonObject.getString("refCode");

                    traderLicenseNumber = jsonObject.getString("licNo");

                    filePath2 = jsonObject.getString("orgLic");

                    // Optional keys fall back to an empty field when absent. "refSeller" is
                    // required and read with getString, so a missing value fails the whole parse.
                    text_input_layout_profile_phonepe_upi.setText(jsonObject.has("phonepeUpi") ? jsonObject.getString("phonepeUpi") : "");

                    text_input_edit_text_profile_ref_seller.setText(jsonObject.getString("refSeller"));

                    text_input_edit_text_profile_paytm_no.setText(jsonObject.has("paytmNo") ? jsonObject.getString("paytmNo") : "");

                    text_input_edit_text_profile_googlepay_upi.setText(jsonObject.has("googlepayUpi") ? jsonObject.getString("googlepayUpi"): "");

                    textIputEditTextProfileBhiUpi.setText(jsonObject.has("bhimUpi") ? jsonObject.getString("bhimUpi"): "");

                    text_input_layout_profile_paytm_upi.setText(jsonObject.has("paytmUpi") ? jsonObject.getString("paytmUpi"): "");

                    text_input_edit_text_profile_marchant_id.setText(jsonObject.has("payuMerchantId") ? jsonObject.getString("payuMerchantId"): "");

                    text_input_edit_text_profile_marchant_key.setText(jsonObject.has("payuMerchantKey") ? jsonObject.getString("payuMerchantKey"): "");
                    text_input_edit_text_profile_marchant_rm.setText(jsonObject.has("reportingManager") ? jsonObject.getString("reportingManager"): "");
                    text_input_edit_text_profile_gst_type.setText( jsonObject.has("gstType") ? jsonObject.getString("gstType") : "");
                    text_input_edit_text_profile_gst_number.setText(jsonObject.has("gstNumber") ? jsonObject.getString("gstNumber"): "");

                    // Each of the four optional sections follows the same mapping. "NA" hides the
                    // row and keeps "NA". The literal "null" clears the field and sets the
                    // baseline to "". Any other value is shown, and the baseline keeps the raw
                    // value read above.
                    switch (jsonObject.getString("refCode")) {
                        case "NA":
                            relativeLayoutReferralCode.setVisibility(View.GONE);
                            referral = "NA";
                            break;
                        case "null":
                            textInputEditTextReferralCode.setText("");
                            referral = "";
                            break;
                        default:
                            textInputEditTextReferralCode.setText(jsonObject.getString("refCode"));
                            break;
                    }

                    switch (jsonObject.getString("panNo")) {
                        case "NA":
                            relativeLayoutPancard.setVisibility(View.GONE);
                            pancard = "NA";
                            break;
                        case "null":
                            textInputEditTextPancard.setText("");
                            pancard = "";
                            break;
                        default:
                            textInputEditTextPancard.setText(jsonObject.getString("panNo"));
                            break;
                    }

                    switch (jsonObject.getString("licNo")) {
                        case "NA":
                            relativeLayoutTradingLicense.setVisibility(View.GONE);
                            traderLicenseNumber = "NA";
                            break;
                        case "null":
                            textInputEditTextTraderLicense.setText("");
                            traderLicenseNumber = "";
                            break;
                        default:
                            textInputEditTextTraderLicense.setText(jsonObject.getString("licNo"));
                            break;
                    }

                    // For the license file, "NA" hides both the upload row and the path text.
                    switch (jsonObject.getString("orgLic")) {
                        case "NA":
                            relativeLayoutUploadOrganicLicense.setVisibility(View.GONE);
                            textViewUploadOrganicLicensePath.setVisibility(View.GONE);
                            filePath2 = "NA";
                            break;
                        case "null":
                            textViewUploadOrganicLicensePath.setText("");
                            filePath2 = "";
                            break;
                        default:
                            textViewUploadOrganicLicensePath.setText(filePath2);
                            break;
                    }


                    // For account values other than "2", the account question is shown with "No"
                    // preselected, and the pending status starts equal to the current level ("0"
                    // or "1") with a different label for each. At "2" the whole section is hidden
                    // and the status is fixed at "2".
                    if (!appAccount.equals("2")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 0);
                        textViewAppAccount.setLayoutParams(params);
                        if (appAccount.equals("0")) {
                            // The language comes from the "language" preference, defaulting to the
                            // English label. English puts the question first, with a trailing " ?
                            // "; other languages put the account label first.
                            if (SharedPreferenceConnector.readString(context, "language", context.getResources().getString(R.string.label_english)).equals(context.getResources().getString(R.string.label_english))) {
                                textViewAppAccount.setText(getResources().getString(R.string.label_profile_textview_register_account) + " " + getResources().getString(R.string.label_lokacart_plus) + " ? ");
                            } else {
                                textViewAppAccount.setText(getResources().getString(R.string.label_lokacart_plus) + getResources().getString(R.string.label_profile_textview_register_account));
                            }
                            appAccountStatus = "0";
                        } else {
                            if (SharedPreferenceConnector.readString(context, "language", context.getResources().getString(R.string.label_english)).equals(context.getResources().getString(R.string.label_english))) {
                                textViewAppAccount.setText(getResources().getString(R.string.label_profile_textview_register_account) + " " + getResources().getString(R.string.label_lokacart) + " ? ");
                            } else {
                                textViewAppAccount.setText(getResources().getString(R.string.label_lokacart) + getResources().getString(R.string.label_profile_textview_register_account));
                            }

                            appAccountStatus = "1";
                        }
                        radioButtonAppAccountNo.setChecked(true);
                    } else {
                        textViewAppAccount.setVisibility(View.GONE);
                        relativeLayoutAppAccount.setVisibility(View.GONE);
                        appAccountStatus = "2";
                    }

                    // Baselines for the four core fields are set only after everything above
                    // parsed, so a failed parse leaves them as they were before.
                    userName = jsonObject.getString("username");
                    email = jsonObject.getString("email");
                    address = jsonObject.getString("address");
                    orgName = jsonObject.getString("orgName");

                } else {
                    // A non-success response hides the form, shows the no-data panel, and toasts
                    // the server's "Error" text with a fixed number appended. If "Error" is
                    // missing, the catch below shows the no-data panel.
                    linearLayoutProfile.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.VISIBLE);
                    Toast.makeText(context, jsonObject.getString("Error") + "2131886768", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {

                e.printStackTrace();

                relativeLayoutNoInternet.setVisibility(View.GONE);
                linearLayoutProfile.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Handles the upload result. The progress dialog is dismissed first, and the outcome is chosen
     * by the "response" field: "Successfully updated", "timeout", "failure", or anything else.
     * Unparseable input gets a short generic toast.
     */
    @Override
    public void onTaskCompleted(String response) {
        Master.dismissProgressDialog();
        try {
            JSONObject resultObject = new JSONObject(response);
            switch (resultObject.optString("response")) {
                case "Successfully updated":
                    // The email and user name are written to AdminDetails and preferences only
                    // when they differ. A rename is also pushed to the host activity so its header
                    // shows the new name.
                    if (!AdminDetails.getEmail().equals(textInputEditTextEmail.getText().toString().trim())) {
                        AdminDetails.setEmail(textInputEditTextEmail.getText().toString().trim());
                        SharedPreferenceConnector.writeString(context, "emailid", AdminDetails.getEmail());
                    }

                    if (!AdminDetails.getUserName().equals(textInputEditTextUserName.getText().toString().trim())) {
                        AdminDetails.setUserName(textInputEditTextUserName.getText().toString().trim());
                        callback.userName(AdminDetails.getUserName());
                        SharedPreferenceConnector.writeString(context, "username", AdminDetails.getUserName());
                    }

                    // If the stored account level equals the chosen one, a plain success dialog is
                    // shown. Otherwise a dialog that cannot be cancelled waits for OK, then saves
                    // the new level, restarts DashboardActivity with FLAG_ACTIVITY_CLEAR_TOP, and
                    // finishes the current one. appAccountStatus must parse as an integer here.
                    if (AdminDetails.getAccount() == Integer.parseInt(appAccountStatus)) {
                        Master.showAlertMessageDialog(context, null, false, getString(R.string.label_alertdialog_Your_profile_updated_successfully), getString(R.string.label_alertdialog_ok));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(getResources().getString(R.string.alert_dialog_title_account_change));
                        builder.setMessage(getResources().getString(R.string.alert_dialog_message_account_change));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getResources().getString(R.string.label_alertdialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                AdminDetails.setAccount(Integer.parseInt(appAccountStatus));
                                SharedPreferenceConnector.writeInteger(context, "account", AdminDetails.getAccount());

                                Intent intent = new Intent(context, DashboardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                ((DashboardActivity) context).finish();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }


                    // The baselines move to the submitted values right after the dialog is shown,
                    // without waiting for OK, so the next update compares against what was just
                    // saved. Sections marked "NA" stay "NA".
                    userName = textInputEditTextUserName.getText().toString().trim();
                    address = textInputEditTextAddress.getText().toString().trim();
                    email = textInputEditTextEmail.getText().toString().trim();
                    appAccount = appAccountStatus;
                    orgName = textInputEditTextOrgName.getText().toString().trim();

                    if (!referral.equals("NA")) {
                        referral = textInputEditTextReferralCode.getText().toString().trim();
                    }

                    if (!pancard.equals("NA")) {
                        pancard = textInputEditTextPancard.getText().toString().trim();
                    }

                    if (!traderLicenseNumber.equals("NA")) {
                        traderLicenseNumber = textInputEditTextTraderLicense.getText().toString().trim();
                    }

                    if (!filePath2.equals("NA")) {
                        filePath2 = textViewUploadOrganicLicensePath.getText().toString().trim();
                    }
                    break;


                // "timeout" gets a fixed message. "failure" shows the server's "reason", which is
                // empty if that key is absent.
                case "timeout":
                    Toast.makeText(context, "Timeout uploading data", Toast.LENGTH_LONG).show();
                    break;
                case "failure":
                    String errorMessage = resultObject.optString("reason");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
        }
    }


}
