package admin.lokacart.ict.mobile.com.adminapp3.productsmodel;

import java.io.Serializable;

/**
 * One product type of a shop ("pTypes").
 */
public class ProductTypes implements Serializable {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
