package admin.lokacart.ict.mobile.com.adminapp3.contact;

/**
 * One phone-book contact. A contact with several numbers keeps them all in phone, joined with ",".
 */
public class Contact {
    public String id;
    public String name;
    public String phone;

    public Contact(String id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }
}
