/*
 * Holds one product record with the same base fields and JSON key mapping as the lc-aware model,
 * plus an image URL, for use with Gson and Java serialization. Its lc fields are marked transient,
 * so Java serialization skips them and Gson, under its default exclusions, neither reads nor
 * writes them. They therefore stay null or 0 after either kind of deserialization. The two
 * constructors fill different subsets of the base fields.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LcpProductItems implements Serializable {

    private String status;


    private String stockManagement;
    private String name;

    /**
     * Gson maps siUnit, minimumOrderQuantity, logisticsSupport and stockQuantity to the keys "si",
     * "minqty", "logistics" and "quantity"; every other non-transient field uses its own name.
     */
    @SerializedName("si")
    private String siUnit;


    private String description;
    private String productQuality;
    @SerializedName("minqty")
    private int minimumOrderQuantity;
    @SerializedName("logistics")
    private String logisticsSupport;
    private int id;
    private int unitGroup;
    @SerializedName("quantity")
    private int stockQuantity;
    private double unitRate;
    private int deliveryCharge;
    private int gst;
    /**
     * Has no SerializedName, so the JSON key must be exactly "imageUrl".
     */
    private String imageUrl;

    /**
     * The transient modifier keeps these values out of both JSON and Java-serialized copies, so
     * anything stored here is lost whenever the object is serialized either way.
     */
    private  transient String lcAvailability;
    private transient double lcRate;
    private transient String lcStatus;
    private transient String lcSiUnit;
    private transient String lcProductType;
    private transient int lcPerUnitQuantity;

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


    public int getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(int minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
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

    public String getLogisticsSupport() {
        return logisticsSupport;
    }

    public void setLogisticsSupport(String logisticsSupport) {
        this.logisticsSupport = logisticsSupport;
    }


    public String getProductQuality() {
        return productQuality;
    }

    public void setProductQuality(String productQuality) {
        this.productQuality = productQuality;
    }

    public int getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(int deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Sets the seven base values only. id, unitGroup and deliveryCharge stay 0, and imageUrl,
     * description, status, stockManagement and productQuality stay null.
     */
    public LcpProductItems(String name, String siUnit,int stockQuantity,double unitRate,int minimumOrderQuantity,String logisticsSupport,int gst)
    {
        this.name=name;
        this.siUnit=siUnit;
        this.stockQuantity=stockQuantity;
        this.unitRate=unitRate;
        this.minimumOrderQuantity=minimumOrderQuantity;
        this.logisticsSupport=logisticsSupport;
        this.gst=gst;

    }



    /**
     * Takes its arguments in an order unlike the lc-aware model's constructors (rate before stock,
     * siUnit fifth), and adjacent String or int parameters let a swapped argument compile
     * unnoticed. It sets id, description and productQuality on top of the base values but leaves
     * imageUrl, status, stockManagement, unitGroup and deliveryCharge unset.
     */
    public LcpProductItems(String name, double unitRate, int stockQuantity, String description, String siUnit, String prodcutQuality,int minimumOrderQuantity,String logisticsSupport,int id,int gst){

        this.name=name;
        this.siUnit=siUnit;

        this.stockQuantity=stockQuantity;
        this.unitRate=unitRate;
        this.description=description;
        this.id=id;
        this.logisticsSupport=logisticsSupport;
        this.minimumOrderQuantity=minimumOrderQuantity;
        this.productQuality=prodcutQuality;
        this.gst=gst;
    }





}
