/*
 * Holds one product record that carries both a base listing (unit size, stock, rate, GST,
 * description) and a second set of lcp-prefixed terms (availability, logistics, minimum order,
 * rate, unit, status, type, quality). Gson fills it from JSON, using @SerializedName where the
 * JSON key differs from the field name, and Serializable lets a whole instance be written and read
 * back in one piece. Three of the four constructors set only a subset of fields and leave the rest
 * at Java defaults: 0, 0.0, false or null. String getters can therefore return null on objects
 * built by hand.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LcLcpProductItems implements Serializable {

    private int id;
    /**
     * Gson reads and writes this field through the JSON key unitQty, and the same holds for every
     * annotated field: the annotation string, not the field name, must match the key in the JSON.
     */
    @SerializedName("unitQty")
    private int perUnitQuantity;
    private String siUnit;
    /**
     * The JSON key quantity holds the stock count; because the field is an int, a fractional
     * number in the JSON makes Gson parsing fail.
     */
    @SerializedName("quantity")
    private int stockQuantity;
    /**
     * Base price per unit. lcpRate below is a separate price, and neither is derived from the
     * other here.
     */
    private double unitRate;
    private int gst;
    private String description;
    private String lcpAvailability;
    @SerializedName("lcpLogistic")
    private String lcpLogisticsSupport;
    @SerializedName("lcpMoq")
    private int lcpMinimumOrderQuantity;
    private double lcpRate;
    @SerializedName("lcpUnit")
    private String lcpSiUnit;
    private String lcpStatus;
    private String stockManagement;
    private int unitGroup;
    private String status;
    /**
     * The JSON key prodName fills lcpProductName, while the unannotated name field is read from a
     * key literally called name.
     */
    @SerializedName("prodName")
    private String lcpProductName;
    @SerializedName("lcpPType")
    private String lcpProductType;
    @SerializedName("lcpProdQuality")
    private String lcpProductQuality;
    /**
     * This field has no annotation, so Gson maps it to a JSON key named isSelected; it defaults to
     * false and changes through setSelected.
     */
    private boolean isSelected;
    private String name;
    private String imageUrl;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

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

    public String getLcpProductName() {
        return lcpProductName;
    }

    public void setLcpProductName(String lcpProductName) {
        this.lcpProductName = lcpProductName;
    }

    public String getLcpProductQuality() {
        return lcpProductQuality;
    }

    public void setLcpProductQuality(String lcpProductQuality) {
        this.lcpProductQuality = lcpProductQuality;
    }

    public int getLcpMinimumOrderQuantity() {
        return lcpMinimumOrderQuantity;
    }

    public void setLcpMinimumOrderQuantity(int lcpMinimumOrderQuantity) {
        this.lcpMinimumOrderQuantity = lcpMinimumOrderQuantity;
    }

    public String getLcpAvailability() {
        return lcpAvailability;
    }

    public void setLcpAvailability(String lcpAvailability) {
        this.lcpAvailability = lcpAvailability;
    }

    public String getLcpStatus() {
        return lcpStatus;
    }

    public void setLcpStatus(String lcpStatus) {
        this.lcpStatus = lcpStatus;
    }

    public double getLcpRate() {
        return lcpRate;
    }

    public void setLcpRate(double lcpRate) {
        this.lcpRate = lcpRate;
    }

    public String getLcpLogisticsSupport() {
        return lcpLogisticsSupport;
    }

    public void setLcpLogisticsSupport(String lcpLogisticsSupport) {
        this.lcpLogisticsSupport = lcpLogisticsSupport;
    }

    public String getLcpProductType() {
        return lcpProductType;
    }

    public void setLcpProductType(String lcpProductType) {
        this.lcpProductType = lcpProductType;
    }

    public String getLcpSiUnit() {
        return lcpSiUnit;
    }

    public void setLcpSiUnit(String lcpSiUnit) {
        this.lcpSiUnit = lcpSiUnit;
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
    public LcLcpProductItems() {
    }

    /**
     * Sets only name and the five base quantities, so id stays 0 and every lcp field stays null or
     * 0. For example, new LcLcpProductItems("Rice", 1, "kg", 50, 40.0, 5) gives getId() 0 and
     * getLcpRate() 0.0.
     */
    public LcLcpProductItems(String name, int perUnitQuantity, String siUnit, int stockQuantity, double unitRate, int gst) {
        this.name = name;
        this.perUnitQuantity = perUnitQuantity;
        this.siUnit = siUnit;
        this.stockQuantity = stockQuantity;
        this.unitRate = unitRate;
        this.gst = gst;
    }

    /**
     * Fills every lcp field but not name, so getName() returns null on objects built this way and
     * the label is in lcpProductName. Here siUnit and perUnitQuantity come after description,
     * unlike the six-argument form, where they follow name. With sixteen positional String, int
     * and double arguments, swapping two arguments of the same type still compiles.
     */
    public LcLcpProductItems(String lcpProductName, double unitRate, int stockQuantity, String description, String siUnit,
                             int perUnitQuantity, int id, int gst, String lcpAvailability, String lcpLogisticsSupport,
                             int lcpMinimumOrderQuantity, double lcpRate, String lcpSiUnit, String lcpStatus,
                             String lcpProductType, String lcpProductQuality) {
        this.lcpProductName = lcpProductName;
        this.perUnitQuantity = perUnitQuantity;
        this.siUnit = siUnit;
        this.stockQuantity = stockQuantity;
        this.unitRate = unitRate;
        this.description = description;
        this.id = id;
        this.gst = gst;
        this.lcpAvailability = lcpAvailability;
        this.lcpLogisticsSupport = lcpLogisticsSupport;
        this.lcpMinimumOrderQuantity = lcpMinimumOrderQuantity;
        this.lcpRate = lcpRate;
        this.lcpStatus = lcpStatus;
        this.lcpSiUnit = lcpSiUnit;
        this.lcpProductType = lcpProductType;
        this.lcpProductQuality = lcpProductQuality;
    }

    /**
     * Sets the base fields plus availability and status; logistics, minimum order, lcp rate, lcp
     * unit, type, quality and name stay null or 0.
     */
    public LcLcpProductItems(String lcpProductName, double unitRate, int stockQuantity, String description, String siUnit,
                             int perUnitQuantity, int id, int gst, String lcpAvailability, String lcpStatus) {
        this.lcpProductName = lcpProductName;
        this.perUnitQuantity = perUnitQuantity;
        this.siUnit = siUnit;
        this.stockQuantity = stockQuantity;
        this.unitRate = unitRate;
        this.description = description;
        this.id = id;
        this.gst = gst;
        this.lcpAvailability = lcpAvailability;
        this.lcpStatus = lcpStatus;
    }
}
