/*
 * Wraps the expecteddemand list of demand entries; toString prints that list inside a ClassPojo
 * label.
 */
package admin.lokacart.ict.mobile.com.adminapp3.model;

import java.util.List;

public class ParentExpDemand {
    private List<ExpecteddemandModel> expecteddemand;

    public List<ExpecteddemandModel> getExpecteddemand() {
        return expecteddemand;
    }

    public void setExpecteddemand(List<ExpecteddemandModel> expecteddemand) {
        this.expecteddemand = expecteddemand;
    }

    @Override
    public String toString() {
        return "ClassPojo [expecteddemand = " + expecteddemand + "]";
    }
}
