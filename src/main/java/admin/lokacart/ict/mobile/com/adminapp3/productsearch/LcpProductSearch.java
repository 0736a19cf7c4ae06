/*
 * Gives the hosting activity a live product search over a grouped product catalogue held by a
 * single shared instance. setUpSearch swaps the main content frame for the search frame and wires
 * the menu search view, whose text changes rebuild the list of matching product names. A tap on a
 * result finds its group and item indexes, stores them in shared preferences and opens
 * EditProductLcpActivity. updateLcpProductSearchPosition later reads those indexes and the saved
 * shop JSON to replace the cached item, keeping search results in step with edits.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsearch;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.EditProductLcpActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearchadapter.LcpProductSearchAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpShop;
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

import com.google.gson.Gson;

import java.util.ArrayList;

public class LcpProductSearch {

    /**
     * Shared instance; the catalogue survives between calls to setUpSearch.
     */
    private static LcpProductSearch lcpProductSearch =null;

    /**
     * Indexes of the group and item matched by the latest tap, passed on through preferences.
     */
    private int productTypePos, productPos;

    private String searchQuery=null;

    /**
     * Catalogue grouped by product type; set by updateLcpProductSearchList1 and required before
     * searching or tapping a result.
     */
    private ArrayList<LcpProducts> lcpProductsArrayList;

    /**
     * Names displayed in the results list, in lowercase; the adapter reads this same list object.
     */
    private ArrayList<String> newLcpProductsArrayList;

    private LcpProductSearch() {
    }

    public static LcpProductSearch getInstance() {
        if (lcpProductSearch == null) {
            lcpProductSearch = new LcpProductSearch();
        }
        return lcpProductSearch;
    }

    public void setUpSearch(final Context ctx, final String tag, final MenuItem searchMenuItem) {

        // Records the caller's tag in the shared static Master.TAG.
        Master.TAG=tag;

        ListView listViewSearch=(ListView) ((Activity)ctx).findViewById(R.id.list_view_search);

        // Reused and emptied instead of recreated, so the adapter built below and the listeners
        // all refer to one list.
        if (newLcpProductsArrayList != null) {
            newLcpProductsArrayList.clear();
        } else {
            newLcpProductsArrayList = new ArrayList<>();
        }

        final LcpProductSearchAdapter lcpProductSearchAdapter = new LcpProductSearchAdapter(ctx, newLcpProductsArrayList);
        listViewSearch.setAdapter(lcpProductSearchAdapter);

        SearchManager searchManager = (SearchManager) ctx.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Attaches the activity's searchable configuration to the search view.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity)ctx).getComponentName()));

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            // Collapse restores the main content frame and hides the search frame, returning true
            // so the collapse goes ahead.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);

                return true;
            }

        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // False lets the SearchView run its default submit action; filtering already
                // happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;

                // The results are rebuilt on every change; a zero-length query adds nothing, so
                // the list shows empty.
                newLcpProductsArrayList.clear();
                if (searchQuery.length() != 0) {
                    for (int productTypes = 0; productTypes < lcpProductsArrayList.size(); productTypes++) {
                        
                        if(lcpProductsArrayList.get(productTypes).getLcpProductItems().size()>0) {
                            for (int productItems = 0; productItems < lcpProductsArrayList.get(productTypes).getLcpProductItems().size(); productItems++) {

                                // Both sides are lowercased before the contains test, so "TOM"
                                // finds "Cherry Tomato" and stores "cherry tomato".
                                String name = lcpProductsArrayList.get(productTypes).getLcpProductItems().get(productItems).getName().toLowerCase();

                                if (name.contains(newText.toLowerCase())) {
                                    newLcpProductsArrayList.add(name);
                                }
                            }
                        }
                    }

                }
                // Tells the adapter the shared name list has changed so the view redraws.
                lcpProductSearchAdapter.notifyDataSetChanged();

                return true;
            }


        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the item, which triggers the collapse listener above, and
                // resets the query text.
                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The displayed name is lowercase, so each catalogue name is lowercased before
                // comparison; with duplicate names the first match in group order is used.
                String name = newLcpProductsArrayList.get(position);
                boolean found = false;
                for (int k = 0; k < lcpProductsArrayList.size(); k++) {
                    for (int l = 0; l < lcpProductsArrayList.get(k).getLcpProductItems().size(); l++) {
                        if (lcpProductsArrayList.get(k).getLcpProductItems().get(l).getName().toLowerCase().equals(name.toLowerCase())){
                            productPos = l;
                            productTypePos = k;
                            found =true;
                            break;
                        }
                    }
                    // Leaves the outer loop once the inner one has recorded a match.
                    if(found == true)
                        break;
                }
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);
                searchMenuItem.collapseActionView();
                searchView.setQuery("", false);
                // The indexes are stored and the editor is opened only for the "productType" tag.
                if (tag.equals("productType")){
                    SharedPreferenceConnector.writeInteger(ctx, "product_type_pos", productTypePos);
                    SharedPreferenceConnector.writeInteger(ctx, "product_pos", productPos);

                    Intent intent = new Intent();

                    intent.setClass(ctx, EditProductLcpActivity.class);

                    ctx.startActivity(intent);
                }

            }
        });
        ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.GONE);
        ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.VISIBLE);
    }

    /**
     * Points the search at the given catalogue list; later updates change that list object
     * directly.
     */
    public void updateLcpProductSearchList1(ArrayList<LcpProducts> lcpProductsArrayList1) {
        this.lcpProductsArrayList = null;
        this.lcpProductsArrayList = lcpProductsArrayList1;
    }

    /**
     * Takes the indexes written by the last tap and the "shop" JSON from preferences, then puts
     * that shop's item at those indexes into the cached catalogue; for example indexes 1 and 3
     * replace the fourth item of the second group.
     */
    public void updateLcpProductSearchPosition(Context ctx) {
        int productTypePos = SharedPreferenceConnector.readInteger(ctx,"product_type_pos", -1);
        int productPos = SharedPreferenceConnector.readInteger(ctx,"product_pos", -1);

        Gson gson = new Gson();

        String data = SharedPreferenceConnector.readString(ctx,"shop", "");

        LcpShop lcpShop = gson.fromJson(data, LcpShop.class);

        lcpProductsArrayList.get(productTypePos).getLcpProductItems().set(productPos,lcpShop.getLcpProducts().get(productTypePos).getLcpProductItems().get(productPos));
    }

    /**
     * Clears and then releases the catalogue; updateLcpProductSearchList1 must be called again
     * before the next search.
     */
    public void clearList() {
        lcpProductsArrayList.clear();
        lcpProductsArrayList=null;
    }

}
