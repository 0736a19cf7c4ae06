package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import java.io.Serializable;

/**
 * One unit name of a unit group.
 */
public class Units implements Serializable {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
