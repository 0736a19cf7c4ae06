/*
 * Callback pair for network results: one receives the response object, the other a
 * NetworkException.
 */
package admin.lokacart.ict.mobile.com.adminapp3.network;

public interface NetworkResponse {
    interface Listener {
        void onResponse(Object response);
    }

    interface ErrorListener {
        void onError(NetworkException error);
    }
}
