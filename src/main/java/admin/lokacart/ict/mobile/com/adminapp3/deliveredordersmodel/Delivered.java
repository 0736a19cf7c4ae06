/*
 * Holds a delivered-orders response as Gson reads it: the JSON array under the key "orders" fills
 * a list of LcDeliveredOrder, exposed through one getter and one setter.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Delivered implements Serializable {

    public ArrayList<LcDeliveredOrder> getLcpDeliveredOrderArrayList() {
        return lcpDeliveredOrderArrayList;
    }

    @SerializedName("orders")
    private ArrayList<LcDeliveredOrder> lcpDeliveredOrderArrayList;

    public void setDeliveredOrderArrayList(ArrayList<LcDeliveredOrder> lcpDeliveredOrderArrayList) {
        this.lcpDeliveredOrderArrayList = lcpDeliveredOrderArrayList;
    }
}
