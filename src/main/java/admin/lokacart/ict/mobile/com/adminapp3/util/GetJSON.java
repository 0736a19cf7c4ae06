/*
 * Performs one blocking HTTP GET or POST through HttpURLConnection and returns the response body
 * as a string, but only when that body parses as a JSON object. Callers share one lazily created
 * instance from getInstance. Most failures collapse to the string "exception": connection or write
 * errors, any status other than 200, and a body that is not a JSON object.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetJSON {

    private static GetJSON getJSON;

    private GetJSON(){};

    public static GetJSON getInstance(){
        if(getJSON == null)
            getJSON = new GetJSON();
        return getJSON;
    }

    /**
     * method must be exactly "GET" or "POST"; any other value enters neither branch. data is read
     * only for POST, where a null data throws inside the try and yields "exception".
     */
    public String getJSONFromUrl(String url, JSONObject data, String method, boolean hasCredentials, String username, String password){

        HttpURLConnection connection = null;

        String jsonString;

        String responseCode;

        InputStream inputStream;

        try {

            URL url_obj = new URL(url);
            connection = (HttpURLConnection) url_obj.openConnection();

            if(hasCredentials) {
                String credentials = username + ":" + password;
                // HTTP Basic header: "username:password" Base64-encoded with NO_WRAP so that no
                // line break ends up inside the header value.
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                connection.setRequestProperty("Authorization", auth);
            }

            connection.setDefaultUseCaches(false);

            if(method.equals("GET")){
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept","application/json");
                connection.setDoInput(true);
            }

            if(method.equals("POST")) {

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type","application/json");
                connection.setRequestProperty("Accept","application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                String writeData= data.toString();
                OutputStreamWriter wr= new OutputStreamWriter(connection.getOutputStream());
                wr.write(writeData);
                wr.flush();
                wr.close();

            }


            // Only exactly 200 counts as success, so for example 201 or 204 also return
            // "exception".
            responseCode = String.valueOf(connection.getResponseCode());
            if(!responseCode.equals("200")) {
                connection.disconnect();
                return "exception";
            }

            inputStream = connection.getInputStream();

        }
        catch (Exception e){
            e.printStackTrace();
            if(connection != null)
                connection.disconnect();
            return "exception";
        }

        try {

            try {

                BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
                StringBuilder stringBuffer = new StringBuilder();
                String response;
                while ((response = bReader.readLine()) != null) {
                    stringBuffer.append(response);
                }
                inputStream.close();
                jsonString = stringBuffer.toString();

            }
            catch (Exception e){
                // If reading the body fails, the status string, which is "200" at this point, is
                // returned instead of a body.
                return responseCode;
            }

            // Only a parseable JSON object is returned
            try{
                // A JSON array body such as "[1,2]" fails this check and also becomes "exception".
                new JSONObject(jsonString);
            }catch (Exception e){
                jsonString = "exception";
            }

        }
        finally {

            // Runs on every path past the status check, including the early return of the status
            // code.
            connection.disconnect();

        }

        return jsonString;
    }

}
