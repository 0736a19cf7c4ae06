/*
 * Binds the "orders" JSON array to a list of LcpDeliveredOrder through Gson, and implements
 * Serializable so a parsed instance can be passed on through Java serialization.
 */
package admin.lokacart.ict.mobile.com.adminapp3.deliveredordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcpDelivered implements Serializable {


    @SerializedName("orders")
    private ArrayList<LcpDeliveredOrder> lcpDeliveredOrderArrayList;

    public ArrayList<LcpDeliveredOrder> getLcpDeliveredOrderArrayList() {
        return lcpDeliveredOrderArrayList;
    }

    public void setDeliveredOrderArrayList(ArrayList<LcpDeliveredOrder> lcpDeliveredOrderArrayList) {
        this.lcpDeliveredOrderArrayList = lcpDeliveredOrderArrayList;
    }
}
