/*
 * Static helpers that read and write boolean, integer and string values in one private preferences
 * file named by PREF_NAME. The file is looked up again from the context on every call.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceConnector {

    private static final String PREF_NAME = "LOKACART_ADMIN_PREFERENCES";
    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * Each write opens a fresh editor and calls commit, which writes synchronously and blocks the
     * caller until the value is stored.
     */
    public static void writeBoolean(Context context, String key, Boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    /**
     * Returns defValue when the key is missing; a key stored under another type makes getBoolean
     * throw ClassCastException.
     */
    public static Boolean readBoolean(Context context, String key, Boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

}
