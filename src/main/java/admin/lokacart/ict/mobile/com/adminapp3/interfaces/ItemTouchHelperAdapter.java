package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

/**
 * Interface to handle an ItemTouchHelper added to a recyclerView.
 */

public interface ItemTouchHelperAdapter {
  /**
   * Called with the adapter position of the dismissed item.
   */
  void onItemDismiss(int position);

  /**
   * Both are adapter positions, from the item's old place to its new one.
   */
  void onItemMove(int fromPosition, int toPosition);
}
