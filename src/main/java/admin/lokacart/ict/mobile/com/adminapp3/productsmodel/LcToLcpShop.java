/*
 * Uses the same four JSON keys as LcShop, but parses the products key into LcLcpProducts, so the
 * same key layout can be read into either class. A list is null when its key is absent from the
 * JSON. The getters hand back the stored list, not a copy.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcToLcpShop implements Serializable {

    @SerializedName("pTypes")
    ArrayList<ProductTypes> productTypes;
    @SerializedName("products")
    ArrayList<LcLcpProducts> lcLcpProducts;
    @SerializedName("siUnitLC")
    ArrayList<SiUnitLc> siUnitLcs;
    @SerializedName("siUnitLCP")
    ArrayList<SiUnitLcp> siUnitLcps;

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

    /**
     * Each element is the LcLcpProducts that Gson builds from one products entry, and an empty
     * JSON array gives an empty list.
     */
    public ArrayList<LcLcpProducts> getLcLcpProducts() {
        return lcLcpProducts;
    }

    public void setLcLcpProducts(ArrayList<LcLcpProducts> lcLcpProducts) {
        this.lcLcpProducts = lcLcpProducts;
    }
}
