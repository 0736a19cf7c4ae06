/*
 * Top-level response that Gson fills with four lists, taken from the JSON keys pTypes, products,
 * siUnitLC and siUnitLCP: product types, LcProducts and two unit lists. A key missing from the
 * JSON leaves its list null, so callers check for null before iterating.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcShop implements Serializable {

    @SerializedName("pTypes")
    ArrayList<ProductTypes> productTypes;
    @SerializedName("products")
    ArrayList<LcProducts> lcProducts;
    @SerializedName("siUnitLC")
    ArrayList<SiUnitLc> siUnitLcs;
    @SerializedName("siUnitLCP")
    ArrayList<SiUnitLcp> siUnitLcps;

    /**
     * Returns the stored list itself, so adding to the returned list changes what this object
     * holds.
     */
    public ArrayList<LcProducts> getLcProducts() {
        return lcProducts;
    }

    public void setLcProducts(ArrayList<LcProducts> lcProducts) {
        this.lcProducts = lcProducts;
    }

    public ArrayList<SiUnitLc> getSiUnitLcs() {
        return siUnitLcs;
    }

    public void setSiUnitLcs(ArrayList<SiUnitLc> siUnitLcs) {
        this.siUnitLcs = siUnitLcs;
    }

    public ArrayList<SiUnitLcp> getSiUnitLcps() {
        return siUnitLcps;
    }

    public void setSiUnitLcps(ArrayList<SiUnitLcp> siUnitLcps) {
        this.siUnitLcps = siUnitLcps;
    }

    public ArrayList<ProductTypes> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(ArrayList<ProductTypes> productTypes) {
        this.productTypes = productTypes;
    }
}
