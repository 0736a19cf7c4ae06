/*
 * Shows the cancelled orders of the admin's organisation as a refreshable list, and opens a
 * read-only details dialog when an order is tapped. onActivityCreated sets up the views and the
 * NetworkCommunicator, then either redraws from a saved response or sends a GET to the
 * cancelled-order URL. Both the success and error callbacks pass a string to displayData, which
 * parses it with Gson into lcCancelled and chooses one of four layouts: list, no orders, no data
 * or no internet. The raw reply is kept in response and saved under "list", so a recreated
 * fragment redraws without a new request. clickListener reads the same lcCancelled list the
 * adapter was built from.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter.LcCancelledOrderItemsAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter.LcCancelledOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel.LcCancelled;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LcCancelledOrderFragment extends Fragment {

    private Context context;
    /**
     * Starts as an empty model from onCreate and is replaced by each parsed reply in displayData;
     * clickListener indexes its order list, so it must match the list the current adapter shows.
     */
    private LcCancelled lcCancelled;
    private LcCancelledOrderListAdapter lcCancelledOrderListAdapter;
    private NetworkCommunicator networkCommunicator;
    private RecyclerView recyclerViewLcCancelledOrder;
    private RelativeLayout relativeLayoutNoOrders, relativeLayoutNoData, relativeLayoutNoInternet;
    private SwipeRefreshLayout swipeRefreshLayoutLcCancelledOrder;
    private TextView textViewNoOrders;
    private View fragmentViewLcCancelledOrder;
    private LinearLayout linearLayoutTabStrip;
    /**
     * Holds either the raw JSON reply or the marker "exception" written by the error callback; it
     * stays null until the first reply arrives.
     */
    private String response;
    /**
     * Counts how many non-empty lists have been shown, so that the first one attaches the adapter
     * and later ones swap it.
     */
    private int count = 0;

    public LcCancelledOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lcCancelled = new LcCancelled();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks skip clearing when no model or list exists, for example when a parsed
        // reply had no order list.
        if (lcCancelled != null && lcCancelled.getLcCancelledOrderArrayList() != null)
            lcCancelled.getLcCancelledOrderArrayList().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gets the communicator again only when it is null; onActivityCreated normally sets it
        // first.
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If no reply has arrived yet this stores null, so the restore check in onActivityCreated
        // fails and a fresh request is sent.
        outState.putString("list", response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentViewLcCancelledOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcCancelledOrder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set here, before the request below or any swipe refresh calls
        // cancelledOrderDetailsRequest.
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());


        recyclerViewLcCancelledOrder = (RecyclerView) fragmentViewLcCancelledOrder.findViewById(R.id.recyclerViewOrders);
        recyclerViewLcCancelledOrder.setHasFixedSize(true);
        textViewNoOrders = (TextView) fragmentViewLcCancelledOrder.findViewById(R.id.text_view_no_item_error_2);

        relativeLayoutNoOrders = (RelativeLayout) fragmentViewLcCancelledOrder.findViewById(R.id.relative_layout_no_orders);
        relativeLayoutNoOrders.setVisibility(View.GONE);

        relativeLayoutNoData = (RelativeLayout) fragmentViewLcCancelledOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);

        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcCancelledOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcCancelledOrder.setLayoutManager(linearLayoutManager);



        swipeRefreshLayoutLcCancelledOrder = (SwipeRefreshLayout) fragmentViewLcCancelledOrder.findViewById(R.id.swipe_refresh_layout_orders);

        swipeRefreshLayoutLcCancelledOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no connection no request is made: only the no-internet layout is shown and
                // the refresh spinner is stopped at once.
                if (Master.isNetworkAvailable(getActivity())) {
                    cancelledOrderDetailsRequest();
                } else {
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    recyclerViewLcCancelledOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    swipeRefreshLayoutLcCancelledOrder.setRefreshing(false);
                }
            }
        });

        swipeRefreshLayoutLcCancelledOrder.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        // The first child of the shared tab layout is the strip that holds the tab views whose
        // clickability is toggled below.
        linearLayoutTabStrip = (LinearLayout) Master.tabLayout.getChildAt(0);

        recyclerViewLcCancelledOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list is dragged or settling, the first three tabs are made
                // unclickable, and when it goes idle every tab is made clickable again; the strip
                // needs at least three children because getChildAt(2) is called directly.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The RecyclerView is not currently scrolling.
                        for (int iterator = 0; iterator < linearLayoutTabStrip.getChildCount(); iterator++) {
                            linearLayoutTabStrip.getChildAt(iterator).setClickable(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // The RecyclerView is currently being dragged by outside input such as user touch input.
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // The RecyclerView is currently animating to a final position while not under outside control.
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        break;

                }
            }
        });

        // A saved response means the data is redrawn from the stored response and no request is sent.
        if (savedInstanceState != null && savedInstanceState.getString("list") != null) {
            response = savedInstanceState.getString("list");
            displayData(response);
        } else {
            if (Master.isNetworkAvailable(getActivity())) {
                // The blocking progress dialog is shown only on this first load and is dismissed
                // in both network callbacks; a swipe refresh relies on the refresh spinner
                // instead.
                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                cancelledOrderDetailsRequest();
            } else {
                relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                recyclerViewLcCancelledOrder.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                swipeRefreshLayoutLcCancelledOrder.setRefreshing(false);
            }
        }
    }

    /**
     * Called by the list adapter, which receives this fragment, with the tapped row's position;
     * that position must be a valid index into lcCancelled's current order list.
     */
    public void clickListener(int position) {

        // The dialog's arguments are passed through to Master.showViewDialog as given; the layout
        // is the shared order-details dialog.
        final AlertDialog dialogOrderDetails = Master.showViewDialog(getActivity(), R.layout.dialog_order_item_details,
                null, null, null, true, 10);
        final RecyclerView recyclerViewOrderDetails = (RecyclerView) dialogOrderDetails.findViewById(R.id.recyclerViewOrderDetails);
        recyclerViewOrderDetails.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManagerOrderDetails = new LinearLayoutManager(getActivity());
        recyclerViewOrderDetails.setLayoutManager(linearLayoutManagerOrderDetails);
        // The dialog gets its own items adapter built from the chosen order's items, separate from
        // the order list adapter.
        LcCancelledOrderItemsAdapter lcCancelledOrderItemsAdapter = new LcCancelledOrderItemsAdapter(lcCancelled.getLcCancelledOrderArrayList().get(position).getItems());
        recyclerViewOrderDetails.setAdapter(lcCancelledOrderItemsAdapter);

        Button buttonProcessOrder = (Button) dialogOrderDetails.findViewById(R.id.button_process_order);
        Button buttonEditOrder = (Button) dialogOrderDetails.findViewById(R.id.button_edit_order);
        Button buttonDeleteOrder = (Button) dialogOrderDetails.findViewById(R.id.button_delete_order);
        TextView textViewMobile = (TextView) dialogOrderDetails.findViewById(R.id.text_view_mobile);
        TextView textViewEmail = (TextView) dialogOrderDetails.findViewById(R.id.text_vie_email);
        TextView textViewAddress = (TextView) dialogOrderDetails.findViewById(R.id.text_view_address);
        // The contact fields, the user block and the process, edit and delete buttons are all
        // hidden, so a cancelled order can only be viewed, with its items and comment.
        textViewMobile.setVisibility(View.GONE);
        textViewEmail.setVisibility(View.GONE);
        textViewAddress.setVisibility(View.GONE);
        dialogOrderDetails.findViewById(R.id.ll_user).setVisibility(View.GONE);
        TextView textViewComment = (TextView) dialogOrderDetails.findViewById(R.id.text_view_comment);
        buttonProcessOrder.setVisibility(View.GONE);
        buttonEditOrder.setVisibility(View.GONE);
        buttonDeleteOrder.setVisibility(View.GONE);
        textViewComment.setVisibility(View.VISIBLE);
        // A scrolling movement method lets a long comment scroll inside the TextView instead of
        // being cut off.
        textViewComment.setMovementMethod(new ScrollingMovementMethod());
        textViewComment.setText(lcCancelled.getLcCancelledOrderArrayList().get(position).getComment());

        Button button_close = (Button) dialogOrderDetails.findViewById(R.id.button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOrderDetails.dismiss();
            }
        });

        dialogOrderDetails.show();
    }


    private void cancelledOrderDetailsRequest() {

        // The organisation abbreviation is added as the orgabbr query parameter, so only that
        // organisation's cancelled orders are requested.
        String serverRequestURL = Master.getCancelledOrderURL() + "?orgabbr=" + AdminDetails.getAbbr();

        // send a request to server, get the response
        networkCommunicator.data(serverRequestURL, Request.Method.GET, null, true, new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        Master.dismissProgressDialog();
                        response = (String) result;
                        displayData(response);
                    }
                }, new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException exception) {
                        Master.dismissProgressDialog();
                        // The error is reduced to the "exception" marker, which is also stored so
                        // that a saved state redraws the no-data layout instead of retrying.
                        response = "exception";
                        displayData(response);
                    }
                },
                "cancelled");
    }


    private void displayData(String response) {
        // The marker from the error callback goes straight to the no-data layout without parsing,
        // and stops the spinner here because the else branch's stop is skipped.
        if (response.equals("exception")) {
            recyclerViewLcCancelledOrder.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            swipeRefreshLayoutLcCancelledOrder.setRefreshing(false);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            try {
                Gson gson = new GsonBuilder().create();

                // A malformed reply or a missing order list throws, either here or on the size
                // call, and lands in the catch below, which shows the no-data layout.
                lcCancelled = gson.fromJson(response, LcCancelled.class);
                // An empty but valid list shows the no-orders layout with the cancelled-orders
                // message; the old adapter, if any, stays attached to the hidden list.
                if (lcCancelled.getLcCancelledOrderArrayList().size() == 0) {
                    relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                    recyclerViewLcCancelledOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    textViewNoOrders.setText(R.string.error_no_cancelled_orders_to_show);
                } else {
                    recyclerViewLcCancelledOrder.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    // On the first non-empty list count becomes 1 and the adapter is attached with
                    // setAdapter; on a later refresh count is 2 or more and swapAdapter with true
                    // replaces it and recycles the views already shown.
                    count++;
                    lcCancelledOrderListAdapter = new LcCancelledOrderListAdapter(lcCancelled.getLcCancelledOrderArrayList(), this, context);
                    if (count < 2) {
                        recyclerViewLcCancelledOrder.setAdapter(lcCancelledOrderListAdapter);
                        lcCancelledOrderListAdapter.notifyDataSetChanged();
                    } else {
                        recyclerViewLcCancelledOrder.swapAdapter(lcCancelledOrderListAdapter, true);
                    }
                }
            } catch (Exception exc) {
                // Any failure while parsing or binding falls back to the no-data layout instead of
                // crashing the fragment.
                exc.printStackTrace();
                recyclerViewLcCancelledOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
            // Stops the refresh spinner for every path that parsed the reply, whether it
            // succeeded, was empty or failed.
            swipeRefreshLayoutLcCancelledOrder.setRefreshing(false);
        }
    }
}
