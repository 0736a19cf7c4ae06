package admin.lokacart.ict.mobile.com.adminapp3.cancelledordersmodel;

import java.io.Serializable;

/**
 * Element type of Cancelled's list; nothing reads its fields.
 */
public class CancelledOrder implements Serializable {
}
