/*
 * Lets an admin change the item quantities of one stored order and send the edited order to the
 * server. onCreate rebuilds the order from JSON kept in shared preferences. It copies the order's
 * items into the static Master.editLcPlacedOrderItems list and snapshots each quantity into
 * Master.changeCheckList. Tapping save sums rate times quantity and rejects totals under the
 * stored minimum bill. It posts only when checkChange finds a quantity that differs from the
 * snapshot. A "Success" reply is parsed back into an order and returned to the caller with the
 * list position before the screen closes.
 */
package admin.lokacart.ict.mobile.com.adminapp3.ordersactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter.EditLcPlacedOrderAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcPlacedOrder;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcPlacedOrderItems;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditLcPlacedOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fetched from NetworkCommunicator.getInstance in onCreate, and fetched again in onResume if
     * it is null, so it is set before any save can be sent.
     */
    private NetworkCommunicator networkCommunicator;
    /**
     * List index of the order being edited, read from "editorderposition" in onCreate (default -1)
     * and sent back unchanged in the result Intent under "position".
     */
    private int position;
    /**
     * Minimum bill kept as the string read from preferences; onClick parses it with
     * Double.parseDouble, so it must hold a number or the click throws NumberFormatException.
     */
    private String minimumBillAmount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_edit_order));
        setContentView( R.layout.activity_edit_order);
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar);
        // VectorDrawable exists only from API 21 on, so the cast is guarded by the version check
        // and older devices set the icon by resource id instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null));
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }

        setSupportActionBar(toolbar);

        Button btnSave = (Button) findViewById( R.id.button_save);
        btnSave.setOnClickListener(this);

        TextView textViewEditOrderTotal = (TextView) findViewById( R.id.text_view_edit_order_total) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById( R.id.recycler_view_edit_order) ;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        //Setting data to the adapter
        Gson gson = new Gson();
        // The caller must have stored the selected order as JSON under "selectedLcOrder"; the loop
        // below calls getItems on the parsed order with no null check.
        String lcOrderJSon = SharedPreferenceConnector.readString(EditLcPlacedOrderActivity.this, "selectedLcOrder", "");
        LcPlacedOrder editLcPlacedOrder = gson.fromJson(lcOrderJSon, LcPlacedOrder.class);
        position = SharedPreferenceConnector.readInteger(this, "editorderposition", -1);

        String stockStatus = SharedPreferenceConnector.readString(this, "stockEnabledStatus", "");

        minimumBillAmount = SharedPreferenceConnector.readString(EditLcPlacedOrderActivity.this, "minimumBillAmount", "");;
        // Both static lists are replaced on every onCreate, so they hold only this order's items;
        // EditLcpPlacedOrderActivity also resets Master.changeCheckList, so the snapshot belongs
        // to whichever edit screen was created last.
        Master.editLcPlacedOrderItems = new ArrayList<>();
        Master.changeCheckList = new ArrayList<>();

        for (int i = 0; i < editLcPlacedOrder.getItems().size(); i++) {
            LcPlacedOrderItems lcPlacedOrderItems = editLcPlacedOrder.getItems().get(i);
            // The snapshot is built index for index with the item list, and checkChange compares
            // by index, so both lists must keep the same length and order; Integer.parseInt needs
            // whole-number strings such as "3", not "3.0".
            Master.changeCheckList.add(Integer.parseInt(lcPlacedOrderItems.getQuantity()));
            Master.editLcPlacedOrderItems.add(lcPlacedOrderItems);
        }

        EditLcPlacedOrderAdapter editLcPlacedOrderAdapter = new EditLcPlacedOrderAdapter(this, textViewEditOrderTotal, stockStatus);
        recyclerView.setAdapter(editLcPlacedOrderAdapter);
        editLcPlacedOrderAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without setting a result, so the caller
        // receives no updated order.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

    /**
     * Returns true and does nothing else; closing on the up arrow comes from the finish call in
     * onOptionsItemSelected.
     */
    public boolean onSupportNavigateUp() {
        return true;
    }

    /**
     * Closes without a result; the View parameter matches the signature Android needs for a method
     * named in a layout onClick attribute.
     */
    public void onCancel(View target) {

        finish();
    }

    @Override
    public void onClick(View view) {
        // The total is the sum of rate times quantity, both parsed as doubles. For example, rates
        // "12.5" and "20" with quantities "2" and "1" give 45.0, which against a minimum of "50"
        // shows the alert and sends nothing.
        double minBillAmt = Double.parseDouble(minimumBillAmount);
        double total = 0;
        for (int k = 0; k < Master.editLcPlacedOrderItems.size(); k++) {
            double rate = Double.parseDouble(Master.editLcPlacedOrderItems.get(k).getRate());
            double quantity = Double.parseDouble(Master.editLcPlacedOrderItems.get(k).getQuantity());
            total = total + (rate * quantity);
        }

        if (total < minBillAmt){
            Master.showAlertMessageDialog(EditLcPlacedOrderActivity.this, null, false, getString(R.string.dialog_alert_total_less_than_min_bill_amt), getString(R.string.label_alertdialog_ok));

        }else {

            // In this branch the total already meets the minimum, so the outcome turns on
            // checkChange; unchanged quantities end in the no-changes toast.
            boolean b = checkChange();

            if (b && total >= minBillAmt) {
                if (Master.isNetworkAvailable(EditLcPlacedOrderActivity.this)) {
                    try {
                        // The body holds a fixed group name and status, the string "null" as
                        // comments, and one {name, quantity} object per item, with quantity sent
                        // in its string form.
                        JSONObject obj = new JSONObject();
                        obj.put("orgabbr", AdminDetails.getAbbr());

                        obj.put("groupname", "Parent Group");
                        obj.put("status", "saved");
                        obj.put("comments", "null");

                        JSONArray orderItems = new JSONArray();

                        for (int j = 0; j < Master.editLcPlacedOrderItems.size(); j++) {
                            JSONObject items = new JSONObject();
                            String itemName = Master.editLcPlacedOrderItems.get(j).getProductName();
                            String quantity = Master.editLcPlacedOrderItems.get(j).getQuantity();
                            items.put("name", itemName);
                            items.put("quantity", quantity);

                            orderItems.put(items);
                        }

                        obj.put("orderItems", orderItems);

                        // The order id is read from "lcOrderId" with default -1 and goes into the
                        // URL built by Master.getEditPlacedOrderURL.
                        int orderId = SharedPreferenceConnector.readInteger(EditLcPlacedOrderActivity.this, "lcOrderId", -1);

                        // The dialog is shown before the request and dismissed first thing in both
                        // the response and error callbacks.
                        Master.showProgressDialog(EditLcPlacedOrderActivity.this, getString(R.string.pd_updating_order), false);

                        saveOrderRequest(orderId, obj);

                    } catch (Exception e) {
                        // If building the body fails, the exception is only printed, so nothing is
                        // sent and the user sees no message.
                        e.printStackTrace();
                    }


                } else {
                    Master.showAlertMessageDialog(EditLcPlacedOrderActivity.this, null, false, getString(R.string.label_toast_Please_check_internet_connection), getString(R.string.label_alertdialog_ok));


                }

            } else {

                Toast.makeText(EditLcPlacedOrderActivity.this, R.string.label_toast_no_changes_to_save, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Returns true at the first index whose current quantity differs from the onCreate snapshot,
     * and false if none differ or the list is empty. For example, a snapshot of [2, 5] with
     * current quantities "2" and "4" returns true at index 1.
     */
    private boolean checkChange() {
        boolean b = false;
        for (int i = 0; i < Master.editLcPlacedOrderItems.size(); i++) {
            int quantity = Integer.parseInt(Master.editLcPlacedOrderItems.get(i).getQuantity());
            int originlaQuantity = Master.changeCheckList.get(i);
            if (originlaQuantity != quantity) {
                b = true;
                return b;
            }
        }
        return b;
    }

    private void saveOrderRequest(int orderId, JSONObject orderDetals) {
        // Posts the body to the URL for this order id; the reply goes to the listener below and
        // transport failures go to the error listener.
        String editPlacedOrderURL = Master.getEditPlacedOrderURL(orderId);


        networkCommunicator.data(editPlacedOrderURL
                        , Request.Method.POST
                        , orderDetals
                        , true
                        , new NetworkResponse.Listener() {
                            @Override
                            public void onResponse(Object networkResponse) {

                                // The dialog is dismissed before parsing so it closes on every
                                // reply, including one that fails to parse.
                                Master.dismissProgressDialog();
                                try {
                                    // The response object is cast to String and then parsed;
                                    // status values are compared exactly, so case matters.
                                    JSONObject jsonObject = new JSONObject((String) networkResponse);
                                    String code = jsonObject.getString("status");
                                    if (code.equals("Success")) {
                                        Toast.makeText(EditLcPlacedOrderActivity.this,  R.string.label_toast_order_updated_succesfully , Toast.LENGTH_SHORT).show();
                                        // The updated order under "order" becomes an LcPlacedOrder
                                        // and is returned with result code 1; putExtra accepts it
                                        // only because it is Serializable or Parcelable.
                                        JSONObject orderDetails = jsonObject.getJSONObject("order");

                                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                        LcPlacedOrder order = gson.fromJson(orderDetails.toString(), LcPlacedOrder.class);
                                        Intent data = new Intent();
                                        data.putExtra("position", position);
                                        data.putExtra("order", order);
                                        setResult(1, data);
                                        finish();

                                    } else if (code.equals("Failure")) {
                                        // Status "Failure" shows the server's own error text.
                                        String[] errors = new String[1];
                                        errors[0] = jsonObject.getString("error");
                                        Toast.makeText(EditLcPlacedOrderActivity.this, errors[0], Toast.LENGTH_LONG).show();
                                    } else if (code.equals("failure") && jsonObject.getString("error").equals("Order has already been deleted")){

                                        // Lower-case "failure" is matched only together with this
                                        // exact error text; any other lower-case failure falls
                                        // through to the generic toast.
                                        Toast.makeText(EditLcPlacedOrderActivity.this, getString(R.string.label_toast_save_changes_to_deleted_order), Toast.LENGTH_LONG).show();
                                    } else if (code.equals("Order cannot be modified. The order has been deleted by the User")){

                                        // Here the whole status value is the deletion message
                                        // itself, not a separate error field.
                                        Toast.makeText(EditLcPlacedOrderActivity.this, getString(R.string.label_toast_save_changes_to_deleted_order), Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(EditLcPlacedOrderActivity.this, R.string.label_toast_Sorry_please_try_again_later, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    // Malformed replies, or a missing "status", "order" or "error"
                                    // key, land here and are only printed; the dialog is already
                                    // gone and no toast appears.
                                    e.printStackTrace();
                                }
                            }


                        }
                        , new NetworkResponse.ErrorListener() {
                            @Override
                            public void onError(NetworkException networkError) {

                                // Transport errors close the dialog and show a generic alert; the
                                // screen stays open with its edits in place.
                                Master.dismissProgressDialog();
                                Master.showAlertMessageDialog(EditLcPlacedOrderActivity.this, null, false, EditLcPlacedOrderActivity.this.getString(R.string.label_we_are_facing_some_technical_problems), EditLcPlacedOrderActivity.this.getString(R.string.label_alertdialog_ok));

                            }
                        }, "editLcOrderActivity");

    }
}
