package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

/**
 * Listener to notify selected/unselected members.
 */

public interface SelectedMemberListener {
  /**
   * Called once for each member that is checked, with its list position.
   */
  void checkedMemeberPosition(int position);

  /**
   * Called once for each member that is unchecked, with its list position.
   */
  void unCheckedMemeberPosition(int position);
}
