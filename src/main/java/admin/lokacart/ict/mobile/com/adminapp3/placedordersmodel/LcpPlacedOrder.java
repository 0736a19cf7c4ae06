package admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One placed order of the Lcp shop. timeStamp is dd/MM/yyyy; transId is "NA" (cash on delivery),
 * "BANK" or a transaction id. Serializable: the edit screen returns it in an Intent.
 */
public class LcpPlacedOrder implements Serializable {
    private int orderId;
    private String userName;
    private String timeStamp;
    private String transId;
    private String mobile;
    private String email;
    private String address;
    private String comment;
    private ArrayList<LcpPlacedOrderItems> items;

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

    public ArrayList<LcpPlacedOrderItems> getItems() {
        return items;
    }
}
