/*
 * Wraps the "orders" JSON array as a list of LcDeliveredOrder for Gson; when that key is absent
 * from the JSON, Gson leaves the list null, so callers check it before use.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcDelivered implements Serializable {


    @SerializedName("orders")
    private ArrayList<LcDeliveredOrder> lcDeliveredOrderArrayList;

    public ArrayList<LcDeliveredOrder> getLcDeliveredOrderArrayList() {
        return lcDeliveredOrderArrayList;
    }

    public void setDeliveredOrderArrayList(ArrayList<LcDeliveredOrder> lcDeliveredOrderArrayList) {
        this.lcDeliveredOrderArrayList = lcDeliveredOrderArrayList;
    }
}
