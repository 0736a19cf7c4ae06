package admin.lokacart.ict.mobile.com.adminapp3.endpoint;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for Api. The calls take and return raw bodies, so no converter is set.
 */
public class BestRetrofitClientInstance {

    public static Retrofit getRetrofitInstance(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).build();
    }
}
