/*
 * Edits the item quantities of one stored LcpPlacedOrder and posts them to the server, following
 * the same flow as EditLcPlacedOrderActivity with two differences. Before saving, each item's
 * quantity is checked against its own minimum order quantity instead of a bill total. The server's
 * reply is also judged by a "code" field, with "2" meaning success. onCreate loads the order JSON
 * from preferences into Master.editLcpPlacedOrderItems and snapshots quantities into
 * Master.changeCheckList. onClick then validates, checks for changes and sends, and the success
 * callback returns the updated order and position to the caller.
 */
package admin.lokacart.ict.mobile.com.adminapp3.ordersactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersadapter.EditLcpPlacedOrderAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlacedOrder;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlacedOrderItems;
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

public class EditLcpPlacedOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and fetched again in onResume if it is null, so saveOrderRequest has one
     * before any click.
     */
    private NetworkCommunicator networkCommunicator;
    /**
     * Index read from "editorderposition" (default -1) and returned unchanged in the result
     * Intent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_edit_order));
        setContentView( R.layout.activity_edit_order);

        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar);
        // VectorDrawable exists only from API 21 on, so the cast is guarded and older devices set
        // the icon by resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null));
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }

        setSupportActionBar(toolbar);
        networkCommunicator = NetworkCommunicator.getInstance( getApplicationContext());
        Button btnSave = (Button) findViewById( R.id.button_save);
        btnSave.setOnClickListener(this);
        TextView textViewEditOrderTotal = (TextView) findViewById( R.id.text_view_edit_order_total) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById( R.id.recycler_view_edit_order) ;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        //Setting data to the adapter
        Gson gson = new Gson();
        // The caller must have stored the order as JSON under "selectedLcpOrder"; getItems is
        // called on the parsed result with no null check.
        String lcpOrderJSon = SharedPreferenceConnector.readString(EditLcpPlacedOrderActivity.this, "selectedLcpOrder", "");
        LcpPlacedOrder editLcpPlacedOrder = gson.fromJson(lcpOrderJSon, LcpPlacedOrder.class);
        position = SharedPreferenceConnector.readInteger(this, "editorderposition", -1);
        String stockStatus = SharedPreferenceConnector.readString(this, "stockEnabledStatus", "");
        // Both static lists are reset on every onCreate; Master.changeCheckList is shared with
        // EditLcPlacedOrderActivity, so the snapshot belongs to whichever edit screen was created
        // last.
        Master.editLcpPlacedOrderItems = new ArrayList<>();
        Master.changeCheckList = new ArrayList<>();

        for (int i = 0; i < editLcpPlacedOrder.getItems().size(); i++) {
            LcpPlacedOrderItems lcpPlacedOrderItems = editLcpPlacedOrder.getItems().get(i);
            Master.editLcpPlacedOrderItems.add(lcpPlacedOrderItems);
            // The snapshot is filled in the same order as the item list, and checkChange compares
            // by index; each quantity must be a whole-number string for Integer.parseInt.
            Master.changeCheckList.add(Integer.parseInt(lcpPlacedOrderItems.getQuantity()));
        }

        EditLcpPlacedOrderAdapter editLcpPlacedOrderAdapter = new EditLcpPlacedOrderAdapter(this, textViewEditOrderTotal, stockStatus);
        recyclerView.setAdapter(editLcpPlacedOrderAdapter);
        editLcpPlacedOrderAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without setting a result.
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
     * Returns true and does nothing else; the up arrow closes the screen through
     * onOptionsItemSelected.
     */
    public boolean onSupportNavigateUp() {
        return true;
    }


    /**
     * Closes without a result; the View parameter fits the signature Android uses for a method
     * named in a layout onClick attribute.
     */
    public void onCancel(View target) {

        finish();
    }

    @Override
    public void onClick(View view) {

        // Each item's quantity is checked against its own minimum. For example, with a minimum of
        // 5, a quantity of 3 shows the alert and nothing is sent.
        boolean belowMinimum = false;
        for (LcpPlacedOrderItems item : Master.editLcpPlacedOrderItems) {
            // |= keeps the flag once it is set but still parses every item, so a non-integer
            // quantity or minimum anywhere throws NumberFormatException before any dialog is
            // shown.
            belowMinimum |= Integer.parseInt(item.getQuantity()) < Integer.parseInt(item.getMinimumOrderQuantity());
        }

        if (belowMinimum){
            Master.showAlertMessageDialog(EditLcpPlacedOrderActivity.this, null, false, getString(R.string.dialog_alert_quantity_less_than_moq), getString(R.string.label_alertdialog_ok));

        }else {

            // Reached only when every quantity meets its minimum. An unchanged order ends in the
            // "no changes" toast.
            boolean b = checkChange();
            if (b) {
                if (Master.isNetworkAvailable(EditLcpPlacedOrderActivity.this)) {
                    try {
                        // The body has the same shape as on the Lc edit screen: fixed group name
                        // and status, "null" comments, and one {name, quantity} object per item.
                        JSONObject obj = new JSONObject();
                        obj.put("orgabbr", AdminDetails.getAbbr());
                        obj.put("groupname", "Parent Group");
                        obj.put("status", "saved");
                        obj.put("comments", "null");
                        JSONArray orderItems = new JSONArray();
                        for (int j = 0; j < Master.editLcpPlacedOrderItems.size(); j++) {
                            JSONObject items = new JSONObject();
                            String itemName = Master.editLcpPlacedOrderItems.get(j).getProductName();
                            String quantity = Master.editLcpPlacedOrderItems.get(j).getQuantity();
                            items.put("name", itemName);
                            items.put("quantity", quantity);
                            orderItems.put(items);
                        }

                        obj.put("orderItems", orderItems);
                        // The order id comes from "lcpOrderId" with default -1 and is placed in
                        // the URL by Master.getEditLcpPlacedOrderURL.
                        int orderId = SharedPreferenceConnector.readInteger(EditLcpPlacedOrderActivity.this, "lcpOrderId", -1);
                        // The dialog is shown before the request and dismissed at the start of
                        // both callbacks.
                        Master.showProgressDialog( EditLcpPlacedOrderActivity.this, getString(R.string.pd_updating_order), false);
                        saveOrderRequest(orderId, obj);
                    } catch (Exception e) {
                        // If building the body fails, the exception is only printed and no request
                        // or message follows.
                        e.printStackTrace();
                    }


                } else {
                    Master.showAlertMessageDialog(EditLcpPlacedOrderActivity.this, null, false, getString(R.string.label_toast_Please_check_internet_connection), getString(R.string.label_alertdialog_ok));


                }
            } else {

                Toast.makeText(EditLcpPlacedOrderActivity.this, R.string.label_toast_no_changes_to_save, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Returns true at the first index where the current quantity differs from the onCreate
     * snapshot, and false otherwise, including for an empty list. For example, a snapshot of [4,
     * 1] with current quantities "4" and "1" returns false.
     */
    private boolean checkChange() {
        boolean b = false;
        for (int i = 0; i < Master.editLcpPlacedOrderItems.size(); i++) {
            int quantity = Integer.parseInt(Master.editLcpPlacedOrderItems.get(i).getQuantity());
            int originlaQuantity = Master.changeCheckList.get(i);
            if (originlaQuantity != quantity) {
                b = true;
                return b;
            }
        }
        return b;
    }

    private void saveOrderRequest(int orderId, JSONObject orderDetals) {
        // Posts the body to the Lcp edit URL; the reply goes to the listener and transport
        // failures go to the error listener.
        String editLcpPlacedOrderURL = Master.getEditLcpPlacedOrderURL(orderId);

        networkCommunicator.data( editLcpPlacedOrderURL
                , Request.Method.POST
                , orderDetals
                , true
                , new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object networkResponse) {
                        // The dialog is dismissed before parsing so it closes on every reply, even
                        // one that fails to parse.
                        Master.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject((String) networkResponse);
                            // Success is read from "code", not "status", and only the exact string
                            // "2" counts; the later branches compare the same field against the
                            // failure values used by the Lc screen.
                            String code = jsonObject.getString("code");
                            if (code.equals("2")) {
                                Toast.makeText(EditLcpPlacedOrderActivity.this, R.string.label_toast_order_updated_succesfully, Toast.LENGTH_SHORT).show();
                                JSONObject orderDetails = jsonObject.getJSONObject("order");
                                Gson gson = new GsonBuilder().create();

                                // The "order" object is parsed into an LcpPlacedOrder and returned
                                // with result code 1; putExtra takes it only because it is
                                // Serializable or Parcelable.
                                LcpPlacedOrder order = gson.fromJson(orderDetails.toString(), LcpPlacedOrder.class);
                                Intent data = new Intent();
                                data.putExtra("position", position);
                                data.putExtra("order", order);
                                setResult(1, data);
                                finish();
                                // finish only requests closing and does not leave the method, so
                                // this back-stack pop still runs on the activity's fragment
                                // manager.
                                getSupportFragmentManager().popBackStack();


                            } else if (code.equals("Failure")) {
                                // Code "Failure" shows the server's own error text.
                                String[] errors = new String[1];
                                errors[0] = jsonObject.getString("error");
                                Toast.makeText(EditLcpPlacedOrderActivity.this, errors[0], Toast.LENGTH_LONG).show();
                            } else if (code.equals("failure") && jsonObject.getString("error").equals("Order has already been deleted")){

                                // Lower-case "failure" is matched only together with this exact
                                // error text; other lower-case failures reach the generic toast.
                                Toast.makeText(EditLcpPlacedOrderActivity.this, getString(R.string.label_toast_save_changes_to_deleted_order), Toast.LENGTH_LONG).show();
                            } else if (code.equals("Order cannot be modified. The order has been deleted by the User")){

                                // Here the code field itself carries the deletion message.
                                Toast.makeText(EditLcpPlacedOrderActivity.this, getString(R.string.label_toast_save_changes_to_deleted_order), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(EditLcpPlacedOrderActivity.this, R.string.label_toast_Sorry_please_try_again_later, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // Malformed replies, or a missing "code", "order" or "error" key, end
                            // here and are only printed; no toast is shown.
                            e.printStackTrace();
                        }
                    }


                }
                , new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException networkError) {
                        // Transport errors close the dialog and show a generic alert; the edits
                        // stay on screen so the save can be tried again.
                        Master.dismissProgressDialog();
                        Master.showAlertMessageDialog(EditLcpPlacedOrderActivity.this, null, false, EditLcpPlacedOrderActivity.this.getString(R.string.label_we_are_facing_some_technical_problems), EditLcpPlacedOrderActivity.this.getString(R.string.label_alertdialog_ok));

                    }
                }, "editLcpOrderActivity");

    }
}
