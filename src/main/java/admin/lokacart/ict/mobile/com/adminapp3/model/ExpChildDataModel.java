package admin.lokacart.ict.mobile.com.adminapp3.model;

/**
 * One item of a date's expected demand: the quantity ordered and the current stock, as integer text.
 */
public class ExpChildDataModel {
    private String name;

    private String qty;

    private String curr_qty;

    private String image_url;

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public String getCurr_qty() {
        return curr_qty;
    }

    public String getImage_url() {
        return image_url;
    }
}
