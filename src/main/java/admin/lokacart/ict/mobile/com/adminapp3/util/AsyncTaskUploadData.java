/*
 * Runs one of three Master network calls on a background thread and hands the server's reply
 * string to an OnTaskCompleted callback on the main thread. The tag given at construction picks
 * the call. "signup" and "profile" send the form map, while "Product" and "generalSetting" upload
 * the file together with the admin email and password held by AdminDetails.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import admin.lokacart.ict.mobile.com.adminapp3.interfaces.OnTaskCompleted;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;

import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;

public class AsyncTaskUploadData extends AsyncTask<Void,String, String> {

    private String response;
    private OnTaskCompleted callBack;
    private HashMap<String,String> data;
    private File file;
    private String url;
    private String tag;

    public AsyncTaskUploadData(OnTaskCompleted callBack, HashMap<String, String> data, String url, String tag){
        this.data=data;
        this.tag=tag;
        this.url=url;
        this.callBack=callBack;

    }

    /**
     * File-based constructor: data stays null, so only the "Product" and "generalSetting" tags
     * make sense with it.
     */
    public AsyncTaskUploadData(OnTaskCompleted callBack, String path, String url, String tag){
        this.file=new File(path);
        this.tag=tag;
        this.url=url;
        this.callBack=callBack;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {

        // Checking the type of request
        switch (tag){
            case "signup":
                response=Master.okhttpUploadEnquiryForm(data,url);
                break;
            case "profile":
                response=Master.okhttpUpdateProfile(data,url);
                break;
            case "Product" :
            case "generalSetting":
                response=Master.okhttpUpload(file,url, AdminDetails.getEmail(),AdminDetails.getPassword());
                break;
        }
        // A tag that matches no case leaves response null, so the callback receives null.
        return response;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        callBack.onTaskCompleted(string);
    }
}
