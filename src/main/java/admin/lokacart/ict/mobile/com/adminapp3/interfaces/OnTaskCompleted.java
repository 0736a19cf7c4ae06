package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

/**
 * The result arrives as one String, and the receiver parses it.
 */
public interface OnTaskCompleted {
  /**
   * Callback invoked when a task completes.
   * @param listOfData result of the task.
   */
  void onTaskCompleted(String listOfData);
}
