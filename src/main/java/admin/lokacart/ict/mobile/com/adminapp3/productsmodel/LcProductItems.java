/*
 * Holds one product record parsed by Gson, using @SerializedName to map the JSON keys unitQty and
 * quantity onto perUnitQuantity and stockQuantity. The lcp-prefixed fields are transient. Gson
 * skips transient fields by default and Java serialization leaves them out, so they keep their
 * default values after parsing or after a Serializable round trip. The two filled constructors set
 * overlapping subsets of the base fields, and stockManagement, unitGroup, status and imageUrl are
 * set only through setters or parsing.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LcProductItems implements Serializable {

    private int id;
    @SerializedName("unitQty")
    private int perUnitQuantity;
    private String siUnit;
    @SerializedName("quantity")
    private int stockQuantity;
    private double unitRate;
    private int gst;
    private String description;
    /**
     * Because these fields are transient, adding their keys to the JSON has no effect unless the
     * Gson instance is configured to include transient fields.
     */
    private transient String lcpAvailability;
    private transient String lcpLogisticsSupport;
    private transient int lcpMinimumOrderQuantity;
    private transient double lcpRate;
    private transient String lcpSiUnit;
    private transient String lcpStatus;
    private String stockManagement;
    private int unitGroup;
    private String status;
    private transient String lcpProductName;
    private transient String lcpProductType;
    private transient String lcpProductQuality;
    private String name;
    private String imageUrl;

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getStockManagement() {
        return stockManagement;
    }

    public void setStockManagement(String stockManagement) {
        this.stockManagement = stockManagement;
    }

    public double getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(double unitRate) {
        this.unitRate = unitRate;
    }

    public int getGst() {
        return gst;
    }

    public void setGst(int gst) {
        this.gst = gst;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSiUnit() {
        return siUnit;
    }

    public void setSiUnit(String siUnit) {
        this.siUnit = siUnit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPerUnitQuantity() {
        return perUnitQuantity;
    }

    public void setPerUnitQuantity(int perUnitQuantity) {
        this.perUnitQuantity = perUnitQuantity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitGroup() {
        return unitGroup;
    }

    public void setUnitGroup(int unitGroup) {
        this.unitGroup = unitGroup;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Gson uses this no-argument constructor when it builds instances from JSON, then sets the
     * fields reflectively.
     */
    public LcProductItems() {
    }

    public LcProductItems(String name, int perUnitQuantity, String siUnit, int stockQuantity, double unitRate, int gst) {
        this.name = name;
        this.perUnitQuantity = perUnitQuantity;
        this.siUnit = siUnit;
        this.stockQuantity = stockQuantity;
        this.unitRate = unitRate;
        this.gst = gst;
    }

    /**
     * Unlike the six-argument form, this one also sets description and id. For example, a product
     * with id 7 built here keeps getStatus() null until setStatus is called.
     */
    public LcProductItems(String name, double unitRate, int stockQuantity, String description, String siUnit, int perUnitQuantity, int id, int gst) {
        this.name = name;
        this.perUnitQuantity = perUnitQuantity;
        this.siUnit = siUnit;
        this.stockQuantity = stockQuantity;
        this.unitRate = unitRate;
        this.description = description;
        this.id = id;
        this.gst = gst;
    }
}
