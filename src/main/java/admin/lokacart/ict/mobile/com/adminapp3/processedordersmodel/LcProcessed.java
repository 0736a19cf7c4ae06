package admin.lokacart.ict.mobile.com.adminapp3.processedordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson wrapper for a response whose "orders" array holds LcProcessedOrder items.
 */
public class LcProcessed implements Serializable {
    @SerializedName("orders")
    private ArrayList<LcProcessedOrder> lcProcessedOrderArrayList;

    public ArrayList<LcProcessedOrder> getLcProcessedOrderArrayList() {
        return lcProcessedOrderArrayList;
    }
}
