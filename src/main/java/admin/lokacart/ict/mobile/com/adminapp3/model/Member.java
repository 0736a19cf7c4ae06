/*
 * Wraps a list of member details read from JSON. The Gson annotation maps the users key onto the
 * list, and the list stays null if that key is absent.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Member implements Serializable {

    @SerializedName("users")
    private ArrayList<MemberDetails> memberDetailsArrayList;

    public ArrayList<MemberDetails> getMemberDetailsArrayList() {
        return memberDetailsArrayList;
    }

    public void setMemberDetailsArrayList(ArrayList<MemberDetails> memberDetailsArrayList) {
        this.memberDetailsArrayList = memberDetailsArrayList;
    }
}
