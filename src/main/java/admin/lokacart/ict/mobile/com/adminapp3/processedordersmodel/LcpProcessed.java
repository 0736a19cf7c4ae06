package admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson wrapper for a response whose "orders" array holds LcpProcessedOrder items.
 */
public class LcpProcessed implements Serializable {
    @SerializedName("orders")
    private ArrayList<LcpProcessedOrder> lcpProcessedOrderArrayList;

    public ArrayList<LcpProcessedOrder> getLcpProcessedOrderArrayList() {
        return lcpProcessedOrderArrayList;
    }
}
