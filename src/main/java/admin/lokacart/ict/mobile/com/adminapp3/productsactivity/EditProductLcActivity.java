/*
 * Lets an admin edit one product of a shop catalogue that is cached as JSON. onCreate loads the
 * shop, either from the saved bundle after recreation or from the "shop" preference, and reads the
 * product from the intent; it then fills the form and the unit spinner and routes every button to
 * onClick. Save validates the fields, builds a JSON body and posts it through the shared
 * NetworkCommunicator. On an "edit" reply of "success", the product is rewritten in the cached
 * shop, the shop is written back to preferences and the product search helper is refreshed. Image,
 * audio, sharing, activity results, permission results and pause are all handed to the Multimedia
 * singleton.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcShop;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.Units;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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

/**
 * The activity is its own click listener, so onClick dispatches the cancel, upload image, upload
 * audio, share and save buttons by view id.
 */
public class EditProductLcActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the whole catalogue; after a successful save it gets the edited product at the stored
     * positions and is serialized back to the "shop" preference.
     */
    private LcShop lcShop;
    /**
     * The product under edit, taken from the intent; it is changed in place after a successful
     * save and then put back into lcShop.
     */
    private LcProductItems lcProductItem;
    private TextInputEditText textInputEditTextProductName, textInputEditTextProductPrice, textInputEditTextProductStockQuantity, textInputEditTextProductDescription, textInputEditTextProductPerUnitQuantity, textInputEditTextGst;
    /**
     * "NA" means no unit is chosen, and save refuses it; the spinner listener sets any other
     * value.
     */
    private String siUnit = "NA";
    private LcProductSearch lcProductSearch;
    private Spinner spinnerSiUnit;
    /**
     * Spinner entries; index 0 is the "Select Unit" prompt, so the real unit names start at index
     * 1.
     */
    private ArrayList<CharSequence> siUnitSpannableArrayList = new ArrayList<>();

    private Multimedia multimedia;
    private NetworkCommunicator networkCommunicator;

    /**
     * Read from preferences with a default of -1; they index the product type and the product
     * inside lcShop, so they must be valid when a save succeeds.
     */
    private int productPosition, productTypePosition;
    /**
     * Set to 1 only when the activity is recreated from a saved bundle; the next successful save
     * pushes the full product list to the search helper and resets it to 0.
     */
    private int crash = 0;

    private String productId;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeping the shop in the bundle lets a recreated activity use this copy instead of
        // re-reading the preference.
        outState.putSerializable("shop", lcShop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Master.getAdminData(getApplicationContext());
        setContentView(R.layout.activity_edit_product_lokacart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lcProductSearch = LcProductSearch.getInstance();
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());

        try
        {
            productTypePosition = SharedPreferenceConnector.readInteger(this, "product_type_pos", -1);
            productPosition = SharedPreferenceConnector.readInteger(this, "product_pos", -1);

            final Gson gson = new Gson();
            // A non-null bundle means the activity is being recreated, so the shop comes from the
            // bundle and crash is flagged.
            if (savedInstanceState != null)
            {
                lcShop = (LcShop) savedInstanceState.getSerializable("shop");
                crash = 1;
            }
            else
                lcShop = gson.fromJson(SharedPreferenceConnector.readString(EditProductLcActivity.this, "shop", ""), LcShop.class);

            // The caller must pass the product under the "LcProductItemsEdit" extra; every field
            // below is filled from it.
            lcProductItem = (LcProductItems) getIntent().getSerializableExtra("LcProductItemsEdit");

            textInputEditTextProductName = findViewById(R.id.text_input_edit_text_product_name);
            textInputEditTextProductPrice = findViewById(R.id.text_input_edit_text_product_price);
            textInputEditTextProductStockQuantity = findViewById(R.id.text_input_edit_text_product_stock);
            textInputEditTextProductPerUnitQuantity = findViewById(R.id.text_input_edit_text_product_per_unit);
            textInputEditTextProductDescription = findViewById(R.id.text_input_edit_text_product_description);
            textInputEditTextGst = findViewById(R.id.text_input_edit_text_product_gst);
            spinnerSiUnit = findViewById(R.id.spinner_product_si_unit);
            // The prompt goes first so that it sits at position 0, which the selection listener
            // maps back to "NA".
            siUnitSpannableArrayList.add("Select Unit");
            // The id is kept as a string because it goes into the JSON body and to Multimedia;
            // save parses it back to an int for the updated product.
            productId = String.valueOf(lcProductItem.getId());

            // Six fixed unit names are built here, and these are the only units the spinner
            // offers.
            ArrayList<Units> list=new ArrayList<>();

            Units units=new Units();
            units.setName("Dozen");
            list.add(units);

            units=new Units();
            units.setName("Piece");
            list.add(units);

            units=new Units();
            units.setName("mL");
            list.add(units);

            units=new Units();
            units.setName("L");
            list.add(units);

            units=new Units();
            units.setName("Kg");
            list.add(units);

            units=new Units();
            units.setName("Grams");
            list.add(units);


            if(lcProductItem.getUnitGroup()==0)
            {
                for(int j = 0; j <list.size(); j++) {
                    siUnitSpannableArrayList.add(list.get(j).getName());
                }

            }
            else
            {
                for(int j = 0; j <list.size(); j++) {
                    siUnitSpannableArrayList.add(list.get(j).getName());
                }
            }


            textInputEditTextProductName.setText(lcProductItem.getName());
            // Numbers are turned into text by joining them to an empty string, so for example a
            // rate of 12.5 shows as "12.5".
            textInputEditTextProductPrice.setText("" + lcProductItem.getUnitRate());
            textInputEditTextProductStockQuantity.setText("" + lcProductItem.getStockQuantity());
            textInputEditTextProductPerUnitQuantity.setText("" + lcProductItem.getPerUnitQuantity());
            textInputEditTextProductDescription.setText(lcProductItem.getDescription());
            textInputEditTextGst.setText(""+lcProductItem.getGst());

            setTitle(lcProductItem.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The list is replaced by the one Master returns, and the adapter below is built from that
        // result.
        siUnitSpannableArrayList = Master.getSpannableSiUnitList(this, siUnitSpannableArrayList);

        ArrayAdapter<CharSequence> siUnitArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, siUnitSpannableArrayList);
        // Specify the layout to use when the list of choices appears
        siUnitArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerSiUnit.setAdapter(siUnitArrayAdapter);
        // Preselection compares the displayed text with the stored unit, so the unit must equal an
        // entry exactly, case included; if nothing matches, the spinner stays on the prompt.
        for (int i=0; i<spinnerSiUnit.getCount(); i++) {
            if (lcProductItem.getSiUnit() != null && spinnerSiUnit.getItemAtPosition(i).toString().equals(lcProductItem.getSiUnit())) {
                spinnerSiUnit.setSelection(i);
                break;
            }
        }
        // Keeps siUnit in step with the spinner; choosing the prompt at index 0 resets it to "NA".
        spinnerSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (i != 0)
                {
                    siUnit = adapterView.getItemAtPosition(i).toString();
                }
                else
                {
                    siUnit = "NA";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });


        findViewById(R.id.button_save).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_upload_image).setOnClickListener(this);
        findViewById(R.id.button_upload_audio).setOnClickListener(this);
        findViewById(R.id.button_Share).setOnClickListener(this);

        // onStart fetches this again if it is still null.
        multimedia=Multimedia.getInstance();

    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Returning true reports that up-navigation was handled; sendResult has already finished
        // the activity.
        sendResult();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before the default back handling runs, so the caller still receives
        // code 1.
        sendResult();
        super.onBackPressed();
    }

    /**
     * Always reports result code 1 with an empty intent, whether or not a save happened, and then
     * finishes.
     */
    private void sendResult()
    {
        Intent intent=new Intent();
        setResult(1,intent);
        finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_cancel:
                sendResult();
                break;
            case R.id.button_upload_image:
                // The product id and the "Product" label are passed so that the media action is
                // tied to this product.
                multimedia.manageProductImage(EditProductLcActivity.this, productId, "Product");
                break;
            case R.id.button_upload_audio:
                multimedia.manageProductAudio(EditProductLcActivity.this, productId, "Product");
                break;
            case R.id.button_Share:
                multimedia.manageProductShareFacebook(EditProductLcActivity.this);
                break;
            case R.id.button_save:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Master.getAdminData(getApplicationContext());
        // The communicator is re-fetched only if it is missing, because save depends on it.
        if(networkCommunicator==null)
        {
            networkCommunicator=NetworkCommunicator.getInstance(getApplicationContext());
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if(multimedia==null)
            multimedia=Multimedia.getInstance();
        if(lcProductSearch==null)
            lcProductSearch=LcProductSearch.getInstance();
        // Sharing is set up again on every start, after the singletons are known to be non-null.
        multimedia.setUpShareFacebook(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops any audio that Multimedia is playing when the activity leaves the foreground.
        multimedia.onPauseStopAudio();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Multimedia without filtering by request code.
        multimedia.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also forwarded to Multimedia unchanged.
        multimedia.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks run in this order: name, per-unit quantity, unit, price, GST, stock; the first empty
     * one shows its toast and nothing is sent. A parse error anywhere in the try below, including
     * a bad per-unit quantity, stock, GST or id, shows the "valid price" toast.
     */
    private void save()
    {
        String productName = textInputEditTextProductName.getText().toString().trim();
        String productPrice = textInputEditTextProductPrice.getText().toString().trim();
        String productStock = textInputEditTextProductStockQuantity.getText().toString().trim();
        String productDescription = textInputEditTextProductDescription.getText().toString().trim();
        String productPerUnitQuantity = textInputEditTextProductPerUnitQuantity.getText().toString().trim();
        String productGst=textInputEditTextGst.getText().toString().trim();
        String productSiUnit = siUnit;

        if (productName.equals(""))
        {
            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_please_enter_a_product_name, Toast.LENGTH_SHORT).show();
        }
        else if (productPerUnitQuantity.equals(""))
        {
            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_please_enter_per_unit_quantity, Toast.LENGTH_SHORT).show();
        }
        else if (productSiUnit.equals("NA"))
        {
            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_please_select_unit, Toast.LENGTH_SHORT).show();
        }
        else if (productPrice.equals(""))
        {
            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_please_enter_price, Toast.LENGTH_SHORT).show();
        }
        else if(productGst.equals(""))
        {
            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_please_enter_gst, Toast.LENGTH_SHORT).show();
        }
        else if (productStock.equals(""))
        {
            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_please_enter_quantity, Toast.LENGTH_SHORT).show();
        }
        else if (!productPrice.equals(""))
        {
            try
            {
                // For example "12.5" parses to 12.5, while "abc" throws NumberFormatException and
                // is caught at the end of save.
                double price = Double.parseDouble(productPrice);
                // Zero and negative prices are rejected here.
                if (price <= 0)
                {
                    Toast.makeText(this, R.string.label_toast_please_enter_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (!productPerUnitQuantity.equals(""))
                    {
                        // The per-unit quantity must be a whole number; "1.5" throws and ends in
                        // the "valid price" toast, and "0" shows its own toast.
                        if (Integer.parseInt(productPerUnitQuantity) <= 0)
                        {
                            Toast.makeText(this, R.string.label_toast_please_enter_per_unit_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Locale.ENGLISH keeps a dot as the decimal separator, and "#.00"
                            // gives two decimals: 12.5 becomes "12.50" and 0.5 becomes ".50", with
                            // no leading zero.
                            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                            decimalFormat.applyPattern("#.00");
                            productPrice = decimalFormat.format(price);

                            // The body carries the formatted rate string, the unit chosen in the
                            // spinner and a fixed "lcp" of "0"; the other values are the trimmed
                            // field text.
                            JSONObject jsonObject = new JSONObject();
                            try
                            {
                                jsonObject.put("id", productId);
                                jsonObject.put("orgabbr", AdminDetails.getAbbr());
                                jsonObject.put("newname", productName);
                                jsonObject.put("qty", productStock);
                                jsonObject.put("rate", productPrice);
                                jsonObject.put("newdesc", productDescription);
                                jsonObject.put("siUnit", siUnit);
                                jsonObject.put("unitQty", productPerUnitQuantity);
                                jsonObject.put("gst", productGst);
                                jsonObject.put("lcp", "0");
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                            // If there is no network, only a toast is shown and no request is
                            // made.
                            if (Master.isNetworkAvailable(this))
                            {
                                // Stock and GST are parsed as ints here, so "5.5" throws and is
                                // caught by the outer "valid price" handler; ".50" parses back to
                                // 0.5.
                                final LcProductItems product = new LcProductItems(productName, Double.parseDouble(productPrice), Integer.parseInt(productStock), productDescription, siUnit, Integer.parseInt(productPerUnitQuantity), Integer.parseInt(productId), Integer.parseInt(productGst));

                                // The dialog is dismissed in both the response listener and the
                                // error listener.
                                Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
                                saveProductDetailsRequest(jsonObject,product);
                            }
                            else
                            {
                                Toast.makeText(EditProductLcActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.label_toast_please_enter_valid_price, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveProductDetailsRequest(JSONObject jsonObject, final LcProductItems product)
    {
        // POSTs the body to the edit URL, with "editProductLcActivity" as the last argument.
        final String url = Master.getEditProductLCURL();
        networkCommunicator.data(url,Request.Method.POST,jsonObject,true,new NetworkResponse.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                Master.dismissProgressDialog();
                JSONObject jsonObject1;
                try
                {
                    // The response must be a JSON string with an "edit" key. "success" updates the
                    // cache, "exists" shows the product-exists toast, and any other value, a
                    // missing key or bad JSON shows the technical-problems toast.
                    jsonObject1 = new JSONObject((String) response);
                    switch (jsonObject1.getString("edit"))
                    {
                        case "success": {
                            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_Product_updated_successfully, Toast.LENGTH_SHORT).show();
                            updateProductSearchList(product);
                            break;
                        }
                        case "exists":{
                            Toast.makeText(EditProductLcActivity.this, R.string.label_toast_product_exists, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        default:
                            Toast.makeText(EditProductLcActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(EditProductLcActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                Toast.makeText(EditProductLcActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "editProductLcActivity");
    }

    /**
     * Copies the saved values into the cached product and builds its display name from the
     * per-unit quantity, the unit and the name; for example 2, "Kg" and "Rice" become "2 Kg of
     * Rice", which also becomes the screen title.
     */
    private void updateProductSearchList(LcProductItems product)
    {


        lcProductItem.setId(product.getId());
        lcProductItem.setName(product.getPerUnitQuantity() + " " + product.getSiUnit() + " of " + product.getName());
        lcProductItem.setDescription(product.getDescription());
        lcProductItem.setUnitRate(product.getUnitRate());
        lcProductItem.setStockQuantity(product.getStockQuantity());
        lcProductItem.setSiUnit(product.getSiUnit());
        lcProductItem.setPerUnitQuantity(product.getPerUnitQuantity());
        lcProductItem.setGst(product.getGst());
        setTitle(lcProductItem.getName());

        // Replaces the entry at the positions read in onCreate, so the cached catalogue shows the
        // edit.
        lcShop.getLcProducts().get(productTypePosition).getLcProductItems().set(productPosition, lcProductItem);
        // The shop is persisted right away, so later loads of the "shop" preference include this
        // change.
        SharedPreferenceConnector.writeString(EditProductLcActivity.this, "shop", new Gson().toJson(lcShop));

        // After a recreation, the search helper first gets the whole product list, and the flag is
        // cleared so this happens only once.
        if (crash == 1)
        {
            crash = 0;
            lcProductSearch.updateLcProductSearchList1(lcShop.getLcProducts());
        }

        // The search helper is then told to update its position using this activity.
        lcProductSearch.updateLcProductSearchPosition(this);

    }
}
