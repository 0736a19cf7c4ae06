/*
 * Loads, shows and saves the bill layout settings (organisation name, address, contact number,
 * header and footer) for the admin's organisation. When the activity is created, it either
 * restores the server reply saved across a rotation or, if a network is available, fetches the
 * settings with a GET request. The reply goes to displayData, which fills the form and switches
 * between the form, no-data and no-internet panels. The save button validates the fields and
 * compares them with the last loaded values kept in fields, posting an update only when something
 * differs. The mobile field always carries a "+91 " prefix, which is stripped with substring(4)
 * before comparing or sending.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import admin.lokacart.ict.mobile.com.adminapp3.util.Validation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class BillFragment extends Fragment {
    /**
     * Set in onAttach and used for toasts, dialogs, the network singleton and the cast to
     * DashboardActivity, so every use depends on the fragment being attached.
     */
    private Context context;

    private View fragmentViewBill;

    /**
     * Obtained in onActivityCreated and again in onResume if it is still null.
     */
    private NetworkCommunicator networkCommunicator;
    /**
     * Holds the last endpoint built; each request method overwrites it before sending.
     */
    private String url;

    /**
     * After a load, displayData leaves exactly one of these three panels visible;
     * onActivityCreated hides all of them first.
     */
    private LinearLayout linearLayoutBill;
    private RelativeLayout relativeLayoutNoData;
    private RelativeLayout relativeLayoutNoInternet;

    private TextInputLayout textInputLayoutOrgName;
    private TextInputLayout textInputLayoutOrgAddress;
    private TextInputLayout textInputLayoutMobileNumber;
    private TextInputLayout textInputLayoutBillHeader;
    private TextInputLayout textInputLayoutBillFooter;

    private TextInputEditText textInputEditTextOrgName;
    private TextInputEditText textInputEditTextOrgAddress;
    private TextInputEditText textInputEditTextMobileNumber;
    private TextInputEditText textInputEditTextBillHeader;
    private TextInputEditText textInputEditTextBillFooter;

    /**
     * Last values loaded from or saved to the server, used to detect a save with no changes.
     * orgName stays null until the first successful load, and mobileNumber holds the number
     * without the "+91 " prefix.
     */
    private String orgName;
    private String orgAddress;
    private String mobileNumber;
    private String billHeader;
    private String billFooter;
    /**
     * Raw body of the last GET reply, or the marker "exception" after a failed request; saved so a
     * rotation can redraw without a new request.
     */
    private String response;   //json

    public BillFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the communicator was not yet obtained; if it is already set, the
        // existing instance is kept.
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

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // If no reply has arrived yet, this stores null, and the restore branch in
        // onActivityCreated is skipped in favour of a fresh fetch.
        super.onSaveInstanceState(outState);
        //save the data to be retained on device rotation
        outState.putString("response", response);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentViewBill = inflater.inflate(R.layout.fragment_bill, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_settings);
        return fragmentViewBill;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Acquired here because getBillRequest below runs before onResume.
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());

        linearLayoutBill = fragmentViewBill.findViewById(R.id.linear_layout_bill);
        linearLayoutBill.setVisibility(View.GONE);
        relativeLayoutNoData = fragmentViewBill.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet = fragmentViewBill.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        textInputLayoutOrgName = fragmentViewBill.findViewById(R.id.text_input_layout_bill_org_name);
        textInputLayoutOrgAddress = fragmentViewBill.findViewById(R.id.text_input_layout_bill_org_address);
        textInputLayoutBillHeader = fragmentViewBill.findViewById(R.id.text_input_layout_bill_header);
        textInputLayoutBillFooter = fragmentViewBill.findViewById(R.id.text_input_layout_bill_footer);
        textInputLayoutMobileNumber = fragmentViewBill.findViewById(R.id.text_input_layout_bill_mobile_number);

        textInputEditTextOrgName = fragmentViewBill.findViewById(R.id.text_input_edit_text_bill_org_name);
        textInputEditTextOrgAddress = fragmentViewBill.findViewById(R.id.text_input_edit_text_bill_org_address);
        textInputEditTextBillHeader = fragmentViewBill.findViewById(R.id.text_edit_text_bill_header);
        textInputEditTextBillFooter = fragmentViewBill.findViewById(R.id.text_input_edit_text_bill_footer);
        textInputEditTextMobileNumber = fragmentViewBill.findViewById(R.id.text_input_edit_text_bill_mobile_number);

        // Only a local variable; its click listener holds the reference it needs.
        Button buttonSave = fragmentViewBill.findViewById(R.id.button_save);

        // Fills in the prefix when the field is empty and places the cursor at 4, just after "+91
        // ". Returning false lets normal touch handling continue, so focus and the keyboard still
        // work.
        textInputEditTextMobileNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (textInputEditTextMobileNumber.getText().toString().equals("")) {
                    textInputEditTextMobileNumber.setText("+91 ");
                    textInputEditTextMobileNumber.setSelection(4);
                }
                return false;
            }
        });

        /*Put +91 back when it gets deleted*/
        textInputEditTextMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that breaks the prefix replaces the whole text with "+91 " and moves
                // the cursor to the end, discarding digits typed after it. For example, deleting
                // the space in "+91 98" yields "+9198", which is reset to "+91 ". The setText call
                // re-enters this watcher, but the new text passes the check, so it does not loop.
                if (!s.toString().startsWith("+91 ")) {
                    textInputEditTextMobileNumber.setText("+91 ");
                    Selection.setSelection(textInputEditTextMobileNumber.getText(), textInputEditTextMobileNumber.getText().length());
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    // A null orgName means nothing was loaded, so the save always goes ahead.
                    // Otherwise each field is trimmed and compared with its stored value, and the
                    // mobile number is compared after dropping its first four characters. With
                    // contact "9876543210" stored and the field reading "+91 9876543210", that
                    // part matches, and if the other four fields match too, the no-changes toast
                    // is shown.
                    if (orgName != null && orgName.equals(textInputEditTextOrgName.getText().toString().trim()) && orgAddress.equals(textInputEditTextOrgAddress.getText().toString().trim()) && billHeader.equals(textInputEditTextBillHeader.getText().toString().trim()) && billFooter.equals(textInputEditTextBillFooter.getText().toString().trim()) && mobileNumber.equals(textInputEditTextMobileNumber.getText().toString().substring(4))) { //checking for empty update request
                        Toast.makeText(context, R.string.label_toast_no_changes_to_save, Toast.LENGTH_SHORT).show();
                    } else
                        updateBill();
                } else
                    Toast.makeText(context, R.string.label_toast_form_error, Toast.LENGTH_LONG).show();
            }
        });

        // The restore path makes no network call; a saved "exception" marker brings back the
        // no-data panel.
        if (savedInstanceState != null && savedInstanceState.getString("response") != null) {
            response = savedInstanceState.getString("response"); //retain the response data after rotation
            displayData(response);
        } else {
            if (context != null && Master.isNetworkAvailable(context)) {
                // The dialog is dismissed in both the success and error listeners of
                // getBillRequest.
                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                getBillRequest();
            } else {
                // Without a connection only the no-internet panel is shown, and no request is
                // made.
                relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                linearLayoutBill.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.GONE);
                Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the current form values under the "new" keys. The contact has its prefix removed but
     * is not trimmed, matching the comparison made in the click handler.
     */
    private void updateBill() {
        //save bill settings
        if (Master.isNetworkAvailable(context)) {
            JSONObject data = new JSONObject();
            try {
                data.put("newname", textInputEditTextOrgName.getText().toString().trim());
                data.put("newaddress", textInputEditTextOrgAddress.getText().toString().trim());
                data.put("newcontact", textInputEditTextMobileNumber.getText().toString().substring(4));
                data.put("newheader", textInputEditTextBillHeader.getText().toString().trim());
                data.put("newfooter", textInputEditTextBillFooter.getText().toString().trim());
                // The dialog is shown only after the JSON has been built, so a JSONException
                // leaves no dialog open.
                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                billUpdateRequest(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            linearLayoutBill.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void getBillRequest() {
        // The endpoint is built from the admin's abbreviation each time.
        url = Master.getBillSettingsViewURL(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                // The reply is cast to String and kept in the field so onSaveInstanceState can
                // store it.
                BillFragment.this.response = (String) response;
                displayData(BillFragment.this.response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exception) {
                Master.dismissProgressDialog();
                // A failure is recorded as the "exception" marker rather than left null, so the
                // no-data panel is restored after a rotation as well.
                BillFragment.this.response = "exception";
                displayData(BillFragment.this.response);
            }
        }, "bill");
    }

    /**
     * Any input other than "exception" is parsed as JSON; a parse failure or a missing key also
     * ends on the no-data panel through the catch block.
     */
    private void displayData(String result) {
        if (result.equals("exception")) {
            relativeLayoutNoInternet.setVisibility(View.GONE);
            linearLayoutBill.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            try {
                relativeLayoutNoInternet.setVisibility(View.GONE);
                linearLayoutBill.setVisibility(View.VISIBLE);
                relativeLayoutNoData.setVisibility(View.GONE);

                // Clear the errors
                textInputLayoutOrgName.setError(null);
                // Clears any error text left on the layouts and hides the error area before the
                // fields are refilled.
                textInputLayoutOrgAddress.setError(null);
                textInputLayoutMobileNumber.setError(null);
                textInputLayoutBillHeader.setError(null);
                textInputLayoutBillFooter.setError(null);

                // Disable the error display of the text layouts.
                textInputLayoutOrgName.setErrorEnabled(false);
                textInputLayoutOrgAddress.setErrorEnabled(false);
                textInputLayoutMobileNumber.setErrorEnabled(false);
                textInputLayoutBillHeader.setErrorEnabled(false);
                textInputLayoutBillFooter.setErrorEnabled(false);

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("response").equals("success")) {
                    textInputEditTextOrgName.setText(jsonObject.getString("name"));
                    textInputEditTextOrgAddress.setText(jsonObject.getString("address"));
                    // The text already starts with "+91 ", so the prefix watcher leaves it as it
                    // is.
                    textInputEditTextMobileNumber.setText("+91 " + jsonObject.getString("contact"));
                    textInputEditTextBillHeader.setText(jsonObject.getString("header"));
                    textInputEditTextBillFooter.setText(jsonObject.getString("footer"));

                    // The stored copies are set only after every field has been filled, so a
                    // missing key leaves the earlier stored values unchanged.
                    orgName = jsonObject.getString("name");
                    orgAddress = jsonObject.getString("address");
                    mobileNumber = jsonObject.getString("contact");
                    billHeader = jsonObject.getString("header");
                    billFooter = jsonObject.getString("footer");
                } else {
                    // On a non-success reply the form stays visible, and the fields keep whatever
                    // they showed before.
                    Toast.makeText(context, jsonObject.getString("Error") + "2131886768", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                relativeLayoutNoInternet.setVisibility(View.GONE);
                linearLayoutBill.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * jsonRequest is final so the listener can read the sent values back after the server confirms
     * the update.
     */
    private void billUpdateRequest(final JSONObject jsonRequest) {
        url = Master.getBillSettingsUpdateURL(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.POST, jsonRequest, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    // Only this exact response string counts as success; any other string goes to
                    // the error toast.
                    if (jsonObject.getString("response").equals("Successfully updated")) {
                        Master.showAlertMessageDialog(context, null, false, getString(R.string.label_alertdialog_bill_layout_has_been_updated_successfully), getString(R.string.label_alertdialog_ok));
                        if (AdminDetails.getName() != jsonRequest.get("newname")) {
                            //Update the stored org name and bill settings after a successful save
                            AdminDetails.setName(jsonRequest.getString("newname"));
                            // The new org name is also persisted under the "name" key, which the
                            // login restores it from.
                            SharedPreferenceConnector.writeString(context, "name", AdminDetails.getName());

                            // Refreshing the stored copies means that pressing save again with the
                            // same values gives the no-changes toast instead of a second request.
                            orgName = jsonRequest.getString("newname");
                            orgAddress = jsonRequest.getString("newaddress");
                            mobileNumber = jsonRequest.getString("newcontact");
                            billHeader = jsonRequest.getString("newheader");
                            billFooter = jsonRequest.getString("newfooter");
                        }
                    } else {
                        Toast.makeText(context, jsonObject.getString("Error") + "2131886768", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exception) {
                Master.dismissProgressDialog();
                // Besides the alert, the form is hidden behind the no-data panel, so unsaved edits
                // are no longer visible.
                Master.showAlertMessageDialog(context, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                relativeLayoutNoInternet.setVisibility(View.GONE);
                linearLayoutBill.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
        }, "bill");
    }

    /**
     * Runs every validator without short-circuiting, so each field is checked even after an
     * earlier one fails. It returns false if any check fails.
     */
    private boolean checkValidation() {
        boolean isValid = true;
        if (!Validation.hasText(context, textInputEditTextOrgName))
            isValid = false;
        if (!Validation.isBillMobileNumber(context, textInputEditTextMobileNumber))
            isValid = false;
        if (!Validation.hasText(context, textInputEditTextOrgAddress))
            isValid = false;
        if (!Validation.hasText(context, textInputEditTextBillHeader))
            isValid = false;
        if (!Validation.hasText(context, textInputEditTextBillFooter))
            isValid = false;

        return isValid;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the menu whenever the framework calls this method for the
        // fragment.
        menu.clear();
    }
}
