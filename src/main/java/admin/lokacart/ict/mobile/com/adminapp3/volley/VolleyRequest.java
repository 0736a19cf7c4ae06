package admin.lokacart.ict.mobile.com.adminapp3.volley;

import android.content.Context;

import org.json.JSONObject;

/**
 * One request as NetworkCommunicator describes it: method is Volley's number (0 GET, 1 POST),
 * jsonObject the body (null for none), authentication adds the admin's Basic credentials.
 */
public class VolleyRequest {
    public String url;
    public int method;
    public Context context;
    public String tag;
    public JSONObject jsonObject;
    public boolean authentication;
    public String contentType;
}
