/*
 * Holds the list read from the "orders" JSON array, with each element bound to LcCancelledOrder by
 * Gson; the field stays null when that key is absent from the reply.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcCancelled implements Serializable {
    @SerializedName("orders")
    private ArrayList<LcCancelledOrder> lcCancelledOrderArrayList;

    public ArrayList<LcCancelledOrder> getLcCancelledOrderArrayList() {
        return lcCancelledOrderArrayList;
    }

    public void setLcCancelledOrderArrayList(ArrayList<LcCancelledOrder> lcCancelledOrderArrayList) {
        this.lcCancelledOrderArrayList = lcCancelledOrderArrayList;
    }
}
