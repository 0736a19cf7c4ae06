/*
 * Lets the admin pick phone contacts and submit them to the server in one POST request. onCreate
 * attaches an empty list adapter, starts an asynchronous ContactsLoader to fill it, and hooks the
 * filter box so each keystroke narrows the adapter's list. On Done, every number of every selected
 * contact is reduced to digits, given a "91" prefix, joined with commas and sent by
 * addMemberRequest together with the admin's abbreviation and email. The server's "response"
 * string is mapped to a toast and a network error shows an alert dialog; the progress dialog
 * opened before the request is dismissed on both paths.
 */
package admin.lokacart.ict.mobile.com.adminapp3.contact;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsPickerActivity extends AppCompatActivity {
    ContactsListAdapter contactsListAdapter;
    ContactsLoader contactsLoader;
    ListView contactsChooser;
    TextView txtLoadInfo;
    Button btnDone;
    List<String> orgList;
    EditText txtFilter;
    /**
     * phoneNumberNew holds the comma-joined, normalised numbers that are sent as the "phonenumber"
     * field.
     */
    private String selcetdorg, phoneNumberNew;
    private String Orgabbr, response;
    /**
     * Keeps the parsed reply so the "failure" branch can read its "reason" key after the switch
     * has read "response".
     */
    private JSONObject responseObject;
    /**
     * Set to the add-user address each time addMemberRequest runs; the Done handler declares its
     * own local variable of the same name for the joined numbers.
     */
    private String url;
    private NetworkCommunicator networkCommunicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_picker);
        // Fetched here, before any click can reach addMemberRequest, which calls it.
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        contactsChooser = (ListView) findViewById(R.id.lst_contacts_chooser);
        btnDone = (Button) findViewById(R.id.btn_done);
        txtFilter = (EditText) findViewById(R.id.txt_filter);
        txtLoadInfo = (TextView) findViewById(R.id.txt_load_progress);
        getIntent().getStringExtra("list");
        orgList = new ArrayList<String>();
        // The adapter starts from an empty ContactsList and is attached to the list view first, so
        // the loader has a target to fill.
        contactsListAdapter = new ContactsListAdapter(this, new ContactsList());
        contactsChooser.setAdapter(contactsListAdapter);
        // An empty filter asks the loader for contacts without narrowing them.
        loadContacts("");
        txtFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of the text filters the adapter's current data; no new loader is
                // started.
                contactsListAdapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With nothing selected the result is RESULT_CANCELED and no request is built or
                // sent.
                if(contactsListAdapter.selectedContactsList.contactArrayList.isEmpty()) {
                    setResult(RESULT_CANCELED);
                }else {

                    // Normalise every selected number to "91" followed by the local number
                    List<String> orgList1 = new ArrayList<String>();
                    // One contact's phone string may hold several comma-separated numbers, and
                    // each becomes its own entry in orgList1.
                    for (int i = 0; i < contactsListAdapter.selectedContactsList.contactArrayList.size(); i++) {

                        String pNumber = contactsListAdapter.selectedContactsList.contactArrayList.get(i).phone;
                        if (pNumber.contains(",")) {
                            String[] str = pNumber.split(",");
                            for (int j = 0; j < str.length; j++) {
                                // Every non-digit character is removed. For example, "+91 98765 43210"
                                // becomes "919876543210" (12 digits), then "9876543210", then
                                // "919876543210" again after the prefix.
                                String str1 = str[j].trim().replaceAll("[^0-9]", "");
                                // Numbers of 10 digits or fewer are kept whole, so "9876543210"
                                // becomes "919876543210"; an 11-digit "09876543210" loses its "0"
                                // first and ends the same way.
                                if (str1.length() > 10) {
                                    if (str1.startsWith("91")) {
                                        str1 = str1.substring(2);
                                    } else if (str1.startsWith("0")) {
                                        str1 = str1.substring(1);
                                    }
                                }
                                pNumber = "91" + str1;
                                orgList1.add(pNumber);

                            }
                        } else {

                            // Same rule as the multi-number branch: strip non-digits, drop a
                            // leading "91" or "0" only beyond 10 digits, then prefix "91".
                            String str1 = pNumber.trim().replaceAll("[^0-9]", "");
                            if (str1.length() > 10) {
                                if (str1.startsWith("91")) {
                                    str1 = str1.substring(2);
                                } else if (str1.startsWith("0")) {
                                    str1 = str1.substring(1);
                                }
                            }
                            pNumber = "91" + str1;
                            orgList1.add(pNumber);
                        }

                    }

                    // Every number is followed by a comma; two entries give
                    // "919876543210,919123456789," before the trailing comma is cut below.
                    StringBuilder sb = new StringBuilder("");
                    for (String s : orgList1) {
                        sb.append(s);
                        sb.append(",");
                    }

                    String url;
                    url = sb.toString();
                    // The guard covers an empty join, which happens when a phone string holds only
                    // commas and splits into no parts; substring(0, -1) would throw there.
                    if (url.length() > 0) {
                        url = url.substring(0, url.length() - 1);
                    }


                    System.out.println(url);


                    phoneNumberNew = url;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phonenumber", phoneNumberNew);
                        jsonObject.put("abbr", AdminDetails.getAbbr());
                        jsonObject.put("refemail", AdminDetails.getEmail());

                        // Without a connection only a toast is shown, and the selection stays in
                        // place for another try.
                        if (Master.isNetworkAvailable(ContactsPickerActivity.this)) {
                            // The dialog opened here is closed by whichever listener in
                            // addMemberRequest runs.
                            Master.showProgressDialog(ContactsPickerActivity.this, getString(R.string.label_please_wait), false);
                            addMemberRequest(jsonObject);
                        } else {
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }
        });
    }


    /**
     * Posts the JSON built by the Done handler to the add-user URL from Master; the outcome
     * arrives in exactly one of the two listeners below.
     */
    private void addMemberRequest(final JSONObject jsonObject) {
        url = Master.getAddUserURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    // The reply is cast to String and parsed; a parse error or a missing
                    // "response" key goes to the catch below and its technical-problems toast.
                    responseObject = new JSONObject((String) response);

                    // Matching uses the exact server text, so any change in wording or case falls
                    // through to the default toast.
                    switch (responseObject.getString("response")) {

                        case "success":
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_member_referred_successfully, Toast.LENGTH_SHORT).show();
                            break;
                        case "Email ID already exists":
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_email_id_already_exists, Toast.LENGTH_SHORT).show();
                            break;
                        case "Phone Number already exists":
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_phone_number_already_exists, Toast.LENGTH_SHORT).show();
                            break;
                        case "Already a member":
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_already_a_member, Toast.LENGTH_SHORT).show();
                            break;
                        case "failure":
                            try {
                                // Only this one reason produces a toast; any other "failure"
                                // reason shows nothing, and a missing "reason" key shows the
                                // cannot-connect toast.
                                if (responseObject.getString("reason").equals("Admin accounts cannot be used on the consumer app")) {
                                    Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_admin_acc_not_on_client_app, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ContactsPickerActivity.this, R.string.label_cannot_connect_to_the_server, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "Email ID and Phone number mismatch":
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_email_phone_mismatch, Toast.LENGTH_SHORT).show();
                            break;
                        case "User have not registered the actual eMail ID. Try removing the eMail":
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_toast_wrong_email_id, Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Toast.makeText(ContactsPickerActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ContactsPickerActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {

            @Override
            public void onError(NetworkException error) {
                // The progress dialog is dismissed before the alert opens so it does not stay on
                // screen behind it.
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(ContactsPickerActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "Member");
    }


    /**
     * Starts a new background load of contacts into the adapter, first asking any earlier loader
     * that has not finished to cancel.
     */
    private void loadContacts(String filterText) {
        if (contactsLoader != null
                && contactsLoader.getStatus() != AsyncTask.Status.FINISHED) {

            try {
                // cancel(true) may interrupt the running thread; any exception it throws is
                // ignored so the new load still starts.
                contactsLoader.cancel(true);
            } catch (Exception e) {
            }
        }
        try {
            String ft = filterText;
            // A null filter is turned into an empty string before it is passed to the loader.
            if (filterText == null) {
                ft = "";
            }
            contactsLoader = new ContactsLoader(this, contactsListAdapter);
            // The loader reports its progress through this text view.
            contactsLoader.txtProgress = txtLoadInfo;
            contactsLoader.execute(new String[]{ft});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the communicator is null on resume, it is fetched again so addMemberRequest has one
        // to call.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

}
