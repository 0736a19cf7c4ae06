/*
 * Shows the organisation's product types as a tappable list of names. onCreate binds an empty
 * adapter first, then, if the network is up, sends one GET request. The request fills two lists in
 * step: the JSON objects and their display names. A tap uses the list position to pick the
 * matching JSON object and passes its id, name and status as extras. Network errors and unparsable
 * replies both end in the same technical-problem toast.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productmaster;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkCommunicator;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkResponse;
import admin.lokacart.ict.mobile.com.adminapp3.util.Master;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product master: the organisation's product types; a tapped type opens its products in
 * LcProductMasterSubProductActivity. The caller reloads its types when this screen returns.
 */
public class ProductMasterActivity extends AppCompatActivity {

    /**
     * This list runs parallel to the adapter's names: index i in both refers to the same product
     * type.
     */
    private final ArrayList<JSONObject> productTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before anything else, ahead of the request below that appends
        // AdminDetails.getAbbr() to its URL.
        Master.getAdminData(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_master);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_home_up);
        setSupportActionBar(toolbar);
        // The up arrow is handled by onSupportNavigateUp, which just finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.lcproducts_title_product_master);

        final ArrayList<String> names = new ArrayList<>();
        // The adapter wraps names directly, so adding to names and then calling
        // notifyDataSetChanged updates the list.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView listView = findViewById(R.id.list_view_product_master);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This lookup is valid because both lists are filled together, in the same order.
                JSONObject productType = productTypes.get(position);
                Intent intent = new Intent(ProductMasterActivity.this, LcProductMasterSubProductActivity.class);
                // optString returns an empty string for a missing key, so these extras are never
                // null.
                intent.putExtra("producttypeid", productType.optString("productTypeId"));
                intent.putExtra("producttypeName", productType.optString("name"));
                intent.putExtra("status", productType.optString("status"));
                startActivity(intent);
            }
        });

        // With no network the method stops here: the list stays empty, no dialog is shown and the
        // screen stays open.
        if (!Master.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.label_toast_Please_check_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the success callback and the error callback dismiss this dialog.
        Master.showProgressDialog(this, getString(R.string.label_please_wait), false);
        NetworkCommunicator.getInstance(getApplicationContext()).data(Master.getAdminDetailsAndProductTypeURL1() + AdminDetails.getAbbr(), Request.Method.GET, null, true, new NetworkResponse.Listener() {
            @Override
            public void onResponse(Object object) {
                Master.dismissProgressDialog();
                try {
                    // The reply must be a JSON array of product-type objects. Each element goes
                    // into both lists in the same order, which keeps them aligned.
                    JSONArray jsonArray = new JSONArray(object.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        productTypes.add(jsonArray.getJSONObject(i));
                        names.add(jsonArray.getJSONObject(i).optString("name"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // This catches a reply that is not a JSON array. The dialog was already
                    // dismissed above.
                    Toast.makeText(ProductMasterActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
                }
            }
        }, new NetworkResponse.ErrorListener() {
            @Override
            public void onError(NetworkException e) {
                Master.dismissProgressDialog();
                Toast.makeText(ProductMasterActivity.this, R.string.label_we_are_facing_some_technical_problems, Toast.LENGTH_SHORT).show();
            }
        }, "productType");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the calling screen.
        finish();
        return true;
    }
}
