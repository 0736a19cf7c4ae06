/*
 * Shows the admin's order, product and member counts, loads them from the server with a GET
 * request and caches them in shared preferences. onActivityCreated picks the account-specific URL
 * and whether the members card is shown, then either sends the request or switches to the
 * no-internet layout. getDashboardDetailsRequest fills the text views from the JSON reply or
 * switches to the no-data layout on a parse or network error. update lets the host push fresh
 * counts, redrawing only those that differ from the cached values, and card taps are passed on as
 * string keys through NavigationItemListener.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.LocaleDialogCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.NavigationItemListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.LocaleHelper;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocaleDialogCallBack so the language dialog can call back here after a choice is
 * made.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, LocaleDialogCallBack {

    /**
     * Built in onActivityCreated just before getDashboardDetailsRequest, which reads it.
     */
    private String url;
    private Context context;
    private NetworkCommunicator networkCommunicator;
    private View fragmentViewDashboard;
    private LinearLayout linearLayoutDashboard;
    private RelativeLayout relativeLayoutNoData;
    private RelativeLayout relativeLayoutNoInternet;
    private TextView textViewTotalUsers;
    private TextView textViewPlacedOrders;
    private TextView textViewProcessedOrders;
    private TextView textViewCancelledOrders;
    private TextView textViewPaidDeliveredOrders;
    private TextView textViewUnpaidDeiveredOrders;
    private TextView textViewTotalProducts;
    /**
     * Taken from the attached context, so the host must implement NavigationItemListener.
     */
    private NavigationItemListener navigationItemListenerCallback;

    @Override
    public void onAttach(Context context) {
        // The superclass gets the context returned by LocaleHelper.onAttach, while the field keeps
        // the context passed in.
        super.onAttach(LocaleHelper.onAttach(context));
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

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onResume() {
        super.onResume();
        // Creates the communicator again if it is null, which covers a resume that happens without
        // a fresh onActivityCreated.
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentViewDashboard = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ((DashboardActivity) context).setTitle(R.string.title_dashboard);
        return fragmentViewDashboard;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host menu must contain all four items; findItem returns null for a missing id and
        // setVisible would then throw.
        MenuItem menuItemSearch = menu.findItem(R.id.item_search);
        MenuItem menuItemProductTypeUpward = menu.findItem(R.id.item_product_type_upward);
        MenuItem menuItemProductTypeDownward = menu.findItem(R.id.item_product_type_downward);
        MenuItem menuItemMembers = menu.findItem(R.id.item_select_members);
        menuItemProductTypeUpward.setVisible(false);
        menuItemProductTypeDownward.setVisible(false);
        menuItemSearch.setVisible(false);
        menuItemMembers.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_language:
                Master.localeDialog(context, this);
                break;
            default:
                break;
        }
        // Returns true for every item, so no other handler sees a menu selection while this
        // fragment is shown.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        navigationItemListenerCallback = (NavigationItemListener) context;
        // Tells the host that the Dashboard item is now the current one.
        navigationItemListenerCallback.itemSelected("Dashboard");

        linearLayoutDashboard = (LinearLayout) fragmentViewDashboard.findViewById(R.id.linear_layout_dashboard);
        relativeLayoutNoData = (RelativeLayout) fragmentViewDashboard.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoInternet = (RelativeLayout) fragmentViewDashboard.findViewById(R.id.relative_layout_no_internet);

        CardView cardViewMembers = (CardView) fragmentViewDashboard.findViewById(R.id.card_view_members);
        CardView cardViewProductTypes = (CardView) fragmentViewDashboard.findViewById(R.id.card_view_product_types);
        CardView cardViewPlacedOrders = (CardView) fragmentViewDashboard.findViewById(R.id.card_view_placed_orders);
        CardView cardViewProcessedOrders = (CardView) fragmentViewDashboard.findViewById(R.id.card_view_processed_orders);
        CardView cardViewDeliveredOrders = (CardView) fragmentViewDashboard.findViewById(R.id.card_view_delivered_orders);
        CardView cardViewCancelledOrders = (CardView) fragmentViewDashboard.findViewById(R.id.card_view_cancelled_orders);

        textViewPlacedOrders = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_placed_orders);
        textViewProcessedOrders = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_processed_orders);
        textViewCancelledOrders = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_cancelled_orders);
        textViewPaidDeliveredOrders = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_paid_orders);
        textViewUnpaidDeiveredOrders = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_unpaid_orders);
        textViewTotalProducts = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_total_product_types);

        // Starts with the counts layout visible and both fallback layouts hidden; the branches
        // below switch them.
        linearLayoutDashboard.setVisibility(View.VISIBLE);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        // code for adding click listener on card views.

        cardViewProductTypes.setOnClickListener(this);
        cardViewPlacedOrders.setOnClickListener(this);
        cardViewProcessedOrders.setOnClickListener(this);
        cardViewDeliveredOrders.setOnClickListener(this);
        cardViewCancelledOrders.setOnClickListener(this);

        // condition to check the account type.
        if ((Master.account == 2 && Master.dualAccount == 1) || Master.account == 1) {
            // Hiding the members card for this account type.
            cardViewMembers.setVisibility(View.GONE);

            // code for get the dashboard details from server.

            if (Master.isNetworkAvailable(context)) {
                // Appends the admin's abbreviation to the base URL for this account type.
                url = Master.getDashboardDetailsLcpURL() + AdminDetails.getAbbr();
                // Non-cancelable progress dialog; both the response and the error listener dismiss
                // it.
                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                getDashboardDetailsRequest();
            } else {
                relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                linearLayoutDashboard.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.GONE);
                Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }


        } else {
            // Showing the members card as well.
            cardViewMembers.setVisibility(View.VISIBLE);
            cardViewMembers.setOnClickListener(this);
            // textViewTotalUsers is only bound in this branch, so code that sets it must run under
            // the same account condition.
            textViewTotalUsers = (TextView) fragmentViewDashboard.findViewById(R.id.text_view_total_users);
            if (Master.isNetworkAvailable(context)) {
                url = Master.getDashboardDetailsURL() + AdminDetails.getAbbr();
                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                getDashboardDetailsRequest();
            } else {
                relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                linearLayoutDashboard.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.GONE);
                Toast.makeText(context, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each card maps to the key string the host expects; the members card only gets a listener
        // in the branch that shows it.
        switch (v.getId()) {
            case R.id.card_view_members:
                navigationItemListenerCallback.itemSelected("Member");
                break;
            case R.id.card_view_placed_orders:
                navigationItemListenerCallback.itemSelected("placed");
                break;
            case R.id.card_view_processed_orders:
                navigationItemListenerCallback.itemSelected("processed");
                break;
            case R.id.card_view_delivered_orders:
                navigationItemListenerCallback.itemSelected("delivered");
                break;
            case R.id.card_view_cancelled_orders:
                navigationItemListenerCallback.itemSelected("cancelled");
                break;
            case R.id.card_view_product_types:
                navigationItemListenerCallback.itemSelected("productType");
                break;
        }
    }

    /**
     * Method to update the notification values on dashboard.
     *
     * @param valueForUpdate the new counts to show.
     */
    public void update(int[] valueForUpdate) {
        // Array layout: 0 placed, 1 processed, 2 cancelled, 3 users or products, 4 paid, 5 unpaid,
        // so at least six entries are required.
        if (valueForUpdate[0] != SharedPreferenceConnector.readInteger(context, "pendingOrders", 0)) {
            // Redraws and recaches only when the count changed, for example a cached 4 and a
            // pushed 5 updates both, while a pushed 4 does nothing.
            textViewPlacedOrders.setText(valueForUpdate[0] + "");
            SharedPreferenceConnector.writeInteger(context, "pendingOrders", valueForUpdate[0]);
        }
        if (valueForUpdate[1] != SharedPreferenceConnector.readInteger(context, "processedOrders", 0)) {
            textViewProcessedOrders.setText(valueForUpdate[1] + "");
            SharedPreferenceConnector.writeInteger(context, "processedOrders", valueForUpdate[1]);
        }
        if (valueForUpdate[2] != SharedPreferenceConnector.readInteger(context, "cancelledOrders", 0)) {
            textViewCancelledOrders.setText(valueForUpdate[2] + "");
            SharedPreferenceConnector.writeInteger(context, "cancelledOrders", valueForUpdate[2]);
        }
        if (valueForUpdate[4] != SharedPreferenceConnector.readInteger(context, "paidOrders", 0)) {
            textViewPaidDeliveredOrders.setText(valueForUpdate[4] + "");
            SharedPreferenceConnector.writeInteger(context, "paidOrders", valueForUpdate[4]);
        }
        if (valueForUpdate[5] != SharedPreferenceConnector.readInteger(context, "unpaidOrders", 0)) {
            textViewUnpaidDeiveredOrders.setText(valueForUpdate[5] + "");
            SharedPreferenceConnector.writeInteger(context, "unpaidOrders", valueForUpdate[5]);
        }
        // Index 3 is the user count for account 0, or account 2 with dualAccount 0, and the
        // product count for every other combination.
        if ((Master.account == 2 && Master.dualAccount == 0) || Master.account == 0) {
            if (valueForUpdate[3] != SharedPreferenceConnector.readInteger(context, "totalUsers", 0)) {
                textViewTotalUsers.setText(valueForUpdate[3] + "");
                SharedPreferenceConnector.writeInteger(context, "totalUsers", valueForUpdate[3]);
            }
        } else {
            // This branch writes to textViewTotalProducts, which is bound in onActivityCreated for
            // both account types.
            if (valueForUpdate[3] != SharedPreferenceConnector.readInteger(context, "totalProducts", 0)) {
                textViewTotalProducts.setText(valueForUpdate[3] + "");
                SharedPreferenceConnector.writeInteger(context, "totalProducts", valueForUpdate[3]);
            }
        }
    }

    @Override
    public void localeDialogCallback() {
        // Starts a new DashboardActivity and finishes the current one, so the screen is rebuilt
        // after the language choice.
        startActivity(new Intent(context, DashboardActivity.class));
        ((DashboardActivity) context).finish();
    }

    // Code for fetching the details for dashboard from the server.

    private void getDashboardDetailsRequest() {
        // method 0 is a GET request
        networkCommunicator.data(url, Request.Method.GET, null, true,
                new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The progress dialog is closed first, so it is gone whether parsing
                        // succeeds or fails.
                        Master.dismissProgressDialog();
                        try {
                            // Any missing or non-integer key among those read below throws
                            // JSONException and the catch shows the no-data layout, but views set
                            // before the failing key keep their new values.
                            JSONObject jsonObjectResponse = new JSONObject((String) response);
                            int placedOrders = jsonObjectResponse.getInt("saved");
                            int processedOrders = jsonObjectResponse.getInt("processed");
                            int cancelledOrders = jsonObjectResponse.getInt("cancelled");
                            int paidOrders = jsonObjectResponse.getInt("paid");
                            int unpaidOrders = jsonObjectResponse.getInt("unpaid");
                            textViewPlacedOrders.setText(placedOrders + "");
                            textViewProcessedOrders.setText(processedOrders + "");
                            textViewCancelledOrders.setText(cancelledOrders + "");
                            textViewPaidDeliveredOrders.setText(paidOrders + "");
                            textViewUnpaidDeiveredOrders.setText(unpaidOrders + "");
                            // The product count is read and cached for both account types.
                            int totalProducts = jsonObjectResponse.getInt("products");
                            textViewTotalProducts.setText(totalProducts + "");
                            SharedPreferenceConnector.writeInteger(context, "totalProducts", totalProducts);
                            // For account 1, or account 2 with dualAccount 1, no user fields are
                            // read, so the server may omit them for those accounts.
                            if ((Master.account == 2 && Master.dualAccount == 1) || Master.account == 1) {
                            } else {
                                // These three keys are required for the other account types, and a
                                // missing one sends the reply to the catch.
                                int totalUsers = jsonObjectResponse.getInt("totalUsers");
                                int todayNewUsers = jsonObjectResponse.getInt("newUsersToday");
                                int pendingRequests = jsonObjectResponse.getInt("pendingUsers");
                                textViewTotalUsers.setText(totalUsers + "");
                                SharedPreferenceConnector.writeInteger(context, "totalUsers", totalUsers);
                                SharedPreferenceConnector.writeInteger(context, "newUsersToday", todayNewUsers);
                                SharedPreferenceConnector.writeInteger(context, "pendingRequests", pendingRequests);
                            }
                            // The order counts are cached only after every key has been read, so
                            // update compares against values from a fully parsed reply.
                            SharedPreferenceConnector.writeInteger(context, "pendingOrders", placedOrders);
                            SharedPreferenceConnector.writeInteger(context, "processedOrders", processedOrders);
                            SharedPreferenceConnector.writeInteger(context, "cancelledOrders", cancelledOrders);
                            SharedPreferenceConnector.writeInteger(context, "paidOrders", paidOrders);
                            SharedPreferenceConnector.writeInteger(context, "unpaidOrders", unpaidOrders);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            linearLayoutDashboard.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException error) {
                        // Network failures also end on the no-data layout; the no-internet layout
                        // appears only when the connection check in onActivityCreated fails.
                        Master.dismissProgressDialog();
                        relativeLayoutNoInternet.setVisibility(View.GONE);
                        linearLayoutDashboard.setVisibility(View.GONE);
                        relativeLayoutNoData.setVisibility(View.VISIBLE);
                    }
                }, "Dashboard");
    }
}
