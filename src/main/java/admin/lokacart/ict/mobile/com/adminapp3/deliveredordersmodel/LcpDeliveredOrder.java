/*
 * A delivered order, Serializable so it can be passed in extras, whose fields are filled only by
 * reflection-based mapping or deserialization because nothing here assigns them, and whose only
 * setter, setPayment, lets the payment flag be changed after loading.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel;

import java.io.Serializable;

/**
 * payment is "true" or "false"; timeStamp is dd/MM/yyyy; delDate as for processed orders.
 */
public class LcpDeliveredOrder implements Serializable {
    private int orderId;
    private String userName;
    private String payment;
    private String timeStamp;
    private String delDate;

    public int getOrderId() {
        return orderId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getDelDate() {
        return delDate;
    }
}
