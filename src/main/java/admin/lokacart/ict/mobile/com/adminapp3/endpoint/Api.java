/*
 * Declares two Retrofit calls that return the raw ResponseBody: a POST that saves data and a GET
 * whose query string is entirely fixed.
 */
package admin.lokacart.ict.mobile.com.adminapp3.endpoint;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {
    /**
     * Retrofit appends the token, cloudcode and id parameters after the query string already in
     * this path, and sends the body as given.
     */
    @POST("SaveFormField.do?actn=SaveData&mobileform=yes&type=json&api=REST")
    Call<ResponseBody> savedata(@Query("token") String token,@Query("cloudcode") String cloudCode,
                               @Query("id") String notId,@Body RequestBody array
    );

    @GET("getFunction.do?actn=getsqljsondatawebsite&sqlfieldid=48148&cloudcode=itapl&chartcolumns=&ids=productid/&valuestring=38@j@&drilldown=&token=YOUR_API_TOKEN")
    Call<ResponseBody> getProductType();


}
