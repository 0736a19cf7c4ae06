/*
 * Gson data model whose single list field is filled from the "orders" array of a JSON reply; the
 * getter and setter pass that list reference straight through.
 */
package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Cancelled implements Serializable {


    @SerializedName("orders")
    private ArrayList<CancelledOrder> cancelledOrderArrayList;

    public ArrayList<CancelledOrder> getCancelledOrderArrayList() {
        return cancelledOrderArrayList;
    }

    public void setCancelledOrderArrayList(ArrayList<CancelledOrder> cancelledOrderArrayList) {
        this.cancelledOrderArrayList = cancelledOrderArrayList;
    }
}
