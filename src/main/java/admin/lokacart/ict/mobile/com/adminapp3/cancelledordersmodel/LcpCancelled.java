/*
 * Serializable Gson holder that reads the "orders" JSON array as a list of LcpCancelledOrder; the
 * accessor pair returns and replaces that same list reference without copying it.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LcpCancelled implements Serializable {
    @SerializedName("orders")
    private ArrayList<LcpCancelledOrder> lcpCancelledOrderArrayList;

    public ArrayList<LcpCancelledOrder> getLcpCancelledOrderArrayList() {
        return lcpCancelledOrderArrayList;
    }

    public void setLcpCancelledOrderArrayList(ArrayList<LcpCancelledOrder> lcpCancelledOrderArrayList) {
        this.lcpCancelledOrderArrayList = lcpCancelledOrderArrayList;
    }
}
