package admin.lokacart.ict.mobile.com.adminapp3.endpoint;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for Api. The calls take and return raw bodies, so no converter is set.
 * Answers are handed to the callbacks on the main thread (the callbacks show dialogs and toasts),
 * whichever platform Retrofit detects.
 */
public class BestRetrofitClientInstance {

    public static Retrofit getRetrofitInstance(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(mainThread::post).build();
    }
}
