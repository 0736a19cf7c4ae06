/*
 * Sends each VolleyRequest through one static Volley queue, made on the first call. An anonymous
 * Request<String> carries the request's method, URL, content type and JSON body, and adds Basic
 * credentials when asked. The reply is decoded to a String for the listener, and a failure becomes
 * a NetworkException for the error listener.
 */
package admin.lokacart.ict.mobile.com.adminapp3.volley;

import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a VolleyRequest through one Volley queue and hands the response body, as a String, to
 * the listener on the main thread.
 */
public class VolleyRequestDispatcher {

    private static RequestQueue requestQueue;

    public static void doNetworkOperation(final VolleyRequest volleyRequest, final RequestResponseListener.Listener listener,
                                          final RequestResponseListener.ErrorListener errorListener) {
        // The first call's context supplies the application context; later calls reuse the queue
        // whatever context they carry.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(volleyRequest.context.getApplicationContext());

        Request<String> request = new Request<String>(volleyRequest.method, volleyRequest.url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, as on a timeout, so status
                // stays null; a 401 reply gives "401". A null message becomes the text "null".
                String status = error.networkResponse == null ? null : String.valueOf(error.networkResponse.statusCode);
                errorListener.onError(new NetworkException(status, String.valueOf(error.getMessage())));
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The charset comes from the Content-Type header: "text/plain; charset=ISO-8859-1"
                // decodes as ISO-8859-1, and a header without one falls back to UTF-8.
                String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return volleyRequest.contentType;
            }

            @Override
            public byte[] getBody() {
                return volleyRequest.jsonObject == null ? null : volleyRequest.jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (volleyRequest.authentication) {
                    String credentials = AdminDetails.getEmail() + ":" + AdminDetails.getPassword();
                    // Volley reads headers when it sends, so the current AdminDetails values are
                    // used; NO_WRAP keeps the Base64 text free of line breaks, which would split
                    // the header.
                    headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                }
                return headers;
            }
        };
        request.setTag(volleyRequest.tag);
        requestQueue.add(request);
    }
}
