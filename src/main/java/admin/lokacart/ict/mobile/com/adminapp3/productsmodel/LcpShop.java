/*
 * Wraps one JSON payload holding four lists: products under "products", the two unit lists under
 * "siUnitLCP" and "siUnitLC", and product types under "pTypes". Gson fills the package-private
 * fields directly, so a key missing from the response leaves its list null rather than empty.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcpShop implements Serializable {
    @SerializedName("products")
    ArrayList<LcpProducts> lcpProducts;
    @SerializedName("siUnitLCP")
    ArrayList<SiUnitLcp> siUnitLcps;

    @SerializedName("siUnitLC")
    ArrayList<SiUnitLc> siUnitLcs;
    @SerializedName("pTypes")
    ArrayList<ProductTypes> productTypes;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * object's contents.
     */
    public ArrayList<LcpProducts> getLcpProducts() {
        return lcpProducts;
    }

    public void setLcpProducts(ArrayList<LcpProducts> lcpProducts) {
        this.lcpProducts = lcpProducts;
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
