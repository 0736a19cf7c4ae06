/*
 * Provides static JSON helpers built on one shared Gson instance. They parse a string into a given
 * class or into a typed List, and turn a list of string maps into a JSON array.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON to objects and back, over Gson.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T jsonToObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> jsonArrayToListObject(String json, Class<T> type) {
        // getParameterized builds List<type> at runtime, so Gson creates elements of the requested
        // class instead of generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String listObjectToJsonArray(List<Map<String, String>> list) {
        return gson.toJson(list);
    }
}
