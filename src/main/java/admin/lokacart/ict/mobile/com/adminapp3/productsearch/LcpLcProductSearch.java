/*
 * Runs a type-ahead product search inside the hosting activity, backed by a grouped product
 * catalogue supplied from outside. setUpSearch hides the main content frame, shows the search
 * frame and wires the menu search view so that each keystroke refills the visible list of matching
 * names. Tapping a result maps the name back to its group and item indexes, stores them in shared
 * preferences and opens EditProductLcpToLcActivity. Afterwards updateLcpLcProductSearchPosition
 * copies the edited item from the stored shop JSON back into the cached catalogue, so one shared
 * instance keeps the catalogue between these calls.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsearch;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.EditProductLcpToLcActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearchadapter.LcpLcProductSearchAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpToLcShop;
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

public class LcpLcProductSearch {

    /**
     * Single shared instance, so the catalogue set by one caller is seen by later search setups.
     */
    private static LcpLcProductSearch lcpLcProductSearch=null;

    /**
     * Group and item indexes of the most recently tapped result; written to preferences before the
     * editor opens.
     */
    private int productTypePos,productPos;

    private String searchQuery=null;

    /**
     * Catalogue grouped by product type; it must be set through updateLcpLcProductSearchList1
     * before a non-empty query is typed or a result is tapped, because both loop over it.
     */
    private ArrayList<LcpLcProducts> lcpLcProductsArrayList;

    /**
     * Lowercased names currently shown; the adapter is bound to this same list object.
     */
    private ArrayList<String> newLcpLcProductsArrayList;

    private LcpLcProductSearch() {
    }

    /**
     * Created on first request and reused afterwards.
     */
    public static LcpLcProductSearch getInstance() {
        if (lcpLcProductSearch == null) {
            lcpLcProductSearch = new LcpLcProductSearch();
        }
        return lcpLcProductSearch;
    }

    public void setUpSearch(final Context ctx, final String tag, final MenuItem menuItemSearch) {

        Master.TAG=tag;

        ListView listViewSearch=(ListView) ((Activity)ctx).findViewById(R.id.list_view_search);

        // Cleared in place rather than replaced, so the list object stays the one the adapter and
        // the listeners work on.
        if (newLcpLcProductsArrayList != null) {
            newLcpLcProductsArrayList.clear();
        } else {
            newLcpLcProductsArrayList = new ArrayList<>();
        }

        final LcpLcProductSearchAdapter lcpLcProductSearchAdapter = new LcpLcProductSearchAdapter(ctx, newLcpLcProductsArrayList);
        listViewSearch.setAdapter(lcpLcProductSearchAdapter);

        SearchManager searchManager = (SearchManager) ctx.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menuItemSearch.getActionView();
        // Links the search view to the searchable configuration of the hosting activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(((Activity)ctx).getComponentName()));

        menuItemSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            // Collapsing the search item swaps the frames back, showing the main content and
            // hiding the results.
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

                // Returning false leaves submit handling to the SearchView's default behaviour;
                // results already update while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;

                // Each change rebuilds the results from scratch; an empty query leaves the list
                // empty.
                newLcpLcProductsArrayList.clear();
                if (searchQuery.length() != 0) {
                    for (int productTypes = 0; productTypes < lcpLcProductsArrayList.size(); productTypes++) {

                        if(lcpLcProductsArrayList.get(productTypes).getLcpLcProductItems().size()>0) {
                            for (int productItems = 0; productItems < lcpLcProductsArrayList.get(productTypes).getLcpLcProductItems().size(); productItems++) {

                                // Matching is a case-insensitive substring test: typing "Ric"
                                // matches "Brown Rice", and "brown rice" is added in lowercase.
                                String name = lcpLcProductsArrayList.get(productTypes).getLcpLcProductItems().get(productItems).getName().toLowerCase();

                                if (name.contains(newText.toLowerCase())) {
                                    newLcpLcProductsArrayList.add(name);
                                }
                            }
                        }
                    }

                }
                // Redraws the list from the refilled names.
                lcpLcProductSearchAdapter.notifyDataSetChanged();

                return true;
            }


        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the item collapses, which also restores the frames, and the
                // query is cleared so the next search starts empty.
                if (!hasFocus) {
                    menuItemSearch.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });


        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result names are lowercased, so they are matched back by case-insensitive
                // equality; the first group and item with that name win when names repeat.
                String name = newLcpLcProductsArrayList.get(position);
                boolean found = false;
                for (int k = 0; k < lcpLcProductsArrayList.size(); k++) {
                    for (int l = 0; l < lcpLcProductsArrayList.get(k).getLcpLcProductItems().size(); l++) {
                        if (lcpLcProductsArrayList.get(k).getLcpLcProductItems().get(l).getName().toLowerCase().equals(name.toLowerCase())){
                            productPos = l;
                            productTypePos = k;
                            found =true;
                            break;
                        }
                    }
                    // Stops the outer loop as soon as the inner loop has found a match.
                    if(found == true)
                        break;
                }
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
                ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.GONE);
                menuItemSearch.collapseActionView();
                searchView.setQuery("", false);
                // Only the "productType" tag with a found match stores the indexes and opens the
                // editor; otherwise the tap just closes the search.
                if (tag.equals("productType") && found== true){
                    SharedPreferenceConnector.writeInteger(ctx, "product_type_pos", productTypePos);
                    SharedPreferenceConnector.writeInteger(ctx, "product_pos", productPos);

                    Intent intent = new Intent();

                    intent.setClass(ctx, EditProductLcpToLcActivity.class);

                    ctx.startActivity(intent);
                }

            }
        });
        ((FrameLayout) ((Activity) ctx).findViewById(R.id.content_frame)).setVisibility(View.GONE);
        ((FrameLayout) ((Activity) ctx).findViewById(R.id.frame_layout_search)).setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the cached catalogue with the given list object, which is then searched and updated
     * directly.
     */
    public void updateLcpLcProductSearchList1(ArrayList<LcpLcProducts> lcpLcProductsArrayList1) {
        this.lcpLcProductsArrayList = null;
        this.lcpLcProductsArrayList = lcpLcProductsArrayList1;
    }

    /**
     * Reads the indexes stored by the last tap, parses the "shop" JSON saved in preferences and
     * puts that shop's item at the same indexes into the cached catalogue, so later searches show
     * the edited item.
     */
    public void updateLcpLcProductSearchPosition(Context ctx) {
        int productTypePos = SharedPreferenceConnector.readInteger(ctx,"product_type_pos", -1);
        int productPos = SharedPreferenceConnector.readInteger(ctx,"product_pos", -1);

        Gson gson = new Gson();

        String data = SharedPreferenceConnector.readString(ctx,"shop", "");

        LcpToLcShop lcpToLcShop = gson.fromJson(data, LcpToLcShop.class);

        lcpLcProductsArrayList.get(productTypePos).getLcpLcProductItems().set(productPos,lcpToLcShop.getLcpLcProducts().get(productTypePos).getLcpLcProductItems().get(productPos));
    }

    /**
     * Empties the cached list, then drops the reference; a new list must be supplied before
     * searching again.
     */
    public void clearList() {
        lcpLcProductsArrayList.clear();
        lcpLcProductsArrayList=null;
    }

}
