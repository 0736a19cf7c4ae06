/*
 * Runs the query in doInBackground and groups phone rows by contact id in a LinkedHashMap.
 * onPostExecute then appends the result to the adapter and hides txtProgress. txtProgress must be
 * assigned before execute, because onPreExecute and onPostExecute use it.
 */
package admin.lokacart.ict.mobile.com.adminapp3.contact;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the phone's contacts with their numbers off the main thread and hands them to the
 * adapter. Numbers of one contact are joined with ",". txtProgress shows while loading.
 */
public class ContactsLoader extends AsyncTask<String, Void, ArrayList<Contact>> {

    private final Context context;
    private final ContactsListAdapter contactsListAdapter;
    public TextView txtProgress;

    public ContactsLoader(Context context, ContactsListAdapter contactsListAdapter) {
        // Keeps the application context, so the background task holds no activity context.
        this.context = context.getApplicationContext();
        this.contactsListAdapter = contactsListAdapter;
    }

    @Override
    protected void onPreExecute() {
        txtProgress.setText(R.string.label_loading_contacts);
        txtProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<Contact> doInBackground(String... filters) {
        // Rows arrive sorted by display name, and LinkedHashMap keeps first-seen order, so the
        // result stays in name order even when numbers are merged.
        LinkedHashMap<String, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            // Stops early when cancelled; AsyncTask then calls onCancelled instead of
            // onPostExecute, so a partial list is never added. The cursor is still closed after
            // the loop.
            while (cursor.moveToNext() && !isCancelled()) {
                String id = cursor.getString(0);
                String number = cursor.getString(2);
                // A contact without a display name is named by its number, so the name filter
                // still has text to match.
                String name = cursor.getString(1) == null ? number : cursor.getString(1);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contacts.put(id, new Contact(id, name, number));
                } else {
                    // For example, two rows for id "7" with numbers 111 and 222 give one contact
                    // with phone "111,222".
                    contact.phone = contact.phone + "," + number;
                }
            }
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> contacts) {
        contactsListAdapter.addContacts(contacts);
        txtProgress.setVisibility(View.GONE);
    }
}
