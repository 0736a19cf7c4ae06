package admin.lokacart.ict.mobile.com.adminapp3.payu;

/**
 * Payment screen preferences: the gateway theme (-1 = the app's default payment theme) and whether
 * the app shows the result itself instead of the gateway's result screen.
 */
public class AppPreference {
    public static int selectedTheme = -1;

    public boolean isOverrideResultScreen() {
        return true;
    }
}
