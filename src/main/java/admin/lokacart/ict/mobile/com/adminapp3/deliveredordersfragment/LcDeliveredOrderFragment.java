/*
 * Shows the delivered orders for the abbreviation in AdminDetails as a swipe-to-refresh list,
 * opens an order's bill, and can mark an unpaid order as paid. onActivityCreated wires the views,
 * then either re-renders the JSON body saved in the bundle or fetches it through
 * NetworkCommunicator. displayData parses the body with Gson into lcDelivered and shows the list,
 * a no-orders layout, a no-data layout or a no-internet layout. A row position passed to
 * clickListener fetches that order's bill HTML and shows it in a dialog. For an unpaid order, a
 * confirmation dialog sends the paid-state request, and a success updates that row in place. The
 * raw body, the current model and the last built URL are fields that these steps share.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersadapter.LcDeliveredOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel.LcDelivered;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel.LcDeliveredOrder;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter built in displayData is given this fragment instance along with the order list.
 */
public class LcDeliveredOrderFragment extends Fragment {

    /**
     * Set in onAttach and used for the application-wide NetworkCommunicator, the progress dialogs
     * and the bill WebView.
     */
    private Context context;
    /**
     * First child of Master.tabLayout, holding the tab views whose clickability the scroll
     * listener toggles.
     */
    private LinearLayout linearLayoutTabStrip;
    private LcDeliveredOrderListAdapter lcDeliveredOrderListAdapter;
    /**
     * Parsed delivered-orders model, replaced by each parse; row positions used by clickListener
     * and the bill and paid requests index into its list.
     */
    private LcDelivered lcDelivered;
    private SwipeRefreshLayout swipeRefreshLayoutLcDeliveredOrder;
    private RecyclerView recyclerViewLcDeliveredOrder;
    /**
     * response holds the last raw body, or the sentinel "exception" after a failed request, and is
     * what onSaveInstanceState stores; url is shared by the request methods, and
     * changeUnpaidToPaidRequest sends whatever url holds when it is called.
     */
    private String response, url;
    private NetworkCommunicator networkCommunicator;
    private JSONObject responseObject;
    private RelativeLayout relativeLayoutNoData, relativeLayoutNoOrders, relativeLayoutNoInternet;
    private TextView textViewNoOrders;
    private View fragmentViewLcDeliveredOrder;
    /**
     * Order count from the last parse; zero selects the no-orders layout.
     */
    private int size;
    /**
     * Counts non-empty renders by this instance: the first attaches the adapter with setAdapter
     * and later ones use swapAdapter. It starts again at 0 when a new fragment instance is
     * created.
     */
    private int count = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives lcDelivered a non-null value before any response has been parsed.
        lcDelivered = new LcDelivered();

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
        // The order list is emptied when the view goes away. The model object itself is replaced
        // on every parse, and an empty body leaves it null.
        if (lcDelivered != null && lcDelivered.getLcDeliveredOrderArrayList() != null) {
            lcDelivered.getLcDeliveredOrderArrayList().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fetches the singleton when the field is still unset; onActivityCreated runs earlier
        // in the lifecycle and normally sets it first.
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator
                    .getInstance(context.getApplicationContext());

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw body rather than the parsed model, so onActivityCreated can re-render
        // after recreation without a network call. A saved "exception" redraws the no-data layout,
        // and a null value falls back to a fresh fetch.
        outState.putString("list", response);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field because onActivityCreated, which runs after this,
        // looks up every child view from it.
        fragmentViewLcDeliveredOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcDeliveredOrder;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here as well as in onResume because the first request further down needs it
        // before onResume has run.
        networkCommunicator = NetworkCommunicator
                .getInstance(context.getApplicationContext());
        recyclerViewLcDeliveredOrder = fragmentViewLcDeliveredOrder.findViewById(R.id.recyclerViewOrders);
        recyclerViewLcDeliveredOrder.setHasFixedSize(true);
        textViewNoOrders = fragmentViewLcDeliveredOrder.findViewById(R.id.text_view_no_item_error_2);
        relativeLayoutNoOrders = fragmentViewLcDeliveredOrder.findViewById(R.id.relative_layout_no_orders);
        // All three empty-state layouts start hidden; each later branch turns on the one that
        // fits, or the list.
        relativeLayoutNoOrders.setVisibility(View.GONE);
        relativeLayoutNoData = fragmentViewLcDeliveredOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcDeliveredOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcDeliveredOrder.setLayoutManager(layoutManager);
        swipeRefreshLayoutLcDeliveredOrder = fragmentViewLcDeliveredOrder.findViewById(R.id.swipe_refresh_layout_orders);
        swipeRefreshLayoutLcDeliveredOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, a pull stops the spinner at once and shows the no-internet
                // layout instead of sending a request.
                if (Master.isNetworkAvailable(getActivity()))
                    deliveredOrderDetailsRequest();
                else {
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    recyclerViewLcDeliveredOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    swipeRefreshLayoutLcDeliveredOrder.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayoutLcDeliveredOrder.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);

        // Tabs stay unclickable while the list is scrolling
        linearLayoutTabStrip = (LinearLayout) Master.tabLayout.getChildAt(0);
        recyclerViewLcDeliveredOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only dragging and settling disable tabs, and reaching idle re-enables every
                // child of the strip. The tab at index 2 is never disabled, and getChildAt(3)
                // needs the strip to hold at least four tabs.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        for (int i = 0; i < linearLayoutTabStrip.getChildCount(); i++) {
                            linearLayoutTabStrip.getChildAt(i).setClickable(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);
                        break;
                }
            }
        });

        // A non-null saved body takes precedence over the network, so a recreated fragment redraws
        // the last result with no request and no progress dialog. Otherwise the first fetch shows
        // a progress dialog that either request callback dismisses.
        if (savedInstanceState != null && savedInstanceState.getString("list") != null) {
            response = savedInstanceState.getString("list");
            displayData(response);
        } else if (Master.isNetworkAvailable(getActivity())) {
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            deliveredOrderDetailsRequest();
        } else {
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            recyclerViewLcDeliveredOrder.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            swipeRefreshLayoutLcDeliveredOrder.setRefreshing(false);
        }
    }

    /**
     * Passes that order's payment flag along with the position so the bill dialog knows whether to
     * offer marking the order paid. The progress dialog shown here is dismissed by either callback
     * of the bill request.
     */
    public void clickListener(int position) {
        Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
        viewDeliveredOrderBillRequest(position, lcDelivered.getLcDeliveredOrderArrayList().get(position).getPayment());
    }

    private void deliveredOrderDetailsRequest() {
        // Builds the list URL from the abbreviation in AdminDetails and overwrites the shared url
        // field on each call.
        url = Master.getDeliveredOrderList(AdminDetails.getAbbr());
        networkCommunicator.data(url,
                Request.Method.GET, null, true, new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object responseObjectNL) {
                        Master.dismissProgressDialog();
                        // Kept in the field so onSaveInstanceState can store it.
                        response = (String) responseObjectNL;
                        displayData(response);
                    }
                }, new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException networkException) {
                        Master.dismissProgressDialog();
                        // The error path stores the sentinel instead of a body, so displayData and
                        // a later restore from the bundle both show the no-data layout.
                        response = "exception";
                        displayData(response);
                    }
                }, "delivered");
    }

    private void displayData(String response) {
        // The sentinel is checked before any parsing; every other string is handed to Gson.
        if (response.equals("exception")) {
            recyclerViewLcDeliveredOrder.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            swipeRefreshLayoutLcDeliveredOrder.setRefreshing(false);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            try {
                Gson gson = new GsonBuilder()
                        .create();
                // Gson replaces the whole model and drops the previous list object; a null model
                // or a null list makes the size call below throw, which ends in the catch.
                lcDelivered = gson.fromJson(response, LcDelivered.class);
                size = lcDelivered.getLcDeliveredOrderArrayList().size();
                if (size == 0) {
                    relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                    recyclerViewLcDeliveredOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    textViewNoOrders.setText(R.string.error_no_delivered_orders_to_show);
                } else {
                    recyclerViewLcDeliveredOrder.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    // Example: the first non-empty load raises count to 1 and uses setAdapter,
                    // then a pull-to-refresh raises it to 2, and swapAdapter with true replaces
                    // the adapter and recycles the old row views.
                    count++;
                    // A new adapter is built over the newly parsed list each time, so later
                    // positions and notifyItemChanged calls refer to this parse.
                    lcDeliveredOrderListAdapter = new LcDeliveredOrderListAdapter(lcDelivered.getLcDeliveredOrderArrayList(), LcDeliveredOrderFragment.this, getActivity());
                    if (count < 2) {
                        recyclerViewLcDeliveredOrder.setAdapter(lcDeliveredOrderListAdapter);
                        lcDeliveredOrderListAdapter.notifyDataSetChanged();
                    } else
                        recyclerViewLcDeliveredOrder.swapAdapter(lcDeliveredOrderListAdapter, true);
                }
            } catch (Exception e) {
                // Any parse or model error, including malformed JSON, shows the no-data layout;
                // the no-internet layout is left as it was.
                e.printStackTrace();
                recyclerViewLcDeliveredOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
            // Stops the refresh spinner on every path that got past the sentinel check, whether
            // parsing succeeded or not.
            swipeRefreshLayoutLcDeliveredOrder.setRefreshing(false);
        }
    }

    private void viewDeliveredOrderBillRequest(final int position, final String payment) {
        // The order id is turned into a string by concatenating it with "" before it goes into the
        // bill URL; this also overwrites the shared url field.
        url = Master.getDeliveredOrderViewBillURL(AdminDetails.getAbbr(), (lcDelivered.getLcDeliveredOrderArrayList().get(position).getOrderId()) + "");
        networkCommunicator.data(url,
                Request.Method.GET, null, true, new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object responseObjectNL) {
                        Master.dismissProgressDialog();
                        String billHtml = (String) responseObjectNL;
                        // The reply is treated as HTML and rendered in a WebView built for this
                        // dialog alone.
                        WebView webView = new WebView(context);
                        webView.loadData(billHtml, "text/html", "UTF-8");
                        // Links tapped inside the bill open in the same WebView, because the
                        // client loads them itself and returns true.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        webView.loadDataWithBaseURL(null, billHtml, "text/html", "utf-8", null);
                        final AlertDialog dialogBill = Master
                                .showViewDialog(getActivity(), 0, webView,
                                        getString(R.string.dialog_title_bill), null, true, 6);
                        // payment is a string flag: only the exact value "false" wires up the
                        // mark-paid flow, and any other value hides the positive button.
                        if (payment.equals("false")) {
                            dialogBill.getButton(AlertDialog.BUTTON_POSITIVE)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final AlertDialog dialogConfirm = Master.showViewDialog(getActivity(), 0, null,
                                                    getString(R.string.dialog_title_are_you_sure_the_order_is_paid), null, true, 7);
                                            dialogConfirm.getButton(AlertDialog.BUTTON_POSITIVE)
                                                    .setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The paid-state URL must be stored in the shared
                                                            // field before changeUnpaidToPaidRequest runs,
                                                            // because that method reads url instead of taking
                                                            // the URL as a parameter.
                                                            url = Master.getChangePaidState(lcDelivered.getLcDeliveredOrderArrayList().get(position).getOrderId());
                                                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                                            changeUnpaidToPaidRequest(position, dialogBill, dialogConfirm);
                                                        }
                                                    });
                                            // Cancelling closes only the confirmation, and the
                                            // bill dialog stays open.
                                            dialogConfirm.getButton(AlertDialog.BUTTON_NEGATIVE)
                                                    .setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialogConfirm.dismiss();
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            dialogBill.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                        }
                        dialogBill.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBill.dismiss();
                            }
                        });
                    }
                }, new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException networkException) {
                        Master.dismissProgressDialog();
                        // The bill dialog is built only on success, so after a failure this alert
                        // is the only dialog shown.
                        Master.showAlertMessageDialog(getActivity(), null, false,
                                getString(R.string.label_we_are_facing_some_technical_problems),
                                getString(R.string.label_alertdialog_ok));
                    }
                }, "delivered");
    }

    /**
     * Sends a GET to the URL currently held in url and reacts to the "response" field of the JSON
     * reply.
     */
    private void changeUnpaidToPaidRequest(final int position, final AlertDialog dialogBill, final AlertDialog dialogConfirm) {
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object responseObjectNL) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) responseObjectNL);
                    String code = responseObject.getString("response");
                    // Matching is case-sensitive: "failure" reports the order as already paid,
                    // "Success" marks the row paid locally, and any other value changes nothing
                    // visible.
                    switch (code) {
                        case "failure":
                            Toast.makeText(getActivity(), R.string.dialog_order_already_paid, Toast.LENGTH_SHORT).show();
                            break;
                        case "Success":
                            // The adapter was built over this same list in displayData, so
                            // changing the model and notifying that one position redraws the row
                            // without reloading the list.
                            lcDelivered.getLcDeliveredOrderArrayList().get(position).setPayment("true");
                            lcDeliveredOrderListAdapter.notifyItemChanged(position);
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
                Master.showAlertMessageDialog(getActivity(), null, false,
                        getString(R.string.label_we_are_facing_some_technical_problems),
                        getString(R.string.label_alertdialog_ok));
            }
        }, "delivered");
        // Both dialogs close right after networkCommunicator.data returns, before any reply, so
        // the outcome shows only through the toast, the row update or the error alert.
        dialogConfirm.dismiss();
        dialogBill.dismiss();
    }
}
