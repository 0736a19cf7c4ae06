package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product type of the Lcp shop of a dual account ("products") with its products and their Lc listing.
 */
public class LcpLcProducts implements Serializable {
    @SerializedName("name")
    String productTypeName;
    @SerializedName("items")
    ArrayList<LcpLcProductItems> lcpLcProductItems;

    public String getProductTypeName() {
        return productTypeName;
    }

    public ArrayList<LcpLcProductItems> getLcpLcProductItems() {
        return lcpLcProductItems;
    }
}
