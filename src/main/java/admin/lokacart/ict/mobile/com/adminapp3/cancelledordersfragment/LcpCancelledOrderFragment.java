/*
 * Loads the cancelled orders of the admin's organisation from the server and shows them in a
 * swipe-to-refresh list. When there is no connection, a failed or unreadable reply, or an empty
 * list, it shows one of three placeholder layouts instead. onActivityCreated binds the views and
 * starts the first request, and every reply, success or error, goes through displayData, which
 * parses the JSON with Gson into the lcpCancelled field and decides which view is visible. The raw
 * reply is kept in the response field and saved with the instance state, so a recreated fragment
 * redraws from it. The list adapter is given this fragment, and clickListener opens a read-only
 * detail dialog for one order.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter.LcpCancelledOrderItemsAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersadapter.LcpCancelledOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel.LcpCancelled;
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
import com.google.gson.GsonBuilder;

public class LcpCancelledOrderFragment extends Fragment {
    private View fragmentViewLcpCancelledOrder;
    private RecyclerView recyclerViewLcpCancelledOrder;
    private TextView textViewNoOrders;
    private RelativeLayout relativeLayoutNoOrders, relativeLayoutNoData, relativeLayoutNoInternet;
    private Context context;
    /**
     * Each successful parse in displayData replaces this object, and clickListener reads orders
     * from whichever instance is current, so positions refer to the most recently rendered list.
     */
    private LcpCancelled lcpCancelled;
    private LcpCancelledOrderListAdapter lcpCancelledOrderListAdapter;
    private SwipeRefreshLayout swipeRefreshLayoutLcpCancelledOrder;
    private LinearLayout linearLayoutTabStrip;
    private NetworkCommunicator networkCommunicator;
    /**
     * Holds the raw body of the last reply, or the sentinel "exception" after a network error. It
     * stays null until the first reply arrives; a state saved before then holds null, and a
     * restore falls through to a fresh request.
     */
    private String response;
    /**
     * Counts non-empty renders so that only the first one installs the adapter with setAdapter.
     * Empty lists and errors leave the count unchanged.
     */
    private int count=0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the NetworkCommunicator singleton, the progress dialog and the list adapter,
        // all of which are used after attach.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the field a non-null value before any reply is parsed.
        lcpCancelled = new LcpCancelled();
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
        // The adapter is built on this same list object, so clearing it here empties what the
        // adapter holds. The null checks cover the empty LcpCancelled made in onCreate, before any
        // response has been parsed, and the null that an empty body parses to.
        if (lcpCancelled != null && lcpCancelled.getLcpCancelledOrderArrayList() != null)
            lcpCancelled.getLcpCancelledOrderArrayList().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated already fetches the communicator, so this only fills the field if it
        // is still null when the fragment resumes.
        if(networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; onActivityCreated checks for null before reusing it.
        outState.putString("list",response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentViewLcpCancelledOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcpCancelledOrder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before cancelledOrderDetailsRequest runs at the end of this method.
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        recyclerViewLcpCancelledOrder = (RecyclerView) fragmentViewLcpCancelledOrder.findViewById(R.id.recyclerViewOrders);
        recyclerViewLcpCancelledOrder.setHasFixedSize(true);
        textViewNoOrders = (TextView) fragmentViewLcpCancelledOrder.findViewById(R.id.text_view_no_item_error_2);
        relativeLayoutNoOrders = (RelativeLayout) fragmentViewLcpCancelledOrder.findViewById(R.id.relative_layout_no_orders);
        relativeLayoutNoOrders.setVisibility(View.GONE);
        relativeLayoutNoData = (RelativeLayout) fragmentViewLcpCancelledOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcpCancelledOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcpCancelledOrder.setLayoutManager(layoutManager);
        swipeRefreshLayoutLcpCancelledOrder = (SwipeRefreshLayout)fragmentViewLcpCancelledOrder.findViewById(R.id.swipe_refresh_layout_orders);
        swipeRefreshLayoutLcpCancelledOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe repeats the request without the progress dialog. When offline, the
                // no-internet layout replaces everything and the spinner is stopped here, because
                // no reply will arrive to stop it.
                if(Master.isNetworkAvailable(getActivity())){
                    cancelledOrderDetailsRequest();
                }
                else {
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    recyclerViewLcpCancelledOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    swipeRefreshLayoutLcpCancelledOrder.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayoutLcpCancelledOrder.setColorSchemeResources(android.R.color.holo_red_light,android.R.color.holo_orange_light,
                android.R.color.holo_green_light,android.R.color.holo_blue_bright);
        // The first child of the shared tab layout is the strip that holds one view per tab, and
        // the scroll listener below toggles those views.
        linearLayoutTabStrip = (LinearLayout)Master.tabLayout.getChildAt(0);
        // Tabs stay unclickable while the list is scrolling
        recyclerViewLcpCancelledOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Idle re-enables every tab view, whatever their number, while the two
                        // moving states below disable only the first three, so the strip is
                        // expected to hold at least three.
                        for (int i =0; i < linearLayoutTabStrip.getChildCount(); i++)
                            linearLayoutTabStrip.getChildAt(i).setClickable(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        break;
                }
            }
        });
        // A restored state with a saved response re-renders from it and makes no network request.
        if(savedInstanceState != null && savedInstanceState.getString("list") != null){
            response = savedInstanceState.getString("list");
            displayData(response);
        }
        else {
            if (Master.isNetworkAvailable(getActivity())) {
                // The progress dialog is shown only for this first load; both request callbacks
                // dismiss it.
                Master.showProgressDialog(context,getString(R.string.label_please_wait),false);
                cancelledOrderDetailsRequest();
            } else {
                relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                recyclerViewLcpCancelledOrder.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                swipeRefreshLayoutLcpCancelledOrder.setRefreshing(false);
            }
        }
    }

    /**
     * Opens a detail dialog for the order at position, with its items in a nested RecyclerView.
     * The process, edit and delete buttons and the mobile, email, address and user views are
     * hidden, leaving the item list, the comment and a close button. The position must be valid
     * for the list last parsed into lcpCancelled.
     */
    public void clickListener(final int position){
        final AlertDialog dialogOrderDetails = Master.showViewDialog(getActivity(),R.layout.dialog_order_item_details,null,null,null,true,10);
        RecyclerView recyclerViewOrderDetails = (RecyclerView)dialogOrderDetails.findViewById(R.id.recyclerViewOrderDetails);
        recyclerViewOrderDetails.setHasFixedSize(true);
        recyclerViewOrderDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewOrderDetails.setAdapter(new LcpCancelledOrderItemsAdapter(lcpCancelled.getLcpCancelledOrderArrayList().get(position).getItems()));

        Button buttonProcessOrder = (Button)dialogOrderDetails.findViewById(R.id.button_process_order);
        Button buttonEditPrice = (Button)dialogOrderDetails.findViewById(R.id.button_edit_order);
        Button buttonDeleteItem = (Button)dialogOrderDetails.findViewById(R.id.button_delete_order);
        TextView textViewMobile = (TextView)dialogOrderDetails.findViewById(R.id.text_view_mobile);
        TextView textViewEmail = (TextView)dialogOrderDetails.findViewById(R.id.text_vie_email);
        TextView textViewAddress = (TextView)dialogOrderDetails.findViewById(R.id.text_view_address);
        textViewMobile.setVisibility(View.GONE);
        textViewEmail.setVisibility(View.GONE);
        textViewAddress.setVisibility(View.GONE);
        dialogOrderDetails.findViewById(R.id.ll_user).setVisibility(View.GONE);
        TextView textViewComment = (TextView)dialogOrderDetails.findViewById(R.id.text_view_comment);
        buttonProcessOrder.setVisibility(View.GONE);
        buttonEditPrice.setVisibility(View.GONE);
        buttonDeleteItem.setVisibility(View.GONE);
        textViewComment.setVisibility(View.VISIBLE);
        // Lets a long comment scroll inside its view.
        textViewComment.setMovementMethod(new ScrollingMovementMethod());
        textViewComment.setText(lcpCancelled.getLcpCancelledOrderArrayList().get(position).getComment());

        Button buttonCancel = (Button)dialogOrderDetails.findViewById(R.id.button_close);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOrderDetails.dismiss();
            }
        });
        dialogOrderDetails.show();
    }

    private void cancelledOrderDetailsRequest(){
        // The organisation abbreviation goes in the orgabbr query parameter; for an abbreviation
        // of "abc", the request is the cancelled-orders URL followed by "?orgabbr=abc".
        String url = Master.getCancelledOrderLCPURL()+"?orgabbr="+AdminDetails.getAbbr();
        // A plain GET with no body. The reply object is cast to String, so the communicator must
        // deliver the body as text for this request.
        networkCommunicator.data(url, Request.Method.GET,null,true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object result) {
                Master.dismissProgressDialog();
                response = (String)result;
                displayData(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exception) {
                Master.dismissProgressDialog();
                // A network failure is recorded as the sentinel rather than null, so both
                // displayData and a later instance-state restore show the no-data layout for it.
                response="exception";
                displayData(response);
            }
        }, "cancelled");
    }

    /**
     * Makes exactly one area visible based on the reply. The sentinel shows the no-data layout, an
     * empty orders list shows the no-orders layout with the cancelled-orders message, and a
     * non-empty list shows the RecyclerView. Any exception while parsing or reading the list, such
     * as malformed JSON, shows the no-data layout.
     */
    private void displayData(String response){
        if(response.equals("exception")){
            recyclerViewLcpCancelledOrder.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            // This branch stops the spinner itself, because the shared setRefreshing call at the
            // end sits only in the else branch.
            swipeRefreshLayoutLcpCancelledOrder.setRefreshing(false);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        }
        else {
            try {
                // Gson maps the JSON object onto LcpCancelled, and the list it produces becomes
                // the data source for the new adapter.
                lcpCancelled = new GsonBuilder().create().fromJson(response, LcpCancelled.class);
                if(lcpCancelled.getLcpCancelledOrderArrayList().size()==0){
                    relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                    recyclerViewLcpCancelledOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    textViewNoOrders.setText(R.string.error_no_cancelled_orders_to_show);
                }
                else {
                    recyclerViewLcpCancelledOrder.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    count++;
                    lcpCancelledOrderListAdapter = new LcpCancelledOrderListAdapter(lcpCancelled.getLcpCancelledOrderArrayList(),this,context);
                    // For example, the first non-empty reply sets count to 1 and uses setAdapter.
                    // After a swipe refresh count is 2, so swapAdapter with true puts in the new
                    // adapter and removes and recycles the views held by the old one.
                    if(count<2) {
                        recyclerViewLcpCancelledOrder.setAdapter(lcpCancelledOrderListAdapter);
                        lcpCancelledOrderListAdapter.notifyDataSetChanged();
                    }else {
                        recyclerViewLcpCancelledOrder.swapAdapter(lcpCancelledOrderListAdapter, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                recyclerViewLcpCancelledOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
            // Runs after a non-empty list, an empty list or a parse failure alike, ending any
            // swipe refresh in progress.
            swipeRefreshLayoutLcpCancelledOrder.setRefreshing(false);
        }
    }
}
