/*
 * A serializable holder for one product type's name and item list, read only through getters. When
 * Gson parses it, @SerializedName maps the JSON keys "name" and "items" onto the two fields.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product type of the Lcp shop ("products") with its products.
 */
public class LcpProducts implements Serializable {
    @SerializedName("name")
    String productTypeName;
    /**
     * Stays null when the parsed JSON has no "items" key, since no default list is assigned.
     */
    @SerializedName("items")
    ArrayList<LcpProductItems> lcpProductItems;

    public String getProductTypeName() {
        return productTypeName;
    }

    public ArrayList<LcpProductItems> getLcpProductItems() {
        return lcpProductItems;
    }
}
