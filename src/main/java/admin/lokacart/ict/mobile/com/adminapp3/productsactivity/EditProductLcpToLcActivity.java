/*
 * Edits one product of a shop that is stored as JSON in shared preferences: it prefills a form
 * from the product, validates the edits and posts them to the server. onCreate finds the product
 * by a type position and a product position read from preferences. It then fills the LCP fields
 * and the LCP unit, taking the shop from the saved instance state when the activity is recreated.
 * Ticking the add box is handled by onClickAddLC, which fills the LC section's unit and product
 * type spinners. save checks the inputs, then builds a JSON body and a replacement item.
 * saveProductDetailsRequest posts them, and on a "success" reply updateProductSearchList copies
 * the new values into the shared shop, writes the shop back to preferences and refreshes the
 * search singleton.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsactivity;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.productsearch.LcpLcProductSearch;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpLcProductItems;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.LcpToLcShop;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.ProductTypes;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.SiUnitLc;
import admin.lokacart.ict.mobile.com.adminapp3.productsmodel.SiUnitLcp;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;
import admin.lokacart.ict.mobile.com.adminapp3.util.Multimedia;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.content.Intent;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProductLcpToLcActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * "NA" means no LCP unit has been chosen, and save refuses to go on while it holds that value.
     * Either the fixed-unit branch of onCreate or the LCP unit spinner listener replaces it.
     */
    private String siUnit = "NA";
    /**
     * Follows the same "NA" convention for the LC unit; whichever LC unit spinner onClickAddLC
     * wires up sets it.
     */
    private String lcSiUnit = "NA";
    /**
     * Sent as the "logistics" value. The radio group listener keeps it at "1" for the yes button
     * and "0" for anything else.
     */
    private String logisticsSupport = "0";
    /**
     * Stays "NA" until a product type is picked in the spinner or matched by name. While the LC
     * section is ticked, save refuses to go on if it is still "NA".
     */
    private String lcProductTypeName = "NA";
    /**
     * In onCreate this first holds the unit's index within its unit group, counted without the
     * prompt, or -1 when there is no group. After that it is used as an index into the
     * prompt-headed list.
     */
    private int unitPosition;
    /**
     * Holds the LC unit's group index, or -1. It is pre-incremented when used as a spinner
     * selection, so -1 selects the prompt at index 0.
     */
    private int lcUnitPosition;
    /**
     * Pre-incremented before it selects a product type, so the -1 set for a product that was never
     * added selects the prompt.
     */
    private int lcProductTypePosition;
    private Spinner spinnerLcpSiUnit;
    private Spinner spinnerLcSiUnit;
    private Spinner spinnerRelativeLayoutLcSiUnit;
    private Spinner spinnerLcProductType;
    private LinearLayout linearLayoutLcPerUnit;
    private LinearLayout linearLayoutAddLokacart;
    private RelativeLayout relativeLayoutLcPerUnit;
    private TextView textViewLcpSiUnit;
    private TextView textViewLcProductType;
    /**
     * Index 0 of each of these three lists is a prompt added in onCreate, so each real name sits
     * one index higher than in its source list.
     */
    private ArrayList<CharSequence> siUnitLcpSpannableArrayList = new ArrayList<>();
    private ArrayList<CharSequence> siUnitLcSpannableArrayList = new ArrayList<>();
    private ArrayList<CharSequence> productTypeLcSpannableArrayList = new ArrayList<>();
    /**
     * Taken from the shop in onCreate; onClickAddLC builds the LC unit choices from it.
     */
    private ArrayList<SiUnitLc> siUnitLcArrayList;
    /**
     * Used to turn a product type name back into the id that is sent as "lcProdId".
     */
    private ArrayList<ProductTypes> productTypesLcArrayList;
    private EditText textInputEditTextLcProductPrice;
    private EditText textInputEditTextLcProductPerUnitQuantity;
    private EditText textInputEditTextLcpProductName;
    private EditText textInputEditTextLcpProductPrice;
    private EditText textInputEditTextLcpProductQuantity;
    private EditText textInputEditTextLcpProductDescription;
    private EditText textInputEditTextLcpMinimumOrderQuantity;
    private EditText textInputEditTextLcpProductQuality;
    private EditText textInputEditTextLcpProductGst;
    /**
     * The product id as text. It is sent as "id" and is also passed along when an image is
     * uploaded.
     */
    private String productId;
    /**
     * Id of the chosen or matched LC product type. It keeps its last value when the spinner goes
     * back to the prompt.
     */
    private String lcProductTypeId;
    private CheckBox checkBoxAddLokacart;
    private NetworkCommunicator networkCommunicator;
    /**
     * The product being edited, an element of lcpToLcShop's nested lists. updateProductSearchList
     * changes it in place.
     */
    private LcpLcProductItems lcpLcProductItem;
    private Multimedia multimedia;
    private LcpLcProductSearch lcpLcProductSearch;
    /**
     * This and productPosition locate the product inside the shop. They also let the duplicate
     * scan skip the product itself, and they place the updated item back.
     */
    private int productTypePosition;
    private int productPosition;
    /**
     * The whole shop. It is rewritten to preferences under "shop" after each successful save.
     */
    private LcpToLcShop lcpToLcShop;
    /**
     * Set to 1 when onCreate restored the shop from saved state. The first successful save then
     * also rebuilds the search list and resets it to 0.
     */
    private int crash = 0;

    /**
     * Keeps the shop, including any edits already applied, so that a recreated activity takes it
     * from the bundle instead of rereading preferences.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("shop", lcpToLcShop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Master.getAdminData(getApplicationContext());
        setContentView(R.layout.activity_edit_product_lokacartplus_to_lokacart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The drawable is cast to VectorDrawable only from Lollipop on; older devices get the same
        // icon through its resource id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon((VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_up, null));
        }else
           toolbar.setNavigationIcon(R.drawable.ic_home_up);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lcpLcProductSearch = LcpLcProductSearch.getInstance();
        networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
        try {
            // A missing key leaves -1, and the list lookup below then throws into the catch, which
            // only prints the error.
            productTypePosition = SharedPreferenceConnector.readInteger(EditProductLcpToLcActivity.this,"product_type_pos",-1);
            productPosition = SharedPreferenceConnector.readInteger(EditProductLcpToLcActivity.this,"product_pos",-1);
            Gson gson = new Gson();
            // A non-null bundle means the activity is being recreated, so the shop comes from it
            // and crash is raised. Otherwise the shop is the JSON that preferences hold under
            // "shop".
            if (savedInstanceState!=null){
                lcpToLcShop = (LcpToLcShop) savedInstanceState.getSerializable("shop");
                crash = 1;
            }else {
                String strLcpToLcShop = SharedPreferenceConnector.readString(EditProductLcpToLcActivity.this, "shop", "");
                lcpToLcShop = gson.fromJson(strLcpToLcShop, LcpToLcShop.class);
            }
            // Takes the product by type index and then product index. For example, positions 1 and
            // 3 select the fourth item of the second type group.
            lcpLcProductItem = lcpToLcShop.getLcpLcProducts().get(productTypePosition)
                    .getLcpLcProductItems().get(productPosition);
            textInputEditTextLcpProductName = findViewById(R.id.text_input_edit_text_lcp_product_name);
            textInputEditTextLcpProductPrice = findViewById(R.id.text_input_edit_text_lcp_product_price);
            textInputEditTextLcpProductQuantity = findViewById(R.id.text_input_edit_text_lcp_product_stock);
            textInputEditTextLcpProductDescription = findViewById(R.id.text_input_edit_text_lcp_product_description);
            textInputEditTextLcpMinimumOrderQuantity = findViewById(R.id.text_input_edit_text_lcp_product_minimum_order_quantity);
            textInputEditTextLcpProductQuality = findViewById(R.id.text_input_edit_text_lcp_product_quality);
            textInputEditTextLcpProductGst = findViewById(R.id.text_input_edit_text_lcp_product_gst);
            textInputEditTextLcProductPerUnitQuantity = findViewById(R.id.text_input_edit_text_lc_product_per_unit);
            textInputEditTextLcProductPrice = findViewById(R.id.text_input_edit_text_lc_product_price);
            linearLayoutLcPerUnit = findViewById(R.id.linear_layout_lc_product_type_unit);
            relativeLayoutLcPerUnit = findViewById(R.id.relative_layout_lc_product_type_unit);
            textViewLcProductType = findViewById(R.id.text_view_lc_product_type);
            textViewLcpSiUnit = findViewById(R.id.text_view_lcp_product_si_unit);
            spinnerLcpSiUnit = findViewById(R.id.spinner_lcp_product_si_unit);
            spinnerLcSiUnit = findViewById(R.id.spinner_lc_product_si_unit);
            // The LC unit list gets its prompt here; onClickAddLC later appends the real units
            // after it.
            siUnitLcSpannableArrayList.add("Select Unit");
            spinnerRelativeLayoutLcSiUnit = findViewById(R.id.relative_layout_spinner_lc_product_si_unit);
            spinnerLcProductType = findViewById(R.id.spinner_lc_product_type);
            productTypeLcSpannableArrayList.add("Select product type");
            RadioGroup radioGroupLcpLogisticsSupport = findViewById(R.id.radio_group_lcp_logistics_support);
            // The listener is registered before the prefill check further down, so that check
            // itself sets logisticsSupport from the stored value.
            radioGroupLcpLogisticsSupport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.radio_button_lcp_logistics_support_yes)
                        logisticsSupport = "1";
                    else
                        logisticsSupport = "0";
                }
            });
            // The prompt goes in before any unit name, which is why every unit index below is
            // shifted by one when it is read back.
            siUnitLcpSpannableArrayList.add("Select Unit");
            checkBoxAddLokacart = findViewById(R.id.check_box_add_lokacart);
            linearLayoutAddLokacart = findViewById(R.id.linear_layout_add_lokacart);
            linearLayoutAddLokacart.setVisibility(View.GONE);
            // Taken from the product itself rather than from the form, so it stays fixed while the
            // name and other fields are edited.
            productId = String.valueOf(lcpLcProductItem.getId());
            productTypesLcArrayList = lcpToLcShop.getProductTypes();
            // Type names are appended after the prompt in shop order. Listeners later map a chosen
            // name back to its id by comparing names.
            for (int i=0;i<productTypesLcArrayList.size();i++){
                productTypeLcSpannableArrayList.add(productTypesLcArrayList.get(i).getName());
            }
            siUnitLcArrayList = lcpToLcShop.getSiUnitLcs();
            ArrayList<SiUnitLcp> siUnitLcps = lcpToLcShop.getSiUnitLcps();
            // A nonzero unit group limits the list to the units of the first shop group with that
            // number, and records the product's unit index j within that group. Example: group
            // units kg and g with stored unit g give the list [Select Unit, kg, g] and
            // unitPosition 1. If no name matches, unitPosition keeps its earlier value, which is 0
            // on a fresh activity.
            if (lcpLcProductItem.getUnitGroup()!=0) {
                for (int i = 0; i < siUnitLcps.size(); i++) {
                    if (lcpLcProductItem.getUnitGroup() == siUnitLcps.get(i).getGroup()){
                            for (int j = 0; j < siUnitLcps.get(i).getUnits().size(); j++) {
                                siUnitLcpSpannableArrayList.add(siUnitLcps.get(i).getUnits().get(j).getName());
                                if (lcpLcProductItem.getSiUnit().equals(siUnitLcps.get(i).getUnits().get(j).getName()))
                                    unitPosition = j;
                            }

                        // Only the first group with a matching number is used.
                        break;
                    }
                }
            }else {
                // With group 0, every unit of every group is listed, in shop order.
                for (int i=0;i<siUnitLcps.size();i++) {
                    for (int j = 0; j < siUnitLcps.get(i).getUnits().size(); j++)
                        siUnitLcpSpannableArrayList.add(siUnitLcps.get(i).getUnits().get(j).getName());
                }
                // -1 sends the code to the spinner branch below, which preselects the product's
                // stored unit.
                unitPosition = -1;
            }

            // Concatenating numeric getters with "" turns them into text for the fields.
            textInputEditTextLcpProductName.setText(lcpLcProductItem.getName());
            textInputEditTextLcpProductPrice.setText(lcpLcProductItem.getUnitRate() + "");
            textInputEditTextLcpProductQuantity.setText(lcpLcProductItem.getStockQuantity() + "");
            textInputEditTextLcpMinimumOrderQuantity.setText(lcpLcProductItem.getMinimumOrderQuantity() + "");
            textInputEditTextLcpProductDescription.setText(lcpLcProductItem.getDescription());
            textInputEditTextLcpProductQuality.setText(lcpLcProductItem.getProductQuality());
            textInputEditTextLcpProductGst.setText(lcpLcProductItem.getGst() + "");
            // The drawables on the right mark the price fields as rupee amounts and the GST field
            // as a percentage.
            textInputEditTextLcpProductPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rupee, 0);
            textInputEditTextLcpProductGst.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_percent, 0);
            textInputEditTextLcProductPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rupee, 0);
            // A stored "0" checks No; any other stored value checks Yes.
            if (lcpLcProductItem.getLogisticsSupport().equals("0"))
                radioGroupLcpLogisticsSupport.check(R.id.radio_button_lcp_logistics_support_no);
            else
                radioGroupLcpLogisticsSupport.check(R.id.radio_button_lcp_logistics_support_yes);
            setTitle(lcpLcProductItem.getName());
            // The LC section is opened only when both flags are "1". performClick toggles the box
            // to checked, as a tap would, and runs its click handling.
            if (lcpLcProductItem.getLcAvailability().equals("1") && lcpLcProductItem.getLcStatus().equals("1"))
                checkBoxAddLokacart.performClick();
        } catch (Exception e) {
            // Any failure in the setup is only printed. The unit handling below still runs with
            // whichever fields the try block managed to set.
            e.printStackTrace();
        }
        // Fixed unit: the spinner is hidden and a label shows the unit instead. The pre-increment
        // turns the group index into a list index past the prompt: in the kg/g example, 1 becomes
        // 2, so the label reads g, and g also becomes siUnit.
        if (unitPosition!=-1){
            spinnerLcpSiUnit.setVisibility(View.GONE);
            textViewLcpSiUnit.setText(getString(R.string.label_textview_si_uint)+"   "+String.valueOf(siUnitLcpSpannableArrayList.get(++unitPosition)));
            siUnit = siUnitLcpSpannableArrayList.get(unitPosition).toString();
        }else {
            // No group: the spinner is shown but disabled, so it displays the stored unit and does
            // not let the user change it.
            spinnerLcpSiUnit.setVisibility(View.VISIBLE);
            // The adapter and the index search below both use the list that Master returns, not
            // the one built above.
            siUnitLcpSpannableArrayList = Master.getSpannableSiUnitList(EditProductLcpToLcActivity.this, siUnitLcpSpannableArrayList);
            ArrayAdapter<CharSequence> siUnitLcpAdapter = new ArrayAdapter<>(EditProductLcpToLcActivity.this,
                    android.R.layout.simple_spinner_item, siUnitLcpSpannableArrayList);
            siUnitLcpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLcpSiUnit.setEnabled(false);
            spinnerLcpSiUnit.setAdapter(siUnitLcpAdapter);
            // The search starts at 1 to skip the prompt. The last match wins, and when nothing
            // matches the selection stays at 0, the prompt.
            unitPosition = 0;
            for (int k = 1; k < siUnitLcpSpannableArrayList.size(); k++)
                if (siUnitLcpSpannableArrayList.get(k).toString().equals(lcpLcProductItem.getSiUnit()))
                    unitPosition = k;
            spinnerLcpSiUnit.setSelection(unitPosition);
            // Selecting the prompt maps to "NA". So if the stored unit is not in the list, save
            // refuses with the select-unit message.
            spinnerLcpSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != 0)
                        siUnit = adapterView.getItemAtPosition(i).toString();
                    else
                        siUnit = "NA";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        Button buttonSave = findViewById(R.id.button_save);
        // All four buttons share the onClick below, which tells them apart by view id.
        buttonSave.setOnClickListener(this);
        Button buttonCancel = findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(this);
        Button buttonUploadImage = findViewById(R.id.button_upload_image);
        buttonUploadImage.setOnClickListener(this);
        Button buttonShare = findViewById(R.id.button_Share);
        buttonShare.setOnClickListener(this);
        buttonUploadImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_product_image, 0, 0);
        buttonShare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_on_facebook, 0, 0);
        multimedia = Multimedia.getInstance();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow returns result 1 and finishes the activity; the item is still passed on to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == android.R.id.home){
            sendResult();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * sendResult sets result 1 and calls finish before super runs, so the caller receives 1 on
     * back as well.
     */
    @Override
    public void onBackPressed() {
        sendResult();
        super.onBackPressed();
    }
    /**
     * Every exit path uses result code 1 with an empty intent. The edit reaches other code through
     * the "shop" preference and the search singleton, both updated in updateProductSearchList.
     */
    private void sendResult(){
        Intent intent = new Intent();
        setResult(1,intent);
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Share:
                // Sharing and image upload are both handled by the multimedia singleton obtained
                // in onCreate and rechecked in onStart.
                multimedia.manageProductShareFacebook(EditProductLcpToLcActivity.this);
                break;
            case R.id.button_cancel:
                sendResult();
                break;
            case R.id.button_save:
                save();
                break;
            case R.id.button_upload_image:
                // Passes productId, so the upload is tied to this product.
                multimedia.manageProductImage(EditProductLcpToLcActivity.this, productId, "Product");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Admin data is read again on every resume, and the communicator is reacquired if the
        // field has been lost.
        Master.getAdminData(getApplicationContext());
        if (networkCommunicator == null)
            networkCommunicator = NetworkCommunicator.getInstance(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both singletons are reacquired if null, and sharing is set up again on every start.
        if (multimedia == null)
            multimedia = Multimedia.getInstance();
        if (lcpLcProductSearch == null)
            lcpLcProductSearch = LcpLcProductSearch.getInstance();
        multimedia.setUpShareFacebook(EditProductLcpToLcActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to multimedia after the framework has handled them.
        multimedia.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to multimedia in the same way.
        multimedia.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onClickAddLC(View view) {
        // When ticked, the LC unit list is rebuilt and either the editable section or the fixed
        // section is filled. When unticked, the LC section is only hidden. The choices made here
        // reach save through lcSiUnit, lcProductTypeName and lcProductTypeId.
        if (checkBoxAddLokacart.isChecked()) {
            linearLayoutAddLokacart.setVisibility(View.VISIBLE);
            // The units of an earlier tick go, so a re-tick lists each unit once.
            siUnitLcSpannableArrayList.subList(1, siUnitLcSpannableArrayList.size()).clear();
            // Same group rule as for the LCP unit in onCreate, but over the LC units and matched
            // against the product's stored LC unit. lcUnitPosition holds the index within the
            // group, without the prompt.
            if (lcpLcProductItem.getUnitGroup()!=0) {
                for (int i = 0; i < siUnitLcArrayList.size(); i++) {
                    if (lcpLcProductItem.getUnitGroup() == siUnitLcArrayList.get(i).getGroup()){
                        for (int j = 0; j < siUnitLcArrayList.get(i).getUnits().size(); j++) {
                                siUnitLcSpannableArrayList.add(siUnitLcArrayList.get(i).getUnits().get(j).getName());
                                if (lcpLcProductItem.getLcSiUnit().equals(siUnitLcArrayList.get(i).getUnits().get(j).getName()))
                                    lcUnitPosition = j;
                            }
                        break;
                    }
                }
            }else {
                for (int i=0;i<siUnitLcArrayList.size();i++) {
                    for (int j = 0; j < siUnitLcArrayList.get(i).getUnits().size(); j++)
                        siUnitLcSpannableArrayList.add(siUnitLcArrayList.get(i).getUnits().get(j).getName());
                }
                // -1 becomes 0, the prompt, after the pre-increment in the spinner setup below.
                lcUnitPosition = -1;
            }
            // A product never added to LC (both flags "0") gets the editable section. Both
            // spinners are enabled, and both positions are reset to -1 so that each starts on its
            // prompt.
            if (lcpLcProductItem.getLcAvailability().equals("0") && lcpLcProductItem.getLcStatus().equals("0")) {
                linearLayoutLcPerUnit.setVisibility(View.VISIBLE);
                relativeLayoutLcPerUnit.setVisibility(View.GONE);
                spinnerLcSiUnit.setEnabled(true);
                spinnerLcProductType.setEnabled(true);
                lcUnitPosition = -1;
                lcProductTypePosition = -1;
            }else if((lcpLcProductItem.getLcAvailability().equals("1") && lcpLcProductItem.getLcStatus().equals("1")) ||
                    (lcpLcProductItem.getLcAvailability().equals("1") && lcpLcProductItem.getLcStatus().equals("0"))){
                linearLayoutLcPerUnit.setVisibility(View.GONE);
                relativeLayoutLcPerUnit.setVisibility(View.VISIBLE);
                textInputEditTextLcProductPerUnitQuantity.setText(lcpLcProductItem.getLcPerUnitQuantity()+"");
                textInputEditTextLcProductPrice.setText(lcpLcProductItem.getLcRate()+"");
                for (int i = 0; i < productTypesLcArrayList.size(); i++) {
                    if (productTypesLcArrayList.get(i).getName().equals(lcpLcProductItem.getLcProductType())) {
                        lcProductTypeId = productTypesLcArrayList.get(i).getId() + "";
                        lcProductTypeName = productTypesLcArrayList.get(i).getName();
                        break;
                    }
                }
                textViewLcProductType.setText(lcProductTypeName);
            }
            // Decides which spinner receives the LC unit list: the editable section's spinner when
            // that section is visible, otherwise the fixed section's.
            if (linearLayoutLcPerUnit.getVisibility()==View.VISIBLE){
                productTypeLcSpannableArrayList = Master.getSpannableSiUnitList(EditProductLcpToLcActivity.this, productTypeLcSpannableArrayList);
                ArrayAdapter<CharSequence> productTypeLcpAdapter = new ArrayAdapter<>(EditProductLcpToLcActivity.this,
                        android.R.layout.simple_spinner_item, productTypeLcSpannableArrayList);
                productTypeLcpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLcProductType.setAdapter(productTypeLcpAdapter);
                // After the reset above, -1 becomes 0, so the type spinner starts on its prompt.
                spinnerLcProductType.setSelection(++lcProductTypePosition);
                spinnerLcProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A real choice sets the name and the id of the first type with an equal
                        // name. The prompt resets only the name to "NA", and lcProductTypeId keeps
                        // its previous value.
                        if (i != 0) {
                            lcProductTypeName = adapterView.getItemAtPosition(i).toString();
                            for (int j = 0; j < productTypesLcArrayList.size(); j++) {
                                if (productTypesLcArrayList.get(j).getName().equals(lcProductTypeName)) {
                                    lcProductTypeId = productTypesLcArrayList.get(j).getId() + "";
                                    break;
                                }
                            }
                        } else {
                            lcProductTypeName = "NA";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                siUnitLcSpannableArrayList = Master.getSpannableSiUnitList(EditProductLcpToLcActivity.this, siUnitLcSpannableArrayList);
                ArrayAdapter<CharSequence> lcSiUnitAdapter = new ArrayAdapter<>(EditProductLcpToLcActivity.this,
                        android.R.layout.simple_spinner_item, siUnitLcSpannableArrayList);
                lcSiUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLcSiUnit.setAdapter(lcSiUnitAdapter);
                // In the editable case lcUnitPosition is -1 here, so the unit spinner starts on
                // the prompt.
                spinnerLcSiUnit.setSelection(++lcUnitPosition);
                spinnerLcSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The prompt maps to "NA", which makes save refuse with the select-LC-unit
                        // message.
                        if (i != 0)
                            lcSiUnit = adapterView.getItemAtPosition(i).toString();
                        else
                            lcSiUnit = "NA";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }else {
                // In the fixed section only the unit can still be chosen, and the stored unit is
                // preselected.
                siUnitLcSpannableArrayList = Master.getSpannableSiUnitList(EditProductLcpToLcActivity.this, siUnitLcSpannableArrayList);
                ArrayAdapter<CharSequence> lcSiUnitAdapter = new ArrayAdapter<>(EditProductLcpToLcActivity.this,
                        android.R.layout.simple_spinner_item, siUnitLcSpannableArrayList);
                lcSiUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerRelativeLayoutLcSiUnit.setAdapter(lcSiUnitAdapter);
                // Example: LC group units ml and l with stored LC unit l give lcUnitPosition 1.
                // The pre-increment makes it 2, the index of l in [Select Unit, ml, l].
                spinnerRelativeLayoutLcSiUnit.setSelection(++lcUnitPosition);
                spinnerRelativeLayoutLcSiUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i != 0)
                            lcSiUnit = adapterView.getItemAtPosition(i).toString();
                        else
                            lcSiUnit = "NA";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } else
            linearLayoutAddLokacart.setVisibility(View.GONE);
    }

    /**
     * Validates the form in a fixed order, shows a toast for the first problem it finds and
     * returns. Otherwise it sends one of two payloads: with the LC section ticked, a full LC
     * update with lc and lcStatus "1"; unticked, an LCP-only update whose lc and lcStatus depend
     * on the stored flags. Every send opens a progress dialog, which saveProductDetailsRequest
     * closes.
     */
    private void save() {
        // The stored flags are captured before anything changes; they choose both the lc values
        // and the replacement item on the unticked path.
        String lcAvailability_temp = lcpLcProductItem.getLcAvailability();
        String lcStatus_temp = lcpLcProductItem.getLcStatus();
        String name = textInputEditTextLcpProductName.getText().toString().trim();
        String price = textInputEditTextLcpProductPrice.getText().toString().trim();
        String quantity = textInputEditTextLcpProductQuantity.getText().toString().trim();
        String description = textInputEditTextLcpProductDescription.getText().toString().trim();
        String quality = textInputEditTextLcpProductQuality.getText().toString().trim();
        String gst = textInputEditTextLcpProductGst.getText().toString().trim();
        String minOrderQuant = textInputEditTextLcpMinimumOrderQuantity.getText().toString().trim();
        String siUnit_temp = siUnit;

        // The required fields are checked in this order: name, stock quantity, LCP price, GST,
        // minimum order quantity, unit. Only the first empty one is reported.
        if (name.equals(""))
        {
            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_a_product_name, Toast.LENGTH_SHORT).show();
        } else if (quantity.equals(""))
        {
            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_quantity, Toast.LENGTH_SHORT).show();
        } else if (price.equals(""))
        {
            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_plus_price, Toast.LENGTH_SHORT).show();
        }else if (gst.equals(""))
        {
            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_gst, Toast.LENGTH_SHORT).show();
        } else if (minOrderQuant.equals(""))
        {
            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_minimum_order_quantity, Toast.LENGTH_SHORT).show();
        } else if (siUnit_temp.equals("NA"))
        {
            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_select_lokacart_plus_si_unit, Toast.LENGTH_SHORT).show();
        } else if (!price.equals(""))
        {
            // flag1: failed after the Lokacart price was read, flag2: failed after the Lokacart Plus price was read
            boolean flag1 = false;
            boolean flag2 = false;
            try {
                // Text such as "12a" throws here and is caught below with flag2 still false.
                double price1 = Double.parseDouble(price);
                flag2 = true;
                // A zero price skips everything below and ends at the greater-than-zero toast in
                // the else branch.
                if (price1 != 0.00) {
                    if (minOrderQuant.equals("")) {
                        return;
                    }
                    // Integer.parseInt throws on a decimal such as "2.5". flag2 is already true at
                    // that point, so the catch reports an LC price message.
                    if (Integer.parseInt(minOrderQuant) != 0) {
                        double price2 = 0;
                        String minOrderQuant_temp = minOrderQuant;
                        String description_temp = description;
                        String gst_temp = gst;
                        String quality_temp = quality;
                        String quantity_temp = quantity;
                        String lcPerUnitQuantity = "";
                        String lcPrice = "";
                        // Ticked: the LC type, unit, per-unit quantity and price are all required,
                        // and are checked in that order.
                        if (checkBoxAddLokacart.isChecked()) {
                            lcPerUnitQuantity = textInputEditTextLcProductPerUnitQuantity.getText().toString().trim();
                            lcPrice = textInputEditTextLcProductPrice.getText().toString().trim();
                            if (lcProductTypeName.equals("NA")) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_select_lokacart_product_type, Toast.LENGTH_SHORT).show();
                                return;
                            } else if (lcSiUnit.equals("NA")) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_select_lokacart_si_unit, Toast.LENGTH_SHORT).show();
                                return;
                            } else if (lcPerUnitQuantity.equals("")) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_per_unit_quantity, Toast.LENGTH_SHORT).show();
                                return;
                            } else if (lcPrice.equals("")) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_price, Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!lcPrice.equals("")) {
                                // A non-numeric LC price throws here, before flag1 is set.
                                price2 = Double.parseDouble(lcPrice);
                            }
                            flag1 = true;
                            if (price2 == 0.00) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_per_unit_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (lcPerUnitQuantity.equals(""))
                                return;
                            // The per-unit quantity must be a nonzero whole number. Text that is
                            // not an int throws here, after both flags are set.
                            if (Integer.parseInt(lcPerUnitQuantity) == 0) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_per_unit_quantity_greater_than_zero, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Locale.ENGLISH keeps '.' as the decimal separator whatever the
                            // device locale is. "#.00" forces two decimals, so 12.5 becomes
                            // "12.50" and 0.5 becomes ".50".
                            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                            String pattern = "#.00";
                            format.applyPattern(pattern);
                            String plusPrice = format.format(price1);
                            String lcPrice1 = format.format(price2);
                            // Any other product in any type group with exactly the same name,
                            // case-sensitive, counts as a duplicate. The edited product's own
                            // position is skipped, so keeping its current name is allowed.
                            boolean isDuplicate = false;
                            for (int i = 0; i < lcpToLcShop.getLcpLcProducts().size(); i++) {
                                for (int j = 0; j < lcpToLcShop.getLcpLcProducts().get(i).getLcpLcProductItems().size(); j++) {
                                    if ((i != productTypePosition || j != productPosition) && lcpToLcShop.getLcpLcProducts().get(i).getLcpLcProductItems().get(j).getName().equals(name)) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }
                            }
                            if (isDuplicate) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_unique_product, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Both rates are sent as the formatted two-decimal strings, and lc
                                // and lcStatus are always "1" on this path.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("id", productId);
                                    jsonObject.put("moq", minOrderQuant_temp);
                                    jsonObject.put("logistics", logisticsSupport);
                                    jsonObject.put("name", name);
                                    jsonObject.put("qty", quantity_temp);
                                    jsonObject.put("rate", plusPrice);
                                    jsonObject.put("desc", description_temp);
                                    jsonObject.put("prodQuality", quality_temp);
                                    jsonObject.put("gst", gst_temp);
                                    jsonObject.put("siUnit", siUnit);
                                    jsonObject.put("lcUnitQty", lcPerUnitQuantity);
                                    jsonObject.put("lcProdId", lcProductTypeId);
                                    jsonObject.put("lcUnitRate", lcPrice1);
                                    jsonObject.put("lcSiUnit", lcSiUnit);
                                    jsonObject.put("lc", "1");
                                    jsonObject.put("lcStatus", "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Connectivity is checked before the dialog and the request, so
                                // when offline no dialog is left open.
                                if (!Master.isNetworkAvailable(EditProductLcpToLcActivity.this)) {
                                    Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The prices are parsed back from the formatted strings so that
                                // the local copy matches the values sent. flag true makes
                                // updateProductSearchList copy the LC fields as well.
                                LcpLcProductItems lcpLcProductItems = new LcpLcProductItems(name, Integer.parseInt(minOrderQuant_temp),
                                        siUnit, Double.parseDouble(plusPrice), Integer.parseInt(quantity_temp),
                                        logisticsSupport, description_temp, quality_temp, Integer.parseInt(gst_temp), lcProductTypeName,
                                        lcSiUnit, Integer.parseInt(lcPerUnitQuantity), Double.parseDouble(lcPrice1),
                                        Integer.parseInt(productId), "1", "1");
                                Master.showProgressDialog(EditProductLcpToLcActivity.this, getString(R.string.label_please_wait), false);
                                saveProductDetailsRequest(jsonObject, lcpLcProductItems, true);
                                return;
                            }
                        } else {
                            // Unticked: no LC fields are sent, and "rate" is the trimmed text as
                            // typed rather than the formatted value.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id", productId);
                                jsonObject.put("moq", minOrderQuant_temp);
                                jsonObject.put("logistics", logisticsSupport);
                                jsonObject.put("name", name);
                                jsonObject.put("qty", quantity_temp);
                                jsonObject.put("rate", price);
                                jsonObject.put("desc", description_temp);
                                jsonObject.put("prodQuality", quality_temp);
                                jsonObject.put("gst", gst_temp);
                                jsonObject.put("siUnit", siUnit);
                                // Flags "0" and "0" are sent unchanged. Availability "1" with
                                // either status sends lc "1" and lcStatus "0". Any other
                                // combination leaves both keys out.
                                if (lcAvailability_temp.equals("0") && lcStatus_temp.equals("0")) {
                                    jsonObject.put("lc", "0");
                                    jsonObject.put("lcStatus", "0");
                                } else if ((lcAvailability_temp.equals("1") && lcStatus_temp.equals("0")) ||
                                        (lcAvailability_temp.equals("1") && lcStatus_temp.equals("1"))) {
                                    jsonObject.put("lc", "1");
                                    jsonObject.put("lcStatus", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!Master.isNetworkAvailable(EditProductLcpToLcActivity.this)) {
                                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The same conditions pick the replacement item's flags. A combination
                            // that matches neither branch reaches the final return without sending
                            // anything or showing a toast.
                            if (lcAvailability_temp.equals("0") && lcStatus_temp.equals("0"))
                            {
                                LcpLcProductItems lcpLcProducts = new LcpLcProductItems(name, Integer.parseInt(minOrderQuant_temp), logisticsSupport,
                                        Double.parseDouble(price), Integer.parseInt(quantity_temp), description_temp, siUnit, Integer.parseInt(productId),
                                        quality_temp, Integer.parseInt(gst_temp), "0", "0");
                                Master.showProgressDialog(EditProductLcpToLcActivity.this, getString(R.string.label_please_wait), false);
                                // false leaves the LC fields of the local product as they were.
                                saveProductDetailsRequest(jsonObject, lcpLcProducts, false);
                                return;
                            } else if ((lcAvailability_temp.equals("1") && lcStatus_temp.equals("0")) ||
                                    (lcAvailability_temp.equals("1") && lcStatus_temp.equals("1"))) {
                                LcpLcProductItems lcpLcProductItems = new LcpLcProductItems(name, Integer.parseInt(minOrderQuant_temp), logisticsSupport,
                                        Double.parseDouble(price), Integer.parseInt(quantity_temp), description_temp, siUnit, Integer.parseInt(productId),
                                        quality_temp, Integer.parseInt(gst_temp), "1", "0");
                                Master.showProgressDialog(EditProductLcpToLcActivity.this, getString(R.string.label_please_wait), false);
                                saveProductDetailsRequest(jsonObject, lcpLcProductItems, false);
                                return;
                            }
                            return;
                        }
                    } else {
                        Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_minimum_order_quantity_greater_than_zero, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_plus_price_greater_than_zero, Toast.LENGTH_SHORT).show();
                    return;
                }
            }catch (Exception e){
                // invalid number, reported below
            }
            // Trace: an LCP price of "abc" sets neither flag, so the LCP price message shows.
            // Price "40" with LC price "x" sets only flag2, so the LC price message shows. Both
            // prices valid with per-unit quantity "1.5" sets both flags, so the both-prices
            // message shows.
            if (flag1 && flag2)
                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_both_valid_price, Toast.LENGTH_SHORT).show();
            else if (flag2)
                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_valid_price, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_please_enter_lokacart_plus_valid_price, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts jsonObject to the edit URL and reads the reply's "edit" field. On "success" it applies
     * lcpLcProductItems locally with flag passed on; "exists" and any other value only show a
     * toast. Both listeners dismiss the dialog that save opened.
     */
    private void saveProductDetailsRequest(JSONObject jsonObject, final LcpLcProductItems lcpLcProductItems, final boolean flag) {
        String url = Master.getEditProductLCPURL();
        networkCommunicator.data(url, Request.Method.POST, jsonObject, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    // The reply object is cast to String and parsed as JSON. A reply that is not
                    // JSON, or has no "edit" field, throws JSONException and ends in the generic
                    // toast.
                    JSONObject jsonObject1 = new JSONObject((String) object);
                    String status = jsonObject1.getString("edit");
                    switch (status) {
                        case "success":
                            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_Product_updated_successfully, Toast.LENGTH_SHORT).show();
                            updateProductSearchList(lcpLcProductItems, flag);
                            break;
                        case "exists":
                            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_toast_product_exists, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException error) {
                Master.dismissProgressDialog();
                // On a network error nothing is changed locally, so the form keeps the user's
                // edits for another try.
                Toast.makeText(EditProductLcpToLcActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "editProductLcpLcActivity");
    }

    /**
     * Copies the sent values into the product object held inside lcpToLcShop, so the shop and the
     * form agree without a reload. The four LC fields are copied only when flag is true, which
     * happens only on the ticked path.
     */
    private void updateProductSearchList(LcpLcProductItems lcpLcProductItems, boolean flag) {
        lcpLcProductItem.setName(lcpLcProductItems.getName());
        lcpLcProductItem.setDescription(lcpLcProductItems.getDescription());
        lcpLcProductItem.setUnitRate(lcpLcProductItems.getUnitRate());
        lcpLcProductItem.setStockQuantity(lcpLcProductItems.getStockQuantity());
        lcpLcProductItem.setSiUnit(lcpLcProductItems.getSiUnit());
        lcpLcProductItem.setLogisticsSupport(lcpLcProductItems.getLogisticsSupport());
        lcpLcProductItem.setMinimumOrderQuantity(lcpLcProductItems.getMinimumOrderQuantity());
        lcpLcProductItem.setProductQuality(lcpLcProductItems.getProductQuality());
        lcpLcProductItem.setGst(lcpLcProductItems.getGst());
        lcpLcProductItem.setLcAvailability(lcpLcProductItems.getLcAvailability());
        lcpLcProductItem.setLcStatus(lcpLcProductItems.getLcStatus());
        if (flag) {
            lcpLcProductItem.setLcPerUnitQuantity(lcpLcProductItems.getLcPerUnitQuantity());
            lcpLcProductItem.setLcProductType(lcpLcProductItems.getLcProductType());
            lcpLcProductItem.setLcRate(lcpLcProductItems.getLcRate());
            lcpLcProductItem.setLcSiUnit(lcpLcProductItems.getLcSiUnit());
        }
        setTitle(lcpLcProductItem.getName());
        // The item is stored back at its positions. The shop JSON under "shop" is what a later
        // onCreate without saved state will read.
        lcpToLcShop.getLcpLcProducts().get(productTypePosition).getLcpLcProductItems().set(productPosition, lcpLcProductItem);
        Gson gson = new Gson();
        String strLcpToLcShop = gson.toJson(lcpToLcShop);
        SharedPreferenceConnector.writeString(EditProductLcpToLcActivity.this, "shop", strLcpToLcShop);
        // After a recreation, the first success hands the whole type group list to the search
        // singleton and then clears crash, so later saves skip this step.
        if (crash == 1){
            crash = 0;
            lcpLcProductSearch.updateLcpLcProductSearchList1(lcpToLcShop.getLcpLcProducts());
        }
        // Runs after every successful save, whether or not the activity was recreated.
        lcpLcProductSearch.updateLcpLcProductSearchPosition(EditProductLcpToLcActivity.this);
    }

}
