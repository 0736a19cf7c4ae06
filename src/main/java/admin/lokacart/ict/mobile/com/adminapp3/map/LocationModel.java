/*
 * A plain mutable holder of four text fields, each with a getter and setter and no checks, so any
 * field stays null until it is set.
 */
package admin.lokacart.ict.mobile.com.adminapp3.map;

/**
 * One delivery location of the organisation, as the profile screen sends it back on update.
 */
public class LocationModel {

    private String address;
    /**
     * Coordinates and radius are kept as strings. Nothing here parses or range-checks them, so
     * conversion is left to the caller.
     */
    private String lattitude;
    private String logitude;
    private String radius;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLogitude() {
        return logitude;
    }

    public void setLogitude(String logitude) {
        this.logitude = logitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
