package admin.lokacart.ict.mobile.com.adminapp3.contact;

import java.util.ArrayList;

/**
 * A list of phone-book contacts.
 */
public class ContactsList {
    public ArrayList<Contact> contactArrayList = new ArrayList<>();
}
