/*
 * Backs a check-box list of contacts with three ContactsList instances: the full list, the
 * filtered view that getCount, getItem and getView read, and the selection. addContacts and filter
 * both rebuild the filtered view from the full list and notify the list view. addContacts
 * reapplies the last filter text, so contacts that load later still respect the current search.
 * Ticks change only the selection, which rows read back when drawn.
 */
package admin.lokacart.ict.mobile.com.adminapp3.contact;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of contacts with a check box each. filter shows the contacts whose name or number contains
 * the text; the ticked contacts are kept in selectedContactsList whatever the filter shows.
 */
public class ContactsListAdapter extends BaseAdapter {

    private final Context context;
    private final ContactsList contactsList;
    private final ContactsList filteredContactsList = new ContactsList();
    public ContactsList selectedContactsList = new ContactsList();
    /**
     * Stored trimmed and lowercased so addContacts can reapply it. The empty text matches every
     * contact.
     */
    private String filterText = "";

    public ContactsListAdapter(Context context, ContactsList contactsList) {
        this.context = context;
        this.contactsList = contactsList;
        filter(filterText);
    }

    public void addContacts(ArrayList<Contact> contacts) {
        contactsList.contactArrayList.addAll(contacts);
        filter(filterText);
    }

    public void filter(String text) {
        // Only the name is lowercased and the phone is matched as stored, so " KA " becomes "ka"
        // and matches a name such as "Karan". An empty text is contained in every string, so all
        // contacts show.
        filterText = text.trim().toLowerCase();
        filteredContactsList.contactArrayList.clear();
        for (Contact contact : contactsList.contactArrayList) {
            if (contact.name.toLowerCase().contains(filterText) || contact.phone.contains(filterText)) {
                filteredContactsList.contactArrayList.add(contact);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredContactsList.contactArrayList.size();
    }

    @Override
    public Contact getItem(int position) {
        return filteredContactsList.contactArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions shift when the filter changes, so this id names a row only under the current
        // filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        }
        final Contact contact = getItem(position);
        CheckBox checkBoxContact = convertView.findViewById(R.id.check_box_contact);
        TextView textViewContactPhone = convertView.findViewById(R.id.text_view_contact_phone);
        // Rows are recycled, so setChecked restores the tick for this row's contact. The selection
        // changes only through the click listener, which setChecked does not fire, so redrawing
        // never alters it.
        checkBoxContact.setOnCheckedChangeListener(null);
        checkBoxContact.setText(contact.name);
        // contains compares by identity because Contact does not override equals, so the same
        // Contact object must sit in both lists.
        checkBoxContact.setChecked(selectedContactsList.contactArrayList.contains(contact));
        textViewContactPhone.setText(contact.phone);
        checkBoxContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    selectedContactsList.contactArrayList.add(contact);
                } else {
                    selectedContactsList.contactArrayList.remove(contact);
                }
            }
        });
        return convertView;
    }
}
