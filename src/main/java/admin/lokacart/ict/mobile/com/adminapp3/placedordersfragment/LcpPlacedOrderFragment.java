/*
 * Lists the organisation's placed orders from the server in a swipe-to-refresh list, and lets the
 * admin open an order to move it to processed with a delivery date, cancel it with a reason, or
 * hand it to an edit screen. placedOrderDetailsRequest fetches the list and displayData parses it
 * into lcpPlaced, whose order list backs the row adapter. The process and cancel requests later
 * remove rows from that same list by position and notify the adapter. The dialogs chain through
 * their dismiss listeners: closing the detail dialog with an action opens the process or cancel
 * dialog, and backing out of those reopens the detail dialog. The fields url, response and
 * lcpPlaced are shared by these steps, and the current list is written to the saved instance state
 * so it can be shown again without a fetch.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersfragment;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.ordersactivity.EditLcpPlacedOrderActivity;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter.LcpPlacedOrderItemsAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter.LcpPlacedOrderListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter.PlacedOrderDeliveryDayListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlaced;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlacedOrder;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;
import admin.lokacart.ict.mobile.com.adminapp3.util.Validation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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
import com.wx.wheelview.widget.WheelView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LcpPlacedOrderFragment extends Fragment {
    private RecyclerView recyclerViewLcpPlacedOrder;
    private Context context;
    private LcpPlacedOrderListAdapter lcpPlacedOrderListAdapter;
    private SwipeRefreshLayout swipeRefreshLayoutLcpPlacedOrder;
    private RelativeLayout relativeLayoutNoInternet, relativeLayoutNoOrders, relativeLayoutNoData;
    private NetworkCommunicator networkCommunicator;
    /**
     * Raw body of the last list fetch, or the marker "exception" after a failed fetch; it stays
     * null until a fetch or a restore sets it, and onSaveInstanceState tests it.
     */
    private String response;
    /**
     * Endpoint for the next request; the cancel flow sets it just before calling
     * deleteOrderRequest, which reads it instead of taking it as a parameter.
     */
    private String url;
    /**
     * Parsed reply of the latest process or cancel request, reassigned on every response.
     */
    private JSONObject responseObject;
    /**
     * Parsed list reply whose order list is handed to the row adapter, so any removal or
     * replacement in it must be followed by a matching adapter notification at the same position.
     */
    private LcpPlaced lcpPlaced;
    private TextView textViewNoOrders;
    private View fragmentViewLcpPlacedOrder;
    /**
     * Held as a field so the positive button of the delivery dialog can read the wheel's current
     * position when clicked.
     */
    private WheelView wheelViewDeliveryDays;
    /**
     * size holds the order count after each parse or removal; count holds how many non-empty lists
     * displayData has shown and picks setAdapter on the first one and swapAdapter after that.
     */
    private int size, count = 0;
    /**
     * Stock management flag from the last parsed list, passed on to the edit screen through shared
     * preferences; it stays "false" until a list is parsed.
     */
    private String stockEnabledStatus = "false";
    /**
     * Index of the last tapped cancel reason, -1 until a reason is tapped.
     */
    private int optionIndex = -1;
    /**
     * options holds the text of the chosen cancel reason, with "" meaning none chosen yet;
     * otherReasonText follows the free-text field; comments is the text sent with a cancel
     * request.
     */
    private String options = "", otherReasonText, comments;
    /**
     * First child of the shared Master.tabLayout, whose children are the individual tab views that
     * are locked during scrolling.
     */
    private LinearLayout linearLayoutTabStrip;
    private EditText editTextComment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for progress dialogs, adapter construction and the network communicator, all of
        // which run after attach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the menu so this list shows no options menu entries.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds the returned view to the
        // container.
        fragmentViewLcpPlacedOrder = inflater.inflate(R.layout.fragment_order_list, container, false);
        getActivity().setTitle(R.string.title_orders);
        return fragmentViewLcpPlacedOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder so lcpPlaced is never null before the first parse; displayData replaces it
        // with the parsed object.
        lcpPlaced = new LcpPlaced();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gets the communicator again only if it is still null, so an existing instance is reused
        // on resume.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // lcpPlaced is built in onCreate, but the list inside it can be null before any response
        // has been parsed, and an empty body parses to a null lcpPlaced.
        if (lcpPlaced != null && lcpPlaced.getLcpPlacedOrders() != null) {
            lcpPlaced.getLcpPlacedOrders().clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because onCreateView has already inflated
        // fragmentViewLcpPlacedOrder by this point.
        networkCommunicator = NetworkCommunicator.getInstance(context.getApplicationContext());
        recyclerViewLcpPlacedOrder = fragmentViewLcpPlacedOrder.findViewById(R.id.recyclerViewOrders);
        recyclerViewLcpPlacedOrder.setHasFixedSize(true);
        textViewNoOrders = fragmentViewLcpPlacedOrder.findViewById(R.id.text_view_no_item_error_2);
        relativeLayoutNoOrders = fragmentViewLcpPlacedOrder.findViewById(R.id.relative_layout_no_orders);
        relativeLayoutNoOrders.setVisibility(View.GONE);
        relativeLayoutNoData = fragmentViewLcpPlacedOrder.findViewById(R.id.relative_layout_no_data);
        relativeLayoutNoData.setVisibility(View.GONE);
        relativeLayoutNoInternet = fragmentViewLcpPlacedOrder.findViewById(R.id.relative_layout_no_internet);
        relativeLayoutNoInternet.setVisibility(View.GONE);
        swipeRefreshLayoutLcpPlacedOrder = fragmentViewLcpPlacedOrder.findViewById(R.id.swipe_refresh_layout_orders);
        // A pull to refresh fetches again when online; offline, only the no-internet view is shown
        // and the spinner is stopped so it does not keep spinning.
        swipeRefreshLayoutLcpPlacedOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Master.isNetworkAvailable(getActivity())) {
                    placedOrderDetailsRequest();
                } else {
                    relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    swipeRefreshLayoutLcpPlacedOrder.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayoutLcpPlacedOrder.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewLcpPlacedOrder.setLayoutManager(layoutManager);
        // Taken from the shared tab layout so the scroll listener can lock and unlock the tabs
        // while this list moves.
        linearLayoutTabStrip = (LinearLayout) Master.tabLayout.getChildAt(0);

        recyclerViewLcpPlacedOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list is dragged or settling, the tab views at indices 1 to 3 ignore
                // clicks, and index 0 stays clickable; once scrolling is idle every tab view is
                // clickable again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        for (int i = 0; i < linearLayoutTabStrip.getChildCount(); i++) {
                            linearLayoutTabStrip.getChildAt(i).setClickable(true);
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        linearLayoutTabStrip.getChildAt(1).setClickable(false);
                        linearLayoutTabStrip.getChildAt(2).setClickable(false);
                        linearLayoutTabStrip.getChildAt(3).setClickable(false);
                        break;
                }
            }
        });

        // A saved list is shown straight away without a network call; it may also be the marker
        // "exception", which displayData turns into the no-data view.
        if (savedInstanceState != null && savedInstanceState.getString("list") != null) {
            response = savedInstanceState.getString("list");
            displayData(response);
        } else {
            if (getActivity() != null && Master.isNetworkAvailable(getActivity())) {
                // The blocking progress dialog is shown only on this first load; a swipe refresh
                // relies on the refresh spinner instead, and both request callbacks dismiss the
                // dialog.
                Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                placedOrderDetailsRequest();
            } else {
                relativeLayoutNoInternet.setVisibility(View.VISIBLE);
                recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.GONE);
                swipeRefreshLayoutLcpPlacedOrder.setRefreshing(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null response is saved as null, so the next creation fetches again, and "exception" is
        // saved as is, so the next creation shows the error view again.
        String list = response;
        // The current rows are saved, so orders removed or edited since the load stay that way.
        if (list != null && !list.equals("exception") && getView() != null) {
            list = new Gson().toJson(lcpPlaced);
        }
        outState.putString("list", list);
    }

    public void clickListener(int position) {
        // One-element array so the anonymous click listeners can record which button closed the
        // dialog: 0 for close, 1 for process, 2 for delete.
        final int[] flag = {0};
        String transId = lcpPlaced.getLcpPlacedOrders().get(position).getTransId();
        // The dialog is created and shown here, and the views below are filled in afterwards.
        final AlertDialog dialogOrderDetails = Master.showViewDialog(getActivity(), R.layout.dialog_order_item_details, null, null, null, true, 10);
        final int orderPosition = position;
        // The follow-up dialog is opened only after this one has been dismissed, so that two
        // dialogs are never stacked on top of each other.
        dialogOrderDetails.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flag[0] == 1) {
                    processOrder(orderPosition);
                } else if (flag[0] == 2) {
                    deleteOrder(orderPosition);
                }
            }
        });
        RecyclerView recyclerViewOrderDetails = dialogOrderDetails.findViewById(R.id.recyclerViewOrderDetails);
        recyclerViewOrderDetails.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewOrderDetails.setLayoutManager(layoutManager);
        // Shows the line items of the tapped order from the list already held in memory; no
        // request is made for the detail.
        RecyclerView.Adapter adapter = new LcpPlacedOrderItemsAdapter(lcpPlaced.getLcpPlacedOrders().get(position).getItems());
        recyclerViewOrderDetails.setAdapter(adapter);
        Button buttonProcessOrder = dialogOrderDetails.findViewById(R.id.button_process_order);
        TextView textViewComment = dialogOrderDetails.findViewById(R.id.text_view_comment);
        TextView textViewMobile = dialogOrderDetails.findViewById(R.id.text_view_mobile);
        TextView textViewEmail = dialogOrderDetails.findViewById(R.id.text_vie_email);
        TextView textViewAddress = dialogOrderDetails.findViewById(R.id.text_view_address);
        TextView textViewOrderId = dialogOrderDetails.findViewById(R.id.text_order_id);
        // A leading "+" is added because the stored mobile number is shown without one.
        textViewMobile.setText("+" + lcpPlaced.getLcpPlacedOrders().get(position).getMobile());
        textViewEmail.setText(lcpPlaced.getLcpPlacedOrders().get(position).getEmail());
        textViewAddress.setText(lcpPlaced.getLcpPlacedOrders().get(position).getAddress());
        textViewOrderId.setText("" + lcpPlaced.getLcpPlacedOrders().get(position).getOrderId());
        Button buttonClose = dialogOrderDetails.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag[0] = 0;
                dialogOrderDetails.dismiss();
            }
        });
        buttonProcessOrder.setVisibility(View.VISIBLE);
        textViewComment.setVisibility(View.VISIBLE);
        textViewComment.setText(lcpPlaced.getLcpPlacedOrders().get(position).getComment());
        // Lets a long comment scroll inside its text view instead of stretching the dialog.
        textViewComment.setMovementMethod(new ScrollingMovementMethod());
        buttonProcessOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag[0] = 1;
                dialogOrderDetails.dismiss();
            }
        });
        Button buttonEditOrder = dialogOrderDetails.findViewById(R.id.button_edit_order);
        final Button buttonDeleteOrder = dialogOrderDetails.findViewById(R.id.button_delete_order);
        // Edit and delete are enabled only when the transaction id is exactly "NA" or "BANK"; any
        // other id leaves both buttons disabled and greyed, while process stays available.
        if (transId.equals("NA") || transId.equals("BANK")) {
            buttonEditOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The edit screen receives its input through shared preferences: the stock
                    // flag, the row position, the order serialised as JSON, and its order id.
                    SharedPreferenceConnector.writeString(getActivity(), "stockEnabledStatus", stockEnabledStatus);
                    SharedPreferenceConnector.writeInteger(getActivity(), "editorderposition", position);
                    Gson gson = new Gson();
                    String selectedOrder = gson.toJson(lcpPlaced.getLcpPlacedOrders().get(position));
                    SharedPreferenceConnector.writeString(getActivity(), "selectedLcpOrder", selectedOrder);
                    SharedPreferenceConnector.writeInteger(getActivity(), "lcpOrderId", lcpPlaced.getLcpPlacedOrders().get(position).getOrderId());
                    intent.setClass(getActivity(), EditLcpPlacedOrderActivity.class);
                    // Request code 1 is the one onActivityResult checks when the edit screen
                    // returns.
                    startActivityForResult(intent, 1);
                    dialogOrderDetails.dismiss();
                }
            });
            buttonDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag[0] = 2;
                    dialogOrderDetails.dismiss();
                }
            });
        } else {
            // Greying the text as well as disabling the buttons shows that they cannot be used for
            // this order.
            buttonEditOrder.setEnabled(false);
            buttonDeleteOrder.setEnabled(false);
            buttonEditOrder.setTextColor(Color.GRAY);
            buttonDeleteOrder.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from request 1 is handled; the returned order replaces the row at the
        // returned position, and just that row is redrawn.
        if (requestCode == 1) {
            if (resultCode == 1) {
                int position = data.getIntExtra("position", -1);
                LcpPlacedOrder lcpPlacedOrderMain = (LcpPlacedOrder) data.getSerializableExtra("order");
                lcpPlaced.getLcpPlacedOrders().set(position, lcpPlacedOrderMain);
                lcpPlacedOrderListAdapter.notifyItemChanged(position);
            }
        }
    }

    private void processOrder(final int position) {
        // Set to 1 only by the back button, so that closing after a successful request does not
        // reopen the detail dialog.
        final int[] flag = {0};
        final AlertDialog dialogOrderDelivery = Master.showViewDialog(getActivity(), R.layout.dialog_order_delivery_date, null, null, null, true, 2);
        dialogOrderDelivery.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flag[0] == 1) {
                    clickListener(position);
                }
            }
        });
        wheelViewDeliveryDays = dialogOrderDelivery.findViewById(R.id.wheel_view_delivery_days);
        wheelViewDeliveryDays.setWheelAdapter(new PlacedOrderDeliveryDayListAdapter(getActivity()));
        wheelViewDeliveryDays.setWheelSize(5);
        WheelView.Skin[] skins = {WheelView.Skin.Holo};
        wheelViewDeliveryDays.setSkin(skins[0]);
        // The wheel has 12 entries, with "Not Applicable" at index 0 and "0 Days" to "10 Days" at
        // indices 1 to 11; selection 2 starts the wheel on "1 Days".
        wheelViewDeliveryDays.setWheelData(createArrays());
        wheelViewDeliveryDays.setSelection(2);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#858585");
        style.selectedTextColor = Color.parseColor("#f28a00");
        style.holoBorderColor = Color.parseColor("#f28a00");
        wheelViewDeliveryDays.setStyle(style);
        // The dialog stays open while the request runs and is dismissed by the response handler
        // only when the order leaves the placed list.
        dialogOrderDelivery.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && Master.isNetworkAvailable(getActivity())) {
                    int selectedDayPosition = wheelViewDeliveryDays.getCurrentPosition();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", lcpPlaced.getLcpPlacedOrders().get(position).getOrderId());
                        // Index 0 sends "Not Applicable"; any other index is reduced by one to a
                        // number of days, so index 3 means 2 days and sends the current date and
                        // time plus two days as a Timestamp string in the yyyy-mm-dd
                        // hh:mm:ss.fffffffff form.
                        if (selectedDayPosition == 0) {
                            jsonObject.put("date", "Not Applicable");
                        } else {
                            selectedDayPosition--;
                            Date currentDate = new Date();
                            Timestamp currentTimestamp = new Timestamp(currentDate.getTime());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(currentTimestamp);
                            // Adding to DAY_OF_WEEK moves the date by whole days and rolls over
                            // month and year ends, in the same way as adding to DAY_OF_MONTH.
                            cal.add(Calendar.DAY_OF_WEEK, selectedDayPosition);
                            Date deliveryDate = cal.getTime();
                            currentTimestamp.setTime(deliveryDate.getTime());
                            jsonObject.put("date", String.valueOf(currentTimestamp));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                    // If a JSONException was caught above, the object sent may be missing the id
                    // or the date.
                    placedToProcessedOrderRequest(jsonObject, dialogOrderDelivery, position);
                } else {
                    Toast.makeText(getActivity(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Backing out closes this dialog and, through the dismiss listener, opens the order's
        // detail dialog again.
        dialogOrderDelivery.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag[0] = 1;
                dialogOrderDelivery.dismiss();
            }
        });
    }

    /**
     * Builds the wheel labels: "Not Applicable" and then eleven entries from "0 Days" to "10
     * Days".
     */
    private ArrayList<String> createArrays() {
        ArrayList<String> array = new ArrayList<>();
        array.add("Not Applicable");
        for (int i = 0; i <= 10; i++) {
            array.add(i + " Days");
        }
        return array;
    }

    private void deleteOrder(final int position) {
        final int[] flag = {0};
        // Cleared on each opening so that a reason chosen in an earlier cancel dialog is not sent
        // by accident.
        options = "";
        final AlertDialog feedbackDialog = Master.showViewDialog(getActivity(), R.layout.cancel_placed_order_feedback, null, null, null, true, 1);
        feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flag[0] == 1) {
                    clickListener(position);
                }
            }
        });
        // The listener set further down on the same button replaces this one.
        feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        feedbackDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag[0] = 1;
                feedbackDialog.dismiss();
            }
        });


        ListView listViewOptions = feedbackDialog.findViewById(R.id.list_view_feeback_options);
        listViewOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        editTextComment = feedbackDialog.findViewById(R.id.edit_text_comments);
        // Only afterTextChanged does any work, keeping otherReasonText equal to the current field
        // text, or "" when the field is empty.
        editTextComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    otherReasonText = s.toString();
                } else {
                    otherReasonText = "";
                }
            }
        });
        // Five fixed reason rows read from string resources; the fifth one is the free-text
        // option.
        final ArrayList<HashMap<String, Object>> feedbackOptionArrayList = new ArrayList<>();
        HashMap<String, Object> row1 = new HashMap<>();
        row1.put("option", getResources().getString(R.string.label_cancelorder_feedback_form_option1));
        feedbackOptionArrayList.add(row1);
        HashMap<String, Object> row2 = new HashMap<>();
        row2.put("option", getResources().getString(R.string.label_cancelorder_feedback_form_option2));
        feedbackOptionArrayList.add(row2);
        HashMap<String, Object> row3 = new HashMap<>();
        row3.put("option", getResources().getString(R.string.label_cancelorder_feedback_form_option3));
        feedbackOptionArrayList.add(row3);
        HashMap<String, Object> row4 = new HashMap<>();
        row4.put("option", getResources().getString(R.string.label_cancelorder_feedback_form_option4));
        feedbackOptionArrayList.add(row4);
        HashMap<String, Object> row5 = new HashMap<>();
        row5.put("option", getResources().getString(R.string.label_cancelorder_feedback_form_option5));
        feedbackOptionArrayList.add(row5);
        // Every row starts unchecked, and the "checked" key drives the radio button through the
        // adapter.
        for (HashMap<String, Object> hashMap : feedbackOptionArrayList) {
            hashMap.put("checked", false);
        }
        // Maps "option" to the text view and "checked" to the radio button; SimpleAdapter sets a
        // Boolean value on a Checkable view as its checked state.
        final SimpleAdapter feedbackOptionAdapter = new SimpleAdapter(
                getActivity(),
                feedbackOptionArrayList,
                R.layout.cancel_placed_order_feedback_item,
                new String[]{"option", "checked"},
                new int[]{R.id.options, R.id.rb_choice});
        // Makes each bound view visible and returns false, so SimpleAdapter still does its own
        // text and checked binding afterwards.
        feedbackOptionAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                view.setVisibility(View.VISIBLE);
                return false;
            }
        });
        listViewOptions.setAdapter(feedbackOptionAdapter);
        listViewOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final RadioButton choice = view.findViewById(R.id.rb_choice);
                // Choosing the fifth reason shows the free-text field; choosing any other reason
                // hides it and clears any error left on it.
                if (feedbackOptionArrayList.get(position).get("option").equals(getResources().getString(R.string.label_cancelorder_feedback_form_option5))) {
                    editTextComment.setVisibility(View.VISIBLE);
                } else {
                    if (editTextComment.isShown()) {
                        editTextComment.setVisibility(View.GONE);
                        editTextComment.setError(null);
                    }
                }
                options = feedbackOptionArrayList.get(position).get("option").toString();
                optionIndex = position;
                // Single choice is kept in the data: every row is reset to unchecked, only the
                // tapped row is set to checked, and the list is redrawn; tapping a row that is
                // already checked changes nothing.
                if (!choice.isChecked()) {
                    for (HashMap<String, Object> hashMap : feedbackOptionArrayList) {
                        hashMap.put("checked", false);
                    }
                    feedbackOptionArrayList.get(position).put("checked", true);
                    feedbackOptionAdapter.notifyDataSetChanged();
                }
            }
        });


        feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reason chosen shows a toast and leaves the dialog open; the dialog is closed
                // only by the response handler or by the back button.
                if (options.equals("")) {
                    Toast.makeText(getActivity(), R.string.label_toast_cancel_order_feedback_form, Toast.LENGTH_LONG).show();
                } else if (options.equals(getResources().getString(R.string.label_cancelorder_feedback_form_option5))) {
                    if (!editTextComment.getText().toString().trim().equals("")) {
                        // Line breaks become spaces, so "late\nagain" is sent as "late again"; a
                        // comment made of spaces only counts as empty because of the trim check
                        // above.
                        comments = editTextComment.getText().toString().replaceAll("\\n", " ");
                        otherReasonText = comments;
                        if (getActivity() != null && Master.isNetworkAvailable(getActivity())) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status", "deleted");
                                jsonObject.put("comments", comments);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The url must be set before deleteOrderRequest is called, because
                            // that method reads the field.
                            url = Master.getDeleteOrderLCPURL(lcpPlaced.getLcpPlacedOrders().get(position).getOrderId());
                            Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                            deleteOrderRequest(jsonObject, feedbackDialog, position);
                        } else {
                            Toast.makeText(getActivity(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty comment marks the field and keeps the dialog open.
                        Validation.hasText(getActivity(), editTextComment);
                        editTextComment.setError(getString(R.string.label_validation_required));
                    }
                } else {
                    // For the first four reasons, the reason text itself is sent as the comment.
                    comments = options;
                    if (getActivity() != null && Master.isNetworkAvailable(getActivity())) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "deleted");
                            jsonObject.put("comments", comments);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        url = Master.getDeleteOrderLCPURL(lcpPlaced.getLcpPlacedOrders().get(position).getOrderId());
                        Master.showProgressDialog(context, getString(R.string.label_please_wait), false);
                        deleteOrderRequest(jsonObject, feedbackDialog, position);
                    } else {
                        Toast.makeText(getActivity(), R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        feedbackDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out clears the typed reason and, through the dismiss listener, reopens
                // the order's detail dialog.
                flag[0] = 1;
                otherReasonText = "";
                feedbackDialog.dismiss();
            }
        });
    }

    private void placedToProcessedOrderRequest(JSONObject jsonObject, final AlertDialog dialog, final int position) {
        // Posts the order id and the chosen date, and removes the row only for the reply cases
        // handled below.
        url = Master.getChangeSavedToProcessedOrderDelDateLCPURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) object);
                    // On success the order has left the placed state, so its row is removed and
                    // the list or the empty view is shown depending on how many rows remain.
                    if (responseObject.getString("result").equals("success")) {
                        Toast.makeText(getActivity(), R.string.label_toast_Change_saved_to_processed_order, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("result").equals("failure") && responseObject.getString("error").equals("order already processed")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_already_processed, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("result").equals("failure") && responseObject.getString("error").equals("order already cancelled")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_cancel_reupdate, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("result").equals("failure") && responseObject.getString("error").equals("order has already been deleted")) {
                        Toast.makeText(getActivity(), getString(R.string.label_toast_processing_of_deleted_order), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exception) {
                // A network failure keeps the dialog and the row unchanged and shows an alert on
                // top.
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "placed");
    }

    private void placedOrderDetailsRequest() {
        // The organisation abbreviation is added as the orgabbr query parameter so only this
        // organisation's placed orders are returned.
        url = Master.getSavedOrderLCPURL() + "?orgabbr=" + AdminDetails.getAbbr();
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                // Stored in the field as well, so onSaveInstanceState can tell whether a list was
                // ever loaded.
                response = (String) object;
                displayData(response);
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exception) {
                Master.dismissProgressDialog();
                // The marker "exception" lets displayData, and a later restore, show the no-data
                // view in place of a list.
                response = "exception";
                displayData(response);
            }
        }, "placed");
    }

    private void displayData(String response) {
        // Only the exact marker "exception" counts as a failed fetch; any other text is parsed as
        // the list JSON.
        if (response.equals("exception")) {
            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
            relativeLayoutNoOrders.setVisibility(View.GONE);
            relativeLayoutNoInternet.setVisibility(View.GONE);
            swipeRefreshLayoutLcpPlacedOrder.setRefreshing(false);
            relativeLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            try {
                Gson gson = new GsonBuilder().create();
                // The parsed object replaces lcpPlaced, so positions from earlier dialogs point
                // into the new list from here on.
                lcpPlaced = gson.fromJson(response, LcpPlaced.class);
                stockEnabledStatus = lcpPlaced.getStockManagement();
                // An empty order list shows the no-orders view and leaves the previous adapter in
                // place; a null list or a null parse result throws and is handled by the catch
                // below.
                size = lcpPlaced.getLcpPlacedOrders().size();
                if (size == 0) {
                    relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                    recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                } else {
                    recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                    relativeLayoutNoOrders.setVisibility(View.GONE);
                    relativeLayoutNoData.setVisibility(View.GONE);
                    relativeLayoutNoInternet.setVisibility(View.GONE);
                    // A new adapter is built on every non-empty parse; the first one is set with
                    // setAdapter, so count 1 uses setAdapter and count 2 and above swap the
                    // adapter and recycle the old row views.
                    count++;
                    lcpPlacedOrderListAdapter = new LcpPlacedOrderListAdapter(lcpPlaced.getLcpPlacedOrders(), this, context);
                    if (count < 2) {
                        recyclerViewLcpPlacedOrder.setAdapter(lcpPlacedOrderListAdapter);
                        lcpPlacedOrderListAdapter.notifyDataSetChanged();
                    } else {
                        recyclerViewLcpPlacedOrder.swapAdapter(lcpPlacedOrderListAdapter, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                relativeLayoutNoOrders.setVisibility(View.GONE);
                relativeLayoutNoData.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayoutLcpPlacedOrder.setRefreshing(false);
        }
    }

    private void deleteOrderRequest(JSONObject jsonObject, final AlertDialog dialog, final int position) {
        // Sends the status "deleted" with the comment to the url set by the cancel dialog.
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    responseObject = new JSONObject((String) object);
                    // The success status is matched as "Success" with a capital S, while error
                    // replies are matched as lowercase "error".
                    if (responseObject.getString("status").equals("Success")) {
                        Toast.makeText(getActivity(), R.string.label_toast_delete_order, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("status").equals("error") && responseObject.getString("error").equals("LcPlacedOrder has already been deleted by you")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_cancel_reupdate, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("status").equals("error") && responseObject.getString("error").equals("LcPlacedOrder has already been deleted by the User")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_cancel_reupdate, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("status").equals("error") && responseObject.getString("error").equals("No LcPlacedOrder of the following Id found")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_cancel_no_order_id, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("status").equals("error") && responseObject.getString("error").equals("LcPlacedOrder has already been processed by you")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_cancel_order_processed, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else if (responseObject.getString("status").equals("error") && responseObject.getString("error").equals("LcPlacedOrder has already been delivered to the users address")) {
                        Toast.makeText(getActivity(), R.string.label_toast_order_cancel_order_delivered_address, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        lcpPlaced.getLcpPlacedOrders().remove(position);
                        size = lcpPlaced.getLcpPlacedOrders().size();
                        lcpPlacedOrderListAdapter.notifyItemRemoved(position);
                        if (size == 0) {
                            relativeLayoutNoOrders.setVisibility(View.VISIBLE);
                            recyclerViewLcpPlacedOrder.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                            textViewNoOrders.setText(R.string.error_no_placed_orders_to_show);
                        } else {
                            recyclerViewLcpPlacedOrder.setVisibility(View.VISIBLE);
                            relativeLayoutNoOrders.setVisibility(View.GONE);
                            relativeLayoutNoData.setVisibility(View.GONE);
                            relativeLayoutNoInternet.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException exception) {
                // A network failure leaves the dialog open and the list unchanged.
                Master.dismissProgressDialog();
                Master.showAlertMessageDialog(getActivity(), null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
            }
        }, "placed");
    }
}
