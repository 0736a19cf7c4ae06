/*
 * Callback that receives a user name string for a navigation header.
 */
package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

public interface NavigationHeaderUserName {
  void userName(String name);
}
