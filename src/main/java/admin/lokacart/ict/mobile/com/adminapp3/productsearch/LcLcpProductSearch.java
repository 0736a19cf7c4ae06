/*
 * Runs an in-place search over product types from the action bar, as one shared instance.
 * setUpSearch swaps the content frame for a search list, hides the FAB and wires the SearchView:
 * typing filters the full list by type name into a result list, and collapsing or losing focus
 * restores the screen. Tapping a result saves the matching index to shared preferences and opens
 * LcLcpProductActivity. updateLcLcpProductSearchList1 must supply the full list before searching.
 * updateLcLcpProductSearchPosition later uses the saved indexes to copy one item back from the
 * stored shop JSON.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsearch;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcLcpProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearchadapter.LcLcpProductSearchAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcLcpProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcToLcpShop;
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
import com.google.gson.Gson;

import java.util.ArrayList;

public class LcLcpProductSearch {

    /**
     * Single shared instance; the lists and chosen positions persist across setUpSearch calls and
     * activities for the life of the process.
     */
    private static LcLcpProductSearch lcLcpProductSearch = null;
    /**
     * Full product-type list, set by updateLcLcpProductSearchList1; it must be non-null before a
     * query is typed or a result clicked.
     */
    private ArrayList<LcLcpProducts> lcLcpProductsArrayList;
    /**
     * Filtered results; the same list object is reused and handed to each new adapter, so clearing
     * it also empties what the list view shows.
     */
    private ArrayList<LcLcpProducts> newLcLcpProductsArrayList;
    private String searchQuery = null;

    /**
     * A result click gives both fields the same index, later written under "product_type_pos" and
     * "product_pos".
     */
    private int productTypePos;
    private int productPos;

    private LcLcpProductSearch(){
    }

    public static LcLcpProductSearch getInstance(){
        if (lcLcpProductSearch == null){
            lcLcpProductSearch = new LcLcpProductSearch();
        }
        return lcLcpProductSearch;
    }

    /**
     * The context must be an Activity whose layout holds list_view_search, content_frame and
     * frame_layout_search, and searchMenuItem's action view must be an androidx SearchView,
     * because of the casts and lookups below.
     */
    public void setUpSearch(final Context ctx, String tagSetUpSearch, final FloatingActionButton fab,final MenuItem searchMenuItem){

        // Writes the tag into the static Master.TAG, which is shared with the rest of the app.
        Master.TAG = tagSetUpSearch;

        final Activity activity = (Activity) ctx;

        ListView listView = activity.findViewById(R.id.list_view_search);

        // Results from a previous search are dropped so each new search starts empty.
        if (newLcLcpProductsArrayList != null) {
            newLcLcpProductsArrayList.clear();
        } else {
            newLcLcpProductsArrayList = new ArrayList<>();

        }
        final LcLcpProductSearchAdapter lcLcpProductSearchAdapter = new LcLcpProductSearchAdapter(ctx,newLcLcpProductsArrayList);
        listView.setAdapter(lcLcpProductSearchAdapter);

        SearchManager searchManager = (SearchManager) ctx.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Connects the SearchView to the activity's searchable configuration obtained from the
        // system SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            // Collapsing swaps the frames back and shows the FAB again, except when Master.account
            // is 1, or is 2 while Master.dualAccount is 1; then the FAB stays hidden.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ((FrameLayout) ((Activity)ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity)ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);
                //Show the FAB
                if (Master.account == 1 || (Master.account == 2 && Master.dualAccount == 1))
                    ;
                else
                    fab.setVisibility(View.VISIBLE);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Matching is a case-insensitive substring test on the type name, so "RIC" matches
                // a type named "Rice"; an empty query leaves the results empty instead of listing
                // everything.
                searchQuery = query;
                newLcLcpProductsArrayList.clear();

                if (searchQuery.length() != 0){
                    for (int i =0; i < lcLcpProductsArrayList.size(); i++) {
                        if (lcLcpProductsArrayList.get(i).getProductTypeName().toLowerCase().contains(query.toLowerCase()))
                            newLcLcpProductsArrayList.add(lcLcpProductsArrayList.get(i));
                    }
                }
                lcLcpProductSearchAdapter.notifyDataSetChanged();
                return true;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search and clears the text without submitting it; the
                // clearing also empties the results through onQueryTextChange.
                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("",false);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long ID) {
                //Check the Product Type Position in the LcLcpProducts Data Class
                boolean flagSameValue = false;
                // Finds the first entry in the full list whose type name equals the clicked one,
                // ignoring case; its index goes into both position fields, and flagSameValue
                // records whether any match was found.
                String searchProductTypeName = newLcLcpProductsArrayList.get(position).getProductTypeName();


                for (int i =0; i < lcLcpProductsArrayList.size(); i++) {
                    if (lcLcpProductsArrayList.get(i).getProductTypeName().toLowerCase().equals(searchProductTypeName.toLowerCase())){
                        productTypePos = i;
                        productPos = i;
                        flagSameValue = true;
                        break;
                    }
                }

                ((FrameLayout) ((Activity)ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity)ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);

                // These values are read before the query is cleared below, because setQuery("")
                // runs onQueryTextChange, which empties the result list that position indexes
                // into.
                final String productTypeId = String.valueOf(newLcLcpProductsArrayList.get(position).getProductTypeId());
                final String productTypeName = String.valueOf(newLcLcpProductsArrayList.get(position).getProductTypeName());
                final String productTypeStatus = String.valueOf(newLcLcpProductsArrayList.get(position).getProductTypeStatus());

                searchMenuItem.collapseActionView();
                searchView.setQuery("",false);

                // An activity starts only for the "productType" tag and only when a match was
                // found; otherwise the click just closes the search.
                if (tagSetUpSearch.equals("productType") ){
                    if (flagSameValue) {
                        //Selected Product
                        SharedPreferenceConnector.writeInteger(ctx, "product_type_pos", productTypePos);
                        SharedPreferenceConnector.writeInteger(ctx, "product_pos", productPos);

                        Intent intent = new Intent(ctx, LcLcpProductActivity.class);
                        intent.putExtra("producttypeid", productTypeId);
                        intent.putExtra("producttypeName", productTypeName);
                        intent.putExtra("status", productTypeStatus);
                        ctx.startActivity(intent);
                    }
                }
            }
        });

        ((FrameLayout) activity.findViewById(R.id.content_frame)).setVisibility(View.GONE);
        ((FrameLayout) activity.findViewById(R.id.frame_layout_search)).setVisibility(View.VISIBLE);

        //Hide the FAB
        fab.setVisibility(View.GONE);

    }

    /**
     * Stores the caller's list by reference without copying, so later filtering reads that same
     * object.
     */
    public void updateLcLcpProductSearchList1(ArrayList<LcLcpProducts> lcLcpProductsArrayList1){
        lcLcpProductsArrayList = null;
        lcLcpProductsArrayList = lcLcpProductsArrayList1;

    }

    /**
     * Replaces one product item in the in-memory list with the copy in the "shop" JSON preference,
     * at the type and item positions saved by the last result click. Both positions default to -1
     * when absent, and get(-1) throws, so a click must have saved them first.
     */
    public void updateLcLcpProductSearchPosition(Context clLcLcpProductSearchContext) {

        final int product_type_pos = SharedPreferenceConnector.readInteger(clLcLcpProductSearchContext, "product_type_pos",-1);
        final int product_pos = SharedPreferenceConnector.readInteger(clLcLcpProductSearchContext, "product_pos",-1);
        final Gson gsonUpdateLcLcpProductSearchPosition = new Gson();
        final LcToLcpShop lcToLcpShopUpdateLcLcpProductSearchPosition = gsonUpdateLcLcpProductSearchPosition.fromJson
                (SharedPreferenceConnector.readString(clLcLcpProductSearchContext, "shop", "")
                        , LcToLcpShop.class);

        lcLcpProductsArrayList.get(product_type_pos).getLcLcpProductItems().set(
                product_pos, lcToLcpShopUpdateLcLcpProductSearchPosition.getLcLcpProducts().get(
                        product_type_pos).getLcLcpProductItems().get(product_pos)
        );
    }

    /**
     * Since the list is held by reference, clear() also empties the caller's list object; the
     * field then stays null until updateLcLcpProductSearchList1 runs again.
     */
    public void clearList(){
        lcLcpProductsArrayList.clear();
        lcLcpProductsArrayList= null;
    }
}
