/*
 * Loads the delivered-order list from the server through NetworkCommunicator and parses the body
 * with Gson into LcpDelivered. It shows the result in a RecyclerView or in one of three
 * placeholder layouts: no orders, no data or no internet. The raw body is kept in the response
 * field and saved with the instance state, so a recreated fragment redraws from it without a new
 * request. Tapping an item fetches that order's bill as HTML and shows it in a WebView dialog. For
 * unpaid orders the dialog offers a confirm step; it writes the change-paid URL into the shared
 * url field, then changeUnpaidToPaidRequest sends it and updates the row.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersadapter.LcpDeliveredOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel.LcpDelivered;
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

public class LcpDeliveredOrderFragment extends Fragment {
    /**
     * Set in onAttach and used for the NetworkCommunicator instance, the progress dialogs, the
     * WebView and the adapter, so it must be set before onActivityCreated runs.
     */
    private Context context;
    private View fragmentViewLcpDeliveredOrder;
    private LcpDelivered lcpDelivered;
    private RecyclerView recyclerViewLcpDeliveredOrder;
    private SwipeRefreshLayout swipeRefreshLayoutLcpDeliveredOrder;
    private NetworkCommunicator networkCommunicator;
    /**
     * Shared by all three requests, each of which writes it before use. changeUnpaidToPaidRequest
     * reads this field instead of taking a parameter, so the confirm click must assign it first.
     */
    private String url;
    private TextView textViewNoOrders;
    private RelativeLayout relativeLayoutNoOrders, relativeLayoutNoData, relativeLayoutNoInternet;
    private LinearLayout linearLayoutTabStrip;
    private JSONObject responseObject;
    /**
     * Holds the last raw list body, or the string "exception" after a failed request. Because the
     * sentinel is saved too, a recreated fragment after a failure shows the no-data layout without
     * refetching.
     */
    private String response;
    private LcpDeliveredOrderListAdapter lcpDeliveredOrderListAdapter;
    /**
     * Counts renders of a non-empty list. For example, the first load makes it 1 and uses
     * setAdapter; a later swipe refresh makes it 2 and swaps the adapter instead.
     */
    private int count = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives lcpDelivered a non-null value before any response has been parsed; displayData
        // later replaces the whole object.
        lcpDelivered = new LcpDelivered();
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
        // lcpDelivered may have been replaced by a parsed object, or by null for an empty body, so
        // it and its list are checked for null before clearing.
        if (lcpDelivered != null && lcpDelivered.getLcpDeliveredOrderArrayList() != null) {
            lcpDelivered.getLcpDeliveredOrderArrayList().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated already obtains the communicator, so this only fills it in if the
        // field is still null when the fragment resumes.
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no response has arrived yet; onActivityCreated then sees no saved list
        // and falls through to a fresh request.
        outState.putString("list", response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentViewLcpDeliveredOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcpDeliveredOrder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The communicator is fetched here because the initial request below needs it, and
        // onResume runs only after this method.
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        recyclerViewLcpDeliveredOrder = (RecyclerView) fragmentViewLcpDeliveredOrder.findViewById(R.id.recyclerViewOrders);
        recyclerViewLcpDeliveredOrder.setHasFixedSize(true);
        textViewNoOrders = (TextView) fragmentViewLcpDeliveredOrder.findViewById(R.id.text_view_no_item_error_2);
        relativeLayoutNoOrders = (RelativeLayout) fragmentViewLcpDeliveredOrder.findViewById(R.id.relative_layout_no_orders);
        // All three placeholders start hidden. Each later branch makes one of them, or the list,
        // visible and hides the rest.
        relativeLayoutNoOrders.setVisibility(View.GONE);
        relativeLayoutNoData = (RelativeLayout) fragmentViewLcpDeliveredOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcpDeliveredOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcpDeliveredOrder.setLayoutManager(linearLayoutManager);
        swipeRefreshLayoutLcpDeliveredOrder = (SwipeRefreshLayout) fragmentViewLcpDeliveredOrder.findViewById(R.id.swipe_refresh_layout_orders);
        swipeRefreshLayoutLcpDeliveredOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh without a connection shows the no-internet layout and stops the
                // spinner itself, since no network callback will arrive to stop it.
                if (Master.isNetworkAvailable(getActivity())) {
                    deliveredOrderDetailsRequest();
                } else {
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    recyclerViewLcpDeliveredOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    swipeRefreshLayoutLcpDeliveredOrder.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayoutLcpDeliveredOrder.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);
        // Takes the first child of the shared tab layout; its children are the individual tab
        // views whose clickability the scroll listener toggles.
        linearLayoutTabStrip = ((LinearLayout) Master.tabLayout.getChildAt(0));
        recyclerViewLcpDeliveredOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list is being dragged or is settling, the tabs at indexes 0, 1 and 3
                // stop taking clicks, and the tab at index 2 is left untouched. When scrolling
                // goes idle, every tab is made clickable again.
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
                }
            }
        });
        // A saved body, including the "exception" sentinel, is redrawn directly. Only when none
        // was saved does the fragment check the network and request the list.
        if(savedInstanceState!=null && savedInstanceState.getString("list")!=null){
            response = savedInstanceState.getString("list");
            displayData(response);
        } else if (Master.isNetworkAvailable(getActivity())) {
            // The blocking progress dialog is shown only for this first load, not for swipe
            // refresh. Both request callbacks dismiss it either way.
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            deliveredOrderDetailsRequest();
        } else {
            relativeLayoutNoInternet.setVisibility(View.VISIBLE);
            recyclerViewLcpDeliveredOrder.setVisibility(View.GONE);
            relativeLayoutNoData.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            swipeRefreshLayoutLcpDeliveredOrder.setRefreshing(false);
        }
    }

    /**
     * The position indexes the list most recently parsed in displayData. The order's payment flag
     * travels with the request and later decides whether the bill dialog offers the mark-paid
     * button.
     */
    public void clickListener(final int position) {
        Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
        viewDeliveredOrderBillRequest(position, lcpDelivered.getLcpDeliveredOrderArrayList().get(position).getPayment());
    }

    private void deliveredOrderDetailsRequest() {
        url = Master.getDeliveredOrderListLCP(AdminDetails.getAbbr());
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                // Written to the field so onSaveInstanceState can save the body for recreation.
                LcpDeliveredOrderFragment.this.response = (String) response;
                displayData(LcpDeliveredOrderFragment.this.response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                // The sentinel string routes displayData into its error branch, which shows the
                // no-data layout.
                response = "exception";
                displayData(response);
            }
        }, "delivered");
    }

    /**
     * Chooses exactly one visible view. A failure sentinel or a parse error shows no data, an
     * empty list shows no orders, and any other list is bound to a fresh adapter. Every branch
     * ends with the refresh spinner stopped.
     */
    private void displayData(String response) {
        if (response.equals("exception")) {
            recyclerViewLcpDeliveredOrder.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            swipeRefreshLayoutLcpDeliveredOrder.setRefreshing(false);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            try {
                Gson gson = new GsonBuilder().create();
                // If Gson returns null, for example for an empty body, or if the JSON is
                // malformed, the next line throws inside this try and the catch shows the no-data
                // layout.
                lcpDelivered = gson.fromJson(response, LcpDelivered.class);
                if (lcpDelivered.getLcpDeliveredOrderArrayList().size() == 0) {
                    relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                    recyclerViewLcpDeliveredOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    textViewNoOrders.setText(R.string.error_no_delivered_orders_to_show);
                } else {
                    recyclerViewLcpDeliveredOrder.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    count++;
                    lcpDeliveredOrderListAdapter = new LcpDeliveredOrderListAdapter(lcpDelivered.getLcpDeliveredOrderArrayList(), LcpDeliveredOrderFragment.this, context);
                    // The first render attaches the adapter normally. Later renders use
                    // swapAdapter with true, which removes and recycles the views already on
                    // screen before the new adapter binds.
                    if (count < 2) {
                        recyclerViewLcpDeliveredOrder.setAdapter(lcpDeliveredOrderListAdapter);
                        lcpDeliveredOrderListAdapter.notifyDataSetChanged();
                    } else {
                        recyclerViewLcpDeliveredOrder.swapAdapter(lcpDeliveredOrderListAdapter, true);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                recyclerViewLcpDeliveredOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
            // Reached after both the empty and non-empty cases and after a parse error, so a swipe
            // refresh always ends here.
            swipeRefreshLayoutLcpDeliveredOrder.setRefreshing(false);
        }
    }

    private void viewDeliveredOrderBillRequest(final int position, final String payment) {
        // The order id is turned into a string by appending an empty string, because the URL
        // helper is called with text for this argument.
        url = Master.getDeliveredOrderViewBillLCPURL(AdminDetails.getAbbr(), lcpDelivered.getLcpDeliveredOrderArrayList().get(position).getOrderId() + "");
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                String result = (String) response;
                WebView webView = new WebView(context);
                webView.loadData(result,"text/html", "UTF-8");
                // Links tapped inside the bill open in the same WebView instead of leaving the
                // dialog.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url); // load url within your webview
                        return true; // return true when you clicked on any link inside webview
                    }
                });
                webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                final AlertDialog billDialog = Master.showViewDialog(getActivity(), 0, webView, getString(R.string.dialog_title_bill), null, true, 6);
                // The payment flag is a string. Only the exact value "false" keeps the positive
                // mark-paid button active; "true" or any other value hides it.
                if (payment.equals("false")) {
                    billDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final AlertDialog confirmDialog = Master.showViewDialog(getActivity(), 0, null, getString(R.string.dialog_title_are_you_sure_the_order_is_paid), null, true, 7);
                            confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The URL must be written to the field before the call,
                                    // because changeUnpaidToPaidRequest sends whatever url holds
                                    // at that moment.
                                    url = Master.getChangePaidStateLCP(lcpDelivered.getLcpDeliveredOrderArrayList().get(position).getOrderId());
                                    Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                    changeUnpaidToPaidRequest(position, billDialog, confirmDialog);
                                }
                            });
                            confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    billDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                }
                billDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        billDialog.dismiss();
                    }
                });
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "delivered");
    }

    /**
     * Sends the change-paid request using the url field, then closes both dialogs right away
     * without waiting for the reply. The reply code decides the outcome: "failure" shows an
     * already-paid toast, "Success" marks the row paid, and any other code does nothing visible.
     */
    private void changeUnpaidToPaidRequest(final int position, final AlertDialog billDialog, AlertDialog confirmDialog) {
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) response);
                    // Kept apart from the response field, which holds the list body saved for
                    // recreation.
                    String code = responseObject.getString("response");
                    // The match is case-sensitive, so a reply of "success" in lowercase would
                    // change nothing.
                    switch (code) {
                        case "failure":
                            Toast.makeText(getActivity(), R.string.dialog_order_already_paid, Toast.LENGTH_SHORT).show();
                            break;
                        case "Success":
                            // Setting the flag to "true" both redraws this one row and makes a
                            // later bill view for it hide the mark-paid button.
                            lcpDelivered.getLcpDeliveredOrderArrayList().get(position).setPayment("true");
                            lcpDeliveredOrderListAdapter.notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException errorMessage) {
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "delivered");
        // These run as soon as the request is queued, so the dialogs close before the server has
        // answered.
        confirmDialog.dismiss();
        billDialog.dismiss();
    }
}
