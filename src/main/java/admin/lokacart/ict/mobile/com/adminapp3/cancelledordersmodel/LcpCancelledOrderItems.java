/*
 * One product line of a cancelled order, read-only; rate and quantity are held as strings and must
 * be parsed before any calculation.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import java.io.Serializable;

public class LcpCancelledOrderItems implements Serializable {
    private String productName;
    private String rate;
    private String quantity;

    public String getProductName() {
        return productName;
    }

    public String getRate() {
        return rate;
    }

    public String getQuantity() {
        return quantity;
    }
}
