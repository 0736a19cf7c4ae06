package admin.lokacart.ict.mobile.com.adminapp3.util;

import com.google.gson.Gson;

import java.util.List;

/**
 * Conversions between JSON text and the app's lists and objects (Gson).
 */
public class JsonUtil {

    /**
     * The list as JSON array text, such as [{"Address":"..","Radius":".."}].
     */
    public static String listObjectToJsonArray(List<?> list) {
        return new Gson().toJson(list);
    }
}
