/*
 * Shows an organisation's processed orders in a swipe-to-refresh list and lets the admin open an
 * order's bill and mark the order delivered. onActivityCreated wires up the views. It then
 * restores the last raw server reply from saved state, fetches the list, or shows the no-internet
 * panel. Every list reply goes through displayData, including the "exception" marker set on
 * network errors. displayData parses it with Gson into lcProcessed and makes exactly one of the
 * list, no-orders, no-data or no-internet panels visible. A row position passed to clickListener
 * indexes lcProcessed's list for the bill URL, the delivered-state URL and the row removed on
 * success. The shared url field is written just before each request that reads it.
 */
package admin.lokacart.ict.mobile.com.adminapp3.processedordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersadapter.LcProcessedOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel.LcProcessed;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LcProcessedOrderFragment extends Fragment
{
    private Context context;
    private RecyclerView recyclerViewLcProcessedOrder;
    private SwipeRefreshLayout swipeRefreshLayoutLcProcessedOrder;
    private View fragmentViewLcProcessedOrder;
    private LinearLayout linearLayoutTabStrip;
    private TextView textViewNoOrders;
    /**
     * Status panels that stand in for the list; displayData and the refresh paths keep at most one
     * of these or the list visible.
     */
    private RelativeLayout relativeLayoutNoOrders,relativeLayoutNoData,relativeLayoutNoInternet;
    private LcProcessedOrderListAdapter lcProcessedOrderListAdapter;
    private LcProcessed lcProcessed;
    /**
     * Number of orders in the last parsed or trimmed list; zero switches to the no-orders panel.
     */
    private int size;
    /**
     * response holds the last raw list reply (or the "exception" marker) and is saved under
     * "list"; url is the endpoint for the next request and is shared between the bill and
     * delivered-state calls.
     */
    private String response,url;
    private NetworkCommunicator networkCommunicator;
    /**
     * Counts non-empty lists shown so far; displayData uses it to choose setAdapter for the first
     * one and swapAdapter after that.
     */
    private int count=0;
    /**
     * Parsed reply of the delivered-state request, read only inside its response callback.
     */
    private JSONObject responseObject;

    /**
     * Keeps the host context for progress dialogs, Toast-free helpers and the NetworkCommunicator
     * singleton, which takes its application context.
     */
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts with an empty model that displayData replaces each time a list reply is parsed.
        lcProcessed = new LcProcessed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentViewLcProcessedOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcProcessedOrder;
    }

    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu,menuInflater);
        // Removes every item from the menu it is handed, so this screen adds no menu actions of
        // its own.
        menu.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-fetches the singleton only if the field was never set, so resuming does not replace a
        // working instance.
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Persists the raw reply so a recreated fragment can redraw from it without another
        // request; it is null if no reply has arrived yet, which makes the restore path fall
        // through to a fresh fetch.
        outState.putString("list", response);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        /**To Send Network Requests to Server*/
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());

        textViewNoOrders = (TextView) fragmentViewLcProcessedOrder.findViewById(R.id.text_view_no_item_error_2);
        relativeLayoutNoOrders = (RelativeLayout) fragmentViewLcProcessedOrder.findViewById(R.id.relative_layout_no_orders);
        // All three status panels start hidden, and the branch at the end of this method decides
        // which one to show.
        relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
        relativeLayoutNoData = (RelativeLayout) fragmentViewLcProcessedOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
        relativeLayoutNoInternet = (RelativeLayout) fragmentViewLcProcessedOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);

        //Orders Recycler View(list)
        recyclerViewLcProcessedOrder = (RecyclerView) fragmentViewLcProcessedOrder.findViewById(R.id.recyclerViewOrders);
        // Tells the RecyclerView that item changes do not resize the view itself, so it can skip a
        // full layout pass on updates.
        recyclerViewLcProcessedOrder.setHasFixedSize(true);

        //Orders Swipe to refresh
        swipeRefreshLayoutLcProcessedOrder = (SwipeRefreshLayout) fragmentViewLcProcessedOrder.findViewById(R.id.swipe_refresh_layout_orders);
        swipeRefreshLayoutLcProcessedOrder.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
                                                        {
                                                            public void onRefresh()
                                                            {

                                                                // When the network is available, the spinner is
                                                                // stopped later by displayData. When it is not, the
                                                                // offline branch stops it here, because no request
                                                                // is made.
                                                                if (Master.isNetworkAvailable(getActivity()))
                                                                {
                                                                    processedOrderDetailsRequest();

                                                                }
                                                                else
                                                                {
                                                                    relativeLayoutNoInternet.setVisibility(RelativeLayout.VISIBLE);
                                                                    recyclerViewLcProcessedOrder.setVisibility(RecyclerView.GONE);
                                                                    relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
                                                                    relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
                                                                    swipeRefreshLayoutLcProcessedOrder.setRefreshing(false);
                                                                }

                                                            }
                                                        }
        );
        // Colours the refresh spinner cycles through while loading.
        swipeRefreshLayoutLcProcessedOrder.setColorSchemeResources
                                                        (
                                                            android.R.color.holo_green_light,
                                                            android.R.color.holo_orange_light,
                                                            android.R.color.holo_red_light,
                                                            android.R.color.holo_blue_bright
                                                        );
        //Vertical list style
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcProcessedOrder.setLayoutManager(linearLayoutManager);

        //To disable clickable attribute of tab layout
        linearLayoutTabStrip = (LinearLayout) Master.tabLayout.getChildAt(0);

        recyclerViewLcProcessedOrder.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // newState follows RecyclerView's constants: 0 is idle, 1 is dragging and 2 is
                // settling. While the list moves, tabs 0, 2 and 3 stop taking clicks and tab 1 is
                // left unchanged. Once the list is idle, every tab becomes clickable again.
                switch(newState)
                {
                    //idle state
                    case 0:
                            for(int i=0; i<linearLayoutTabStrip.getChildCount(); i++)
                            {
                                linearLayoutTabStrip.getChildAt(i).setClickable(true);
                            }

                        break;

                    //scrolling state
                    case 1:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);
                        break;

                    // settling state
                    default:
                        linearLayoutTabStrip.getChildAt(0).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);
                        break;

                }
            }
        });

        // Restoring takes priority over fetching. For example, after a rotation with a saved
        // reply, displayData redraws immediately. With no saved reply and a connection, a blocking
        // progress dialog is shown and the list is requested.
        if (savedInstanceState != null && savedInstanceState.getString("list") != null)
        {
            response = savedInstanceState.getString("list");
            displayData(response);

        }
        else if(getActivity() != null && Master.isNetworkAvailable(getActivity()))
        {
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            processedOrderDetailsRequest();

        }
        else
        {
            // Offline on first load: only the no-internet panel is shown, and a later swipe
            // refresh can retry.
            relativeLayoutNoInternet.setVisibility(RelativeLayout.VISIBLE);
            recyclerViewLcProcessedOrder.setVisibility(RecyclerView.GONE);
            relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
            relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
            swipeRefreshLayoutLcProcessedOrder.setRefreshing(false);
        }

    }

    /**Click Listener For ViewBill*/
    public void clickListener(final int position)
    {

        // Public so the list adapter, which is given this fragment, can reach it; position must
        // index the currently parsed list.
        if(getActivity() != null && Master.isNetworkAvailable(getActivity()))
        {
            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
            // The progress dialog opened above is dismissed by either callback of the bill
            // request.
            viewProcessedOrderBillRequest(position);
        }
        else
            Toast.makeText(getActivity(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();

    }


    /** ViewBill Network Request */
    private void viewProcessedOrderBillRequest(final int position)
    {

        //Gets url to get Bill Details
        url = Master.getProcessedOrderViewBillURL(AdminDetails.getAbbr(),""+lcProcessed.getLcProcessedOrderArrayList().get(position).getOrderId());

        //Sends request to server to get Bill Details
        networkCommunicator.data(
                                  url,
                                  Request.Method.GET,
                                  null,
                                  true,
                                  new NetworkResponse.Listener()
                                                                {

                                                                    public void onResponse(Object response)
                                                                    {
                                                                        // Dismissed first so the dialog closes whether the
                                                                        // reply is a failure or bill HTML.
                                                                        Master.dismissProgressDialog();
                                                                        final String str = (String) response;

                                                                        // The literal reply "failure" means no bill is
                                                                        // returned, and the admin is told the order was
                                                                        // already processed; any other reply is treated as
                                                                        // bill HTML.
                                                                        if(str.equals("failure"))
                                                                        {

                                                                            Toast.makeText(getActivity(),R.string.label_toast_order_already_processed, Toast.LENGTH_SHORT).show();

                                                                        }
                                                                        else
                                                                        {
                                                                            // A new WebView is made for each bill. Overview mode
                                                                            // with a wide viewport scales the HTML page to fit
                                                                            // the dialog width.
                                                                            WebView webView= new WebView(context);

                                                                            webView.getSettings().setJavaScriptEnabled(true);
                                                                            webView.getSettings().setLoadWithOverviewMode(true);
                                                                            webView.getSettings().setUseWideViewPort(true);
                                                                            webView.loadData(str, "text/html", "UTF-8");
                                                                            // Links tapped inside the bill load in this same
                                                                            // WebView rather than leaving the app.
                                                                            webView.setWebViewClient(new WebViewClient()
                                                                            {
                                                                                @Override
                                                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                                    view.loadUrl(url);
                                                                                    return true;
                                                                                }
                                                                            });
                                                                            // Loads the bill HTML with no base URL, so relative
                                                                            // references in it are not resolved against any
                                                                            // site.
                                                                            webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);

                                                                            // The bill dialog's positive button opens a
                                                                            // confirmation, and its negative button only closes
                                                                            // the bill.
                                                                            final AlertDialog dialogBill=Master.showViewDialog(getActivity(),0, webView, getString(R.string.dialog_title_bill),null, true, 5);
                                                                            dialogBill.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                                                                            {
                                                                                public void onClick(View v)
                                                                                {

                                                                                    // Second dialog asking whether the order is really
                                                                                    // delivered; confirming it sends the state change.
                                                                                    final AlertDialog dialogConfirm = Master.showViewDialog(getActivity(),0,null,getString(R.string.title_alertdialog_are_you_sure_order_is_delivered),null, true, 1);
                                                                                    dialogConfirm.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                                                                                    {
                                                                                        public void onClick(View v)
                                                                                        {
                                                                                            JSONObject requestObject=new JSONObject();
                                                                                            try
                                                                                            {
                                                                                                // The request body is
                                                                                                // {"status":"delivered","deldate":...}. deldate is
                                                                                                // java.sql.Timestamp's text form, yyyy-mm-dd
                                                                                                // hh:mm:ss.fffffffff, in the device's default time
                                                                                                // zone.
                                                                                                requestObject.put("status","delivered");
                                                                                                Date d = new Date();
                                                                                                requestObject.put("deldate",String.valueOf(new Timestamp(d.getTime())));
                                                                                            }
                                                                                            catch (JSONException e)
                                                                                            {

                                                                                            }
                                                                                            // Sets the shared url here because
                                                                                            // processedToDeliveredOrderRequest posts to whatever
                                                                                            // url holds when it is called.
                                                                                            url = Master.getChangeDeliveredState(lcProcessed.getLcProcessedOrderArrayList().get(position).getOrderId());
                                                                                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                                                                                            // The same position chosen for the bill is passed
                                                                                            // on, so the row removed on success is the one whose
                                                                                            // bill was shown.
                                                                                            processedToDeliveredOrderRequest(requestObject,position, dialogBill,dialogConfirm);

                                                                                        }
                                                                                    });
                                                                                    dialogConfirm.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
                                                                                    {
                                                                                        public void onClick(View v)
                                                                                        {
                                                                                            // Cancelling the confirmation leaves the bill dialog
                                                                                            // open.
                                                                                            dialogConfirm.dismiss();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });


                                                                            dialogBill.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
                                                                            {
                                                                                public void onClick(View v)
                                                                                {
                                                                                    dialogBill.dismiss();
                                                                                }
                                                                            });

                                                                        }

                                                                    }
                                                                },
                                new NetworkResponse.ErrorListener()//Errors in Network Connectivity...
                                                                 {
                                                                    public void onError(NetworkException error)
                                                                    {
                                                                        Master.dismissProgressDialog();
                                                                        // Any network failure of the bill request gets one
                                                                        // generic alert; nothing in the list changes.
                                                                        Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));

                                                                    }
                                                                },"processed"
                                );

    }

    /**
     * Builds a print job from a WebView's print adapter using default print attributes.
     */
    private void createWebPrintJob(WebView webView)
    {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter=null;

        // createPrintDocumentAdapter with a document name is called only on Lollipop and later;
        // below that, printAdapter stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            printAdapter = webView.createPrintDocumentAdapter("MyDocument");
        }

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Print Test";
        // The job name is the app name followed by " Print Test".
        printManager.print( jobName, printAdapter,new PrintAttributes.Builder().build());
    }


    /**OrderList Network Request*/
    private void processedOrderDetailsRequest()
    {

        //Gets url of processedOrder details
        url = Master.getProcessedOrderURL()+"?orgabbr="+AdminDetails.getAbbr();

        //Sends request to server to get the list of processedOrder details
        networkCommunicator.data(url, Request.Method.GET, null, true,
                        new NetworkResponse.Listener(){
                            // The list URL carries the admin's organisation abbreviation as the
                            // orgabbr query parameter.
                            @Override
                            public void onResponse(Object response)
                            {
                                Master.dismissProgressDialog();
                                // Stored in the field before drawing so onSaveInstanceState can
                                // persist exactly what is on screen.
                                LcProcessedOrderFragment.this.response = (String) response;
                                displayData(LcProcessedOrderFragment.this.response);
                            }
                        },
                        new NetworkResponse.ErrorListener()
                        {
                                        /*If the user's Server cannot process the requests of the user due to internal server error or page not found error or server not reachable!...*/
                            @Override
                            public void onError(NetworkException error)
                            {
                                // Also dismisses the dialog opened on first load; on a swipe
                                // refresh no dialog was opened here.
                                Master.dismissProgressDialog();
                                // The "exception" marker is what displayData tests for. Because it
                                // is stored in the field, it is also saved on rotation, so the
                                // restored screen shows the no-data panel again rather than
                                // refetching.
                                response = "exception";
                                displayData(response);
                            }
                        },"processed");
    }


    /**
     *
     * Display the processedOrder Details
     * @param response is the response string from the server.
     */
    private void displayData(String response)
    {
        // Network failure: the no-data panel is shown and the spinner is stopped, with no parsing
        // attempted.
        if (response.equals("exception"))
        {
            recyclerViewLcProcessedOrder.setVisibility(RecyclerView.GONE);
            relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
            relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);
            swipeRefreshLayoutLcProcessedOrder.setRefreshing(false); //stop refresh if you are refreshing!..
            relativeLayoutNoData.setVisibility(RelativeLayout.VISIBLE);
        }
        else
        {
            try
            {

                // Any exception while parsing or reading the list, such as a Gson syntax error, is
                // caught below and shows the no-data panel instead of crashing.
                lcProcessed = new GsonBuilder().create().fromJson(response, LcProcessed.class);
                size = lcProcessed.getLcProcessedOrderArrayList().size();

                // A valid reply with zero orders shows the no-orders panel and its
                // processed-orders message.
                if (size == 0)
                {
                    relativeLayoutNoOrders.setVisibility(RelativeLayout.VISIBLE);
                    recyclerViewLcProcessedOrder.setVisibility(RecyclerView.GONE);
                    relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
                    relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);
                     textViewNoOrders.setText(R.string.error_no_processed_orders_to_show);

                }
                else
                {
                    recyclerViewLcProcessedOrder.setVisibility(RecyclerView.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
                    relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
                    relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);

                    // Only non-empty lists increment count. For example, the first such reply
                    // makes count 1 and calls setAdapter. A later refresh makes count 2 and calls
                    // swapAdapter with true, which removes and recycles the old adapter's views.
                    count = count + 1;
                    // A new adapter is built for every parsed list, and the fragment is passed in
                    // so rows can call back to clickListener.
                    lcProcessedOrderListAdapter = new LcProcessedOrderListAdapter(lcProcessed.getLcProcessedOrderArrayList(), this,context);
                    if (count < 2)
                    {
                        recyclerViewLcProcessedOrder.setAdapter(lcProcessedOrderListAdapter);
                        lcProcessedOrderListAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        recyclerViewLcProcessedOrder.swapAdapter(lcProcessedOrderListAdapter, true);
                    }


                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
                recyclerViewLcProcessedOrder.setVisibility(RecyclerView.GONE);
                relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
                relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);
                relativeLayoutNoData.setVisibility(RelativeLayout.VISIBLE);
            }

            // Runs after both the success and parse-failure paths so a swipe refresh never keeps
            // spinning.
            swipeRefreshLayoutLcProcessedOrder.setRefreshing(false); //stop refresh...

        }


    }

    /**Sends network requests to server change processed order to delivered*/
    private void processedToDeliveredOrderRequest(final JSONObject requestObject, final int position, final AlertDialog dialogBill, final AlertDialog dialogConfirm)
    {

        // Posts requestObject to the url set just before this call. The reply is expected to be
        // JSON with a "status" field.
        networkCommunicator.data(url, Request.Method.POST, requestObject, true,new NetworkResponse.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        Master.dismissProgressDialog();
                        try
                        {
                            responseObject = new JSONObject((String) response);
                            // Only "Success" and "error" are handled; any other status just closes
                            // the progress dialog. A reply with no "status" throws, and the catch
                            // below shows the technical-problems toast.
                            switch(responseObject.getString("status"))
                            {
                                case "Success":

                                    Toast.makeText(getActivity(), R.string.label_toast_status_changed_to_delivered, Toast.LENGTH_SHORT).show();
                                    // Removes the row at the stored position, then notifies the
                                    // adapter of that single removal so the row animates out
                                    // without rebinding the whole list.
                                    lcProcessed.getLcProcessedOrderArrayList().remove(position);
                                    lcProcessedOrderListAdapter.notifyItemRemoved(position);//to refresh the recycler list!...
                                    size = lcProcessed.getLcProcessedOrderArrayList().size();
                                    // Delivering the last remaining order switches to the
                                    // no-orders panel. For example, with one order left, size
                                    // becomes 0.
                                    if (size == 0)
                                    {
                                        relativeLayoutNoOrders.setVisibility(RelativeLayout.VISIBLE);
                                        recyclerViewLcProcessedOrder.setVisibility(RecyclerView.GONE);
                                        relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
                                        relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);
                                        textViewNoOrders.setText(R.string.error_no_processed_orders_to_show);

                                    }
                                    else
                                    {
                                        recyclerViewLcProcessedOrder.setVisibility(RecyclerView.VISIBLE);
                                        relativeLayoutNoOrders.setVisibility(RelativeLayout.GONE);
                                        relativeLayoutNoData.setVisibility(RelativeLayout.GONE);
                                        relativeLayoutNoInternet.setVisibility(RelativeLayout.GONE);
                                    }
                                    break;

                                // The server's "error" text is shown with a request to refresh,
                                // since the list on screen may no longer match the server.
                                case "error":
                                    String toDisplay;
                                    try
                                    {
                                        // If the reply has no "error" field, the word "error" is
                                        // shown instead.
                                        toDisplay = responseObject.getString("error");
                                    }
                                    catch (JSONException e)
                                    {
                                        // fall back to the status value itself
                                        toDisplay = "error";
                                    }

                                    toDisplay =toDisplay+" "+getString(R.string.label_please_refresh);
                                    Toast.makeText(getActivity(), toDisplay, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // Covers replies that are not JSON, or that are JSON without a status
                            // field.
                            Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                 new NetworkResponse.ErrorListener()
                {            /*If the user's Server cannot process the requests of the user due to internal server error or page not found error or server not reachable!...*/
                    // A network failure leaves the order in the list, so the admin can try again
                    // from the bill.
                    public void onError(NetworkException error)
                    {
                        Master.dismissProgressDialog();
                        Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                    }
                },"processed"
        );
        // Both dialogs close as soon as the request is queued, before its reply arrives. The
        // outcome is then reported only by the toast or alert from the callbacks.
        dialogConfirm.dismiss();
        dialogBill.dismiss();




    }
}
