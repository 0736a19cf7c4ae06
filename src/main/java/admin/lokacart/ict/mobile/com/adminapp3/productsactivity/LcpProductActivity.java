/*
 * Lists the products of one product type within a shop and lets the admin add products or switch
 * them on and off. onCreate loads the shop from saved state when the activity is being recreated,
 * and otherwise from the Gson JSON in the "shop" preference; it then picks the type at the stored
 * "product_type_pos" index and fills the RecyclerView. Tapping a card either opens the edit screen
 * for a result or posts a status change, while the add dialog checks its fields and posts a new
 * product. After each successful server reply the in-memory shop is changed and written back to
 * the "shop" preference, and the same preference is read again when the edit screen returns. Back
 * and up both finish through sendResult.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.CardViewListener;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsadapter.LcpProductListAdapter;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProducts;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpShop;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.SiUnitLcp;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.Units;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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

public class LcpProductActivity extends AppCompatActivity implements CardViewListener
{
    /**
     * Stays null until the chosen type has at least one item or a first product is added; the
     * add-response code uses null to decide whether to create the adapter or only report an
     * insert.
     */
    private LcpProductListAdapter lcpProductListAdapter;
    private NetworkCommunicator networkCommunicator;
    private RecyclerView recyclerViewLcpProduct;
    /**
     * The product type being shown; it is the same object as the entry at index position in
     * lcpShop's product list, so changes to its items are also changes to the shop.
     */
    private LcpProducts lcpProduct;
    /**
     * Holds the unit picked in the add dialog; "NA" means the "Select Unit" placeholder is chosen,
     * and the positive button refuses to submit while it is "NA".
     */
    private String unit = "NA", url;
    /**
     * Index of the last item in the list, used as the point where a newly added product goes; it
     * is static, so every instance shares it, and onCreate resets it to 0.
     */
    private static int recyclerViewIndex;
    /**
     * position is the index of the product type inside the shop, not an item index; methods with
     * an item-index parameter of the same name reach this field through
     * LcpProductActivity.this.position.
     */
    private int minOrderQty, position;
    private double price;
    private LcpShop lcpShop;
    /**
     * logisticsSupport is "1" when the Yes radio button is checked and "0" otherwise, and it is
     * sent to the server as the string itself.
     */
    private String productType, logisticsSupport = "0";
    /**
     * Set to 1 when onCreate receives a saved state; sendResult then finishes without setting
     * result code 1.
     */
    private int crash = 0;

    /**
     * Stores the shop as a Serializable so that a recreated activity can rebuild it without
     * reading preferences, which is the path onCreate takes when savedInstanceState is non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outPersistentState)
    {
        super.onSaveInstanceState(outPersistentState);

        outPersistentState.putSerializable("shop", lcpShop);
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
    protected void onCreate(Bundle savedInstanceState)
    {
        // Loads admin data before anything else runs, so that values such as
        // AdminDetails.getAbbr(), which the add request sends, are in place.
        Master.getAdminData(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // On API 21 and above the up icon is loaded as a vector drawable through ResourcesCompat;
        // older versions take the resource id directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null));
        else
            toolbar.setNavigationIcon(R.drawable.ic_home_up);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        networkCommunicator = NetworkCommunicator.getInstance(this.getApplicationContext());

        FloatingActionButton addFab = findViewById(R.id.fab);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct();
            }
        });

        // Index of the product type chosen on the previous screen; the default of -1 would make
        // the get call further down throw, so that screen must have written this key.
        position = SharedPreferenceConnector.readInteger(this, "product_type_pos", -1);
        Gson gson = new Gson();

        if (savedInstanceState != null)
        {
            crash = 1;
            lcpShop = (LcpShop) savedInstanceState.getSerializable("shop");
        }

        else
            lcpShop = gson.fromJson(SharedPreferenceConnector.readString(this,"shop", ""), LcpShop.class);

        lcpProduct = lcpShop.getLcpProducts().get(position);

        // Get type of product, set as title, and use it to request products from JSON
        this.productType = lcpProduct.getProductTypeName();
        setTitle(productType);

        recyclerViewLcpProduct = findViewById(R.id.productRecyclerView);
        recyclerViewLcpProduct.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewLcpProduct.setLayoutManager(mLayoutManager);

        // Reset before parseProductLcp because the field is static and may still hold a value from
        // an earlier instance.
        recyclerViewIndex = 0;
        parseProductLcp();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Admin data is loaded again on each resume, and a communicator is created only if none
        // exists yet.
        Master.getAdminData(getApplicationContext());

        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(this.getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the one onCardItemClickListener uses to open EditProductLcpActivity;
        // only result code 1 from it causes the shop to be reloaded.
        Master.getAdminData(getApplicationContext());

        if (requestCode == 1 && resultCode == 1)
        {
            Gson gson = new Gson();
            // The edit screen's changes come back through the "shop" preference rather than the
            // Intent, so the whole shop is parsed again and the same type index is picked.
            lcpShop = gson.fromJson(SharedPreferenceConnector.readString(this,"shop",""), LcpShop.class);

            lcpProduct = lcpShop.getLcpProducts().get(position);

            // The list is rebuilt only when an adapter already exists; if the type started out
            // empty, this reload sets no adapter.
            if (lcpProductListAdapter != null)
            {
                lcpProductListAdapter = new LcpProductListAdapter(lcpProduct.getLcpProductItems(), this);
                recyclerViewLcpProduct.setAdapter(lcpProductListAdapter);
            }
        }
    }

    @Override
    public void onCardItemClickListener(int position, int what)
    {
        // what == 1 means the card body was tapped, and any other value means its status control
        // was; the item index is stored under "product_pos" for the edit screen to read.
        if (what == 1)
        {
            SharedPreferenceConnector.writeInteger(this, "product_pos", position);
            startActivityForResult(new Intent(this, EditProductLcpActivity.class), 1);
        }

        else
        {
            // For the status part of the cardView
            int id = lcpProduct.getLcpProductItems().get(position).getId();
            final String status = lcpProduct.getLcpProductItems().get(position).getStatus();
            JSONObject object = new JSONObject();

            try
            {
                object.put("id", id);

                // The requested status is the opposite of the stored one, for example stored "0"
                // sends 1 (enable), and stored "1" or any other value sends 0.
                if (status.equals("0"))
                    object.put("status", 1);

                else
                    object.put("status", 0);
            }

            catch (JSONException exception) {/* Do nothing */}

            if (Master.isNetworkAvailable(this))
            {
                Master.showProgressDialog(this, this.getString(R.string.label_please_wait), false);
                // The progress dialog shown here is dismissed by both the success and the error
                // listeners of the request.
                enableDisableProductRequest(object, status, position);
            }

            else
            {
                Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                // With no network, the adapter is given the unchanged stored item for this row, so
                // the stored status is shown again.
                lcpProductListAdapter.itemChanged(position, lcpProduct.getLcpProductItems().get(position));
            }
        }
    }

    // Parse products in to REcycler view
    private void parseProductLcp()
    {
        // With items present, the insertion index becomes the last index, for example 5 items give
        // 4; an empty type instead shows the dialog that offers to add a product.
        if (lcpProduct.getLcpProductItems().size() > 0)
        {
            recyclerViewIndex = lcpProduct.getLcpProductItems().size() - 1;
            lcpProductListAdapter = new LcpProductListAdapter(lcpProduct.getLcpProductItems(), this);
            recyclerViewLcpProduct.setAdapter(lcpProductListAdapter);
        }

        else
            alertDialog();


    } // end of parseProductLcp()

    // Toolbar menu handler methods
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    } // end of onCreateOptionsMenu() method

    // Up button handler
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // android.R.id.home is the up arrow; it finishes through sendResult, while
        // onSupportNavigateUp returns true without navigating.
        if (item.getItemId() == android.R.id.home)
            sendResult();

        return super.onOptionsItemSelected(item);
    } // end of onOptionsItemSelected() method

    @Override
    public void onBackPressed()
    {
        // sendResult already calls finish before the default back handling runs.
        sendResult();
        super.onBackPressed();
    }

    private void sendResult()
    {
        // Result code 1 tells the previous screen to reload; a recreated activity (crash == 1)
        // finishes without setting it.
        if (crash == 0)
            setResult(1, new Intent());

        finish();
    } // end of sendResult()

    @Override
    public boolean onSupportNavigateUp() {
        return true;
    }

    private void alertDialog()
    {
        // Shown only when the product type has no items; the positive button opens the add dialog
        // and the negative button closes this screen.
        final AlertDialog dialog = Master.showViewDialog(this, 0, null, null, this.getString(R.string.label_there_are_no_products_in_this_product_type), false, 8);

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LcpProductActivity.this.addProduct();
                dialog.dismiss();
            }
        });

        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    // Logic to add a product
    private void addProduct()
    {
        // The dialog is requested with the add-product layout, and all its views are looked up in
        // it; the soft input mode makes the dialog resize when the keyboard appears.
        final AlertDialog dialog = Master.showViewDialog(this, R.layout.dialog_add_lcp_product, null, null, null,  true, 4);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Defining all the necessary variables here
        final Spinner spinnerProductUnit = dialog.findViewById(R.id.spinner_product_si_unit);

        final TextInputEditText productName = dialog.findViewById(R.id.text_input_edit_text_product_name);
        final TextInputEditText productprice = dialog.findViewById(R.id.text_input_edit_text_product_price);
        final TextInputEditText productQuantity = dialog.findViewById(R.id.text_input_edit_text_product_stock);
        final TextInputEditText productDes = dialog.findViewById(R.id.text_input_edit_text_product_description);
        final TextInputEditText minimumOrderQuantity = dialog.findViewById(R.id.text_input_edit_text_product_minimum_order_quantity);
        final TextInputEditText gst = dialog.findViewById(R.id.text_input_edit_text_product_gst);

        TextView titleTextView = dialog.findViewById(R.id.text_view_title);
        TextView textViewCharLimit = dialog.findViewById(R.id.text_view_description_char_limit);
        TextInputLayout textInputLayoutDescription = dialog.findViewById(R.id.text_input_layout_product_description);
        RadioGroup radioGroupLogisticsSupport = dialog.findViewById(R.id.radio_group_logistics_support);

        titleTextView.setText(this.getString(R.string.dialog_title_add_product));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(18);

        final ArrayList<String> units = new ArrayList<>();
        // Index 0 of the spinner is a placeholder, so the real units start at index 1.
        units.add("Select Unit");

        // For spinner unit
        ArrayList<SiUnitLcp> list = lcpShop.getSiUnitLcps();

        // Units from every SI unit group in the shop are flattened into one list, in group order
        // and then unit order, with no grouping shown.
        for (int i = 0; i < list.size(); i++) {

            ArrayList<Units> arrayList = list.get(i).getUnits();

            for (int j = 0; j < arrayList.size(); j++)
                units.add(arrayList.get(j).getName());
        }

        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(LcpProductActivity.this, android.R.layout.simple_spinner_item, units);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProductUnit.setAdapter(unitAdapter);

        // To know which unit is selected
        spinnerProductUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Any choice other than the placeholder stores the unit's display name; going back
                // to index 0 sets "NA" again.
                if (position != 0)
                    unit = parent.getItemAtPosition(position).toString();

                else
                    unit = "NA";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // The description field and its character-limit label are hidden, so new products are
        // created without a description; the success handler sets it to "".
        productDes.setVisibility(View.GONE);
        textInputLayoutDescription.setVisibility(View.GONE);
        textViewCharLimit.setVisibility(View.GONE);

        // Makes the spinner fill its RelativeLayout parent in both directions, overriding what the
        // layout gave it.
        spinnerProductUnit.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // To know which radio button in logistics part is selected; each dialog starts from the No
        // its layout shows checked
        logisticsSupport = "0";
        radioGroupLogisticsSupport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.radio_button_logistics_support_yes)
                    logisticsSupport = "1";

                else
                    logisticsSupport = "0";
            }
        });

        // The negative button only dismisses the dialog; nothing entered is kept.
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The positive button's listener replaces the default handling, so the dialog stays open
        // when input fails a check, and only a successful upload dismisses it.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Fields are checked in a fixed order (name, unit, minimum order quantity, stock,
                // price, GST, network), and only the first failing check shows a toast.
                String name = productName.getText().toString().trim();

                String price = productprice.getText().toString().trim();

                String productStock = productQuantity.getText().toString().trim();

                String mUnit = unit;

                String productGst = gst.getText().toString().trim();

                String moq = minimumOrderQuantity.getText().toString().trim();

                String mLogisticsSupport = logisticsSupport;

                if (name.equals(""))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_a_product_name, Toast.LENGTH_SHORT).show();

                else if (mUnit.equals("NA"))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_select_unit, Toast.LENGTH_SHORT).show();

                else if (moq.equals(""))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_minimum_order_quantity, Toast.LENGTH_SHORT).show();

                else if (productStock.equals(""))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_quantity, Toast.LENGTH_SHORT).show();

                else if (price.equals(""))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_price, Toast.LENGTH_SHORT).show();

                else if (productGst.equals(""))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_gst, Toast.LENGTH_SHORT).show();

                else if (!Master.isNetworkAvailable(LcpProductActivity.this))
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();

                else
                {
                    // Puts price upto two decimal points for example ffrom 4 to 4.00
                    if (!price.equals(""))
                    {
                        try
                        {
                            // Stored in the price field, not in the local String of the same name;
                            // a value that cannot be parsed goes to the outer catch and shows the
                            // valid-price toast.
                            LcpProductActivity.this.price = Double.parseDouble(price);

                            // A price of exactly zero is refused; any other parsed value goes on
                            // to the minimum order quantity check.
                            if (LcpProductActivity.this.price == 0)
                                Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_price_greater_than_zero, Toast.LENGTH_SHORT).show();

                            else if (!moq.equals(""))
                            {
                                try
                                {
                                    // Any exception in this inner block is caught below and shows
                                    // the per-unit-price toast, including a non-integer minimum
                                    // order quantity, stock or GST parsed for the LcpProductItems.
                                    LcpProductActivity.this.minOrderQty = Integer.parseInt(moq);

                                    if (LcpProductActivity.this.minOrderQty == 0)
                                        Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_minimum_order_quantity_greater_than_zero, Toast.LENGTH_SHORT).show();

                                    else
                                    {
                                        // An English-locale formatter keeps a dot as the decimal
                                        // sign whatever the device locale; "#.00" always gives two
                                        // decimals, for example 4 gives "4.00", 12.5 gives
                                        // "12.50", 3.456 gives "3.46" and 0.5 gives ".50".
                                        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                                        formatter.applyPattern("#.00");
                                        String newprice = formatter.format(LcpProductActivity.this.price);

                                        // Making new JSONObject
                                        JSONObject object = new JSONObject();

                                        try
                                        {
                                            // The server gets the formatted rate and the raw
                                            // strings for qty, moq and gst, while the local item
                                            // below keeps the unformatted double price and integer
                                            // values.
                                            object.put("orgabbr", AdminDetails.getAbbr());
                                            object.put("name", name);
                                            object.put("productType", productType);
                                            object.put("rate", newprice);
                                            object.put("qty", productStock);
                                            object.put("siUnit", mUnit);
                                            object.put("moq", moq);
                                            object.put("logistic", mLogisticsSupport);
                                            object.put("gst", productGst);
                                            // This item is added to the list only after the server
                                            // replies "success", which also supplies its id and
                                            // unit group.
                                            LcpProductItems lcpProductItems = new LcpProductItems(name, mUnit, Integer.parseInt(productStock), LcpProductActivity.this.price, Integer.parseInt(moq), mLogisticsSupport, Integer.parseInt(productGst));

                                            Master.showProgressDialog(LcpProductActivity.this, LcpProductActivity.this.getString(R.string.label_please_wait), false);
                                            addProductRequest(object, lcpProductItems, dialog);
                                        }

                                        catch (JSONException ignore) {}
                                    }
                                }

                                catch (Exception exception) {
                                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_valid_per_unit_price, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        catch (Exception ignore) {
                            Toast.makeText(LcpProductActivity.this, R.string.label_toast_please_enter_valid_price, Toast.LENGTH_SHORT).show();
                        }
                    }

                } // end of else
            }
        });

        dialog.show();

    }

    // This method is used to make a request to server to enable or disable products
    private void enableDisableProductRequest(JSONObject object, final String status, final int position)
    {
        // This code is to change the status of products in product list
        url = Master.getDisableEnableProductLcpURL();
        // The request is sent with the tag "lcpActivity"; the reply is parsed as a JSON string
        // whose "response" field must equal "Success" exactly.
        networkCommunicator.data(url, Request.Method.POST, object, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response)
            {
                Master.dismissProgressDialog();
                try
                {
                    JSONObject object = new JSONObject((String) response);
                    if (object.getString("response").equals("Success"))
                    {
                        // The status sent was the opposite of the old one, so success stores that
                        // opposite: old "0" becomes "1" with the enabled toast, and anything else
                        // becomes "0" with the disabled toast.
                        if (status.equals("0"))
                        {
                            Toast.makeText(LcpProductActivity.this, LcpProductActivity.this.getString(R.string.label_toast_product_enabled), Toast.LENGTH_SHORT).show();
                            lcpProduct.getLcpProductItems().get(position).setStatus("1");

                            // Notifying reccycler view adapter
                            lcpProductListAdapter.notifyItemChanged(position);

                        } else {
                            Toast.makeText(LcpProductActivity.this, LcpProductActivity.this.getString(R.string.label_toast_product_disabled), Toast.LENGTH_SHORT).show();
                            lcpProduct.getLcpProductItems().get(position).setStatus("0");

                            // Notifying reccycler view adapter
                            lcpProductListAdapter.notifyItemChanged(position);
                        }

                        // Uses the type index field, not the item index parameter; the entry
                        // already refers to lcpProduct, so this set keeps the shop in step before
                        // it is saved.
                        LcpProductActivity.this.lcpShop.getLcpProducts().set(LcpProductActivity.this.position, lcpProduct);
                        LcpProductActivity.this.lcpProductListAdapter.itemChanged(position, LcpProductActivity.this.lcpProduct.getLcpProductItems().get(position));

                        Gson gson = new Gson();
                        String value = gson.toJson(LcpProductActivity.this.lcpShop);
                        // The whole shop is written back to preferences, so the previous screen
                        // and any later reload see the new status.
                        SharedPreferenceConnector.writeString(LcpProductActivity.this, "shop", value);
                    }

                    else
                        lcpProductListAdapter.itemChanged(position, lcpProduct.getLcpProductItems().get(position));
                }

                catch (JSONException errorException)
                {
                    // A reply that is not valid JSON, or lacks the "response" field, is treated as
                    // a failed change: the row is reset and an alert is shown.
                    lcpProductListAdapter.itemChanged(position, lcpProduct.getLcpProductItems().get(position));
                    Master.showAlertMessageDialog(LcpProductActivity.this, null, false, LcpProductActivity.this.getString(R.string.label_toast_product_error_changing_status), LcpProductActivity.this.getString(R.string.label_alertdialog_ok));
                    errorException.printStackTrace();
                }
            }

        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Toast.makeText(LcpProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                // Network errors also give the adapter the unchanged item, so the row shows the
                // stored status.
                lcpProductListAdapter.itemChanged(position, lcpProduct.getLcpProductItems().get(position));
            }
        }, "lcpActivity");

    }

    // Request to add new product
    private void addProductRequest(JSONObject object, final LcpProductItems mItem, final AlertDialog mDialog)
    {
        url = Master.getAddNewProductLCPURL();
        networkCommunicator.data(url, Request.Method.POST, object, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object response) {
                Master.dismissProgressDialog();
                try
                {
                    JSONObject responseJsonObj = new JSONObject((String) response);

                    // The reply's "upload" field decides the outcome: "success" adds the item,
                    // "exists" leaves the dialog open for a new name, and any other value shows a
                    // general error alert.
                    switch (responseJsonObj.getString("upload")) {

                        case "success":
                            Toast.makeText(LcpProductActivity.this, R.string.label_toast_Product_added_successfully, Toast.LENGTH_SHORT).show();
                            // The server sends the id as a string, so it is parsed to an int; a
                            // value that is not a number throws NumberFormatException, which the
                            // JSONException catch below does not handle.
                            mItem.setId(Integer.parseInt(responseJsonObj.getString("id")));
                            mItem.setUnitGroup(responseJsonObj.getInt("si_group_id"));
                            mItem.setStatus("1");
                            mItem.setDescription("");
                            mItem.setProductQuality("");

                            // sneding it to last index
                            if (lcpProductListAdapter == null)
                            {
                                lcpProduct.getLcpProductItems().add(recyclerViewIndex, mItem);
                                lcpProductListAdapter = new LcpProductListAdapter(lcpProduct.getLcpProductItems(), LcpProductActivity.this);
                                recyclerViewLcpProduct.setAdapter(lcpProductListAdapter);
                            }

                            else
                            {
                                recyclerViewIndex += 1;
                                lcpProduct.getLcpProductItems().add(recyclerViewIndex, mItem);
                                lcpProductListAdapter.notifyItemInserted(recyclerViewIndex);
                            }

                            // position here is the product-type field, since this method has no
                            // parameter of that name.
                            lcpShop.getLcpProducts().set(position, lcpProduct);

                            Gson gson = new Gson();
                            String value = gson.toJson(lcpShop);
                            // Saving the shop keeps the new product when the previous screen or a
                            // later onActivityResult reads the "shop" preference.
                            SharedPreferenceConnector.writeString(LcpProductActivity.this, "shop", value);

                            // The dialog is closed only on success, so in every other outcome what
                            // was entered stays visible.
                            mDialog.dismiss();
                            break;

                        case "exists":
                            Toast.makeText(LcpProductActivity.this, R.string.label_toast_product_exists, Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Master.showAlertMessageDialog(LcpProductActivity.this, null, false, LcpProductActivity.this.getString(R.string.label_we_are_facing_some_technical_problems), LcpProductActivity.this.getString(R.string.label_alertdialog_ok));
                            break;
                    }

                }

                catch (JSONException exception) {
                    // A reply without valid JSON or an "upload" field lands here; the dialog stays
                    // open and the send-failed toast is shown.
                    exception.printStackTrace();
                    Toast.makeText(LcpProductActivity.this, R.string.label_toast_data_send_failed, Toast.LENGTH_SHORT).show();
                }
            }

        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                // On a network error the progress dialog is closed and a toast is shown, while the
                // add dialog and the list stay as they were.
                Master.dismissProgressDialog();
                Toast.makeText(LcpProductActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "lcpActivity");

    }

}
