/*
 * Two callbacks for one network call: one receives the successful result, the other a
 * NetworkException on failure.
 */
package admin.lokacart.ict.mobile.com.adminapp3.volley;

import admin.lokacart.ict.mobile.com.adminapp3.network.NetworkException;

public interface RequestResponseListener {
    interface Listener {
        /** The response body, as a String. */
        <T> void onResponse(T object);
    }

    interface ErrorListener {
        void onError(NetworkException error);
    }
}
