/*
 * Gives one shared entry point for JSON network calls. getInstance creates a single instance on
 * first use. data packs each call's url, method, body, tag and auth flag into a VolleyRequest,
 * hands it to VolleyRequestDispatcher, and relays the result to the caller's NetworkResponse
 * listeners. Because the dispatcher's callbacks are adapted to these listeners, callers need not
 * depend on the volley package.
 */
package admin.lokacart.ict.mobile.com.adminapp3.network;

import admin.lokacart.ict.mobile.com.adminapp3.volley.RequestResponseListener;
import admin.lokacart.ict.mobile.com.adminapp3.volley.VolleyRequest;
import admin.lokacart.ict.mobile.com.adminapp3.volley.VolleyRequestDispatcher;

import android.content.Context;

import org.json.JSONObject;

public class NetworkCommunicator {
    private static NetworkCommunicator networkCommunicator;
    private final Context mCtx;

    public static NetworkCommunicator getInstance(Context context) {
        // The context passed on the first call is kept from then on; later calls return the same
        // instance whatever context they pass.
        if (networkCommunicator == null)
            networkCommunicator = new NetworkCommunicator(context);
        return networkCommunicator;
    }

    private NetworkCommunicator(Context context) {
        mCtx = context;
    }

    public void data(String url, int method_type, JSONObject jsonObject,
                     boolean authentication, final NetworkResponse.Listener listener,
                     final NetworkResponse.ErrorListener errorListener, String tag) {
        try {
            final VolleyRequest volleyRequest = new VolleyRequest();
            volleyRequest.url = url;
            volleyRequest.method = method_type;
            volleyRequest.context = mCtx;
            volleyRequest.tag = tag;
            volleyRequest.jsonObject = jsonObject;
            volleyRequest.authentication = authentication;
            volleyRequest.contentType = "application/json;charset=utf-8;text/html";
            // Exceptions thrown by the caller's listeners are caught and printed here instead of
            // reaching the dispatcher, including a NullPointerException from a null listener.
            VolleyRequestDispatcher.doNetworkOperation(volleyRequest, new RequestResponseListener.Listener() {
                @Override
                public <T> void onResponse(T object) {
                    try {
                        listener.onResponse(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new RequestResponseListener.ErrorListener() {
                @Override
                public void onError(NetworkException error) {
                    try {
                        errorListener.onError(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
