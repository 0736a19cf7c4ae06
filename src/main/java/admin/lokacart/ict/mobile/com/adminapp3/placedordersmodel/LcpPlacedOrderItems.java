/*
 * A plain holder for one item's name, rate, quantity, stock and minimum order size. setQuantity is
 * its only mutator, so an edit can change just the quantity while every other field stays as read.
 */
package admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel;

import java.io.Serializable;

/**
 * One item of an Lcp placed order. quantity, stockQuantity and minimumOrderQuantity are whole-number text.
 */
public class LcpPlacedOrderItems implements Serializable {
    private String productName;
    private String rate;
    private String quantity;
    private String stockQuantity;
    private String minimumOrderQuantity;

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
     * quantity takes whole-number text. No check against stockQuantity or minimumOrderQuantity is
     * done here.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStockQuantity() {
        return stockQuantity;
    }

    public String getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }
}
