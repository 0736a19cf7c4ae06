package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of units of the Lcp shop ("siUnitLCP").
 */
public class SiUnitLcp implements Serializable {
    int group;
    ArrayList<Units> units;

    public int getGroup() {
        return group;
    }

    public ArrayList<Units> getUnits() {
        return units;
    }
}
