/*
 * Lets an admin edit one product of a shop. It loads the shop from saved instance state or from a
 * JSON string in shared preferences, picks the item at two stored positions, and fills a form with
 * its fields and a unit picker. Save validates the form, refuses a name already used by another
 * item, and posts the edited fields as JSON to the server. On a success reply it copies the values
 * into the in-memory item, writes the shop back to shared preferences and refreshes the shared
 * product search. Image upload and Facebook share go to the Multimedia singleton, which also
 * receives activity and permission results.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcpProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpShop;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.SiUnitLcp;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProductLcpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form fields filled in onCreate from the edited item and read back in save as trimmed
     * strings.
     */
    private TextInputEditText textInputEditTextProductName,
            textInputEditTextProductPrice,
            textInputEditTextProductQuantity,
            textInputEditTextProductDescription,
            textInputEditTextProductMinimumOrderQuantity,
            textInputEditTextProductQuality,
            textInputEditTextProductGst;

    private Multimedia multimedia;

    /**
     * productId is the item's numeric id as text, sent as "id" and parsed back to an int for the
     * local copy. logisticsSupport holds "1" or "0" following the radio group. siUnit holds the
     * chosen unit name, and "NA" means no unit is chosen, which save refuses.
     */
    private String productId, logisticsSupport = "0", siUnit = "NA";
    /**
     * Spinner entries. Index 0 is always the "Select Unit" placeholder, so a unit at position y
     * inside its group sits at index y + 1 here.
     */
    private ArrayList<CharSequence> siUnitSpannableArrayList =
            new ArrayList<CharSequence>();

    /**
     * productTypePosition and productPosition index the product type and the item within it in
     * lcpShop. unitPosition is -1 when the item has no unit group, otherwise the matched unit's
     * index inside its group. crash is 1 only while a shop restored from saved state has not yet
     * been saved.
     */
    private int productTypePosition, productPosition, unitPosition, crash = 0;

    /**
     * Only one of these is used: the label when the item's group fixes the unit, the spinner when
     * the user must choose one.
     */
    private Spinner spinnerSiUnit;
    private TextView textViewSiUnit;

    /**
     * The item being edited. It is the same object held in lcpShop's list, so its setters change
     * the shop directly.
     */
    private LcpProductItems lcpProductItem;

    private LcpShop lcpShop;

    private LcpProductSearch lcpProductSearch;

    private NetworkCommunicator networkCommunicator;


    /**
     * Keeps the shop, including values applied after a successful save, across recreation.
     * onCreate prefers this copy over shared preferences.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("shop", lcpShop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Master.getAdminData(getApplicationContext());

        setContentView(R.layout.activity_edit_product_lokacartplus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Add Instance for LcpProductSearch
        lcpProductSearch = LcpProductSearch.getInstance();
        // Instance for NetworkCommunicator
        networkCommunicator = NetworkCommunicator.
                getInstance(getApplicationContext());

        // Any failure while loading the shop or the item is printed and swallowed. The rest of
        // this block is then skipped, and onCreate goes on to the unit views and buttons.
        try {

            // Get Product Type Position from Shared Preference
            productTypePosition = SharedPreferenceConnector.readInteger(this,
                    "product_type_pos",
                    -1);

            // Get Product Position from Shared Preference
            productPosition = SharedPreferenceConnector.readInteger(this,
                    "product_pos",
                    -1);

            // Get Shop Data from saved state or Shared Preference
            Gson gson = new Gson();
            // The flag makes updateProductSearchList rebuild the whole search list after the next
            // successful save.
            if (savedInstanceState != null) {
                lcpShop = (LcpShop) savedInstanceState.getSerializable("shop");
                crash = 1;
            } else {
                // Otherwise the shop comes from the JSON string under "shop", the same key
                // updateProductSearchList writes after each successful save.
                lcpShop = gson.fromJson(SharedPreferenceConnector.
                        readString(this, "shop", ""), LcpShop.class);
            }

            // Both positions must be valid indexes written by the screen that opened this one. The
            // default -1 would throw here and be caught below.
            lcpProductItem = lcpShop.getLcpProducts().get(productTypePosition).
                    getLcpProductItems().get(productPosition);

            // Find Views
            textInputEditTextProductName = findViewById(R.id.text_input_edit_text_product_name);
            textInputEditTextProductPrice = findViewById(R.id.text_input_edit_text_product_price);
            textInputEditTextProductQuantity = findViewById(R.id.text_input_edit_text_product_stock);
            textInputEditTextProductDescription =
                    findViewById(R.id.text_input_edit_text_product_description);
            textInputEditTextProductMinimumOrderQuantity =
                    findViewById(R.id.text_input_edit_text_product_minimum_order_quantity);
            RadioGroup radioGroup = findViewById(R.id.radio_group_logistics_support);
            textInputEditTextProductQuality = findViewById(R.id.text_input_edit_text_product_quality);
            textInputEditTextProductGst = findViewById(R.id.text_input_edit_text_product_gst);
            spinnerSiUnit = findViewById(R.id.spinner_product_si_unit);
            textViewSiUnit = findViewById(R.id.text_view_product_si_unit);

            //event
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than the yes button maps to "0". This also runs when
                    // radioGroup.check below sets the first choice, so logisticsSupport starts out
                    // matching the item.
                    if (checkedId == R.id.radio_button_logistics_support_yes)
                        logisticsSupport = "1";
                    else
                        logisticsSupport = "0";
                }
            });

            // Build SI Unit Array List
            siUnitSpannableArrayList.add("Select Unit");

            // Get Product Details from Product Item
            productId = String.valueOf(lcpProductItem.getId());

            // Unit groups of the shop. Each group has a number and a list of named units.
            ArrayList<SiUnitLcp> siUnitLcpArrayList = lcpShop.getSiUnitLcps();

            // A non-zero unit group limits the list to that group's units. Zero offers every unit
            // of every group and leaves the choice to the user.
            if (lcpProductItem.getUnitGroup() != 0) {

                // Only the first group whose number matches is used. Its unit names are appended,
                // and the index of the one equal to the item's unit is kept. Example: units "kg",
                // "g", "quintal" with item unit "quintal" give unitPosition 2.
                outerloop1:
                for (int x = 0; x < siUnitLcpArrayList.size(); x++) {

                    if (lcpProductItem.getUnitGroup() == siUnitLcpArrayList.get(x).getGroup()) {

                        for (int y = 0; y < siUnitLcpArrayList.get(x).getUnits().size(); y++) {

                            siUnitSpannableArrayList.add(siUnitLcpArrayList.get(x).getUnits().get(y).getName());

                            if (lcpProductItem.getSiUnit().equals(siUnitLcpArrayList.get(x).getUnits().get(y).getName()))
                                unitPosition = y;
                        }

                        break outerloop1;
                    }
                }

            } else {

                // All units of all groups are listed in order. unitPosition -1 then marks that the
                // spinner must be shown.
                for (int x = 0; x < siUnitLcpArrayList.size(); x++) {

                    for (int y = 0; y < siUnitLcpArrayList.get(x).getUnits().size(); y++) {

                        siUnitSpannableArrayList.add(siUnitLcpArrayList.get(x).getUnits().get(y).getName());
                    }
                }

                unitPosition = -1;
            }

            // Set Details
            textInputEditTextProductName.setText(lcpProductItem.getName());
            // Numbers are shown through string concatenation, so a rate of 12.5 appears as "12.5"
            // and is parsed again in save.
            textInputEditTextProductPrice.setText(lcpProductItem.getUnitRate() + "");
            textInputEditTextProductQuantity.setText(lcpProductItem.getStockQuantity() + "");
            textInputEditTextProductMinimumOrderQuantity.setText(lcpProductItem.getMinimumOrderQuantity() + "");
            textInputEditTextProductDescription.setText(lcpProductItem.getDescription());
            textInputEditTextProductQuality.setText(lcpProductItem.getProductQuality());
            textInputEditTextProductGst.setText(lcpProductItem.getGst() + "");

            // Any stored value other than "0" selects yes.
            if (lcpProductItem.getLogisticsSupport().equals("0")) {
                radioGroup.check(R.id.radio_button_logistics_support_no);
            } else {
                radioGroup.check(R.id.radio_button_logistics_support_yes);
            }

            //Set Product Name as Title
            setTitle(lcpProductItem.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //spinner
        if (unitPosition != -1) {

            // With a fixed group the spinner is hidden and the unit is shown as text. The
            // pre-increment turns the group index into a list index, so unitPosition 2 reads entry
            // 3, just past the placeholder. siUnit takes that name, so save passes its unit check
            // without user input.
            spinnerSiUnit.setVisibility(View.GONE);

            textViewSiUnit.setText(siUnitSpannableArrayList.get(++unitPosition));

            siUnit = siUnitSpannableArrayList.get(unitPosition).toString();

        } else {

            // The adapter shows siUnitSpannableArrayList, placeholder first, in both the closed
            // and the dropdown view.
            ArrayAdapter<CharSequence> adapterSiUnit = new ArrayAdapter<CharSequence>(this,
                    android.R.layout.simple_spinner_item,
                    siUnitSpannableArrayList);
            adapterSiUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSiUnit.setEnabled(true);
            spinnerSiUnit.setAdapter(adapterSiUnit);
            // From -1 the pre-increment gives 0, which selects the placeholder. siUnit therefore
            // stays "NA" until the user picks a real unit.
            spinnerSiUnit.setSelection(++unitPosition);

            spinnerSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // If not the default option
                    if (position != 0) {

                        // Choosing the placeholder again resets siUnit to "NA", which blocks save.
                        siUnit = parent.getItemAtPosition(position).toString();

                    } else {

                        siUnit = "NA";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        // Button Handling
        Button buttonSave = findViewById(R.id.button_save);
        // All four buttons route to onClick below, which tells them apart by view id.
        buttonSave.setOnClickListener(this);
        Button buttonCancel = findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(this);
        Button buttonUploadImage = findViewById(R.id.button_upload_image);
        buttonUploadImage.setOnClickListener(this);
        Button buttonShare = findViewById(R.id.button_Share);
        buttonShare.setOnClickListener(this);

        // Add Instance for Multimedia
        multimedia = Multimedia.getInstance();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Leaves through the same path as Cancel and returns true to mark the up action as
        // handled.
        sendResult();
        return true;
    }

    @Override
    public void onBackPressed() {

        sendResult();
        super.onBackPressed();
    }

    /**
     * The result code is 1 whether or not anything was saved, and the Intent carries no extras.
     */
    private void sendResult() {

        setResult(1, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Save Button
            case R.id.button_save:

                save();

                break;

            // Cancel Button
            case R.id.button_cancel:

                sendResult();

                break;

            // Upload Image Button
            case R.id.button_upload_image:

                // Passes the product id to Multimedia. Work it starts from this activity comes
                // back through the result and permission callbacks forwarded below.
                multimedia.manageProductImage(this, productId, "Product");

                break;

            // Facebook Share Button
            case R.id.button_Share:

                // Uses the share setup that onStart performs through setUpShareFacebook.
                multimedia.manageProductShareFacebook(this);

                break;

            default:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Master.getAdminData(getApplicationContext());

        // Recreated if missing, so saveProductDetailsRequest always has a communicator when a save
        // is sent.
        if (networkCommunicator == null) {
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each singleton is fetched again if its field is null. setUpShareFacebook then runs on
        // every start, before the share button can be pressed.
        if (multimedia == null) {
            multimedia = Multimedia.getInstance();
        }

        if (lcpProductSearch == null) {

            lcpProductSearch = LcpProductSearch.getInstance();
        }

        multimedia.setUpShareFacebook(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so flows that Multimedia starts from this activity get their results.
        multimedia.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to Multimedia for the same reason.
        multimedia.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. The order is
     * name, unit, minimum order quantity, price, GST and quantity. Then come the numeric checks,
     * the duplicate-name check and the network check, and only after these the request.
     */
    private void save() {

        // Retrieving Product Name
        String productName = textInputEditTextProductName.
                getText().toString().trim();

        // Retrieving Product Price
        String productPrice = textInputEditTextProductPrice.
                getText().toString().trim();

        // Retrieving Product Quantity
        String productQuantity = textInputEditTextProductQuantity.
                getText().toString().trim();

        // Retrieving Product Description
        String productDescription = textInputEditTextProductDescription.
                getText().toString().trim();

        String productMinimumOrderQuantity = textInputEditTextProductMinimumOrderQuantity.
                getText().toString().trim();

        String productQuality = textInputEditTextProductQuality.
                getText().toString().trim();

        String productGst = textInputEditTextProductGst.
                getText().toString().trim();

        // The unit comes from the state set in onCreate or by the spinner, not from a text field.
        String productSiUnit = siUnit;

        if (productName.equals("")) {

            Toast.makeText(this, R.string.label_toast_please_enter_a_product_name,
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (productSiUnit.equals("NA")) {

            Toast.makeText(this, R.string.label_toast_please_select_unit,
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (productMinimumOrderQuantity.equals("")) {

            Toast.makeText(this, R.string.label_toast_please_enter_minimum_order_quantity,
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (productPrice.equals("")) {

            Toast.makeText(this, R.string.label_toast_please_enter_price,
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (productGst.equals("")) {

            Toast.makeText(this, R.string.label_toast_please_enter_gst,
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (productQuantity.equals("")) {

            Toast.makeText(this, R.string.label_toast_please_enter_quantity,
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (!productPrice.equals("")) {

            // Every earlier branch returned, so with all fields filled this block always runs. Any
            // exception inside it, including a failed int parse of the minimum order quantity,
            // quantity, GST or id, ends in the invalid-price toast.
            try {

                double doubleProductPrice = Double.parseDouble(productPrice);

                // A price that parses to exactly zero is refused, so "0" and "0.00" both stop
                // here.
                if (doubleProductPrice == 0) {

                    Toast.makeText(this, R.string.label_toast_please_enter_price_greater_than_zero,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!productMinimumOrderQuantity.equals("")) {

                    // "00" is refused as well, since it parses to zero.
                    if (Integer.parseInt(productMinimumOrderQuantity) == 0) {

                        Toast.makeText(this, R.string.label_toast_please_enter_minimum_order_quantity_greater_than_zero,
                                Toast.LENGTH_SHORT).show();
                        return;

                    }
                }

                // Locale.ENGLISH fixes the dot as decimal separator, and "#.00" forces two
                // decimals. For example, 12.5 becomes "12.50" and 3 becomes "3.00". This string is
                // sent as the rate and also parsed back for the local copy.
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                decimalFormat.applyPattern("#.00");

                productPrice = decimalFormat.format(doubleProductPrice);

                // Checking whether a product of same name already exists
                boolean boolDuplicate = false;

                // Compares the trimmed name exactly, with case, against every item of every
                // product type. The edited item's own slot is skipped, so keeping its current name
                // is allowed.
                outerloop1:
                for (int a = 0; a < lcpShop.getLcpProducts().size(); a++) {

                    for (int b = 0; b < lcpShop.getLcpProducts().get(a).getLcpProductItems().size(); b++) {

                        // Skip the product being edited
                        if (a == productTypePosition && b == productPosition) {
                            continue;
                        }

                        if (lcpShop.getLcpProducts().get(a).getLcpProductItems().get(b).getName().
                                equals(productName)) {

                            boolDuplicate = true;
                            break outerloop1;
                        }
                    }
                }

                if (!boolDuplicate) {

                    // Preparation for Server Post Request
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // Fields are sent as the typed strings, except rate, which is the
                        // two-decimal formatted price. logisticsSupport is the current "0" or "1"
                        // from the radio group.
                        jsonObject.put("id", productId);
                        jsonObject.put("orgabbr", AdminDetails.getAbbr());
                        jsonObject.put("name", productName);
                        jsonObject.put("qty", productQuantity);
                        jsonObject.put("rate", productPrice);
                        jsonObject.put("newdesc", productDescription);
                        jsonObject.put("moq", productMinimumOrderQuantity);
                        jsonObject.put("logistics", logisticsSupport);
                        jsonObject.put("prodQuality", productQuality);
                        jsonObject.put("gst", productGst);
                        jsonObject.put("lc", "0");

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    // Without a network the form stays open with its values and nothing is sent.
                    if (Master.isNetworkAvailable(this)) {

                        // Built before the request but applied to local state only after the
                        // server reports success, in updateProductSearchList.
                        LcpProductItems lcpProductItems = new LcpProductItems(productName,
                                Double.parseDouble(productPrice),
                                Integer.parseInt(productQuantity),
                                productDescription,
                                siUnit,
                                productQuality,
                                Integer.parseInt(productMinimumOrderQuantity),
                                logisticsSupport,
                                Integer.parseInt(productId),
                                Integer.parseInt(productGst));

                        // Show Progress Dialog
                        Master.showProgressDialog(this, getString(R.string.label_please_wait), false);

                        // The progress dialog shown above is dismissed by both the success and the
                        // error listener of this request.
                        saveProductDetailsRequest(jsonObject, lcpProductItems);

                    } else {

                        Toast.makeText(this, R.string.label_toast_Please_check_internet_connection,
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The form stays open so the name can be changed and saved again.
                    Toast.makeText(this, R.string.label_toast_please_enter_unique_product,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

            } catch (Exception e) {

                Toast.makeText(this, R.string.label_toast_please_enter_valid_price,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Posts the JSON to the edit URL through the shared communicator. Only an "edit" value of
     * "success" updates local data. Any other value, an unparsable reply or a network error shows
     * the same technical-problem toast and leaves the item unchanged.
     */
    private void saveProductDetailsRequest(final JSONObject jsonObject, final LcpProductItems lcpProductItems) {

        String url = Master.getEditProductLCPURL();

        networkCommunicator.data(url,
                Request.Method.POST,
                jsonObject,
                true,
                new NetworkResponse.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Master.dismissProgressDialog();

                        try {

                            // The reply is treated as a JSON string. A missing "edit" key or
                            // malformed text throws JSONException and falls to the catch below.
                            JSONObject outerJsonObject = new JSONObject((String) response);

                            if (outerJsonObject.getString("edit").equals("success")) {

                                Toast.makeText(EditProductLcpActivity.this,
                                        R.string.label_toast_Product_updated_successfully,
                                        Toast.LENGTH_SHORT).show();

                                // The screen stays open after success, so the user can keep
                                // editing or leave through Cancel or back.
                                updateProductSearchList(lcpProductItems);

                            } else {

                                Toast.makeText(EditProductLcpActivity.this,
                                        R.string.label_we_are_facing_some_technical_problems,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            Toast.makeText(EditProductLcpActivity.this,
                                    R.string.label_we_are_facing_some_technical_problems,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new NetworkResponse.ErrorListener() {
                    @Override
                    public void onError(NetworkException error) {

                        // Dismissed first so the user is not left behind a blocking dialog after a
                        // failed request.
                        Master.dismissProgressDialog();

                        Toast.makeText(EditProductLcpActivity.this,
                                R.string.label_we_are_facing_some_technical_problems,
                                Toast.LENGTH_SHORT).show();
                    }
                },
                "editProductLcpActivity");
    }

    /**
     * Copies the server-accepted values into the edited item and updates the title. It then stores
     * the whole shop as JSON under "shop", so a later onCreate without saved state reads the new
     * values. Finally it tells the search singleton about the change.
     */
    private void updateProductSearchList(LcpProductItems lcpProductItems) {

        //update lcp
        lcpProductItem.setName(lcpProductItems.getName());
        lcpProductItem.setDescription(lcpProductItems.getDescription());
        lcpProductItem.setUnitRate(lcpProductItems.getUnitRate());
        lcpProductItem.setProductQuality(lcpProductItems.getProductQuality());
        lcpProductItem.setGst(lcpProductItems.getGst());
        lcpProductItem.setStockQuantity(lcpProductItems.getStockQuantity());
        lcpProductItem.setSiUnit(lcpProductItems.getSiUnit());
        lcpProductItem.setMinimumOrderQuantity(lcpProductItems.getMinimumOrderQuantity());
        lcpProductItem.setLogisticsSupport(lcpProductItems.getLogisticsSupport());

        //update title
        setTitle(lcpProductItem.getName());

        //set lcp
        lcpShop.getLcpProducts().get(productTypePosition).
                getLcpProductItems().set(productPosition, lcpProductItem);

        // Writing the full shop keeps shared preferences in step with lcpShop, which onCreate
        // reads back on a fresh start.
        SharedPreferenceConnector.
                writeString(this, "shop",
                        new Gson().toJson(lcpShop));

        // Shop was restored from saved state: refresh the whole search list once
        if (crash == 1) {
            // Cleared so the full rebuild happens only on the first save after a restore. Later
            // saves rely on the position update alone.
            crash = 0;
            lcpProductSearch.updateLcpProductSearchList1(lcpShop.getLcpProducts());
        }

        //update product search
        lcpProductSearch.updateLcpProductSearchPosition(this);
    }

}
