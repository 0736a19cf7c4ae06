/*
 * Lists the products of one product type in a shop, loading them page by page from the server into
 * a RecyclerView, and lets the admin add a product, switch a product on or off, or open it in an
 * editor. onCreate reads the type id, name and status from the launching intent, restores the shop
 * from saved state or SharedPreferences, wires the list and a scroll listener, then requests the
 * first page. The fields page and loading gate paging: loading starts true and is cleared only
 * when a page arrives with rows or a request fails, so only one page request is in flight from
 * scrolling. lcProductItems is the one list behind the adapter, and adds, status flips and reloads
 * all change it in place before notifying the adapter. Leaving by back or up sets result 1 unless
 * the activity was rebuilt from saved state.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productmaster;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.CardViewListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsactivity.EditProductLcActivity;
import admin.lokacart.ict.mobile.com.adminapp3.productsadapter.LcProductListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcShop;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LC shop product types & Products Activity
 */
public class LcProductMasterSubProductActivity extends AppCompatActivity implements CardViewListener {
    /**
     * Index of the last row in lcProductItems, set after each loaded page and advanced by
     * addProductRequest so a new product is appended at the end. It is static, so it is shared by
     * every instance, which is why onCreate resets it to 0.
     */
    private static int recyclerViewIndex;
    /**
     * producttypeid and producttypeName select and title the list, and productStatus is the type's
     * status string from the intent, parsed as an int when a toggle response comes back. url is
     * overwritten by each request method before its call.
     */
    private String producttypeName, producttypeid, productStatus, url;
    private ArrayList<LcProductItems> lcProductItems;
    private NetworkCommunicator networkCommunicator;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerViewLcProduct;
    /**
     * crash becomes 1 when onCreate receives a saved bundle, and sendResult then skips setting a
     * result.
     */
    private int crash = 0, position;
    private LcProducts lcProduct;
    /**
     * Label of the unit picked in the add dialog's spinner, or "NA" while the placeholder row is
     * selected; the add validation refuses "NA".
     */
    private String unit = "NA";
    /**
     * price and perUnitPrice hold the parsed price and per-unit quantity from the add dialog so
     * the nested handlers can reuse them when building the request and the new row.
     */
    private double price;
    private int perUnitPrice;
    private LcShop lcShop;
    private String productType;
    /**
     * loading true blocks the scroll listener from requesting another page; page is the last page
     * number requested, starting at 1.
     */
    private Boolean loading = true;
    private int page = 1;
    /**
     * Scroll metrics refreshed on every downward scroll to decide whether the end of the list is
     * visible.
     */
    int pastVisibleItems, visibleItemCount, totalItemCount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the shop survives recreation this way; the list itself is fetched again because
        // onCreate always requests a page.
        outState.putSerializable("shop", lcShop);

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Replaced by a new adapter when a product is added to an empty list.
     */
    public LcProductListAdapter lcProductListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and again in onResume and onActivityResult, so admin data
        // is read whenever the screen starts or returns.
        Master.getAdminData(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // VectorDrawable exists from Lollipop on, so the cast is made only there; older versions
        // set the icon by resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VectorDrawable drawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null);
            toolbar.setNavigationIcon(drawable);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_home_up);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProduct();
            }
        });
        //initializing network communicator
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        lcProductItems = new ArrayList<>();
        // receiving and initializing data elements
        Intent i = getIntent();
        producttypeid = i.getStringExtra("producttypeid");
        producttypeName = i.getStringExtra("producttypeName");
        productStatus = i.getStringExtra("status");
        // Defaults to -1 when no "position" value has been stored.
        position = SharedPreferenceConnector.readInteger(this, "position", -1);

        Gson gson = new Gson();
        // A non-null bundle means the activity is being rebuilt, so the shop comes from the
        // bundle; otherwise it is parsed with Gson from the JSON string stored under "shop".
        if (savedInstanceState != null) {
            crash = 1;
            lcShop = (LcShop) savedInstanceState.getSerializable("shop");

        } else {
            lcShop = gson.fromJson(SharedPreferenceConnector.readString(this, "shop", ""), LcShop.class);
        }
        setTitle(producttypeName);// changing the action bar name
        recyclerViewLcProduct = findViewById(R.id.productRecyclerView);
        lcProductListAdapter = new LcProductListAdapter(lcProductItems, this);
        recyclerViewLcProduct.setAdapter(lcProductListAdapter);
        recyclerViewLcProduct.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewLcProduct.setLayoutManager(mLayoutManager);
        // Reset because the static field may still hold the last index of an earlier instance.
        recyclerViewIndex = 0;
        recyclerViewLcProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: 10 child views, first visible
                // position 90, 100 items in total gives 10 + 90 >= 100, so the next page is
                // requested.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (!loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = true;
                            page = page + 1;
                            // Paging moves forward before the request is made and steps back if
                            // that request fails.
                            parseProductLc(page);
                        }
                    }
                }
            }
        });
        //function to retrieve lc product
        parseProductLc(page);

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
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());// initializing network communicator
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Master.getAdminData(getApplicationContext());
        // The editor saves on the server, so the rows are fetched again from the first page.
        if (requestCode == 1 && resultCode == 1) {
            // The list is cleared and the adapter notified before the refetch, so rows are not
            // shown twice once the first page is appended again.
            lcProductItems.clear();
            lcProductListAdapter.notifyDataSetChanged();
            page = 1;
            parseProductLc(page);
        }
    }

    /**
     * edit and enable disable function of card view
     *
     * @param position:   item
     * @param actionType: which action perform 0 For EnableDisable , 1 For Edit
     */
    @Override
    public void onCardItemClickListener(int position, int actionType) {
        // Edit stores the tapped position under "product_pos", passes the row itself as an extra,
        // and uses request code 1, which onActivityResult checks for.
        if (actionType == 1) {
            SharedPreferenceConnector.writeInteger(this, "product_pos", position);
            Intent intent = new Intent(this, EditProductLcActivity.class);
            intent.putExtra("LcProductItemsEdit", lcProductItems.get(position));// putting product data
            startActivityForResult(intent, 1);// passing result to onActivity result
        } else {

            // getting product parameters for local changes
            int productId = lcProductItems.get(position).getId();
            String enableDisable = lcProductItems.get(position).getStatus();
            // values to be passed to api
            JSONObject jsonObject = new JSONObject();
            // A failed put leaves jsonObject without that key and the request still goes out.
            try {
                jsonObject.put("id", productId); // product id
                if (enableDisable.equals("0")) {
                    jsonObject.put("status", 1); // status 1 to make product open true
                } else {
                    jsonObject.put("status", 0);// status 0 to make product open false
                }
            } catch (JSONException e) {
            }
            if (Master.isNetworkAvailable(this)) { // if network available then only enable disable otherwise won't update
                Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
                enableDisableProductRequest(jsonObject, enableDisable, position);// api function call for Enable/Disable
            } else {
                Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                lcProductListAdapter.itemChanged(position, lcProductItems.get(position));// setting toggle button state same to resolve unwanted change due to scrolling
            }
        }
    }

    /**
     * Builds the GET URL from the organisation abbreviation, the product type id and the page
     * number, and expects a JSON array of product objects. Parsed rows are appended to
     * lcProductItems; an empty page shows a toast or the empty dialog; any failure steps page back
     * so the same page is fetched again.
     */
    private void parseProductLc(int page) {

        url = Master.getAdminDetailsAndProductTypeSetailsURL1(AdminDetails.getAbbr() + "&", producttypeid + "&", page);
        networkCommunicator.data(url, Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try {
                    ArrayList<LcProductItems> lcProductArrayList = new ArrayList<>();
                    try {
                        // A JSONException while parsing stops the loop, but rows already built are
                        // kept and still appended below.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        LcProductItems lcProduct = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String perUnitQuantity = object.optString("unitQty");
                            String gst = object.optString("gst");
                            String moq = object.optString("lcpMoq");
                            String status = object.optString("status");
                            String availability = object.optString("lcpAvailability");
                            String stockManagment = object.optString("stockManagement");
                            String unitRate = object.optString("unitRate");
                            String lcpStatus = object.optString("lcpStatus");
                            String id = object.optString("id");
                            String lcpLogstic = object.optString("lcpLogistic");
                            String product_name = object.optString("prodName");
                            String product_description = object.optString("description");
                            String lcpRate = object.optString("lcpRate");
                            String product_Type_name = object.optString("name");
                            String unitGroup = object.optString("unitGroup");
                            String product_quality = object.optString("lcpProdQuality");
                            String lcpPType = object.optString("lcpPType");
                            String si_unit = object.optString("siUnit");
                            String stockQuantity = object.optString("quantity");
                            String unit = object.optString("lcpUnit");
                            String imgUrl = object.optString("imageUrl");

                            // Only values passed to the setters below reach the row; the row's
                            // name comes from the "name" key.
                            lcProduct = new LcProductItems();


                            // optString gives "" for a missing key, and parseInt and parseDouble
                            // throw on it. That exception skips the JSONException catch and lands
                            // in the outer catch, which drops the whole page and gives it back.
                            lcProduct.setPerUnitQuantity(Integer.parseInt(perUnitQuantity));
                            lcProduct.setGst(Integer.parseInt(gst));
                            // Status stays a string, "0" or "1", which onCardItemClickListener
                            // reads to decide which way to toggle.
                            lcProduct.setStatus(status);
                            lcProduct.setStockManagement(stockManagment);
                            lcProduct.setUnitRate(Double.parseDouble(unitRate));
                            lcProduct.setId(Integer.parseInt(id));
                            lcProduct.setDescription(product_description);
                            lcProduct.setName(product_Type_name);
                            lcProduct.setUnitGroup(Integer.parseInt(unitGroup));
                            lcProduct.setSiUnit(si_unit);
                            lcProduct.setStockQuantity(Integer.parseInt(stockQuantity));
                            lcProduct.setImageUrl(imgUrl);

                            lcProductArrayList.add(lcProduct);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each page overwrites the stored "productDetList", so it holds only the most
                    // recent response.
                    SharedPreferenceConnector.writeString(LcProductMasterSubProductActivity.this, "productDetList", response.toString());

                    int size = lcProductArrayList.size();
                    if (size > 0) {
                        // Index of the last row once the new rows are added. Example: 20 rows
                        // loaded and 10 arriving gives 20 + 10 - 1 = 29.
                        recyclerViewIndex = lcProductItems.size() + size - 1;
                        LcProductMasterSubProductActivity.this.lcProductItems.addAll(lcProductArrayList);
                        lcProductListAdapter.notifyDataSetChanged();

                        // Clearing loading here lets the next scroll to the bottom request the
                        // following page.
                        loading = false;
                    } else {
                        // An empty page leaves loading true, so scrolling requests no further
                        // pages; with rows already shown only a toast appears, otherwise the
                        // empty-type dialog offers to add one.
                        int size1 = lcProductItems.size();
                        if (lcProductItems != null && !lcProductItems.isEmpty()) {
                            Toast.makeText(LcProductMasterSubProductActivity.this, "No More Data Available", Toast.LENGTH_LONG).show();
                        } else {
                            alertDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Uses the page parameter, not the field. Example: the request for page 4
                    // fails, the field becomes 3, and the next scroll to the bottom asks for page
                    // 4 again; a failed first page sets it to 0 so a scroll asks for page 1.
                    LcProductMasterSubProductActivity.this.page = page - 1;
                    loading = false;
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            // The page is given back and loading cleared, so scrolling retries this page.
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                LcProductMasterSubProductActivity.this.page = page - 1;
                loading = false;
                Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "productType");
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Returns true without finishing; the up arrow is handled in onOptionsItemSelected through
        // android.R.id.home.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // sendResult finishes the activity before the item is passed on to super.
            sendResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // sendResult sets the result and calls finish, then the default back handling runs.
        sendResult();
        super.onBackPressed();
    }

    /**
     * Result code 1 with an empty intent, set only when the activity was not rebuilt from saved
     * state.
     */
    private void sendResult() {
        if (crash == 0) {
            setResult(1, new Intent());
        }
        finish();
    }

    /**
     * Shown when the first page has no products. The buttons get their own click listeners, which
     * replace the dialog's default dismissal, so each listener dismisses it itself; the positive
     * button opens the add dialog and the negative one also closes this screen.
     */
    private void alertDialog() {
        final AlertDialog dialog = Master.showViewDialog(this, 0, null, null, getString(R.string.label_there_are_no_products_in_this_product_type), false, 8);
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProduct();
                dialog.dismiss();
            }
        });
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Function for adding product in LC shop
     */
    private void addProduct() {
        // Builds the add dialog, collects name, per-unit quantity, unit, stock, price and GST,
        // validates them in that order and sends the add request. Because the positive button's
        // listener replaces the default dismissal, the dialog stays open on any validation failure
        // and closes only when the server reports success.
        final AlertDialog dialog = Master.showViewDialog(this, R.layout.dialog_add_lc_product, null, null, null, true, 4);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Spinner spinnerProductSiUnit = dialog.findViewById(R.id.spinner_product_si_unit);
        final TextInputEditText textInputEditTextProductName = dialog.findViewById(R.id.text_input_edit_text_product_name);
        final TextInputEditText textInputEditTextProductPrice = dialog.findViewById(R.id.text_input_edit_text_product_price);
        final TextInputEditText textInputEditTextProductQuantity = dialog.findViewById(R.id.text_input_edit_text_product_stock);
        final TextInputEditText textInputEditTextProductDescription = dialog.findViewById(R.id.text_input_edit_text_product_description);
        final TextInputEditText textInputEditTextProductPerUnitQuantity = dialog.findViewById(R.id.text_input_edit_text_product_per_unit);
        final TextInputEditText textInputEditTextProductGST = dialog.findViewById(R.id.text_input_edit_text_product_gst);
        final TextView textView = dialog.findViewById(R.id.text_view_title);
        final TextView textViewDescriptionCharLimit = dialog.findViewById(R.id.text_view_description_char_limit);
        final TextInputLayout textInputLayout = dialog.findViewById(R.id.text_input_layout_product_description);

        textView.setText(getString(R.string.dialog_title_add_product));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);

        // Index 0 is a placeholder that the spinner listener maps to "NA"; the other labels are
        // sent as siUnit.
        final ArrayList<CharSequence> units = new ArrayList<>();
        units.add("Select Unit");
        units.add("Dozen");
        units.add("Piece");
        units.add("mL");
        units.add("L");
        units.add("Kg");
        units.add("Grams");

        ArrayList<SpannableString> measuringUnits = Master.getSpannableSiUnitList(this, units);

        ArrayAdapter<SpannableString> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, measuringUnits);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProductSiUnit.setAdapter(adapter);
        spinnerProductSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != 0) {
                    // The selected item's text, such as "Kg", becomes the unit sent to the server
                    // and shown in the new row's name.
                    unit = parent.getItemAtPosition(position).toString();
                } else {
                    unit = "NA";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // The description field, its layout and its character counter are hidden, and the new
        // product is later given an empty description.
        textInputEditTextProductDescription.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.GONE);
        textViewDescriptionCharLimit.setVisibility(View.GONE);


        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed first, so input made only of spaces counts as empty.
                String productName = textInputEditTextProductName.getText().toString().trim();
                String productPrice = textInputEditTextProductPrice.getText().toString().trim();
                String productQuantity = textInputEditTextProductQuantity.getText().toString().trim();
                String productUnit = LcProductMasterSubProductActivity.this.unit;

                String productGST = textInputEditTextProductGST.getText().toString().trim();
                String productPerUnitQuantity = textInputEditTextProductPerUnitQuantity.getText().toString().trim();
                if (productName.equals("")) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_a_product_name, Toast.LENGTH_SHORT).show();

                } else if (productPerUnitQuantity.equals("")) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_per_unit_quantity, Toast.LENGTH_SHORT).show();

                } else if (productUnit.equals("NA")) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_select_unit, Toast.LENGTH_SHORT).show();

                } else if (productQuantity.equals("")) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_quantity, Toast.LENGTH_SHORT).show();

                } else if (productPrice.equals("")) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_price, Toast.LENGTH_SHORT).show();

                } else if (productGST.equals("")) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_gst, Toast.LENGTH_SHORT).show();
                } else if (!Master.isNetworkAvailable(LcProductMasterSubProductActivity.this)) {
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                } else if (!productPrice.equals("")) {
                    try {
                        // A non-numeric price throws here and the outer catch shows the
                        // valid-price toast; exactly zero is refused separately.
                        price = Double.parseDouble(productPrice);
                        if (price == 0) {
                            Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!productPerUnitQuantity.equals(""))
                                try {
                                    // perUnitPrice holds the per-unit quantity as an int; "1.5" or
                                    // "abc" throws and the catch below shows the per-unit toast.
                                    perUnitPrice = Integer.parseInt(productPerUnitQuantity);
                                    if (perUnitPrice == 0) {
                                        Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_per_unit_price_greater_than_zero, Toast.LENGTH_SHORT).show();

                                    } else {
                                        // Locale.ENGLISH keeps "." as the decimal separator
                                        // whatever the device locale. Pattern "#.00" always prints
                                        // two decimals: 12.5 becomes "12.50" and 0.5 becomes
                                        // ".50".
                                        DecimalFormat decimalFormat = (DecimalFormat)
                                                NumberFormat.getNumberInstance(Locale.ENGLISH);
                                        decimalFormat.applyPattern("#.00");
                                        final String price1 = decimalFormat.format(price);
                                        // Stock, per-unit quantity and GST are sent as the trimmed
                                        // strings typed by the user, while the rate is the
                                        // formatted string.
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("orgabbr", AdminDetails.getAbbr()); // organization abbr

                                            jsonObject.put("name", productName); // product name

                                            jsonObject.put("productType", producttypeName);    // product type -> sub category name

                                            jsonObject.put("rate", price1); // product price

                                            jsonObject.put("qty", productQuantity); // unit stock

                                            jsonObject.put("siUnit", productUnit); // si unit like kg, liters, dozen

                                            jsonObject.put("uQty", productPerUnitQuantity); // per unit stock

                                            jsonObject.put("gst", productGST); // gst

                                            // A non-integer stock or GST throws
                                            // NumberFormatException here, which the catch below
                                            // reports with the per-unit message.
                                            final LcProductItems lcProduct1 = new LcProductItems(productName, perUnitPrice, productUnit, Integer.parseInt(productQuantity), price, Integer.parseInt(productGST));

                                            // The progress dialog shown here is dismissed in both
                                            // callbacks of addProductRequest.
                                            Master.showProgressDialog(LcProductMasterSubProductActivity.this, LcProductMasterSubProductActivity.this.getString(R.string.label_please_wait), false);
                                            addProductRequest(jsonObject, lcProduct1, dialog);
                                        } catch (JSONException e) {

                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_valid_per_unit_price, Toast.LENGTH_SHORT).show();
                                }
                        }
                    } catch (Exception e) {
                        Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_please_enter_valid_price, Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Function for enable disable product of LC shop
     *
     * @param jsonObject    : product data
     * @param enableDisable : Enable/Disable variable to know whether currently its enabled or disabled
     * @param position      : position of product in array list, used to get product specific details
     */
    private void enableDisableProductRequest(JSONObject jsonObject, final String enableDisable, final int position) {
        // POSTs the id and the requested status; the reply must be a JSON object whose "response"
        // is "Success" for the change to be applied locally, and whose "allProductsDisabled" is
        // compared with the type's status.
        url = Master.getDisableEnableProductURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {// getting response from api
                Master.dismissProgressDialog();
                try {
                    // The response is cast to String, so a non-string response throws
                    // ClassCastException, which the JSONException catch does not handle.
                    JSONObject jsonObject1 = new JSONObject((String) response);
                    String productAvailability;
                    productAvailability = jsonObject1.getString("response");// "Success" if request successful
                    if (productAvailability.equals("Success")) { // if successful
                        int availability = jsonObject1.getInt("allProductsDisabled");// checking existence of other products in product type
                        // if the product type status differs from the returned one, the product type status has changed
                        if (Integer.parseInt(productStatus) != availability) {
                            // toast to know that availability of product type has changed
                            Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_producttype_status_changed, Toast.LENGTH_SHORT).show();
                        }
                        // toast as per functionality
                        if (enableDisable.equals("0")) {// to identify whether product enabled or disabled
                            Toast.makeText(LcProductMasterSubProductActivity.this, getString(R.string.label_toast_product_enabled), Toast.LENGTH_SHORT).show();
                            // The local status flips only after the server confirms, so the list
                            // always shows the state the server accepted.
                            lcProductItems.get(position).setStatus("1");
                        } else {
                            Toast.makeText(LcProductMasterSubProductActivity.this, getString(R.string.label_toast_product_disabled), Toast.LENGTH_SHORT).show();
                            lcProductItems.get(position).setStatus("0");
                        }
                        lcProductItems.set(position, lcProductItems.get(position));
                        lcProductListAdapter.itemChanged(position, lcProductItems.get(position));
                    } else {
                        Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_product_error_changing_status, Toast.LENGTH_SHORT).show();
                        // Redrawing the row with its unchanged status puts the toggle back where
                        // it was before the tap.
                        lcProductListAdapter.itemChanged(position, lcProductItems.get(position));
                    }
                } catch (JSONException e) {
                    Master.showAlertMessageDialog(LcProductMasterSubProductActivity.this, null, false, getString(R.string.label_toast_product_error_changing_status), getString(R.string.label_alertdialog_ok));
                    e.printStackTrace();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                lcProductListAdapter.itemChanged(position, lcProductItems.get(position));// resetting toggle button status when failed
            }
        }, "lcActivity");
    }

    /**
     * POSTs the new product. On "success" the row built from the dialog gets the server id and
     * unit group, the type's status, an empty description and a name of the form "<per-unit qty>
     * <unit> of <name>", for example 500, "Grams" and "Rice" give "500 Grams of Rice", then it is
     * inserted and the dialog closed. "exists" or any other value leaves the dialog open for
     * correction.
     */
    private void addProductRequest(JSONObject jsonObject, final LcProductItems lcProduct1, final AlertDialog dialog) {
        url = Master.getAddNewProductLCURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {

                Master.dismissProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject((String) response);
                    String uploadstatus;
                    uploadstatus = jsonObject1.getString("upload");
                    switch (uploadstatus) {  // "exists" product already added, "success" product added successfully
                        case "success":
                            Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_Product_added_successfully, Toast.LENGTH_SHORT).show();
                            // if product added successfully
                            lcProduct1.setId(Integer.parseInt(jsonObject1.getString("id"))); // setting other data elements like id, unit group, description and status
                            lcProduct1.setUnitGroup(jsonObject1.getInt("si_group_id"));
                            // The new product takes the product type's status from the intent
                            // rather than a value from the response.
                            lcProduct1.setStatus("" + productStatus);
                            lcProduct1.setDescription("");
                            String productNameSiUnitQty = "" + lcProduct1.getPerUnitQuantity() + " " + lcProduct1.getSiUnit() + " of " + lcProduct1.getName();
                            lcProduct1.setName(productNameSiUnitQty);
                            // recyclerViewIndex holds the last index of the loaded list, so the
                            // new product goes in at the end. An empty list gets it at index 0
                            // and the adapter is rebuilt.
                            if (lcProductItems.isEmpty()) {
                                // if the list is empty then adding the data on the first index
                                lcProductItems.add(recyclerViewIndex, lcProduct1);
                                lcProductListAdapter = new LcProductListAdapter(lcProductItems, LcProductMasterSubProductActivity.this);
                                recyclerViewLcProduct.setAdapter(lcProductListAdapter);
                            } else {
                                // Example: 30 rows loaded gives recyclerViewIndex 29, which
                                // becomes 30, the index just past the last row, so the product is
                                // appended and only that insertion is announced to the adapter.
                                recyclerViewIndex++;
                                lcProductItems.add(recyclerViewIndex, lcProduct1);
                                lcProductListAdapter.notifyItemInserted(recyclerViewIndex);
                            }
                            dialog.dismiss();
                            break;

                        case "exists":  // means product already added
                            Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_product_exists, Toast.LENGTH_SHORT).show();
                            break;

                        default:  // any other upload status
                            Master.showAlertMessageDialog(LcProductMasterSubProductActivity.this, null, false, getString(R.string.label_we_are_facing_some_technical_problems), getString(R.string.label_alertdialog_ok));
                            break;
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks "upload", "id" or "si_group_id",
                    // ends here with the dialog still open.
                    e.printStackTrace();
                    // else means failed
                    Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_toast_data_send_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // The add dialog is not dismissed, so the user can send the same input again.
                Master.dismissProgressDialog();// dismissing progress dialog
                Toast.makeText(LcProductMasterSubProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "lcActivity");
    }

}
