/*
 * A cancelled order with its item lines, read through getters only and Serializable along with its
 * ArrayList of Serializable items so it can travel whole in an Intent or Bundle, whose fields are
 * never assigned here and so come only from reflection-based mapping or deserialization.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * timeStamp is yyyy-MM-dd HH:mm:ss.SSS; comment holds the cancel reason.
 */
public class LcCancelledOrder implements Serializable {
    private int orderId;
    private String userName;
    private String timeStamp;
    private String transId;
    private String comment;
    private ArrayList<LcCancelledOrderItems> items;

    public int getOrderId() {
        return orderId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTransId() {
        return transId;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<LcCancelledOrderItems> getItems() {
        return items;
    }
}
