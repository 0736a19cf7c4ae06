/*
 * Drives the search box on the broadcast member selection screen. While the search is open, it
 * swaps the member count area for a results list and filters members by name.
 * updateMemberSearchList copies the names from Master.memberDetailsArrayList into a list whose
 * indexes match it, and it has to run before the first query because the filter and click handlers
 * read that copy. Each query change rebuilds the matches in place. Tapping a match maps it back to
 * its index in the shared list, toggles that member's selection, reports it through
 * SelectedMemberListener, closes the search and refreshes that row in the main adapter.
 */
package admin.lokacart.ict.mobile.com.adminapp3.membersearch;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.SelectedMemberListener;
import admin.lokacart.ict.mobile.com.adminapp3.membersadapter.SelectBroadcastMembersListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.membersearchadapter.BroadcastMemberSearchAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

/**
 * Class to create searchview functionality.
 */
public class BroadcastMemberSearch {

    /**
     * A single shared instance is created on first use by getInstance, and the name lists stay on
     * it across calls to setUpSearch.
     */
    private static BroadcastMemberSearch broadcastMemberSearch = null;
    private ArrayList<String> membersArrayList;
    private ArrayList<String> newMembersArrayList; //New array list to add filtered item
    private String searchQuery = null; //To hold searched query in search view
    /**
     * Holds the index in membersArrayList of each entry in newMembersArrayList, kept in step with
     * it by onQueryTextChange.
     */
    private ArrayList<Integer> memberPositionArrayList;

    private BroadcastMemberSearch() {
    }

    public static BroadcastMemberSearch getInstance() {
        if (broadcastMemberSearch == null) {
            broadcastMemberSearch = new BroadcastMemberSearch();
        }
        return broadcastMemberSearch;
    }

    public void setUpSearch(final Context ctx, final String tag, final MenuItem menuItemSearch,
                            final SelectBroadcastMembersListAdapter mAdapter) {
        // ctx must implement SelectedMemberListener for this cast and must be an Activity for the
        // casts below.
        final SelectedMemberListener callback = (SelectedMemberListener) ctx;
        // Master.TAG is shared static state, so the latest call to setUpSearch decides its value.
        Master.TAG = tag;
        ListView listView = ((Activity) ctx).findViewById(R.id.list_view_search);

        // Existing lists are cleared rather than replaced, because the new search adapter below
        // receives these same objects and the query listener fills them in place.
        if (newMembersArrayList != null) {
            newMembersArrayList.clear();
        } else {
            newMembersArrayList = new ArrayList<>();
        }
        if (memberPositionArrayList != null) {
            memberPositionArrayList.clear();
        } else {
            memberPositionArrayList = new ArrayList<>();
        }

        final BroadcastMemberSearchAdapter broadcastMemberSearchAdapter = new BroadcastMemberSearchAdapter(ctx, true, newMembersArrayList,
                memberPositionArrayList);
        listView.setAdapter(broadcastMemberSearchAdapter);

        final SearchManager searchManager = (SearchManager) ctx.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menuItemSearch.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity) ctx).getComponentName()));

        menuItemSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            // Closing the search view brings back the member count area and hides the results
            // frame, which reverses the last two statements of setUpSearch.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ((RelativeLayout) ((Activity) ctx).findViewById(R.id.relative_layout_members_count_status)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.member_search_framelayout)).setVisibility(View.GONE);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default action, since
                // results already update on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query leaves both lists empty, so nothing is listed. Matching is a
                // case-insensitive substring test, and the stored match is the lowercased name.
                // With the names "Asha", "Ravi" and "Sam" and the query "Sa", only "sam" matches
                // and its index 2 is recorded.
                searchQuery = query;
                newMembersArrayList.clear();
                memberPositionArrayList.clear();

                if (searchQuery.length() != 0) {
                    for (int i = 0; i < membersArrayList.size(); i++) {
                        String item = membersArrayList.get(i).toLowerCase();
                        if (item.contains(query.toLowerCase())) {
                            newMembersArrayList.add(item);
                            memberPositionArrayList.add(i);
                        }
                    }
                }

                broadcastMemberSearchAdapter.notifyDataSetChanged();
                return true;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus closes the search, and the empty query then clears the results
                // through onQueryTextChange.
                if (!hasFocus) {
                    menuItemSearch.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The matches are recomputed from searchQuery to turn the tapped row into an index
                // of Master.memberDetailsArrayList; in the example above, row 0 maps to index 2.
                // This must happen before setQuery below, which resets searchQuery to the empty
                // string.
                ArrayList<Integer> positionArrayList = new ArrayList<>();
                String filterValue = searchQuery.toLowerCase();
                int newPosition;

                for (int i = 0; i < membersArrayList.size(); ++i) {
                    String itemValue = membersArrayList.get(i).toLowerCase();
                    if (itemValue.contains(filterValue)) {
                        positionArrayList.add(i);
                    }
                }

                newPosition = positionArrayList.get(position);
                // Tapping a result toggles the member, so a selected member becomes unselected and
                // the reverse. The listener gets the matching callback.
                if (Master.memberDetailsArrayList.get(newPosition).isSelected()) {
                    Master.memberDetailsArrayList.get(newPosition).setSelected(false);
                    callback.unCheckedMemeberPosition(newPosition);
                } else {
                    Master.memberDetailsArrayList.get(newPosition).setSelected(true);
                    callback.checkedMemeberPosition(newPosition);
                }

                Toast.makeText(ctx, membersArrayList.get(newPosition), Toast.LENGTH_SHORT).show();

                //Back to fragment
                ((RelativeLayout) ((Activity) ctx).findViewById(R.id.relative_layout_members_count_status)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.member_search_framelayout)).setVisibility(View.GONE);
                menuItemSearch.collapseActionView();
                searchView.setQuery("", false);
                // The checkbox in the main list reads isSelected only when it is bound, so this
                // row is rebound to show the toggled state.
                mAdapter.notifyItemChanged(newPosition);
            }
        });

        ((RelativeLayout) ((Activity) ctx).findViewById(R.id.relative_layout_members_count_status)).setVisibility(View.GONE);
        ((FrameLayout) ((Activity) ctx).findViewById(R.id.member_search_framelayout)).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the name list from Master.memberDetailsArrayList in the same order, so an index
     * here is an index there. A null shared list leaves the copy empty. Calling this after the
     * shared list changes keeps the search positions lined up with it.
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
