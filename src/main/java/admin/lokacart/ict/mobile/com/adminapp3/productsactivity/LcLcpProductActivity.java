/*
 * Shows the products of one product type for a shop that has both an Lc and an Lcp side, and lets
 * the admin page through them, add one, switch one on or off, or open one for editing. onCreate
 * reads the type id, name and status from the Intent and binds the adapter to the shared
 * lcLcpProductItems list. It then asks for page 1; the scroll listener asks for later pages, with
 * the page and loading fields shared between it and the response handlers. A card's edit action
 * opens the editor, whose result reloads the list from page 1; its other action posts a status
 * change. The add dialog checks its input, posts it and appends the accepted product.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.CardViewListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsadapter.LcLcpProductListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcLcpProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products of one Lc product type of a dual (Lc and Lcp) shop: the LcLcp twin of
 * LcProductMasterSubProductActivity. Pages from the server, add, enable/disable; the edit button
 * opens the row in EditProductLcActivity, as LcProductMasterSubProductActivity does.
 */
public class LcLcpProductActivity extends AppCompatActivity implements CardViewListener {
    /**
     * producttypeName is also sent as "productType" when adding. productStatus is the type's
     * status as passed in: it is parsed as an int when a toggle answers and copied onto new
     * products.
     */
    private String producttypeName, producttypeid, productStatus;
    /**
     * The adapter is built over this same list instance, so rows are added or cleared here and
     * then the adapter is notified.
     */
    private final ArrayList<LcLcpProductItems> lcLcpProductItems = new ArrayList<>();
    private LcLcpProductListAdapter lcLcpProductListAdapter;
    private NetworkCommunicator networkCommunicator;
    private LinearLayoutManager mLayoutManager;
    /**
     * "NA" stands for no unit chosen; the spinner's first entry sets it back to "NA", and the add
     * dialog refuses to save while it holds that value.
     */
    private String unit = "NA";
    /**
     * Starts true so the scroll listener cannot ask for page 2 before page 1 has answered. It
     * becomes false after a non-empty page or a failed one, and stays true after an empty page, so
     * scrolling asks for nothing more.
     */
    private boolean loading = true;
    /**
     * One-based page number, raised before each request and lowered again when that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Admin data is loaded through Master before the first page URL is built from
        // AdminDetails.getAbbr further down.
        Master.getAdminData(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_home_up);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, so getSupportActionBar returns the toolbar's
        // action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProduct();
            }
        });
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        Intent i = getIntent();
        // productStatus must hold an integer string, because enableDisableProductRequest passes it
        // to Integer.parseInt.
        producttypeid = i.getStringExtra("producttypeid");
        producttypeName = i.getStringExtra("producttypeName");
        productStatus = i.getStringExtra("status");
        setTitle(producttypeName);
        RecyclerView recyclerView = findViewById(R.id.productRecyclerView);
        lcLcpProductListAdapter = new LcLcpProductListAdapter(lcLcpProductItems, this);
        recyclerView.setAdapter(lcLcpProductListAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last loaded row comes into view.
                if (dy > 0 && !loading && mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                    loading = true;
                    page = page + 1;
                    parseProductLcLcp(page);
                }
            }
        });
        // Loads the first page; loading is already true, so the listener waits for this answer.
        parseProductLcLcp(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Admin data is reloaded each time the screen comes back, for example after the editor
        // closes.
        Master.getAdminData(getApplicationContext());
    }

    /**
     * actionType 1 opens the Lc product editor for the row; 2 toggles the product.
     */
    @Override
    public void onCardItemClickListener(int position, int actionType) {
        // Action 1 edits the row; any other action toggles its status.
        if (actionType == 1) {
            // The edited row's index is saved in preferences under "product_pos".
            SharedPreferenceConnector.writeInteger(this, "product_pos", position);
            Intent intent = new Intent(this, EditProductLcActivity.class);
            Gson gson = new Gson();
            // The Gson round trip copies the row into an LcProductItems by matching JSON field
            // names, and fields that class lacks are dropped. Request code 1 is the one
            // onActivityResult looks for.
            intent.putExtra("LcProductItemsEdit", gson.fromJson(gson.toJson(lcLcpProductItems.get(position)), LcProductItems.class));
            startActivityForResult(intent, 1);
            return;
        }
        // The new status is the opposite of the current one: "0" sends 1, and any other value
        // sends 0.
        String enableDisable = lcLcpProductItems.get(position).getStatus();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", lcLcpProductItems.get(position).getId());
            jsonObject.put("status", enableDisable.equals("0") ? 1 : 0);
        } catch (JSONException e) {
        }
        // The progress dialog shown here is dismissed in both callbacks of
        // enableDisableProductRequest.
        if (Master.isNetworkAvailable(this)) {
            Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
            enableDisableProductRequest(jsonObject, enableDisable, position);
        } else {
            Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void parseProductLcLcp(int page) {
        // The abbreviation and the type id get a trailing "&" before Master joins them with the
        // page number.
        String url = Master.getAdminDetailsAndProductTypeSetailsURL1(AdminDetails.getAbbr() + "&", producttypeid + "&", page);
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                // Dismissed on every answer, even though paging requests do not show a progress
                // dialog here.
                Master.dismissProgressDialog();
                LcLcpProductItems[] items;
                try {
                    // The body must be a JSON array of products; an empty array means the server
                    // has no more rows.
                    items = new Gson().fromJson(response.toString(), LcLcpProductItems[].class);
                } catch (JsonSyntaxException e) {
                    // A page that does not parse is given back, as a failed request is.
                    e.printStackTrace();
                    // The page parameter shadows the field, so the field is reached through the
                    // outer instance. Example: page 3 fails, the field goes back to 2, and the
                    // next scroll asks for page 3 again.
                    LcLcpProductActivity.this.page = page - 1;
                    loading = false;
                    Toast.makeText(LcLcpProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-empty page is appended. An empty page after earlier rows only reports the
                // end. An empty first page opens the no-products dialog, which offers to add one.
                if (items.length > 0) {
                    lcLcpProductItems.addAll(Arrays.asList(items));
                    lcLcpProductListAdapter.notifyDataSetChanged();
                    loading = false;
                } else if (!lcLcpProductItems.isEmpty()) {
                    Toast.makeText(LcLcpProductActivity.this, "No More Data Available", Toast.LENGTH_LONG).show();
                } else {
                    alertDialog();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                LcLcpProductActivity.this.page = page - 1;
                loading = false;
                Toast.makeText(LcLcpProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "productType");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor saves on the server, so the rows are fetched again from the first page.
        if (requestCode == 1 && resultCode == 1) {
            // The list is cleared before page 1 is fetched again, so the reloaded rows do not
            // repeat the old ones.
            lcLcpProductItems.clear();
            lcLcpProductListAdapter.notifyDataSetChanged();
            page = 1;
            parseProductLcLcp(page);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        sendResult();
        return true;
    }

    @Override
    public void onBackPressed() {
        sendResult();
        super.onBackPressed();
    }

    private void sendResult() {
        // Up and back both send result code 1 to the calling screen before closing.
        setResult(1, new Intent());
        finish();
    }

    private void alertDialog() {
        // Positive opens the add dialog over this screen; negative closes the screen without
        // setting a result.
        final AlertDialog dialog = Master.showViewDialog(this, 0, null, null, getString(R.string.label_there_are_no_products_in_this_product_type), false, 8);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProduct();
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The add dialog checks, in order: name, per-unit quantity, unit, stock, price, GST, network,
     * then a price and a per-unit quantity other than zero.
     */
    private void addProduct() {
        // Master builds the dialog from the add layout; the description field and its counter are
        // hidden because this request sends no description.
        final AlertDialog dialog = Master.showViewDialog(this, R.layout.dialog_add_lc_product, null, null, null, true, 4);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Spinner spinnerProductSiUnit = dialog.findViewById(R.id.spinner_product_si_unit);
        final TextInputEditText textInputEditTextProductName = dialog.findViewById(R.id.text_input_edit_text_product_name);
        final TextInputEditText textInputEditTextProductPrice = dialog.findViewById(R.id.text_input_edit_text_product_price);
        final TextInputEditText textInputEditTextProductQuantity = dialog.findViewById(R.id.text_input_edit_text_product_stock);
        final TextInputEditText textInputEditTextProductPerUnitQuantity = dialog.findViewById(R.id.text_input_edit_text_product_per_unit);
        final TextInputEditText textInputEditTextProductGST = dialog.findViewById(R.id.text_input_edit_text_product_gst);
        TextView textView = dialog.findViewById(R.id.text_view_title);
        textView.setText(getString(R.string.dialog_title_add_product));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        dialog.findViewById(R.id.text_input_layout_product_description).setVisibility(View.GONE);
        dialog.findViewById(R.id.text_view_description_char_limit).setVisibility(View.GONE);

        // Index 0 is a placeholder, which the listener below maps to "NA".
        ArrayList<CharSequence> units = new ArrayList<>(Arrays.asList("Select Unit", "Dozen", "Piece", "mL", "L", "Kg", "Grams"));
        ArrayList<SpannableString> measuringUnits = Master.getSpannableSiUnitList(this, units);
        ArrayAdapter<SpannableString> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, measuringUnits);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProductSiUnit.setAdapter(adapter);
        spinnerProductSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored unit is the shown text of the SpannableString entry, and it is sent
                // as siUnit.
                unit = position != 0 ? parent.getItemAtPosition(position).toString() : "NA";
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productName = textInputEditTextProductName.getText().toString().trim();
                String productPrice = textInputEditTextProductPrice.getText().toString().trim();
                String productQuantity = textInputEditTextProductQuantity.getText().toString().trim();
                String productGST = textInputEditTextProductGST.getText().toString().trim();
                String productPerUnitQuantity = textInputEditTextProductPerUnitQuantity.getText().toString().trim();
                // Zero means every check passed; otherwise the first failing check, in the order
                // below, picks the toast.
                int message = 0;
                if (productName.equals("")) message = R.string.label_toast_please_enter_a_product_name;
                else if (productPerUnitQuantity.equals("")) message = R.string.label_toast_please_enter_per_unit_quantity;
                else if (unit.equals("NA")) message = R.string.label_toast_please_select_unit;
                else if (productQuantity.equals("")) message = R.string.label_toast_please_enter_quantity;
                else if (productPrice.equals("")) message = R.string.label_toast_please_enter_price;
                else if (productGST.equals("")) message = R.string.label_toast_please_enter_gst;
                else if (!Master.isNetworkAvailable(LcLcpProductActivity.this)) message = R.string.label_toast_Please_check_internet_connection;
                if (message != 0) {
                    Toast.makeText(LcLcpProductActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parsed separately so that bad price text gets its own message before the
                // per-unit checks run.
                double price;
                try {
                    price = Double.parseDouble(productPrice);
                } catch (Exception e) {
                    Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_please_enter_valid_price, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an exact zero is stopped here.
                if (price == 0) {
                    Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_please_enter_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Any exception in this block lands in the catch below and shows the per-unit
                    // message, including parse failures of stock or GST and JSONException.
                    int perUnitQuantity = Integer.parseInt(productPerUnitQuantity);
                    if (perUnitQuantity == 0) {
                        Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_please_enter_per_unit_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Locale.ENGLISH fixes '.' as the decimal separator. With "#.00", 12.5 becomes
                    // "12.50" and 0.5 becomes ".50".
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    decimalFormat.applyPattern("#.00");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orgabbr", AdminDetails.getAbbr());
                    jsonObject.put("name", productName);
                    jsonObject.put("productType", producttypeName);
                    jsonObject.put("rate", decimalFormat.format(price));
                    // Stock, per-unit quantity and GST are sent as the typed strings; they are
                    // parsed to int only for the local item below.
                    jsonObject.put("qty", productQuantity);
                    jsonObject.put("siUnit", unit);
                    jsonObject.put("uQty", productPerUnitQuantity);
                    jsonObject.put("gst", productGST);
                    // The local item is built before sending; the server's answer fills in its id,
                    // unit group and the rest.
                    LcLcpProductItems product = new LcLcpProductItems(productName, perUnitQuantity, unit, Integer.parseInt(productQuantity), price, Integer.parseInt(productGST));
                    Master.showProgressDialog(LcLcpProductActivity.this, getString(R.string.label_please_wait), false);
                    addProductRequest(jsonObject, product, dialog);
                } catch (Exception e) {
                    Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_please_enter_valid_per_unit_price, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * On "Success" the local status flips; allProductsDisabled carries the type's status after the
     * change, and a toast tells when it differs from the status this screen was opened with.
     */
    private void enableDisableProductRequest(JSONObject jsonObject, final String enableDisable, final int position) {
        networkCommunicator.data(Master.getDisableEnableProductURL(), Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject((String) response);
                    // Anything other than "Success", or a body that is not JSON, leaves the local
                    // row unchanged and shows an error dialog.
                    if (jsonObject1.getString("response").equals("Success")) {
                        // allProductsDisabled holds the type's status after the change. When it
                        // differs from the status this screen was opened with, an extra toast
                        // reports it.
                        if (Integer.parseInt(productStatus) != jsonObject1.getInt("allProductsDisabled")) {
                            Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_producttype_status_changed, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(LcLcpProductActivity.this, enableDisable.equals("0") ? R.string.label_toast_product_enabled : R.string.label_toast_product_disabled, Toast.LENGTH_SHORT).show();
                        // The row's status is flipped locally instead of being fetched again, then
                        // the adapter redraws just that row.
                        lcLcpProductItems.get(position).setStatus(enableDisable.equals("0") ? "1" : "0");
                        lcLcpProductListAdapter.itemChanged(position, lcLcpProductItems.get(position));
                    } else {
                        Master.showAlertMessageDialog(LcLcpProductActivity.this, null, false, getString(R.string.label_toast_product_error_changing_status), getString(R.string.label_alertdialog_ok));
                    }
                } catch (JSONException e) {
                    Master.showAlertMessageDialog(LcLcpProductActivity.this, null, false, getString(R.string.label_toast_product_error_changing_status), getString(R.string.label_alertdialog_ok));
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Toast.makeText(LcLcpProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "lcLcpActivity");
    }

    /**
     * A product the server accepted goes to the end of the list with the type's status and, on the
     * Lcp side, not listed.
     */
    private void addProductRequest(JSONObject jsonObject, final LcLcpProductItems product, final AlertDialog dialog) {
        networkCommunicator.data(Master.getAddNewProductLCURL(), Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject((String) response);
                    // The "upload" field picks the outcome: "success", "exists", or anything else
                    // as a failure.
                    switch (jsonObject1.getString("upload")) {
                        case "success":
                            Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_Product_added_successfully, Toast.LENGTH_SHORT).show();
                            // The server sends the new id as a string, so it is parsed here.
                            product.setId(Integer.parseInt(jsonObject1.getString("id")));
                            product.setUnitGroup(jsonObject1.getInt("si_group_id"));
                            product.setStatus(productStatus);
                            product.setDescription("");
                            product.setLcpProductName(product.getName());
                            // Example: per-unit 500, unit "Grams" and name "Rice" give "500 Grams
                            // of Rice", while the Lcp name keeps "Rice".
                            product.setName(product.getPerUnitQuantity() + " " + product.getSiUnit() + " of " + product.getName());
                            // A new product starts with its Lcp availability and status both "0".
                            product.setLcpAvailability("0");
                            product.setLcpStatus("0");
                            lcLcpProductItems.add(product);
                            // The product was appended, so only the last index is announced as
                            // inserted.
                            lcLcpProductListAdapter.notifyItemInserted(lcLcpProductItems.size() - 1);
                            // The dialog closes only on success; after "exists" or a failure it
                            // stays open so the input can be changed.
                            dialog.dismiss();
                            break;
                        case "exists":
                            Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_product_exists, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Master.showAlertMessageDialog(LcLcpProductActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                            break;
                    }
                } catch (JSONException e) {
                    // Shown when the body is not JSON or has no "upload", "id" or "si_group_id"
                    // field.
                    Toast.makeText(LcLcpProductActivity.this, R.string.label_toast_data_send_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // A failed request only dismisses the progress dialog; the add dialog stays open
                // for another try.
                Master.dismissProgressDialog();
                Toast.makeText(LcLcpProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "lcLcpActivity");
    }
}
