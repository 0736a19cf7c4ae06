/*
 * Shows the processed orders of the admin's organisation and lets the admin mark one as delivered.
 * A GET request returns a JSON string, which is kept in response. displayData parses it with Gson
 * into lcpProcessed and shows either the list or one of three status layouts: no orders, no data,
 * or no internet. clickListener takes a list index, fetches that order's HTML bill and shows it in
 * a dialog. Confirming twice POSTs a delivered status, and on success the row is removed locally.
 * The url field is shared by all requests, so each request must set url before the call that reads
 * it. The saved response string lets a recreated view redisplay the list without fetching it
 * again.
 */
package admin.lokacart.ict.mobile.com.adminapp3.processedordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersadapter.LcpProcessedOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel.LcpProcessed;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LcpProcessedOrderFragment extends Fragment {

    /**
     * Inflated in onCreateView; onActivityCreated looks up every child view from it.
     */
    private View fragmentViewLcpProcessedOrder;
    private RecyclerView recyclerViewLcpProcessedOrder;
    private NetworkCommunicator networkCommunicator;
    private TextView textViewNoOrders;
    private RelativeLayout relativeLayoutNoOrders, relativeLayoutNoData, relativeLayoutNoInternet;
    private LinearLayout linearLayoutTabStrip;
    private LcpProcessedOrderListAdapter lcpProcessedOrderListAdapter;
    /**
     * Replaced by each successful parse in displayData. List positions passed to clickListener and
     * the delivered request are indexes into this model's order list.
     */
    private LcpProcessed lcpProcessed;
    private SwipeRefreshLayout swipeRefreshLayoutLcpProcessedOrder;
    private Context context;
    /**
     * response holds the last raw body, or the sentinel "exception" after a failed fetch, and is
     * saved under "list". url is written just before each request;
     * processedToDeliveredOrderRequest reads it rather than taking it as a parameter.
     */
    private String response, url;
    /**
     * Holds the parsed reply of the delivered request. The error branch reads it again for its
     * "error" field.
     */
    private JSONObject responseObject;
    /**
     * count is the number of times a non-empty list has been displayed, so the first display uses
     * setAdapter and later ones use swapAdapter. size is the order count after the last parse or
     * removal.
     */
    private int count = 0;
    private int size;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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
        // The model and the getter result are checked for null because both may come from Gson.
        if (lcpProcessed != null && lcpProcessed.getLcpProcessedOrderArrayList() != null) {
            lcpProcessed.getLcpProcessedOrderArrayList().clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty model, so lcpProcessed is non-null before any response arrives.
        lcpProcessed = new LcpProcessed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is shared with other order lists. This fragment sets its own empty-list text
        // in displayData.
        fragmentViewLcpProcessedOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcpProcessedOrder;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clears all items so this screen shows no options menu.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The communicator is obtained through getInstance with the application context, not the
        // fragment's context.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // May store null if no request has finished yet; the restore check treats null as nothing
        // saved. A saved "exception" redisplays the no-data layout after recreation.
        savedInstanceState.putString("list", response);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        textViewNoOrders = (TextView) fragmentViewLcpProcessedOrder.findViewById(R.id.text_view_no_item_error_2);
        relativeLayoutNoOrders = (RelativeLayout) fragmentViewLcpProcessedOrder.findViewById(R.id.relative_layout_no_orders);
        // All three status layouts start hidden; displayData or the offline branch below chooses
        // which one to show.
        relativeLayoutNoOrders.setVisibility(View.GONE);

        relativeLayoutNoData = (RelativeLayout) fragmentViewLcpProcessedOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);

        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcpProcessedOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);

        recyclerViewLcpProcessedOrder = (RecyclerView) fragmentViewLcpProcessedOrder.findViewById(R.id.recyclerViewOrders);
        recyclerViewLcpProcessedOrder.setHasFixedSize(true);

        swipeRefreshLayoutLcpProcessedOrder = (SwipeRefreshLayout) fragmentViewLcpProcessedOrder.findViewById(R.id.swipe_refresh_layout_orders);
        swipeRefreshLayoutLcpProcessedOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh runs the request without the progress dialog, because the
                // swipe spinner serves as the indicator. displayData stops the spinner when the
                // reply or error arrives.
                if (Master.isNetworkAvailable(getActivity())) {
                    processedOrderDetailsRequest();
                } else {
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    recyclerViewLcpProcessedOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    // Offline: the spinner is stopped here because no callback will do it.
                    swipeRefreshLayoutLcpProcessedOrder.setRefreshing(false);

                }
            }
        });

        swipeRefreshLayoutLcpProcessedOrder.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcpProcessedOrder.setLayoutManager(linearLayoutManager);

        // The first child of the shared tab layout is the strip that holds one view per tab.
        linearLayoutTabStrip = (LinearLayout) Master.tabLayout.getChildAt(0);

        // Tabs are not clickable while the list is scrolling
        recyclerViewLcpProcessedOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle re-enables every tab. Dragging and settling disable tabs 0, 2 and 3 and
                // leave index 1 as it is, so the strip must have at least four children.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        for (int i = 0; i < linearLayoutTabStrip.getChildCount(); i++) {

                            linearLayoutTabStrip.getChildAt(i).setClickable(true);

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);

                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);

                        break;

                }
            }
        });

        // Order of preference: the response saved before recreation, then a fresh request with a
        // progress dialog, then the no-internet layout when offline.
        if (savedInstanceState != null && savedInstanceState.getString("list") != null) {
            response = savedInstanceState.getString("list");
            displayData(response);
        } else if (getActivity() != null && Master.isNetworkAvailable(getActivity())) {
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            processedOrderDetailsRequest();
        } else {
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            recyclerViewLcpProcessedOrder.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            swipeRefreshLayoutLcpProcessedOrder.setRefreshing(false);


        }
    }

    /**
     * Receives a row index, which the bill request uses to look up the order. The progress dialog
     * is opened here and dismissed in either callback of the bill request.
     */
    public void clickListener(int position) {
        if (getActivity() != null && Master.isNetworkAvailable(getActivity())) {
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            viewProcessedOrderBillRequest(position);

        } else {
            Toast.makeText(getActivity(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The order id is taken from the current model at the tapped position and joined to an empty
     * string to pass it as text. The same final position is later used for the delivered request
     * and the row removal.
     */
    private void viewProcessedOrderBillRequest(final int position) {
        url = Master.getProcessedOrderViewBillLCPURL(AdminDetails.getAbbr(), "" + lcpProcessed.getLcpProcessedOrderArrayList().get(position).getOrderId());
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object output) {

                Master.dismissProgressDialog();

                final String htmlBill = (String) output;
                // The server answers with the literal string "failure" instead of a bill, and that
                // answer is shown as "order already processed".
                if (htmlBill.equals("failure")) {
                    Toast.makeText(getActivity(), R.string.label_toast_order_already_processed, Toast.LENGTH_SHORT).show();
                } else {
                    WebView webViewBill = new WebView(context);
                    webViewBill.loadData(htmlBill, "text/html", "UTF-8");
                    // Links clicked inside the bill load in the same WebView. Returning true stops
                    // them from being passed to another app.
                    webViewBill.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            view.loadUrl(url);
                            return true;
                        }
                    });

                    webViewBill.loadDataWithBaseURL(null, htmlBill, "text/html", "utf-8", null);

                    // The bill dialog's positive button opens a second confirmation dialog; its
                    // negative button only closes the bill.
                    final AlertDialog alertDialog = Master.showViewDialog(getActivity(), 0, webViewBill, getString(R.string.dialog_title_bill), null, true, 5);
                    Button positiveText1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both dialogs stay open until the confirmation is answered. Yes sends
                            // the request, and No closes only this confirmation.
                            final AlertDialog alertDialog1 = Master.showViewDialog(getActivity(), 0, null, getString(R.string.title_alertdialog_are_you_sure_order_is_delivered), null, true, 1);
                            Button positiveText = alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                            positiveText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {

                                        jsonObject.put("status", "delivered");
                                        Date date = new Date();
                                        // The delivery date is java.sql.Timestamp's string form of
                                        // the current time, in the yyyy-mm-dd hh:mm:ss.fffffffff
                                        // layout.
                                        jsonObject.put("deldate", String.valueOf(new Timestamp(date.getTime())));

                                    } catch (JSONException e) {
                                    }
                                    // url must be set here, because
                                    // processedToDeliveredOrderRequest posts to the url field.
                                    url = Master.getChangeDeliveredStateLCP(lcpProcessed.getLcpProcessedOrderArrayList().get(position).getOrderId());

                                    Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                    // Both dialogs are passed in so the request method can close
                                    // them once the request is handed to the communicator.
                                    processedToDeliveredOrderRequest(jsonObject, position, alertDialog, alertDialog1);

                                }

                            });

                            Button negativeText = alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
                            negativeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog1.dismiss();
                                }

                            });
                        }
                    });

                    Button negativeText = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }

                    });

                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {
                Master.dismissProgressDialog();

                // A network failure leaves the list unchanged and only shows a technical-problem
                // alert.
                Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));

            }
        }, "processed");
    }

    private void processedOrderDetailsRequest() {
        // The organisation abbreviation is sent as the orgabbr query parameter.
        url = Master.getProcessedOrderLCPURL() + "?orgabbr=" + AdminDetails.getAbbr();
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object output) {

                Master.dismissProgressDialog();
                // The raw body is stored before display so that onSaveInstanceState can save it.
                response = (String) output;
                displayData(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {
                Master.dismissProgressDialog();
                // A failed fetch is recorded as the sentinel string, so displayData and a later
                // restore both show the no-data layout.
                response = "exception";
                displayData(response);
            }
        }, "processed");
    }

    private void displayData(String response) {
        // The sentinel check comes before parsing, because "exception" is not valid JSON for Gson.
        if (response.equals("exception")) {
            recyclerViewLcpProcessedOrder.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            swipeRefreshLayoutLcpProcessedOrder.setRefreshing(false);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            try {
                Gson gson = new GsonBuilder().create();

                lcpProcessed = gson.fromJson(response, LcpProcessed.class);
                // If the JSON has no order list, the getter result is null and size() throws. The
                // catch below then shows the no-data layout, as it does for malformed JSON.
                size = lcpProcessed.getLcpProcessedOrderArrayList().size();
                if (size == 0) {
                    relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                    recyclerViewLcpProcessedOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    textViewNoOrders.setText(R.string.error_no_processed_orders_to_show);
                } else {
                    recyclerViewLcpProcessedOrder.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);

                    // A new adapter is built on every display. Only the first one is attached with
                    // setAdapter; later refreshes swap it in and pass true so existing row views
                    // are removed and recycled.
                    count++;
                    lcpProcessedOrderListAdapter = new LcpProcessedOrderListAdapter(lcpProcessed.getLcpProcessedOrderArrayList(), this, context);
                    if (count < 2) {
                        recyclerViewLcpProcessedOrder.setAdapter(lcpProcessedOrderListAdapter);
                        lcpProcessedOrderListAdapter.notifyDataSetChanged();
                    } else {
                        recyclerViewLcpProcessedOrder.swapAdapter(lcpProcessedOrderListAdapter, true);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                recyclerViewLcpProcessedOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);

            }
            // Stops the refresh spinner after parsing, whether the list was shown, empty, or
            // failed to parse.
            swipeRefreshLayoutLcpProcessedOrder.setRefreshing(false);
        }

    }

    /**
     * Posts the delivered status to the url set by the confirmation click. position must still
     * index the same order in lcpProcessed's list when the success reply arrives.
     */
    private void processedToDeliveredOrderRequest(JSONObject jsonObject, final int position, final AlertDialog alertDialog, final AlertDialog alertDialog1) {

        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object output) {

                Master.dismissProgressDialog();

                String response = (String) output;
                try {
                    // A reply that is not JSON or lacks "status" lands in the JSONException catch
                    // and shows a technical-problem toast.
                    responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    // Status matching is case-sensitive: only "Success" and "error" are handled,
                    // and any other status dismisses the progress dialog with no message.
                    switch (status) {
                        case "Success":
                            Toast.makeText(getActivity(), R.string.label_toast_status_changed_to_delivered, Toast.LENGTH_SHORT).show();

                            // The row is removed from the model's list and then reported to the
                            // adapter built from that list. For example, with three orders,
                            // delivering position 1 leaves size 2 and the last order moves up to
                            // index 1.
                            lcpProcessed.getLcpProcessedOrderArrayList().remove(position);
                            lcpProcessedOrderListAdapter.notifyItemRemoved(position);
                            size = lcpProcessed.getLcpProcessedOrderArrayList().size();

                            // When the last order is delivered, the view switches to the no-orders
                            // layout without a new request.
                            if (size == 0) {
                                relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                                recyclerViewLcpProcessedOrder.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                                textViewNoOrders.setText(R.string.error_no_processed_orders_to_show);
                            } else {
                                recyclerViewLcpProcessedOrder.setVisibility(View.VISIBLE);
                                relativeLayoutNoOrders.setVisibility(View.GONE);
                                relativeLayoutNoData.setVisibility(View.GONE);
                                relativeLayoutNoInternet.setVisibility(View.GONE);
                            }

                            break;

                        case "error":
                            // Defaults to the word "error" in case the reply has no "error" field.
                            String jsonObjectError = status;
                            try {
                                jsonObjectError = responseObject.getString("error");
                            } catch (JSONException ex) {

                            }

                            String error = jsonObjectError + " " + getString(R.string.label_please_refresh);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException networkException) {

                Master.dismissProgressDialog();

                Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));

            }
        }, "processed");
        // Both dialogs are closed right after the request is handed to the communicator, not in
        // its callbacks; only the progress dialog remains until the reply arrives.
        alertDialog1.dismiss();
        alertDialog.dismiss();


    }


}
