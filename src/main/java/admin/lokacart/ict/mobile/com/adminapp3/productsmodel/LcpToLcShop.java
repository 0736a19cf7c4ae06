/*
 * Mirrors the shop wrapper with the same four JSON keys, but reads the "products" array into
 * LcpLcProducts elements instead of LcpProducts. The class a response is parsed into therefore
 * decides the element type. Lists absent from the JSON stay null.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcpToLcShop implements Serializable {
    @SerializedName("products")
    ArrayList<LcpLcProducts> lcpLcProducts;
    @SerializedName("siUnitLCP")
    ArrayList<SiUnitLcp> siUnitLcps;

    @SerializedName("siUnitLC")
    ArrayList<SiUnitLc> siUnitLcs;
    @SerializedName("pTypes")
    ArrayList<ProductTypes> productTypes;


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
     * Like the other getters, this returns the stored list rather than a copy, and passing null to
     * the setter makes it return null afterwards.
     */
    public ArrayList<LcpLcProducts> getLcpLcProducts() {
        return lcpLcProducts;
    }

    public void setLcpLcProducts(ArrayList<LcpLcProducts> lcpLcProducts) {
        this.lcpLcProducts = lcpLcProducts;
    }
}
