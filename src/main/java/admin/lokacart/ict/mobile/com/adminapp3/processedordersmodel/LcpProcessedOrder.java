/*
 * A read-only record of a processed order: an id, a user name and two date strings, reached only
 * through getters.
 */
package admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel;

import java.io.Serializable;

/**
 * timeStamp is dd/MM/yyyy; delDate is yyyy-MM-dd HH:mm:ss or "Not Applicable".
 */
public class LcpProcessedOrder implements Serializable {
    private int orderId;
    private String userName;
    private String timeStamp;
    /**
     * delDate can be plain text, so check it before parsing it as a date.
     */
    private String delDate;

    public int getOrderId() {
        return orderId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getDelDate() {
        return delDate;
    }
}
