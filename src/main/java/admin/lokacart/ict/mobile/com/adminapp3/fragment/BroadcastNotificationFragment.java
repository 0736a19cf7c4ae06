/*
 * Lets an admin write a broadcast message of up to 2000 characters and send it through one of
 * three channels chosen by radio buttons: a push request posted to the broadcast endpoint, a
 * plain-text share intent to an external messaging app, or an SMS request posted after a
 * confirmation dialog. Recipients come back from SelectBroadcastMembersActivity, and
 * onActivityResult turns Master.memberIdList into jsonArray, which both network senders read.
 * Static state in Master (account, dualAccount) decides which views appear and which "code" goes
 * into each request body. onAttach must supply context before anything else runs, and
 * onActivityCreated wires every listener onto the view inflated in onCreateView.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.membersactivity.SelectBroadcastMembersActivity;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastNotificationFragment extends Fragment {

    /**
     * Set in onAttach and used for toasts, dialogs, intents, the package manager and string
     * lookups in every handler below.
     */
    private Context context;
    /**
     * Trimmed text captured on each submit; the share branch appends a signature line to this
     * field, and the SMS dialog callback reads it later.
     */
    private String broadcastMessage;
    private View fragmentViewBroadcast;
    private EditText editTextBroadcastMessage;
    /**
     * Bound in onActivityCreated and fetched again in onResume if still null, so it is set before
     * either request method runs.
     */
    private NetworkCommunicator networkCommunicator;
    private TextView textViewBroadcastMessageCharLimit;
    private RadioButton radioButtonPushNotification;
    private RadioButton radioButtonWhatsUpNotification;
    /**
     * Only assigned when Master.account is 2, so for any other account value it stays null.
     */
    private CheckBox checkBoxBroadcastMessageDualMode;
    /**
     * Holds the endpoint of the latest request; each request method overwrites it before posting.
     */
    private String url;
    private ImageButton imageButtonMembers;
    /**
     * Stays null until the member picker returns; each entry has the form {"id": memberId}. The
     * SMS branch refuses to send while it is null or has more than 10 entries.
     */
    private JSONArray jsonArray = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Recreates the communicator if it was never set, so the submit handlers can call
        // broadcastRequest or smsRequest after the fragment resumes.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view itself;
        // the cast below requires the host activity to be a DashboardActivity.
        fragmentViewBroadcast = inflater.inflate(R.layout.fragment_broadcast_notification, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_broadcast_notification);
        return fragmentViewBroadcast;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Master.TAG = "Broadcast";

        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        RelativeLayout relativeLayoutBroadcastMessageDualMode = fragmentViewBroadcast.findViewById(R.id.relative_layout_broadcast_message_dual_mode);
        editTextBroadcastMessage = fragmentViewBroadcast.findViewById(R.id.edit_text_broadcast_message);
        Button buttonSubmit = fragmentViewBroadcast.findViewById(R.id.button_send_broadcast);
        textViewBroadcastMessageCharLimit = fragmentViewBroadcast.findViewById(R.id.text_view_broadcast_message_char_limit);

        RadioButton radioButtonSmsNotification = fragmentViewBroadcast.findViewById(R.id.radio_button_SMS);
        // SMS is selected by default, so submitting without changing the choice takes the SMS
        // branch, which needs members to be selected first.
        radioButtonSmsNotification.setChecked(true);

        radioButtonPushNotification = fragmentViewBroadcast.findViewById(R.id.radio_button_push_notification);
        radioButtonPushNotification.setChecked(false);

        radioButtonWhatsUpNotification = fragmentViewBroadcast.findViewById(R.id.radio_button_whats_up_notification);
        radioButtonWhatsUpNotification.setChecked(false);

        imageButtonMembers = fragmentViewBroadcast.findViewById(R.id.image_button_members);
        // Account values 0 and 1 hide the dual-mode row and value 2 shows it and binds the
        // checkbox; any other value leaves the row as the layout defines it and the checkbox
        // unbound.
        if (Master.account == 0 || Master.account == 1) {
            relativeLayoutBroadcastMessageDualMode.setVisibility(View.GONE);
        } else if (Master.account == 2) {
            relativeLayoutBroadcastMessageDualMode.setVisibility(View.VISIBLE);
            checkBoxBroadcastMessageDualMode = fragmentViewBroadcast.findViewById(R.id.check_box_broadcast_message_dual_mode);
            TextView textViewDualMode = fragmentViewBroadcast.findViewById(R.id.text_view_broadcast_message_dual_mode);

            // Checking the box shows the members button and wires it to the picker, but only when
            // dualAccount is 1; unchecking hides it under the same condition, so for other
            // dualAccount values the button is never touched here.
            checkBoxBroadcastMessageDualMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (Master.dualAccount == 1) {
                            imageButtonMembers.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // On API 21 and later the icon is loaded through ResourcesCompat
                                // and cast to VectorDrawable, so the resource must be a vector
                                // drawable or the cast throws.
                                VectorDrawable itemDrawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_members_lclcpview, null);
                                imageButtonMembers.setImageDrawable(itemDrawable);
                            } else {
                                imageButtonMembers.setImageResource(R.drawable.ic_members_lclcpview);
                            }
                            imageButtonMembers.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, SelectBroadcastMembersActivity.class);
                                    // Request code 1 is the only code onActivityResult accepts.
                                    startActivityForResult(intent, 1);
                                }
                            });
                        }
                    } else if (Master.dualAccount == 1) {
                        imageButtonMembers.setVisibility(View.GONE);
                    }
                }
            });


            // The label text depends only on whether dualAccount is 0.
            if (Master.dualAccount == 0) {
                textViewDualMode.setText(getResources().getString(R.string.label_textview_send_lokacartplus));
            } else {
                textViewDualMode.setText(getResources().getString(R.string.label_textview_send_lokacart));
            }
        }

        editTextBroadcastMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus sets the window's soft input mode to always hidden; any exception,
                // such as a host that is not a DashboardActivity, is printed and ignored.
                if (!hasFocus) {
                    try {
                        // Hide keyboard
                        ((DashboardActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        editTextBroadcastMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != -1) {
                    // Remaining characters are 2000 minus the current length, so 1990 typed
                    // characters show 10 left and 2005 show -5; the counter never blocks input,
                    // and the limit is enforced only on submit.
                    int noOfCharactersLeft = 2000 - s.length();
                    String characterLimitText = noOfCharactersLeft + " " + getString(R.string.textview_characters_left);
                    textViewBroadcastMessageCharLimit.setText(characterLimitText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first on every tap, whether or not the message passes the
                // checks below.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragmentViewBroadcast.getWindowToken(), 0);

                // Checks run in order: empty after trimming (for example "   " trims to ""),
                // longer than 2000 characters, then no network; each failure shows a toast and
                // sends nothing.
                broadcastMessage = editTextBroadcastMessage.getText().toString().trim();
                if (broadcastMessage.equals("") || broadcastMessage.isEmpty()) {
                    Toast.makeText(context, getString(R.string.label_toast_broadcast_message_request), Toast.LENGTH_SHORT).show();
                } else if (broadcastMessage.length() > 2000) {
                    Toast.makeText(context, getString(R.string.label_toast_reduce_message_length), Toast.LENGTH_SHORT).show();
                } else if (context != null && !Master.isNetworkAvailable(context)) {
                    // Display the toast as network not Available.
                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Push body mapping: account 0 sends code 0 with MembersId; account 1
                        // sends code 1 alone; account 2 with dualAccount 0 sends code 2 if the box
                        // is checked, else 0, always with MembersId; any other combination sends
                        // code 2 with MembersId if checked, else code 1.
                        if (radioButtonPushNotification.isChecked()) {
                            // Broadcast message Request
                            JSONObject object = new JSONObject();
                            object.put("orgabbr", AdminDetails.getAbbr());
                            object.put("message", broadcastMessage);

                            if (Master.account == 0) {
                                object.put("code", 0);
                                // In org.json, putting a null value removes the key, so MembersId
                                // is left out of the body while no members have been selected.
                                object.put("MembersId", jsonArray);
                            } else if (Master.account == 1) {
                                object.put("code", 1);
                            } else if (Master.account == 2 && Master.dualAccount == 0) {
                                if (checkBoxBroadcastMessageDualMode.isChecked()) {
                                    object.put("code", 2);
                                } else {
                                    object.put("code", 0);
                                }
                                object.put("MembersId", jsonArray);
                            } else {
                                if (checkBoxBroadcastMessageDualMode.isChecked()) {
                                    object.put("code", 2);
                                    object.put("MembersId", jsonArray);
                                } else {
                                    object.put("code", 1);
                                }
                            }
                            // The progress dialog is shown before posting, and both the success
                            // and error listeners in broadcastRequest dismiss it.
                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                            broadcastRequest(object);
                        } else if (radioButtonWhatsUpNotification.isChecked()) {
                            PackageManager pm = context.getPackageManager();
                            try {

                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");

                                // Check if package exists or not. If not then code
                                // in catch block will be called
                                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                                intent.setPackage("com.whatsapp");
                                // The signature line depends on the account; for example, account
                                // 1 gets the second signature whatever dualAccount is.
                                if (Master.account == 0 || (Master.account == 2 && Master.dualAccount == 0)) {
                                    broadcastMessage = broadcastMessage + "\nsend by Lokacart";
                                } else {
                                    broadcastMessage = broadcastMessage + "\nsend by Lokacart Plus";
                                }
                                intent.putExtra(Intent.EXTRA_TEXT, broadcastMessage);
                                // A chooser lets the user confirm the share target, and nothing is
                                // sent to the server on this path.
                                startActivity(Intent.createChooser(intent, "Send Notification"));

                            } catch (PackageManager.NameNotFoundException e) {
                                Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The SMS path requires an earlier member selection, and an empty
                            // selection still passes because onActivityResult builds a non-null
                            // array.
                            if (jsonArray == null) {
                                Toast.makeText(getActivity(), "Please Select Members", Toast.LENGTH_LONG).show();
                            } else {
                                // At most 10 recipients are allowed: 10 continues to the dialog,
                                // while 11 shows the toast and returns.
                                if (jsonArray != null && jsonArray.length() > 10) {
                                    Toast.makeText(getActivity(), "You can only share with up to 10 sms", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(getString(R.string.label_button_confirm));
                                builder.setMessage(getString(R.string.dialog_SMS_confirm_message));
                                builder.setPositiveButton(getString(R.string.label_alertdialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The confirmed dialog builds the same body as the
                                            // push branch, using the same code mapping, and posts
                                            // it to the SMS endpoint; any exception while building
                                            // or sending is swallowed without feedback.
                                            JSONObject object = new JSONObject();
                                            object.put("orgabbr", AdminDetails.getAbbr());
                                            object.put("message", broadcastMessage);

                                            if (Master.account == 0) {
                                                object.put("code", 0);
                                                object.put("MembersId", jsonArray);
                                            } else if (Master.account == 1) {
                                                object.put("code", 1);
                                            } else if (Master.account == 2 && Master.dualAccount == 0) {
                                                if (checkBoxBroadcastMessageDualMode.isChecked()) {
                                                    object.put("code", 2);
                                                } else {
                                                    object.put("code", 0);
                                                }
                                                object.put("MembersId", jsonArray);
                                            } else {
                                                if (checkBoxBroadcastMessageDualMode.isChecked()) {
                                                    object.put("code", 2);
                                                    object.put("MembersId", jsonArray);
                                                } else {
                                                    object.put("code", 1);
                                                }
                                            }
                                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                            smsRequest(object);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                // Cancel only dismisses the dialog; the message text and the
                                // member selection are kept for another try.
                                builder.setNegativeButton(getString(R.string.label_button_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu items come from the menu already built by the host, and this fragment only
        // changes their visibility.
        MenuItem menuItemSearch = menu.findItem(R.id.item_search);
        MenuItem menuItemProductTypeUpward = menu.findItem(R.id.item_product_type_upward);
        MenuItem menuItemProductTypeDownward = menu.findItem(R.id.item_product_type_downward);
        MenuItem menuItemLanguage = menu.findItem(R.id.item_language);
        MenuItem menuItemSelectMembers = menu.findItem(R.id.item_select_members);


        // setting menu items
        menuItemProductTypeUpward.setVisible(false);
        menuItemProductTypeDownward.setVisible(false);
        menuItemSearch.setVisible(false);
        menuItemLanguage.setVisible(false);
        // The member-selection entry is offered only when dualAccount is 0; in the other case the
        // members image button, shown through the dual-mode checkbox, leads to the picker.
        if (Master.dualAccount == 0) {
            menuItemSelectMembers.setVisible(true);
        } else {
            menuItemSelectMembers.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any selected item launches the member picker with request code 1, and the super result
        // is returned unchanged.
        Intent intent = new Intent(context, SelectBroadcastMembersActivity.class);
        startActivityForResult(intent, 1);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker must finish with result code 1; any other result, including a cancel, leaves
        // the previous jsonArray untouched.
        if (requestCode == 1 && resultCode == 1) {
            try {

                if (jsonArray != null) {
                    jsonArray = null;
                }
                // The array is rebuilt from Master.memberIdList each time, so ids [5, 9] become
                // [{"id":5},{"id":9}] and an empty list gives an empty array; an exception partway
                // leaves a partial array.
                jsonArray = new JSONArray();
                for (int i = 0; i < Master.memberIdList.size(); i++) {
                    JSONObject memberObject = new JSONObject();
                    memberObject.put("id", Master.memberIdList.get(i));
                    jsonArray.put(memberObject);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // creating broadcastRequest
    private void broadcastRequest(JSONObject object) {
        // Posts the body to Master.getBroadcastURL() through NetworkCommunicator; the response is
        // cast to String and parsed as JSON.
        url = Master.getBroadcastURL();
        networkCommunicator.data(url, Request.Method.POST, object, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) response);

                    // A send counts as successful only when the "response" field exactly equals
                    // the success string resource; any other value, a missing field or unparsable
                    // JSON falls through to the technical-problems toast.
                    if (jsonObject.getString("response").equals(context.getString(R.string.label_toast_message_successfully_broadcasted))) {
                        Toast.makeText(context, context.getString(R.string.label_toast_message_successfully_broadcasted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exc) {
                // On a network error the progress dialog is dismissed and a non-cancelable alert
                // with a single OK button is shown instead of a toast.
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false,
                        getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "Broadcast");
    }

    /**
     * Same flow and result handling as broadcastRequest, but posts to Master.getSendSMSURL() and
     * is reached only from the SMS confirmation dialog.
     */
    private void smsRequest(JSONObject object) {
        url = Master.getSendSMSURL();
        networkCommunicator.data(url, Request.Method.POST, object, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    // Success is detected by the same exact match on the "response" field against
                    // the success string resource as in broadcastRequest.
                    if (jsonObject.getString("response").equals(context.getString(R.string.label_toast_message_successfully_broadcasted))) {
                        Toast.makeText(context, context.getString(R.string.label_toast_message_successfully_broadcasted), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exc) {
                // The progress dialog shown before the SMS request is dismissed here on failure,
                // as it is in onResponse on success.
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(context, null, false,
                        getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "Broadcast");
    }
}
