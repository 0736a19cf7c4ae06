/*
 * Holds one product record that carries a base set of values (name, unit, stock, rate, tax,
 * logistics) alongside a parallel set of lc-prefixed values (rate, unit, product type, per-unit
 * quantity, availability, status). Gson fills it from JSON, matching annotated fields by the key
 * in their SerializedName and the rest by their field names. Because it is Serializable, the whole
 * object, lc fields included, can also be written with Java serialization. The three constructors
 * fill different subsets of fields, so which getters return real data depends on how the object
 * was built.
 */
package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LcpLcProductItems implements Serializable {

    private String status;


    private String stockManagement;
    private String name;

    /**
     * Read from and written to the JSON key "si" rather than "siUnit"; renaming the Java field
     * keeps the mapping, but changing the annotation string breaks it.
     */
    @SerializedName("si")
    private String siUnit;


    private String description;
    private String productQuality;
    /**
     * Gson reads "minqty" into an int, so a fractional JSON value such as 2.5 fails to parse
     * rather than being rounded.
     */
    @SerializedName("minqty")
    private int minimumOrderQuantity;
    @SerializedName("logistics")
    private String logisticsSupport;
    private int id;
    private int unitGroup;
    /**
     * Mapped to the JSON key "quantity"; if the key is absent the value stays 0, the same as an
     * empty stock.
     */
    @SerializedName("quantity")
    private int stockQuantity;

    /**
     * Rates are doubles, while deliveryCharge and gst are ints, so a JSON value of 12.5 fits here
     * but not in those two.
     */
    private double unitRate;
    private int deliveryCharge;
    private int gst;

    private double lcRate;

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


    public int getLcPerUnitQuantity() {
        return lcPerUnitQuantity;
    }

    public void setLcPerUnitQuantity(int lcPerUnitQuantity) {
        this.lcPerUnitQuantity = lcPerUnitQuantity;
    }

    /**
     * Declared among the methods but still an ordinary instance field; Gson maps it to the key
     * "lcUQty".
     */
    @SerializedName("lcUQty")
    private int lcPerUnitQuantity;
    public String getLcAvailability() {
        return lcAvailability;
    }

    public void setLcAvailability(String lcAvailability) {
        this.lcAvailability = lcAvailability;
    }

    public String getLcStatus() {
        return lcStatus;
    }

    public void setLcStatus(String lcStatus) {
        this.lcStatus = lcStatus;
    }

    private String lcAvailability;
    private String lcStatus;

    public double getLcRate() {
        return lcRate;
    }

    public void setLcRate(double lcRate) {
        this.lcRate = lcRate;
    }

    /**
     * The lc unit and lc product type use the JSON keys "lcUnit" and "lcPType".
     */
    @SerializedName("lcUnit")
    private String lcSiUnit;
    @SerializedName("lcPType")
    private String lcProductType;


    public String getLcProductType() {
        return lcProductType;
    }

    public void setLcProductType(String lcProductType) {
        this.lcProductType = lcProductType;
    }

    public String getLcSiUnit() {
        return lcSiUnit;
    }

    public void setLcSiUnit(String lcSiUnit) {
        this.lcSiUnit = lcSiUnit;
    }

    /**
     * Sets only the seven base values. id, unitGroup, deliveryCharge and lcPerUnitQuantity stay 0,
     * lcRate stays 0.0, and every other String field, the lc ones included, stays null.
     */
    public LcpLcProductItems(String name, String siUnit,int stockQuantity,double unitRate,int minimumOrderQuantity,String logisticsSupport,int gst)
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
     * Fills both the base and the lc fields but leaves status, stockManagement, unitGroup and
     * deliveryCharge unset. Arguments are positional and several String parameters sit side by
     * side, so swapping two of them still compiles but stores each value in the other's field.
     * Gson calls none of these constructors: with no no-argument constructor it allocates the
     * object directly, so keys missing from the JSON leave fields at null or 0.
     */
    public LcpLcProductItems(String name,int minimumOrderQuantity, String siUnit, double unitRate, int stockQuantity, String logisticsSupport, String description, String prodcutQuality,int gst, String lcProductType, String lcSiUnit, int lcPerUnitQuantity, double lcRate, int id, String lcAvailability, String lcStatus){


        this.name=name;
        this.siUnit=siUnit;

        this.stockQuantity=stockQuantity;
        this.unitRate=unitRate;
        this.description=description;
        this.minimumOrderQuantity=minimumOrderQuantity;
        this.logisticsSupport=logisticsSupport;
        this.id=id;
        this.productQuality=prodcutQuality;
        this.gst=gst;
        this.lcPerUnitQuantity=lcPerUnitQuantity;
        this.lcAvailability=lcAvailability;
        this.lcRate = lcRate;
        this.lcStatus = lcStatus;
        this.lcSiUnit = lcSiUnit;
        this.lcProductType = lcProductType;
    }

    /**
     * Uses yet another argument order: logisticsSupport comes third and siUnit seventh. Of the lc
     * fields only lcAvailability and lcStatus are set, so lcRate reads 0.0, lcPerUnitQuantity
     * reads 0, and lcSiUnit and lcProductType stay null.
     */
    public LcpLcProductItems(String name, int minimumOrderQuantity, String logisticsSupport, double unitRate, int stockQuantity, String description, String siUnit, int id,String prodcutQuality,int gst, String lcAvailability,String lcStatus){
        this.name=name;

        this.siUnit=siUnit;

        this.minimumOrderQuantity=minimumOrderQuantity;
        this.logisticsSupport=logisticsSupport;
        this.stockQuantity=stockQuantity;
        this.unitRate=unitRate;
        this.description=description;

        this.id=id;
        this.productQuality=prodcutQuality;
        this.gst=gst;
        this.lcAvailability=lcAvailability;
        this.lcStatus = lcStatus;
    }


}
