/*
 * A cancelled order with its item lines, Serializable together with its ArrayList of Serializable
 * items so it can be passed whole in an Intent or Bundle, exposing getters only, with fields that
 * nothing here assigns, so they are filled solely by reflection-based mapping or deserialization.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * timeStamp is dd/MM/yyyy; comment holds the cancel reason.
 */
public class LcpCancelledOrder implements Serializable {
    private int orderId;
    private String userName;
    private String timeStamp;
    private String transId;
    private String comment;
    private ArrayList<LcpCancelledOrderItems> items;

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

    public ArrayList<LcpCancelledOrderItems> getItems() {
        return items;
    }
}
