/*
 * Callback through which a caller sets a floating action button's visibility.
 */
package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

public interface FabButtonCallBack {
    void fabButtonVisibility(boolean flag);
}
