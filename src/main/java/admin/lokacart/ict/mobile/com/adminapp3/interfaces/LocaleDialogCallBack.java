package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

/**
 * Interface to get a callback from a locale dialog.
 */

public interface LocaleDialogCallBack {
  /**
   * Carries no data; the call itself is the whole signal.
   */
  void localeDialogCallback();
}
