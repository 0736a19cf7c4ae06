/*
 * Shows one member from the shared list Master.memberDetailsArrayList, at the index stored under
 * "member_pos", in read-only fields, and lets the admin edit, delete or regroup that member
 * through requests sent with NetworkCommunicator. The Edit button first unlocks the fields and
 * then, now labelled Save, has saveDetails validate them and send them through the four-argument
 * editMemberRequest. Delete goes through a confirmation dialog to deleteMemberRequest. The group
 * button loads the group list with a GET and shows it in avetardailog; a pick there is sent
 * through the one-argument editMemberRequest, and that dialog can also open addGroupName, which
 * posts a new group through addMemberRequest. Successful edits and deletes change the shared list
 * entry in place and set a result code carrying memberPosition (1 after an edit, 2 after a
 * delete), so that index must stay valid while the screen is open.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.adapter.GroupChangeAdapterAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.model.GroupParentModel;
import admin.lokacart.ict.mobile.com.adminapp3.model.GroupsModel;
import admin.lokacart.ict.mobile.com.adminapp3.model.MemberDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.JsonUtil;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMemberActivity extends AppCompatActivity {

    /**
     * Shared network client, fetched in onCreate and fetched again in onResume only if it is null.
     */
    private NetworkCommunicator networkCommunicator;
    /**
     * Endpoint of the latest request; every request method overwrites it just before sending.
     */
    private String url;
    /**
     * Index into Master.memberDetailsArrayList, read once in onCreate; the default of -1 is not
     * checked before the list lookups, so a valid index must be stored under "member_pos" before
     * this screen starts.
     */
    private int memberPosition;
    /**
     * Parsed body of the latest reply; shared by every response callback and overwritten by each
     * one.
     */
    private JSONObject responseObject;
    /**
     * Its label doubles as the screen's mode flag: the edit label means view mode and the save
     * label means edit mode.
     */
    private Button buttonEdit;
    private TextInputEditText textInputEditTextMemberName, textInputEditTextMemberLastName, textInputEditTextMemberEmail, textInputEditTextMemberMobileNumber, textInputEditTextMemberAddress, textInputEditTextMemberPincode, text_input_edit_text_member_group;
    /**
     * Disabled and enabled together with the first-name field, so the whole input looks inactive
     * in view mode.
     */
    private TextInputLayout textInputLayoutMemberFirstName;

    /**
     * Builds the screen in view mode: every field is filled from the cached member and disabled,
     * and the four buttons are wired before the keyboard is hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_member);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // From API 21 on, the up icon is loaded as a vector drawable through ResourcesCompat;
        // older versions get the resource id directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null));
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }
        setSupportActionBar(toolbar);

        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());

        // Read before any field is filled, because every field below looks the member up by this
        // index.
        memberPosition = SharedPreferenceConnector.readInteger(EditMemberActivity.this, "member_pos", -1);
        textInputLayoutMemberFirstName = findViewById(R.id.text_input_layout_member_first_name);
        textInputEditTextMemberName = findViewById(R.id.text_input_edit_text_member_first_name);
        textInputEditTextMemberName.setText(Master.memberDetailsArrayList.get(memberPosition).getName());
        textInputLayoutMemberFirstName.setEnabled(false);
        textInputEditTextMemberName.setEnabled(false);

        textInputEditTextMemberLastName = findViewById(R.id.text_input_edit_text_member_last_name);
        textInputEditTextMemberLastName.setText(Master.memberDetailsArrayList.get(memberPosition).getLastname());
        textInputEditTextMemberLastName.setEnabled(false);

        textInputEditTextMemberEmail = findViewById(R.id.text_input_edit_text_member_email);
        textInputEditTextMemberEmail.setText(Master.memberDetailsArrayList.get(memberPosition).getEmail());
        textInputEditTextMemberEmail.setEnabled(false);

        textInputEditTextMemberMobileNumber = findViewById(R.id.text_input_edit_text_member_mobile_number);
        // Stored phones carry a two-character prefix, which is dropped and replaced by "+91 " for
        // display, so the field text always starts with a four-character prefix that saveDetails
        // and avetardailog remove with substring(4). Example: a stored 919876543210 is shown as
        // +91 9876543210.
        textInputEditTextMemberMobileNumber.setText("+91 " + Master.memberDetailsArrayList.get(memberPosition).getPhone().substring(2));
        textInputEditTextMemberMobileNumber.setEnabled(false);

        textInputEditTextMemberAddress = findViewById(R.id.text_input_edit_text_member_address);
        textInputEditTextMemberAddress.setText(Master.memberDetailsArrayList.get(memberPosition).getAddress());
        textInputEditTextMemberAddress.setEnabled(false);

        textInputEditTextMemberPincode = findViewById(R.id.text_input_edit_text_member_pincode);
        textInputEditTextMemberPincode.setText(Master.memberDetailsArrayList.get(memberPosition).getPincode());
        textInputEditTextMemberPincode.setEnabled(false);

        text_input_edit_text_member_group = findViewById(R.id.text_input_edit_text_member_group);
        // The group field stays disabled in both modes; its text changes only through the group
        // list dialog.
        text_input_edit_text_member_group.setText(Master.memberDetailsArrayList.get(memberPosition).getGroupname());
        text_input_edit_text_member_group.setEnabled(false);

        buttonEdit = findViewById(R.id.button_edit);
        Button button_delete = findViewById(R.id.button_delete);
        Button button_cancel = findViewById(R.id.button_cancel);
        Button button_add_group = findViewById(R.id.button_add_group);

        // Starts the group-list GET; the pick dialog opens only after that reply has been parsed.
        button_add_group.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View view) {
               changeGroupApiList();
            }
        });
        // Closes without setting a result, so a result set by an earlier successful edit is what
        // the caller receives.
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The helper's dialog gets new click listeners on its buttons below, which replace
                // the default dismiss-on-click, so a failed delete leaves the dialog open and only
                // a successful delete or the negative button closes it.
                final AlertDialog alertDialog = Master.showViewDialog(EditMemberActivity.this, 0, null, getString(R.string.label_button_delete) + " " + Master.memberDetailsArrayList.get(memberPosition).getName() + " ?", null, true, 4);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The network check comes before the payload is built, so an offline tap
                        // only shows a toast and leaves the dialog open.
                        if (Master.isNetworkAvailable(EditMemberActivity.this)) {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("abbr", AdminDetails.getAbbr());
                                // Rebuilds the stored form of the phone: "91" plus the stored
                                // value without its first two characters, e.g. 919876543210 stays
                                // 919876543210.
                                jsonObject.put("phonenumber", "91" + Master.memberDetailsArrayList.get(memberPosition).getPhone().substring(2));
                                // Opened before the request; every response path of
                                // deleteMemberRequest dismisses it first.
                                Master.showProgressDialog(EditMemberActivity.this, getString(R.string.label_please_wait), false);
                                deleteMemberRequest(jsonObject, memberPosition, alertDialog);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is both Edit and Save, and its mode is read back from its own label,
                // so the two label strings must differ. The mobile number stays disabled in edit
                // mode.
                if (buttonEdit.getText().toString().equals(getString(R.string.label_button_edit))) {
                    // The first-name layout was disabled on its own in onCreate, so it has to be
                    // enabled on its own here too.
                    textInputLayoutMemberFirstName.setEnabled(true);
                    textInputEditTextMemberName.setEnabled(true);
                    textInputEditTextMemberLastName.setEnabled(true);
                    textInputEditTextMemberEmail.setEnabled(true);
                    textInputEditTextMemberAddress.setEnabled(true);
                    textInputEditTextMemberPincode.setEnabled(true);
                    // Kept disabled even in edit mode, since a group change has its own request
                    // and dialog.
                    text_input_edit_text_member_group.setEnabled(false);
                    // The label is not switched back after a save, so every later tap goes to
                    // saveDetails again.
                    buttonEdit.setText(getString(R.string.label_button_save));
                } else {
                    saveDetails();
                }
            }
        });
        // Keeps the soft keyboard hidden when the screen opens, because all fields start disabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Validates in a fixed order (required fields, mobile length, email format, pincode length)
     * and stops at the first failure with a toast. If every field equals the cached member it only
     * reports that there is nothing to save. Otherwise it builds both the JSON payload and the
     * MemberDetails that replaces the cache entry once the server accepts the edit.
     */
    private void saveDetails() {
        String memberName = textInputEditTextMemberName.getText().toString().trim();
        String memberLastName = textInputEditTextMemberLastName.getText().toString().trim();
        // The mobile field is never enabled, so its text still has the "+91 " prefix from
        // onCreate; substring(4) turns "+91 9876543210" into "9876543210".
        String memberMobileNumber = textInputEditTextMemberMobileNumber.getText().toString().substring(4).trim();
        String memberEmail = textInputEditTextMemberEmail.getText().toString().trim();
        String memberAddress = textInputEditTextMemberAddress.getText().toString().trim();
        String memberPincode = textInputEditTextMemberPincode.getText().toString().trim();
        String memberGroup = text_input_edit_text_member_group.getText().toString().trim();

        // The text fields other than email are required; the group is not checked. An empty
        // email is allowed, a non-empty one must be valid.
        if (memberName.equals("") || memberLastName.equals("") || memberAddress.equals("") || memberMobileNumber.equals("") || memberPincode.equals("")) {
            Toast.makeText(EditMemberActivity.this, R.string.label_toast_all_fields_are_mandatory, Toast.LENGTH_SHORT).show();
        } else if (memberMobileNumber.length() != 10) {
            Toast.makeText(EditMemberActivity.this, R.string.label_toast_please_enter_a_valid_mobile_number, Toast.LENGTH_SHORT).show();
        } else if (!memberEmail.equals("") && !Patterns.EMAIL_ADDRESS.matcher(memberEmail).matches()) {
            Toast.makeText(EditMemberActivity.this, R.string.label_toast_please_enter_a_valid_email_id, Toast.LENGTH_SHORT).show();
        } else if (memberPincode.length() != 6) {
            Toast.makeText(EditMemberActivity.this, R.string.label_toast_please_enter_a_valid_pincode, Toast.LENGTH_SHORT).show();
        } else {
            // stored phone numbers carry the "91" country prefix
            if (memberName.equals(Master.memberDetailsArrayList.get(memberPosition).getName()) && memberLastName.equals(Master.memberDetailsArrayList.get(memberPosition).getLastname()) && memberEmail.equals(Master.memberDetailsArrayList.get(memberPosition).getEmail()) && ("91" + memberMobileNumber).equals(Master.memberDetailsArrayList.get(memberPosition).getPhone()) && memberAddress.equals(Master.memberDetailsArrayList.get(memberPosition).getAddress()) && memberPincode.equals(Master.memberDetailsArrayList.get(memberPosition).getPincode())) {
                Toast.makeText(EditMemberActivity.this, R.string.label_toast_no_changes_to_save, Toast.LENGTH_SHORT).show();
            } else {
                if (Master.isNetworkAvailable(EditMemberActivity.this)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", memberName);
                        jsonObject.put("lastname", memberLastName);
                        // The user id is taken from the cached member and identifies which record
                        // the server updates.
                        jsonObject.put("userid", Master.memberDetailsArrayList.get(memberPosition).getUserID());
                        jsonObject.put("email", memberEmail);
                        jsonObject.put("phone", "91" + memberMobileNumber);
                        jsonObject.put("address", memberAddress);
                        jsonObject.put("pincode", memberPincode);
                        // The replacement entry is built before sending, but it is stored in the
                        // shared list only in the success branch of editMemberRequest.
                        MemberDetails memberDetails = new MemberDetails(Master.memberDetailsArrayList.get(memberPosition).getUserID(), memberName, memberAddress, memberEmail, "91" + memberMobileNumber, memberPincode, memberLastName);
                        // The edit does not change the group, so the cached one is kept.
                        memberDetails.setGroupname(Master.memberDetailsArrayList.get(memberPosition).getGroupname());
                        memberDetails.setGroupid(Master.memberDetailsArrayList.get(memberPosition).getGroupid());
                        // Opened before the request; both callbacks of editMemberRequest dismiss
                        // it.
                        Master.showProgressDialog(EditMemberActivity.this, getString(R.string.label_please_wait), false);
                        editMemberRequest(jsonObject, memberDetails, memberPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EditMemberActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reloads admin data through Master.getAdminData every time the screen comes back to the
     * foreground, and recreates the network client if it is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Master.getAdminData(getApplicationContext());

        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

    /**
     * Adds no menu items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow closes the screen and keeps any result set earlier; the item is still passed on
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the edited member to the edit-user URL, and the reply's "response" string picks the
     * outcome. Only "success" writes memberDetails into the shared list at memberPosition and sets
     * result code 1 with the position; the screen stays open. Each known error string gets its own
     * toast, and any other string gets the general error toast.
     */
    private void editMemberRequest(JSONObject jsonObject, final MemberDetails memberDetails, final int memberPosition) {
        url = Master.getEditUserURL(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object successResponse) {
                Master.dismissProgressDialog();
                try {
                    // A body without a "response" key throws JSONException, which ends in the
                    // general error toast at the bottom of this callback.
                    responseObject = new JSONObject((String) successResponse);
                    String res = responseObject.getString("response");
                    switch (res) {
                        case "success":
                            // Replaces the cached member in place, so the list screen can refresh
                            // the single row named by the "position" extra.
                            Master.memberDetailsArrayList.set(memberPosition, memberDetails);
                            Intent intent = new Intent();
                            intent.putExtra("position", memberPosition);
                            // Result code 1 marks an edit; deleteMemberRequest uses 2 for a
                            // removal.
                            setResult(1, intent);
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_member_details_successfully_updated, Toast.LENGTH_SHORT).show();
                            break;
                        case "Email ID already exists":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_email_id_already_exists, Toast.LENGTH_SHORT).show();
                            break;
                        case "Phone Number already exists":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_phone_number_already_exists, Toast.LENGTH_SHORT).show();
                            break;
                        case "Already a member":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_already_a_member, Toast.LENGTH_SHORT).show();
                            break;
                        case "Email ID and Phone number mismatch":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_email_phone_mismatch, Toast.LENGTH_SHORT).show();
                            break;
                        // Only the reason about admin accounts gets a toast; a failure with any
                        // other reason shows no message, and a missing reason key shows the
                        // connection error toast.
                        case "failure":
                            try {
                                String reason = responseObject.getString("reason");
                                if (reason.equals("Admin accounts cannot be used on the consumer app")) {
                                    Toast.makeText(EditMemberActivity.this, R.string.label_toast_admin_acc_not_on_client_app, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(EditMemberActivity.this, R.string.label_cannot_connect_to_the_server, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "User have not registered the actual eMail ID. Try removing the eMail":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_wrong_email_id, Toast.LENGTH_SHORT).show();
                            break;
                        // Any response string not listed above, including one that differs only in
                        // letter case, ends up here.
                        default:
                            Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            // Transport errors show a blocking alert instead of a toast, and the cached member is
            // left unchanged.
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(EditMemberActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "editMemberActivity");
    }


  /**
   * Posts a new group name to the add-group URL. Success only shows a toast; neither the member
   * nor the shared list is touched, and the open group list is not reloaded.
   */
  private void addMemberRequest(JSONObject jsonObject) {
        url = Master.getAddGroupURL(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object successResponse) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) successResponse);
                    String res = responseObject.getString("response");
                    switch (res) {
                        case "success":

                            Toast.makeText(EditMemberActivity.this, "Group Add successfully", Toast.LENGTH_SHORT).show();
                            break;

                        case "Group already exists":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_group_already_exists, Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(EditMemberActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "editMemberActivity");
    }


    /**
     * Fetches the admin's groups with a GET and maps the body with JsonUtil into GroupParentModel
     * before building the pick dialog. Because avetardailog runs inside the try block, an
     * exception from parsing or from building the dialog ends in the general error toast.
     */
    private void changeGroupApiList() {
        url = Master.getGroupListURL(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object successResponse) {
                Master.dismissProgressDialog();
                try {
                    // The body is turned into a string with toString() here, while the POST
                    // callbacks cast it to String.
                    GroupParentModel groupParentModel=JsonUtil.jsonToObject(successResponse.toString(), GroupParentModel.class);
                    avetardailog(groupParentModel);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(EditMemberActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "editMemberActivity");
    }


    /**
     * This is the group-change request, separate from the member-edit overload above. On success
     * the cached member takes the new group; the result code is not changed.
     */
    private void editMemberRequest(final JSONObject jsonObject) {
        // The payload arrives ready-made from the caller; avetardailog sends phone, groupid and
        // oldgroupid.
        url = Master.getEditAddGroupURL(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object successResponse) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) successResponse);
                    String res = responseObject.getString("response");
                    switch (res) {
                        case "success":
                            // Stores the group id that was sent; optString returns "" if the key
                            // is absent.
                            Master.memberDetailsArrayList.get(memberPosition).setGroupid(jsonObject.optString("groupid"));
                            // The new name is read back from the group field, which avetardailog
                            // sets to the picked name before sending.
                            Master.memberDetailsArrayList.get(memberPosition).setGroupname(text_input_edit_text_member_group.getText().toString());
                            Toast.makeText(EditMemberActivity.this, "Group Change successfully", Toast.LENGTH_SHORT).show();
                            break;

                        case "Group already exists":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_group_already_exists, Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
                // Runs after every parsed or unparsed reply and resets the field to the cached
                // name: the new one after success, the old one otherwise. Example: picking "B"
                // while the member is in "A" shows "B" at once, and a "Group already exists" reply
                // puts "A" back.
                text_input_edit_text_member_group.setText(Master.memberDetailsArrayList.get(memberPosition).getGroupname());
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                // Same reset on a transport error, so the field never keeps a group the server did
                // not confirm.
                text_input_edit_text_member_group.setText(Master.memberDetailsArrayList.get(memberPosition).getGroupname());
                Master.showAlertMessageDialog(EditMemberActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "editMemberActivity");
    }

    /**
     * Posts the abbr and phone to the delete-user URL. Only "Membership removed" removes the
     * cached entry, sets result code 2 with the position, and closes both the dialog and the
     * screen. "Cannot be deleted" and every other reply leave the confirmation dialog open, so the
     * admin can retry or cancel.
     */
    private void deleteMemberRequest(JSONObject jsonObject, final int memberPosition, final AlertDialog alertDialog) {
        url = Master.getDeleteUser();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object successResponse) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) successResponse);
                    String res = responseObject.getString("response");
                    switch (res) {
                        case "Membership removed":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_member_removed, Toast.LENGTH_SHORT).show();
                            // After removal memberPosition points at the following member or past
                            // the end, so nothing on this screen may read it again; finish follows
                            // in the same branch.
                            Master.memberDetailsArrayList.remove(memberPosition);
                            Intent intent = new Intent();
                            intent.putExtra("position", memberPosition);
                            setResult(2, intent);
                            // Dismissed here, inside the success branch, because the positive
                            // button's listener does not close the dialog by itself.
                            alertDialog.dismiss();
                            finish();
                            break;
                        case "Cannot be deleted":
                            Toast.makeText(EditMemberActivity.this, R.string.label_toast_cannot_delete_member, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditMemberActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(EditMemberActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "editMemberActivity");
    }


    /**
     * Opens the group-name dialog and rewires all three of its buttons: negative checks the typed
     * text and sends it through the group-change request, positive opens addGroupName and closes
     * this dialog, and neutral only closes it.
     */
    public void addChangeGroupName() {
        final AlertDialog dialog = Master.showViewDialog(EditMemberActivity.this, R.layout.dialog_add_edit_change_group, null, null, null, true, 14);
        TextView textView = dialog.findViewById(R.id.text_view_title);
        TextInputEditText textInputEditTextProductTypeName = dialog.findViewById(R.id.text_input_edit_text_product_type_name);

        TextInputLayout textInputLayout =  dialog.findViewById(R.id.tvTextInputLayout);
        textInputEditTextProductTypeName.setHint("Enter Group Name");
        textInputLayout.setHint("Enter Group Name");
        textView.setText("Change Group Name");


        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is refused; text made only of spaces is sent as
                // typed.
                if (textInputEditTextProductTypeName.getText().toString().equals("")) {
                    Toast.makeText(EditMemberActivity.this, R.string.label_toast_please_enter_a_group_name, Toast.LENGTH_SHORT).show();
                } else {
                    if (Master.isNetworkAvailable(EditMemberActivity.this)) {
                        JSONObject jsonObject = new JSONObject();
                        try {

                            jsonObject.put("name", textInputEditTextProductTypeName.getText().toString());
                            jsonObject.put("phone", textInputEditTextProductTypeName.getText().toString());

                            jsonObject.put("groupid", textInputEditTextProductTypeName.getText().toString());
                            // Opened before the request; both callbacks of the group-change
                            // request dismiss it.
                            Master.showProgressDialog(EditMemberActivity.this, getString(R.string.label_please_wait), false);
                            editMemberRequest(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(EditMemberActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // The add dialog is opened before this one is dismissed, so the two dialogs briefly
        // overlap.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGroupName();
                dialog.dismiss();
            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Opens the group-name dialog for a new group. Positive refuses empty text, otherwise posts it
     * through addMemberRequest and leaves the dialog open while the reply is pending, because this
     * listener never dismisses it. Negative only closes.
     */
    public void addGroupName() {
        final AlertDialog dialog = Master.showViewDialog(EditMemberActivity.this, R.layout.dialog_add_edit_change_group, null, null, null, true, 4);
        TextView textView = dialog.findViewById(R.id.text_view_title);
        TextInputEditText textInputEditTextProductTypeName = dialog.findViewById(R.id.text_input_edit_text_product_type_name);

        TextInputLayout textInputLayout =  dialog.findViewById(R.id.tvTextInputLayout);
        textInputEditTextProductTypeName.setHint("Enter Group Name");
        textInputLayout.setHint("Enter Group Name");

        textView.setText("Add Group Name");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in addChangeGroupName, only an exactly empty string is refused.
                if (textInputEditTextProductTypeName.getText().toString().equals("")) {
                    Toast.makeText(EditMemberActivity.this, R.string.label_toast_please_enter_a_group_name, Toast.LENGTH_SHORT).show();
                } else {
                    if (Master.isNetworkAvailable(EditMemberActivity.this)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("name", textInputEditTextProductTypeName.getText().toString());
                            // Opened before the request; addMemberRequest's callbacks both dismiss
                            // it.
                            Master.showProgressDialog(EditMemberActivity.this, getString(R.string.label_please_wait), false);
                            addMemberRequest(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(EditMemberActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reports the up event as handled without navigating; closing on up is done in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return true;
    }

    /**
     * Shows the fetched groups in a plain Dialog list, without any group named "Parent Group" in
     * any letter case. Tapping a row puts its name into the group field at once and sends the
     * phone, the new group id and the member's current group id through the group-change request,
     * which resets the field from the cache when the reply comes. The dialog's own add button
     * opens addGroupName and closes the list.
     */
    private void avetardailog(GroupParentModel groupParentModel){
        final Dialog dialog = new Dialog(EditMemberActivity.this);
        dialog.setContentView(R.layout.assignment_dialog_list_view);
        if (dialog.getWindow() != null) {
            // The window background is made transparent only when the dialog has a window, which
            // avoids a null dereference.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ListView lvGroupName = dialog.findViewById(R.id.lv_assignment_users);
        TextView tvTitle = dialog.findViewById(R.id.tv_popup_title);
        Button btn_cancel = dialog.findViewById(R.id.button_cancel);
        Button button_add_group = dialog.findViewById(R.id.button_add_group);
        LinearLayout llGroup = dialog.findViewById(R.id.ll_button);
        // The button row is made visible here, which shows the cancel and add buttons wired below.
        llGroup.setVisibility(View.VISIBLE);
        tvTitle.setText("Select Group To Change ");
        // The filtered list backs both the adapter and the click handler, so a tapped row index
        // maps to the same group in both places.
        final List<GroupsModel> groupsModelList=new ArrayList<>();
        for(int i=0;i<groupParentModel.getGroups().size();i++){
            if(!"Parent Group".equalsIgnoreCase(groupParentModel.getGroups().get(i).getGroupName())){
                groupsModelList.add(groupParentModel.getGroups().get(i));
            }
        }
        GroupChangeAdapterAdapter adapter = new GroupChangeAdapterAdapter(this, R.layout.iteam_group, groupsModelList,false);
        lvGroupName.setAdapter(adapter);
        lvGroupName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("Hello!", "Y u no see me?");
                String name = groupsModelList.get(i).getGroupName();
                // Shown before the server answers; the request's callbacks replace it with the
                // cached name if the change is not confirmed.
                text_input_edit_text_member_group.setText(name);
                String groupId = groupsModelList.get(i).getGroupID();
                // Same "+91 " strip as in saveDetails; the mobile field is never enabled, so its
                // prefix is intact.
                String memberMobileNumber = textInputEditTextMemberMobileNumber.getText().toString().substring(4).trim();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", "91" + memberMobileNumber);
                    jsonObject.put("groupid", groupId);
                    // Taken from the cache before any reply, so it is the group the member is
                    // leaving.
                    jsonObject.put("oldgroupid",Master.memberDetailsArrayList.get(memberPosition).getGroupid());

                    Master.showProgressDialog(EditMemberActivity.this, getString(R.string.label_please_wait), false);
                    editMemberRequest(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed on every tap, even when building the payload failed and no request was
                // sent.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is closed rather than reloaded, so a newly added group shows up only
                // after the group button is pressed again.
                addGroupName();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
