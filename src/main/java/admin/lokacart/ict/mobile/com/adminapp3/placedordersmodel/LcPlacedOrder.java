package admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One placed order of the Lc shop. timeStamp is yyyy-MM-dd HH:mm:ss.SSS; transId as in LcpPlacedOrder.
 * Serializable: the edit screen returns it in an Intent.
 */
public class LcPlacedOrder implements Serializable {
    private int orderId;
    private String userName;
    private String group;
    private String timeStamp;
    private String transId;
    private String mobile;
    private String email;
    private String address;
    private String comment;
    private ArrayList<LcPlacedOrderItems> items;

    public int getOrderId() {
        return orderId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroup() {
        return group;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTransId() {
        return transId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getComment() {
        return comment;
    }

    public ArrayList<LcPlacedOrderItems> getItems() {
        return items;
    }
}
