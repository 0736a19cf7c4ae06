/*
 * Provides name search over the members on the member management screen. Opening it hides the main
 * content frame, hides the floating action button for some account settings, and shows a results
 * list that is filtered as the query changes. updateMemberSearchList copies the names from
 * Master.memberDetailsArrayList with matching indexes and has to run before the first query. A
 * tapped result is mapped back to its index in that shared list. When the tag is "Member", it then
 * opens EditMemberActivity after the search closes; with any other tag, the tap only closes the
 * search.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersearch;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.membersactivity.EditMemberActivity;
import admin.lokacart.ict.mobile.com.adminapp3.membersearchadapter.MemberSearchAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Class to create search functionality for Members Management.
 */
public class MemberSearch {

    /**
     * A single shared instance is made lazily by getInstance, and it keeps the name lists between
     * setUpSearch calls.
     */
    private static MemberSearch memberSearch = null;
    private ArrayList<String> membersArrayList;
    private ArrayList<String> newMembersArrayList; //New array list to add filtered item
    private String searchQuery = null; //To hold searched query in search view

    private MemberSearch() {
    }

    public static MemberSearch getInstance() {
        if (memberSearch == null) {
            memberSearch = new MemberSearch();
        }
        return memberSearch;
    }

    public void setUpSearch(final Context ctx, final String tag, final FloatingActionButton fab, final MenuItem menuItemSearch) {
        // Master.TAG is shared static state, so the newest setUpSearch call decides its value.
        Master.TAG = tag;
        ListView listView = ((Activity) ctx).findViewById(R.id.list_view_search);

        // The list is cleared in place when it exists, because the adapter built next receives
        // this same list and the query listener refills it.
        if (newMembersArrayList != null) {
            newMembersArrayList.clear();
        } else {
            newMembersArrayList = new ArrayList<>();
        }

        final MemberSearchAdapter memberSearchAdapter = new MemberSearchAdapter(ctx, newMembersArrayList);
        listView.setAdapter(memberSearchAdapter);

        final SearchManager searchManager = (SearchManager) ctx.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menuItemSearch.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity) ctx).getComponentName()));

        menuItemSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);
                // This is the same test used at the end of setUpSearch, so the button comes back
                // under the same account settings that hid it.
                if (Master.account != 1 && !(Master.account == 2 && Master.dualAccount == 1))
                    fab.setVisibility(View.VISIBLE);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Matching is a case-insensitive substring test, and an empty query gives no
                // results. The list holds lowercased names. With the names "Asha", "Ravi" and
                // "Sam" and the query "AV", only "ravi" matches and it is listed as "ravi".
                searchQuery = query;
                newMembersArrayList.clear();
                if (searchQuery.length() != 0) {
                    for (int i = 0; i < membersArrayList.size(); i++) {
                        String item = membersArrayList.get(i).toLowerCase();
                        if (item.contains(query.toLowerCase())) {
                            newMembersArrayList.add(item);
                        }
                    }
                }
                memberSearchAdapter.notifyDataSetChanged();
                return true;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    menuItemSearch.collapseActionView();
                    searchView.setQuery("", false); // This tells our app that query is over, as its lost focus.
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same filter runs again over all names to turn the tapped row back into an
                // index of the shared list; in the example above, row 0 becomes index 1. It must
                // come before setQuery below, which empties searchQuery.
                ArrayList<Integer> positionArrayList = new ArrayList<>();

                for (int i = 0; i < membersArrayList.size(); ++i) {
                    String itemValue = membersArrayList.get(i).toLowerCase();
                    if (itemValue.contains(searchQuery.toLowerCase())) {
                        positionArrayList.add(i);
                    }
                }

                int newPosition = positionArrayList.get(position);

                ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);
                // Collapsing also fires the collapse listener, which shows the content frame and
                // may show the button again.
                menuItemSearch.collapseActionView();
                searchView.setQuery("", false);

                if (tag.equals("Member")) {
                    // The index is passed, so members with the same name open their own record.
                    editMember(newPosition, ctx);
                }

            }
        });

        ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.GONE);
        ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.VISIBLE);

        // The button is hidden unless account is 1, or account is 2 with dualAccount 1. The
        // collapse listener reverses this under the same test.
        if (Master.account != 1 && !(Master.account == 2 && Master.dualAccount == 1))
            fab.setVisibility(View.GONE);
    }

    /**
     * Opens EditMemberActivity for the member at position in Master.memberDetailsArrayList. The
     * index goes through the shared preference "member_pos", and the request code is 2.
     */
    private void editMember(int position, Context ctx) {
        Intent intent = new Intent();

        SharedPreferenceConnector.writeInteger(ctx, "member_pos", position);

        intent.setClass(ctx, EditMemberActivity.class);
        ((Activity) ctx).startActivityForResult(intent, 2);
    }

    /**
     * Copies the names in the order of Master.memberDetailsArrayList, so an index found by the
     * search points at the same member there. A null shared list leaves the copy empty.
     */
    public void updateMemberSearchList() {
        if (membersArrayList != null) {
            membersArrayList.clear();
        } else {
            membersArrayList = new ArrayList<>();
        }

        if (Master.memberDetailsArrayList != null) {
            for (int i = 0; i < Master.memberDetailsArrayList.size(); i++) {
                membersArrayList.add(Master.memberDetailsArrayList.get(i).getName());
            }
        }

    }
}
