/*
 * Carries a support contact number as a string together with an integer phoneCall value, both set
 * and read through plain accessors.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

public class ContactSupportModel {
    private String number;

    private int phoneCall;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPhoneCall() {
        return phoneCall;
    }

    public void setPhoneCall(int phoneCall) {
        this.phoneCall = phoneCall;
    }

}
