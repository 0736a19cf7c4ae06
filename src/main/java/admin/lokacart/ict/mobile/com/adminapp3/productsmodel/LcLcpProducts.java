/*
 * A serializable holder for one product type. It keeps the type's numeric id, name and integer
 * status alongside the LcLcpProductItems under that type. It has only plain getters and setters,
 * which check no values. Nothing but the item list gets a starting value.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product type of the LcLcp shop with its products.
 */
public class LcLcpProducts implements Serializable {
    private int productTypeId;
    private String productTypeName;
    private int productTypeStatus;
    /**
     * Starts as an empty list, so the getter gives a usable list until setLcLcpProductItems is
     * handed null.
     */
    private ArrayList<LcLcpProductItems> lcLcpProductItems = new ArrayList<>();

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public int getProductTypeStatus() {
        return productTypeStatus;
    }

    public void setProductTypeStatus(int productTypeStatus) {
        this.productTypeStatus = productTypeStatus;
    }

    public ArrayList<LcLcpProductItems> getLcLcpProductItems() {
        return lcLcpProductItems;
    }

    /**
     * Keeps the caller's list object itself, so later edits made through either reference are seen
     * by both.
     */
    public void setLcLcpProductItems(ArrayList<LcLcpProductItems> lcLcpProductItems) {
        this.lcLcpProductItems = lcLcpProductItems;
    }
}
