package admin.lokacart.ict.mobile.com.adminapp3.model;

import com.google.gson.JsonArray;

/**
 * One delivery date of the expected demand. The demand stays a JSON array, because its text is
 * parsed again item by item (ExpChildDataModel).
 */
public class ExpecteddemandModel {
    private String date;

    private JsonArray demand;

    public String getDate() {
        return date;
    }

    public JsonArray getDemand() {
        return demand;
    }
}
