/*
 * Lists the products of one product type taken from a shop object stored as JSON in shared
 * preferences, and lets the admin add a product or switch a product's status through POST
 * requests. onCreate picks the type by the "product_type_pos" index, from the saved instance state
 * or from preferences, and gives that type's item list to the adapter; card taps come back through
 * onCardItemClickListener. After each successful server change, the in-memory list is updated, put
 * back into lcpToLcShop at the same type index and serialized to "shop"; edits from the edit
 * screen return by the same preference in onActivityResult. Leaving by back or up sets result 1
 * unless the activity was restored from saved state.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.CardViewListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsadapter.LcpLcProductListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpToLcShop;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.SiUnitLcp;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LcpLcProductActivity extends AppCompatActivity implements CardViewListener {

    /**
     * Gets an adapter only from parseProductLcp, onActivityResult or the first successful add, so
     * it can be shown with no adapter while the type is empty.
     */
    private RecyclerView recyclerViewLcpLcProduct;
    /**
     * Stays null when the type had no products at creation, until the first successful add;
     * addProductRequest and onActivityResult check for that null.
     */
    private LcpLcProductListAdapter lcpLcProductListAdapter;
    private NetworkCommunicator networkCommunicator;
    private LcpToLcShop lcpToLcShop;
    private LcpLcProducts lcpLcProduct;
    /**
     * Index of the product type in lcpToLcShop's list. The position parameters of
     * onCardItemClickListener and enableDisableProductRequest hide it, so those methods reach it
     * as LcpLcProductActivity.this.position.
     */
    private int position;
    /**
     * Index of the last item in the list, used as the insert point for new products. It is static,
     * so onCreate resets it to 0 before parseProductLcp sets it to size - 1. With 3 items it is 2,
     * and the next add raises it to 3 and inserts at the end.
     */
    private static int recyclerViewIndex;
    /**
     * Set to 1 when onCreate receives a saved state; sendResult then sets no result before
     * finishing.
     */
    private int crash = 0;
    /**
     * Unit picked in the add dialog's spinner; "NA" stands for the placeholder entry and fails
     * validation.
     */
    private String unit = "NA";
    /**
     * URL of the most recent request, overwritten by each request method.
     */
    private String url;
    /**
     * Type name used as the screen title and as the "productType" field of the add request.
     */
    private String productType;
    /**
     * Parsed from the price field in the add dialog; kept in a field so the click listener can
     * assign it.
     */
    private double price;
    /**
     * Parsed from the minimum order quantity field; zero is rejected before it is used.
     */
    private int minOrderQty;
    /**
     * Logistics choice sent as "logistic": "1" for yes, "0" otherwise.
     */
    private String logisticsSupport = "0";

    /**
     * Puts the current shop in the bundle so that a recreated activity uses it, not the preference
     * copy. putSerializable needs LcpToLcShop to be Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("shop", lcpToLcShop);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Master.getAdminData(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // On API 21 and above the drawable is fetched and cast to VectorDrawable, so ic_home_up
        // must inflate as a vector there; older releases get the resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null));
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        FloatingActionButton fab = findViewById(R.id.fab);
        // The floating button opens the same add dialog that the empty-type prompt opens.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProduct();
            }
        });
        // The product-type index must be written before this screen starts. With the -1 default,
        // the getLcpLcProducts().get(position) below has no valid element to return.
        position = SharedPreferenceConnector.readInteger(this, "product_type_pos", -1);
        Gson gson = new Gson();
        // A saved state means the activity is being recreated: crash is set and the shop comes
        // from the bundle. Otherwise it is decoded from the "shop" preference.
        if (savedInstanceState != null) {
            crash = 1;
            lcpToLcShop = (LcpToLcShop) savedInstanceState.getSerializable("shop");
        } else {
            lcpToLcShop = gson.fromJson(SharedPreferenceConnector.readString(this, "shop", ""), LcpToLcShop.class);
        }
        // The chosen type's item list is what the adapter shows and what both requests change in
        // place.
        lcpLcProduct = lcpToLcShop.getLcpLcProducts().get(position);
        productType = lcpLcProduct.getProductTypeName();
        setTitle(productType);
        recyclerViewLcpLcProduct = findViewById(R.id.productRecyclerView);
        recyclerViewLcpLcProduct.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManagerList = new LinearLayoutManager(this);
        recyclerViewLcpLcProduct.setLayoutManager(layoutManagerList);
        // Reset because the static value would otherwise carry over from an earlier instance.
        recyclerViewIndex = 0;
        parseProductLcp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Master.getAdminData(getApplicationContext());
        // Rebuilds the communicator if the field is null on resume, since both request methods
        // call it.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Master.getAdminData(getApplicationContext());
        // Request code 1 matches startActivityForResult in onCardItemClickListener. Result code 1
        // is the only result acted on.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Gson gson = new Gson();
                lcpToLcShop = gson.fromJson(SharedPreferenceConnector.readString(this, "shop", ""), LcpToLcShop.class);
                // The editor writes the updated shop to preferences, so it is reloaded in full and
                // the adapter is moved to the reloaded list.
                lcpLcProduct = lcpToLcShop.getLcpLcProducts().get(position);
                if (lcpLcProductListAdapter != null) {
                    lcpLcProductListAdapter = new LcpLcProductListAdapter(lcpLcProduct.getLcpLcProductItems(), this);
                    recyclerViewLcpLcProduct.setAdapter(lcpLcProductListAdapter);
                }
            }
        }
    }

    /**
     * position here is the item index within the current type, not the type index held in the
     * field.
     */
    @Override
    public void onCardItemClickListener(int position, int type) {
        // type 1 opens the editor, any other type toggles the product status
        if (type != 1) {
            int id = lcpLcProduct.getLcpLcProductItems().get(position).getId();
            final String status = lcpLcProduct.getLcpLcProductItems().get(position).getStatus();
            JSONObject jsonEnableDisableProduct = new JSONObject();
            try {
                jsonEnableDisableProduct.put("id", id);
                // The request asks for the opposite of the stored status: "0" sends 1, and any
                // other value, such as "1", sends 0.
                if (status.equals("0")) {
                    jsonEnableDisableProduct.put("status", 1);
                } else {
                    jsonEnableDisableProduct.put("status", 0);
                }
            } catch (JSONException jsonException) {

            }
            // The progress dialog opened here is dismissed in both listeners of
            // enableDisableProductRequest.
            if (Master.isNetworkAvailable(this)) {
                Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
                enableDisableProductRequest(jsonEnableDisableProduct, status, position);
            } else {
                Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                // Offline, nothing is sent and the unchanged item is passed back to the adapter
                // for this position.
                lcpLcProductListAdapter.itemChanged(position, lcpLcProduct.getLcpLcProductItems().get(position));
            }
        } else {
            // Stores the item index under "product_pos" and starts the editor with request code 1,
            // which onActivityResult checks.
            SharedPreferenceConnector.writeInteger(this, "product_pos", position);
            Intent intent = new Intent(this, EditProductLcpToLcActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * With items, the adapter is created and recyclerViewIndex points at the last item. With none,
     * the prompt in alertDialog offers to add one, and the adapter stays null.
     */
    private void parseProductLcp() {
        int size = lcpLcProduct.getLcpLcProductItems().size();
        if (size > 0) {
            recyclerViewIndex = size - 1;
            lcpLcProductListAdapter = new LcpLcProductListAdapter(lcpLcProduct.getLcpLcProductItems(), this);
            recyclerViewLcpLcProduct.setAdapter(lcpLcProductListAdapter);
        } else {
            alertDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here: sendResult finishes the activity, then the superclass handles the
        // item.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            sendResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns true without navigating, because up is already handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // sendResult sets the result and calls finish before the superclass back handling runs.
        sendResult();
        super.onBackPressed();
    }

    /**
     * Result 1 with an empty intent is set only when the activity was not restored from saved
     * state; otherwise the result is left as it is.
     */
    private void sendResult() {
        if (crash == 0) {
            setResult(1, new Intent());
        }
        finish();
    }

    private void alertDialog() {
        // Prompt shown when the type has no products: the positive button opens the add dialog,
        // the negative one closes the screen.
        final AlertDialog dialog = Master.showViewDialog(this, 0, null, null, getString(R.string.label_there_are_no_products_in_this_product_type), false, 8);
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct();
                dialog.dismiss();
            }
        });
        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish is called directly, not through sendResult, so this exit sets no result.
                finish();
            }
        });
    }

    /**
     * Builds a new add-product dialog on each call; every button handler works on this dialog's
     * own views.
     */
    private void addProduct() {
        final AlertDialog dialog = Master.showViewDialog(this, R.layout.dialog_add_lcp_product, null, null, null, true, 4);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Spinner spinnerUnit = dialog.findViewById(R.id.spinner_product_si_unit);
        final TextInputEditText textInputEditTextProductName = dialog.findViewById(R.id.text_input_edit_text_product_name);
        final TextInputEditText textInputEditTextProductPrice = dialog.findViewById(R.id.text_input_edit_text_product_price);
        final TextInputEditText textInputEditTextProductQuantity = dialog.findViewById(R.id.text_input_edit_text_product_stock);
        final TextInputEditText textInputEditTextProductDescription = dialog.findViewById(R.id.text_input_edit_text_product_description);
        final TextInputEditText textInputEditTextMinimumOrderQuantity = dialog.findViewById(R.id.text_input_edit_text_product_minimum_order_quantity);
        final TextInputEditText textInputEditTextGst = dialog.findViewById(R.id.text_input_edit_text_product_gst);
        TextView textViewTitle = dialog.findViewById(R.id.text_view_title);
        TextView textViewDescriptionCharLimit = dialog.findViewById(R.id.text_view_description_char_limit);
        TextInputLayout textInputLayoutDescription = dialog.findViewById(R.id.text_input_layout_product_description);
        textViewTitle.setText(getString(R.string.dialog_title_add_product));
        textInputEditTextProductPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rupee, 0);
        textInputEditTextGst.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_percent, 0);
        // The spinner lists a placeholder first, then every unit name of every SI unit group in
        // order. Groups [kg, g] and [l] give Select Unit, kg, g, l.
        ArrayList<CharSequence> siUnitList = new ArrayList<>();
        siUnitList.add("Select Unit");
        ArrayList<SiUnitLcp> siUnitLcps = lcpToLcShop.getSiUnitLcps();
        for (int i = 0; i < siUnitLcps.size(); i++) {
            for (int j = 0; j < siUnitLcps.get(i).getUnits().size(); j++) {
                siUnitList.add(siUnitLcps.get(i).getUnits().get(j).getName());
            }
        }
        // The spannable list keeps the same order, so position 0 is still the placeholder.
        ArrayList<CharSequence> siUnitsNameSpannableList = Master.getSpannableSiUnitList(this, siUnitList);
        ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, siUnitsNameSpannableList);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnit.setAdapter(unitAdapter);
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and sets unit back to "NA", which the positive
                // button rejects.
                if (position != 0) {
                    unit = parent.getItemAtPosition(position).toString();
                } else {
                    unit = "NA";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Description is hidden in the add dialog and is set to "" locally on success in
        // addProductRequest.
        textInputEditTextProductDescription.setVisibility(View.GONE);
        textInputLayoutDescription.setVisibility(View.GONE);
        textViewDescriptionCharLimit.setVisibility(View.GONE);
        // With the description views gone, the spinner is given match-parent layout params.
        spinnerUnit.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        final RadioGroup radioGroupLogisticsSupport = dialog.findViewById(R.id.radio_group_logistics_support);
        // Each dialog starts from the No its layout shows checked.
        logisticsSupport = "0";
        // Only the yes button sets "1"; any other checked id sets "0".
        radioGroupLogisticsSupport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_logistics_support_yes) {
                    logisticsSupport = "1";
                } else {
                    logisticsSupport = "0";
                }
            }
        });
        // Cancel only dismisses the dialog; the unit and logistics fields keep their last values
        // until the next dialog resets them.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Checks run in a fixed order and stop at the first failure: name, unit, minimum order
        // quantity, stock, price, GST, network, then number parsing. Only one toast shows per tap,
        // and the dialog stays open.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read and trimmed when the button is tapped, so whitespace-only input
                // counts as empty.
                final String name = textInputEditTextProductName.getText().toString().trim();
                final String stringPrice = textInputEditTextProductPrice.getText().toString().trim();
                final String productStock = textInputEditTextProductQuantity.getText().toString().trim();
                final String siUnit = unit;
                final String gst = textInputEditTextGst.getText().toString().trim();
                final String minOrderQtyString = textInputEditTextMinimumOrderQuantity.getText().toString().trim();
                final String logistics = logisticsSupport;
                if (name.equals("")) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_a_product_name, Toast.LENGTH_SHORT).show();
                } else if (siUnit.equals("NA")) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_select_unit, Toast.LENGTH_SHORT).show();
                } else if (minOrderQtyString.equals("")) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_minimum_order_quantity, Toast.LENGTH_SHORT).show();
                } else if (productStock.equals("")) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_quantity, Toast.LENGTH_SHORT).show();
                } else if (stringPrice.equals("")) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_price, Toast.LENGTH_SHORT).show();
                } else if (gst.equals("")) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_gst, Toast.LENGTH_SHORT).show();
                } else if (!Master.isNetworkAvailable(LcpLcProductActivity.this)) {
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                } else if (!stringPrice.equals("")) {
                    try {
                        // A price that Double.parseDouble rejects falls to the outer catch and
                        // shows the valid-price toast. Only an exact zero gets the
                        // greater-than-zero toast.
                        price = Double.parseDouble(stringPrice);
                        if (price == 0) {
                            Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                        } else if (!minOrderQtyString.equals("")) {
                            try {
                                // Integer.parseInt rejects values such as "2.5" or "abc"; the
                                // inner catch then shows the per-unit-price toast.
                                minOrderQty = Integer.parseInt(minOrderQtyString);
                                if (minOrderQty == 0) {
                                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_minimum_order_quantity_greater_than_zero, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Locale.ENGLISH keeps a dot as the decimal separator whatever
                                    // the device locale. The pattern "#.00" always gives two
                                    // decimals, so 12.5 becomes "12.50" and 0.5 becomes ".50".
                                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                                    decimalFormat.applyPattern("#.00");
                                    final String productPrice = decimalFormat.format(price);
                                    // Stock, minimum order quantity and GST go to the server as
                                    // the trimmed strings typed; only the rate is reformatted.
                                    JSONObject jsonAddLcpProduct = new JSONObject();
                                    try {
                                        jsonAddLcpProduct.put("orgabbr", AdminDetails.getAbbr());
                                        jsonAddLcpProduct.put("name", name);
                                        jsonAddLcpProduct.put("productType", productType);
                                        jsonAddLcpProduct.put("rate", productPrice);
                                        jsonAddLcpProduct.put("qty", productStock);
                                        jsonAddLcpProduct.put("siUnit", siUnit);
                                        jsonAddLcpProduct.put("moq", minOrderQtyString);
                                        jsonAddLcpProduct.put("logistic", logistics);
                                        jsonAddLcpProduct.put("gst", gst);
                                        // Stock, minimum order quantity and GST are parsed as int
                                        // here. A non-integer stock or GST throws here and is
                                        // caught by the catch just below, with the same toast as
                                        // a bad minimum order quantity.
                                        final LcpLcProductItems lcpLcProductItem = new LcpLcProductItems(name, siUnit,
                                                Integer.parseInt(productStock), price, Integer.parseInt(minOrderQtyString),
                                                logistics, Integer.parseInt(gst));
                                        // The progress dialog is dismissed in both listeners of
                                        // addProductRequest; the add dialog itself stays open
                                        // until the server reports success.
                                        Master.showProgressDialog(LcpLcProductActivity.this, getString(R.string.label_please_wait), false);
                                        addProductRequest(jsonAddLcpProduct, lcpLcProductItem, dialog);
                                    } catch (JSONException jsonException) {

                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_valid_per_unit_price, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_please_enter_valid_price, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * status is the value before the change; on success the stored status is set to its opposite.
     * Any failure passes the unchanged item back to the adapter or shows an alert.
     */
    private void enableDisableProductRequest(JSONObject object, final String status, final int position) {
        url = Master.getDisableEnableProductLcpURL();
        networkCommunicator.data(url, Request.Method.POST, object, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    // The response is cast to String and parsed as JSON. A body without
                    // "response", or one that is not JSON, ends in the JSONException alert.
                    JSONObject jsonResponse = new JSONObject((String) response);
                    // Only the exact text "Success" counts; any other value shows the error toast
                    // and leaves the status as it was.
                    if (jsonResponse.getString("response").equals("Success")) {
                        if (status.equals("0")) {
                            Toast.makeText(LcpLcProductActivity.this, getString(R.string.label_toast_product_enabled), Toast.LENGTH_SHORT).show();
                            lcpLcProduct.getLcpLcProductItems().get(position).setStatus("1");
                        } else {
                            Toast.makeText(LcpLcProductActivity.this, getString(R.string.label_toast_product_disabled), Toast.LENGTH_SHORT).show();
                            lcpLcProduct.getLcpLcProductItems().get(position).setStatus("0");
                        }
                        // The field position, the type index, is used here, not the item index
                        // parameter, so the type goes back into its own slot in the shop.
                        lcpToLcShop.getLcpLcProducts().set(LcpLcProductActivity.this.position, lcpLcProduct);
                        lcpLcProductListAdapter.itemChanged(position, lcpLcProduct.getLcpLcProductItems().get(position));
                        // The whole shop is written back, so a later onCreate or the edit screen
                        // sees the new status.
                        String string = new Gson().toJson(lcpToLcShop);
                        SharedPreferenceConnector.writeString(LcpLcProductActivity.this, "shop", string);
                    } else {
                        Toast.makeText(LcpLcProductActivity.this, getString(R.string.label_toast_product_error_changing_status), Toast.LENGTH_SHORT).show();
                        lcpLcProductListAdapter.itemChanged(position, lcpLcProduct.getLcpLcProductItems().get(position));
                    }
                } catch (JSONException jsonException) {
                    Master.showAlertMessageDialog(LcpLcProductActivity.this, null, false,
                            getString(R.string.label_toast_product_error_changing_status), getString(R.string.label_alertdialog_ok));
                    jsonException.printStackTrace();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Toast.makeText(LcpLcProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                // On a network error the local status is left as it was and the unchanged item is
                // passed back to the adapter.
                lcpLcProductListAdapter.itemChanged(position, lcpLcProduct.getLcpLcProductItems().get(position));
            }
        }, "lcpLcActivity");
    }

    /**
     * The server's "upload" value picks the outcome: "exists" shows a toast and keeps the dialog
     * open for editing, "success" completes and stores the item, and any other value shows an
     * alert.
     */
    private void addProductRequest(final JSONObject object, final LcpLcProductItems lcpLcProductItem, final AlertDialog dialog) {
        url = Master.getAddNewProductLCPURL();
        networkCommunicator.data(url, Request.Method.POST, object, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    final JSONObject jsonResponse = new JSONObject((String) response);
                    // A response without "upload" throws JSONException, which shows the
                    // data-send-failed toast.
                    switch (jsonResponse.getString("upload")) {
                        case "exists":
                            Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_product_exists, Toast.LENGTH_SHORT).show();
                            break;
                        case "success":
                            Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_Product_added_successfully, Toast.LENGTH_SHORT).show();
                            // The server sends the id as a string, which is parsed to int here;
                            // the unit group comes as a JSON int.
                            lcpLcProductItem.setId(Integer.parseInt(jsonResponse.getString("id")));
                            lcpLcProductItem.setUnitGroup(jsonResponse.getInt("si_group_id"));
                            // The new item is enabled, and the fields the dialog does not collect
                            // are set to fixed defaults.
                            lcpLcProductItem.setStatus("1");
                            lcpLcProductItem.setDescription("");
                            lcpLcProductItem.setProductQuality("");
                            lcpLcProductItem.setLcAvailability("0");
                            lcpLcProductItem.setLcSiUnit("null");
                            lcpLcProductItem.setLcStatus("0");
                            lcpLcProductItem.setLcRate(0.0);
                            lcpLcProductItem.setLcProductType("null");
                            lcpLcProductItem.setLcPerUnitQuantity(0);
                            // An empty list, where parseProductLcp never set an adapter, gets a
                            // new adapter over the list before inserting.
                            if (lcpLcProductListAdapter == null) {
                                lcpLcProduct.getLcpLcProductItems().add(recyclerViewIndex, lcpLcProductItem);
                                lcpLcProductListAdapter = new LcpLcProductListAdapter(lcpLcProduct.getLcpLcProductItems(), LcpLcProductActivity.this);
                                recyclerViewLcpLcProduct.setAdapter(lcpLcProductListAdapter);
                            } else {
                                // The index is raised first, so the item goes in just after the
                                // previous last item. With items at 0 to 2, it becomes 3 and the
                                // item is appended.
                                recyclerViewIndex += 1;
                                lcpLcProduct.getLcpLcProductItems().add(recyclerViewIndex, lcpLcProductItem);
                                lcpLcProductListAdapter.notifyItemInserted(recyclerViewIndex);
                            }
                            // The type goes back into the shop at its index, and the shop is saved
                            // so the new product is there when the screen is reloaded.
                            lcpToLcShop.getLcpLcProducts().set(LcpLcProductActivity.this.position, lcpLcProduct);
                            String string = new Gson().toJson(lcpToLcShop);
                            SharedPreferenceConnector.writeString(LcpLcProductActivity.this, "shop", string);
                            // The add dialog is dismissed only here, after a successful add.
                            dialog.dismiss();
                            break;
                        default:
                            // Any other upload value keeps the dialog open behind the alert.
                            Master.showAlertMessageDialog(LcpLcProductActivity.this, null, false,
                                    getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                            break;
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    Toast.makeText(LcpLcProductActivity.this, R.string.label_toast_data_send_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // On a network error only the progress dialog closes; the add dialog stays open
                // with its input for another try.
                Master.dismissProgressDialog();
                Toast.makeText(LcpLcProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "lcpLcActivity");
    }

}
