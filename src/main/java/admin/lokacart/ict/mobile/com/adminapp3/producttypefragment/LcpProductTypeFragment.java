/*
 * Loads a shop's product types from a server address built from the admin abbreviation and shows
 * them as a swipe-to-refresh list. onActivityCreated finds the views and sends the first request
 * when a network is available, and a swipe sends the request again. productTypeDetailsRequest
 * parses the reply into an LcpShop, saves it as JSON in shared preferences under "shop", passes
 * the products to the search singleton, and fills or rebinds the adapter. A tapped row opens
 * LcpProductActivity, and when that activity returns result 1 only that row is reloaded from the
 * saved shop. The list and the three status panels (no product type, no data, no internet) are
 * switched together.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypefragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcpProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcpProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpShop;
import admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter.LcpProductTypeListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;

public class LcpProductTypeFragment extends Fragment {
    /**
     * Set in onAttach and used for toasts, preferences and network checks. onCreateView casts it
     * to DashboardActivity, so the host must be that activity.
     */
    private Context context;

    private LcpProductSearch lcpProductSearch;
    private MenuItem menuItemSearch;

    private String url;

    private View fragmentViewLcpProductType;
    private RelativeLayout relativeLayoutNoProductType, relativeLayoutNoData, relativeLayoutNoInternet;

    private NetworkCommunicator networkCommunicator;

    private SwipeRefreshLayout swipeRefreshLayoutLcpProductType;

    private RecyclerView recyclerViewLcpProductType;
    private LcpProductTypeListAdapter lcpProductTypeListAdapter;

    /**
     * The last shop that parsed to a non-null value, or the one reread from preferences after
     * LcpProductActivity returns. It is also written to the saved-instance bundle, so LcpShop must
     * be Serializable.
     */
    private LcpShop lcpShop;

    /**
     * size is the product count from the latest reply. count counts replies that parsed to a shop:
     * the first creates the adapter and later ones rebind it.
     */
    private int size, count = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to run. That is where menuItemSearch gets its value, and
        // both onRefresh and the reply handler use it without a null check.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The adapter is created only after a shop parses, by which point onActivityCreated has
        // set lcpProductSearch. So this guard also keeps the search call from running on null, and
        // it skips cleanup when no reply ever arrived.
        if (lcpProductTypeListAdapter != null) {

            lcpProductSearch.clearList();
            lcpProductTypeListAdapter.clearItems();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putSerializable("shop", lcpShop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Master.TAG = "productType";

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        fragmentViewLcpProductType = inflater.inflate(R.layout.fragment_product_type, container, false);

        ((DashboardActivity) context).setTitle(R.string.title_product_types);

        return fragmentViewLcpProductType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        lcpProductSearch = LcpProductSearch.getInstance();

        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());

        Master.backCheck = 0;

        relativeLayoutNoProductType = fragmentViewLcpProductType.findViewById(R.id.relative_layout_no_product_type);
        relativeLayoutNoData = fragmentViewLcpProductType.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoInternet = fragmentViewLcpProductType.findViewById(R.id.relative_layout_no_internet);

        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        recyclerViewLcpProductType = fragmentViewLcpProductType.findViewById(R.id.recycler_view_product_type);
        recyclerViewLcpProductType.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewLcpProductType.setLayoutManager(linearLayoutManager);

        swipeRefreshLayoutLcpProductType = fragmentViewLcpProductType.findViewById(R.id.swipe_refresh_layout_product_type);

        // Online, every view is hidden until the reply arrives, and the spinner is stopped in the
        // reply handler or errorUI. Offline, the spinner stops at once and only the no-internet
        // panel is shown.
        swipeRefreshLayoutLcpProductType.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (Master.isNetworkAvailable(context)) {

                    recyclerViewLcpProductType.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoProductType.setVisibility(View.GONE);

                    menuItemSearch.setVisible(false);

                    // The address is rebuilt on each refresh, so the abbreviation is read at
                    // refresh time. It is appended straight to the base with no separator added
                    // here.
                    url = Master.getAdminDetailsAndProductTypeLCPURL1() + AdminDetails.getAbbr();
                    productTypeDetailsRequest();

                } else {

                    recyclerViewLcpProductType.setVisibility(View.GONE);

                    swipeRefreshLayoutLcpProductType.setRefreshing(false);

                    menuItemSearch.setVisible(false);

                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoProductType.setVisibility(View.GONE);

                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }

        });

        swipeRefreshLayoutLcpProductType.setColorSchemeResources(

                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);

        // context is null if the fragment is not attached, and in that case the offline branch
        // runs.
        if ((context != null) && (Master.isNetworkAvailable(context))) {

            recyclerViewLcpProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);

            url = Master.getAdminDetailsAndProductTypeLCPURL1() + AdminDetails.getAbbr();
            productTypeDetailsRequest();

        } else {

            recyclerViewLcpProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);

            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the adapter, which receives this fragment when it is built. The position goes
     * through shared preferences rather than intent extras, and request code 1 is the one
     * onActivityResult checks.
     */
    public void clickListener(int position) {

        Master.backCheck = 0;

        Intent intent = new Intent(context, LcpProductActivity.class);

        SharedPreferenceConnector.writeInteger(context, "product_type_pos", position);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must be 1. For example, tapping the third row
        // stores 2, and on return the product at index 2 of the reread shop replaces row 2. This
        // relies on the adapter and the shop keeping the same order. If the position key is
        // missing, -1 is read and the get call throws.
        if ((requestCode == 1) && (resultCode == 1)) {

            int pos = SharedPreferenceConnector.readInteger(context, "product_type_pos", -1);

            Gson gson = new Gson();
            String json = SharedPreferenceConnector.readString(context, "shop", "");
            lcpShop = gson.fromJson(json, LcpShop.class);

            lcpProductTypeListAdapter.itemChanged(pos, lcpShop.getLcpProducts().get(pos));
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Fetches the singleton again in case it is still unset, for example if onResume runs
        // before onActivityCreated has set it.
        if (networkCommunicator == null) {

            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        menuItemSearch = menu.findItem(R.id.item_search);

        MenuItem menuItemUpward = menu.findItem(R.id.item_product_type_upward);
        MenuItem menuItemDownward = menu.findItem(R.id.item_product_type_downward);
        MenuItem menuItemLanguage = menu.findItem(R.id.item_language);
        MenuItem menuItemSelectMembers = menu.findItem(R.id.item_select_members);

        // Every menu item starts hidden. Search becomes visible only after a reply parses into a
        // shop.
        menuItemUpward.setVisible(false);
        menuItemDownward.setVisible(false);
        menuItemSearch.setVisible(false);
        menuItemLanguage.setVisible(false);
        menuItemSelectMembers.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Offline, every menu selection is consumed with a toast, including items other than
        // search.
        if (Master.isNetworkAvailable(context)) {

            if (item.getItemId() == R.id.item_search) {

                // The "productType" tag matches the one set on Master.TAG and the one passed with
                // the request.
                lcpProductSearch.setUpSearch(context, "productType", item);

                return true;
            }

            return super.onOptionsItemSelected(item);

        } else {

            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();

            return true;
        }
    }

    private void productTypeDetailsRequest() {

        // 0 selects a GET request
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {

            @Override
            public void onResponse(Object response) {

                // The progress dialog is dismissed first on both success and error.
                Master.dismissProgressDialog();

                try {

                    Gson gson = new Gson();
                    // A malformed body throws here and is caught below, and an empty body yields
                    // no shop. Both are shown as the no-data panel, and the stored shop is kept.
                    LcpShop parsedShop = gson.fromJson((String) response, LcpShop.class);

                    if (parsedShop == null) {

                        errorUI();
                        return;
                    }

                    // The stored shop is replaced only by a non-null parse.
                    lcpShop = parsedShop;
                    String json = gson.toJson(lcpShop);
                    // The same key is read back in onActivityResult, so this snapshot is the one a
                    // returning product screen sees unless that screen rewrites it.
                    SharedPreferenceConnector.writeString(context, "shop", json);

                    menuItemSearch.setVisible(true);

                    // size decides which view shows: more than zero shows the list, and zero shows
                    // the no-product-type panel.
                    size = lcpShop.getLcpProducts().size();

                    // The search list is fed even when empty: search and leaving the screen use it.
                    lcpProductSearch.updateLcpProductSearchList1(lcpShop.getLcpProducts());

                    // An empty product list shows the no-product-type panel rather than the error
                    // panel.
                    if (size > 0) {

                        recyclerViewLcpProductType.setVisibility(View.VISIBLE);

                    } else {

                        recyclerViewLcpProductType.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoProductType.setVisibility(View.VISIBLE);

                        swipeRefreshLayoutLcpProductType.setRefreshing(false);
                    }

                    // The first parsed reply makes count 1, so an adapter is created. The second
                    // makes it 2, and from then on the existing adapter is cleared and rebound
                    // instead.
                    ++count;

                    if (count < 2) {

                        lcpProductTypeListAdapter = new LcpProductTypeListAdapter(context, lcpShop.getLcpProducts(), LcpProductTypeFragment.this);
                        recyclerViewLcpProductType.setAdapter(lcpProductTypeListAdapter);

                    } else {

                        // Items are cleared before rebinding. swapAdapter with true then drops the
                        // views already recycled for the old items.
                        lcpProductTypeListAdapter.clearItems();
                        lcpProductTypeListAdapter.LcpSwipeRefreshAdapter1(context, lcpShop.getLcpProducts(), LcpProductTypeFragment.this);
                        recyclerViewLcpProductType.swapAdapter(lcpProductTypeListAdapter, true);
                    }

                    // Runs on both the create path and the rebind path. The spinner is stopped
                    // here as well because the non-empty branch did not stop it.
                    lcpProductTypeListAdapter.notifyDataSetChanged();
                    swipeRefreshLayoutLcpProductType.setRefreshing(false);

                } catch (Exception e) {

                    // Any failure in parsing or binding, including a reply that is not a String,
                    // ends here.
                    e.printStackTrace();

                    errorUI();
                }
            }

        }, new NetworkResponse.ErrorListener() {

            @Override
            public void onError(NetworkException error) {

                Master.dismissProgressDialog();

                // On a network error the list and search data are left as they were, and only the
                // no-data panel is shown.
                errorUI();
            }

        }, "productType");
    }

    /**
     * Shows the no-data panel and stops the spinner. It does not change the search item's
     * visibility, so that keeps its previous state.
     */
    private void errorUI() {

        recyclerViewLcpProductType.setVisibility(View.GONE);

        swipeRefreshLayoutLcpProductType.setRefreshing(false);

        relativeLayoutNoInternet.setVisibility(View.GONE);
        relativeLayoutNoData.setVisibility(View.VISIBLE);
        relativeLayoutNoProductType.setVisibility(View.GONE);
    }
}
