package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

/**
 * Callbacks for navigation items.
 */

public interface NavigationItemListener {
  /**
   * Callback to update a navigation item.
   */
  void updateNavItem();

  /**
   * Callback providing the selected item.
   *
   * @param itemTag tag of the selected item.
   */
  void itemSelected(String itemTag);

}
