/*
 * Holds one placed-orders response as Gson reads it, in the same shape as LcPlaced but with
 * LcpPlacedOrder entries: a minimum bill amount, a stock management setting as text, and the
 * orders.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcpPlaced implements Serializable{

    private int minimumBillOrder;

    private String stockManagement;

    /**
     * Gson fills this list from the JSON key orders; Java serialization of this object also needs
     * every LcpPlacedOrder held here to be serializable.
     */
    @SerializedName("orders")
    private ArrayList<LcpPlacedOrder> lcpPlacedOrders;

    public int getMinimumBillOrder() {
        return minimumBillOrder;
    }

    public void setMinimumBillOrder(int minimumBillOrder) {
        this.minimumBillOrder = minimumBillOrder;
    }

    public String getStockManagement() {
        return stockManagement;
    }

    public void setStockManagement(String stockManagement) {
        this.stockManagement = stockManagement;
    }

    public ArrayList<LcpPlacedOrder> getLcpPlacedOrders() {
        return lcpPlacedOrders;
    }

    public void setLcpPlacedOrders(ArrayList<LcpPlacedOrder> lcpPlacedOrders) {
        this.lcpPlacedOrders = lcpPlacedOrders;
    }
}
