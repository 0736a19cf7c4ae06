/*
 * Loads a shop's product types from the server and shows them in a list, with search,
 * pull-to-refresh, and a way to open one type for editing. Once the activity exists, the fragment
 * builds the request URL from a base URL and the admin abbreviation and calls
 * productTypeDetailsRequest if the device is online; the swipe listener repeats this. Each
 * response is parsed with Gson into lcpToLcShop, stored as JSON under "shop" in shared
 * preferences, passed to the search singleton and shown through the adapter. Tapping a row saves
 * its position under "product_type_pos" and starts the product activity. When that activity
 * returns result 1, the row is replaced from the stored shop. The screen switches among the list,
 * a no-product-types panel, a no-data panel and a no-internet panel.
 */
package admin.lokacart.ict.mobile.com.adminapp3.producttypefragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.LcpLcProductActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcpLcProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpToLcShop;
import admin.lokacart.ict.mobile.com.adminapp3.producttypeadapter.LcpLcProductTypeListAdapter;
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

public class LcpLcProductTypeFragment extends Fragment {
    private View fragmentViewLcpLcProductType;
    private RecyclerView recyclerViewLcpLcProductType;
    private RelativeLayout relativeLayoutNoProductType;
    private Context context;
    private NetworkCommunicator networkCommunicator;
    private LcpLcProductTypeListAdapter lcpLcProductTypeListAdapter;
    private MenuItem menuItemSearch;
    private SwipeRefreshLayout swipeRefreshLayoutLcpLcProductType;
    private LcpToLcShop lcpToLcShop;
    private LcpLcProductSearch lcpLcProductSearch;
    private RelativeLayout relativeLayoutNoData;
    private RelativeLayout relativeLayoutNoInternet;
    private String url;
    /**
     * Number of product types in the most recent response.
     */
    private int size;
    /**
     * Counts the responses that reached adapter setup. The first one creates the adapter, and
     * later ones reuse it.
     */
    private int count=0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter only exists after a response has been handled, which happens only after
        // onActivityCreated has set lcpLcProductSearch. Both lists are emptied when the view goes
        // away.
        if(lcpLcProductTypeListAdapter!=null) {
            lcpLcProductSearch.clearList();
            lcpLcProductTypeListAdapter.clearItems();
        }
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
        // Saves the last parsed shop under "shop". It is null if no response has arrived yet.
        outState.putSerializable("shop",lcpToLcShop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Master.TAG gets the same "productType" tag that is passed with the network request and
        // to search setup.
        Master.TAG = "productType";
        fragmentViewLcpLcProductType = inflater.inflate(R.layout.fragment_product_type, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_product_types);
        return fragmentViewLcpLcProductType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lcpLcProductSearch = LcpLcProductSearch.getInstance();
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        // Resets Master.backCheck, as clickListener also does.
        Master.backCheck = 0;
        relativeLayoutNoProductType = (RelativeLayout) fragmentViewLcpLcProductType.findViewById(R.id.relative_layout_no_product_type);
        relativeLayoutNoData = (RelativeLayout) fragmentViewLcpLcProductType.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcpLcProductType.findViewById(R.id.relative_layout_no_internet);
        recyclerViewLcpLcProductType = (RecyclerView) fragmentViewLcpLcProductType.findViewById(R.id.recycler_view_product_type);
        recyclerViewLcpLcProductType.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewLcpLcProductType.setLayoutManager(linearLayoutManager);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        swipeRefreshLayoutLcpLcProductType = (SwipeRefreshLayout) fragmentViewLcpLcProductType.findViewById(R.id.swipe_refresh_layout_product_type);
        swipeRefreshLayoutLcpLcProductType.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, the refresh hides every panel and the search item before
                // requesting, and the response handlers then choose what to show.
                if (Master.isNetworkAvailable(context)) {
                    recyclerViewLcpLcProductType.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoProductType.setVisibility(View.GONE);
                    // Relies on onCreateOptionsMenu having already set menuItemSearch.
                    menuItemSearch.setVisible(false);
                    // The URL is a base LCP URL from Master with the admin abbreviation appended.
                    url = Master.getAdminDetailsAndProductTypeLCPURL1()+ AdminDetails.getAbbr();
                    productTypeDetailsRequest();
                } else {
                    recyclerViewLcpLcProductType.setVisibility(View.GONE);
                    swipeRefreshLayoutLcpLcProductType.setRefreshing(false);
                    menuItemSearch.setVisible(false);
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoProductType.setVisibility(View.GONE);
                    Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeRefreshLayoutLcpLcProductType.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        // The first load only requests when a context exists and the network is up. Otherwise it
        // shows the no-internet panel and a toast.
        if (context != null && Master.isNetworkAvailable(context)) {
            recyclerViewLcpLcProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);
            url = Master.getAdminDetailsAndProductTypeLCPURL1()+ AdminDetails.getAbbr();
            productTypeDetailsRequest();
        } else {
            recyclerViewLcpLcProductType.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoProductType.setVisibility(View.GONE);
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The adapter calls this with the tapped row's position. The position travels through shared
     * preferences instead of the Intent, and request code 1 lets onActivityResult recognise the
     * return.
     */
    public void clickListener(int position) {
        Master.backCheck = 0;
        Intent intent = new Intent(context, LcpLcProductActivity.class);
        SharedPreferenceConnector.writeInteger(context, "product_type_pos", position);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result 1 updates a row. The position and shop are both read
        // back from shared preferences.
        if (requestCode == 1 && resultCode == 1) {
            int pos = SharedPreferenceConnector.readInteger(context, "product_type_pos", -1);

            String json = SharedPreferenceConnector.readString(context, "shop", "");
            Gson gson = new Gson();
            // The stored JSON replaces lcpToLcShop, but only the row at pos is replaced in the
            // adapter's list; the other rows keep their current objects.
            lcpToLcShop = gson.fromJson(json, LcpToLcShop.class);

            lcpLcProductTypeListAdapter.itemChanged(pos, lcpToLcShop.getLcpLcProducts().get(pos));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        menuItemUpward.setVisible(false);
        menuItemDownward.setVisible(false);
        // Search stays hidden until a response has been parsed. The ordering, language and
        // member-selection items are hidden on this screen.
        menuItemSearch.setVisible(false);

        menuItemLanguage.setVisible(false);
        menuItemSelectMembers.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        // When offline, every menu tap is consumed with a toast, so no other handler receives it.
        if (Master.isNetworkAvailable(context)) {
            switch (item.getItemId()) {
                case R.id.item_search:
                    lcpLcProductSearch.setUpSearch(context, "productType", item);
                    response = true;
                    break;
                default:
                    response = super.onOptionsItemSelected(item);
                    break;
            }
        } else {
            Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            response = true;
        }

        return response;
    }

    private void productTypeDetailsRequest() {
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                // The progress dialog is dismissed at the start of both the success and the error
                // listener.
                Master.dismissProgressDialog();
                try {

                    Gson gson = new Gson();
                    // The response is expected to be a JSON string. A cast or parse failure goes
                    // to the catch block, which shows the no-data panel.
                    lcpToLcShop = gson.fromJson((String) response, LcpToLcShop.class);
                    String json = gson.toJson(lcpToLcShop);
                    // Writes the shop back under "shop", so the stored copy matches the latest
                    // response that onActivityResult later reads.
                    SharedPreferenceConnector.writeString(context, "shop", json);
                    menuItemSearch.setVisible(true);


                    size = lcpToLcShop.getLcpLcProducts().size();
                    // The search list is fed even when empty: search and leaving the screen use it.
                    lcpLcProductSearch.updateLcpLcProductSearchList1(lcpToLcShop.getLcpLcProducts());
                    // A non-zero size shows the list. Zero shows the no-product-types panel and
                    // stops the refresh spinner.
                    if (size > 0) {
                        recyclerViewLcpLcProductType.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewLcpLcProductType.setVisibility(View.GONE);
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.GONE);
                        relativeLayoutNoProductType.setVisibility(View.VISIBLE);
                        swipeRefreshLayoutLcpLcProductType.setRefreshing(false);
                    }

                    // The first response creates the adapter; later refreshes reuse it with the new list
                    count++;
                    // count is 1 on the first response, so a new adapter is set. From the second
                    // response on, the existing adapter is emptied, pointed at the new list and
                    // swapped in, and passing true recycles the old views so every row is rebound.
                    if(count<2){
                        lcpLcProductTypeListAdapter = new LcpLcProductTypeListAdapter(context, lcpToLcShop.getLcpLcProducts(), LcpLcProductTypeFragment.this);
                        recyclerViewLcpLcProductType.setAdapter(lcpLcProductTypeListAdapter);
                    }else{
                        lcpLcProductTypeListAdapter.clearItems();
                        lcpLcProductTypeListAdapter.LcpLcSwipeRefreshAdapter1(context, lcpToLcShop.getLcpLcProducts(), LcpLcProductTypeFragment.this);
                        recyclerViewLcpLcProductType.swapAdapter(lcpLcProductTypeListAdapter, true);
                    }
                    // This call is needed because LcpLcSwipeRefreshAdapter1 does not notify the
                    // view.
                    lcpLcProductTypeListAdapter.notifyDataSetChanged();
                    swipeRefreshLayoutLcpLcProductType.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorUI();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException volleyError) {
                Master.dismissProgressDialog();
                errorUI();
            }
        }, "productType");
    }

    /**
     * Used by both parse failures and network errors: it hides the list, stops the spinner and
     * shows only the no-data panel.
     */
    private void errorUI(){
        recyclerViewLcpLcProductType.setVisibility(View.GONE);
        swipeRefreshLayoutLcpLcProductType.setRefreshing(false);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        relativeLayoutNoData.setVisibility(View.VISIBLE);
        relativeLayoutNoProductType.setVisibility(View.GONE);
    }
}
