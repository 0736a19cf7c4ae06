package admin.lokacart.ict.mobile.com.adminapp3.model;

import com.google.gson.annotations.SerializedName;

/**
 * One member group of the organisation, with the number of members in it.
 */
public class GroupsModel {

    @SerializedName("groupname")
    private String groupName;
    @SerializedName("groupid")
    private String groupID;
    @SerializedName("count")
    private int count;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getCount() {
        return count;
    }
}
