/*
 * Member record mapped by Gson, with each field taken from the JSON key in its SerializedName. The
 * constructor fills seven fields but not the group name or id, which stay null until their setters
 * run.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One member of the organisation, an element of Member's "users". The selected flag is screen
 * state only (broadcast member picker) and is not read from or sent to the server.
 */
public class MemberDetails implements Serializable {

    @SerializedName("userid")
    private int userID;
    @SerializedName("name")
    private String name;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address")
    private String address;
    @SerializedName("pincode")
    private String pincode;
    @SerializedName("groupname")
    private String groupname;
    @SerializedName("groupid")
    private String groupid;

    /**
     * Being transient, this flag is skipped by both Java serialization and Gson, so a deserialized
     * copy always starts unselected.
     */
    private transient boolean selected;

    /**
     * Parameter order differs from field order: address comes before email and phone, and lastname
     * is last, so positional calls must follow this signature.
     */
    public MemberDetails(int userID, String name, String address, String email, String phone, String pincode, String lastname) {
        this.userID = userID;
        this.name = name;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.pincode = pincode;
        this.lastname = lastname;
    }

    public int getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getGroupname() {
        return groupname;
    }

    /**
     * The group fields have setters because the constructor leaves them unset, so a record built
     * by hand needs these to carry its group.
     */
    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
