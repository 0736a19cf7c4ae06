/*
 * Gson fills groups from the "groups" key, and the list stays null when that key is absent.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The group list answer: {"groups":[...]}.
 */
public class GroupParentModel {

    @SerializedName("groups")
    private List<GroupsModel> groups;

    public List<GroupsModel> getGroups() {
        return groups;
    }
}
