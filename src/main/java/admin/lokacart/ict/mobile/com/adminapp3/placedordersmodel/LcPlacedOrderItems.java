/*
 * A plain holder for one item's name, rate and quantities. setQuantity is its only mutator, so an
 * edit can change just the quantity while name, rate and stock stay as read.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel;

import java.io.Serializable;

/**
 * One item of an Lc placed order. quantity and stockQuantity are whole-number text.
 */
public class LcPlacedOrderItems implements Serializable {
    private String productName;
    private String rate;
    private String quantity;
    private String stockQuantity;

    public String getProductName() {
        return productName;
    }

    public String getRate() {
        return rate;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * quantity takes whole-number text, matching the existing field rule, and is not checked here.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }
}
