/*
 * Acts as the app's global static hub. Mutable fields hold the account mode, screen state and
 * lists that screens share. URL getters append a path to api(), which rereads serverURL on each
 * call, so a changed serverURL applies at once. Dialog helpers show AlertDialogs and keep one
 * shared ProgressDialog. Upload helpers build multipart OkHttp requests, add Basic auth where
 * needed and end in post(), which blocks the calling thread and turns timeouts and IO failures
 * into fixed strings. rotateImage writes a cached JPEG whose path stays in absoluteFilePath until
 * deleteFile clears it.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.interfaces.LocaleDialogCallBack;
import admin.lokacart.ict.mobile.com.adminapp3.model.AdminDetails;
import admin.lokacart.ict.mobile.com.adminapp3.model.MemberDetails;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcPlacedOrderItems;
import admin.lokacart.ict.mobile.com.adminapp3.placedordersmodel.LcpPlacedOrderItems;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared state, dialog helpers, uploads and every server URL of the app.
 */
public class Master {

    /** The one server setting: every URL below builds on it. */
    public static String serverURL = System.getProperty("lokacart.server", "http://127.0.0.1:8080/");

    // 0 = Lokacart, 1 = Lokacart Plus, 2 = both; dualAccount picks the side shown for 2
    public static int account;
    public static int dualAccount;
    public static String TAG;
    public static int FACEBOOK;
    public static String organicLicenceFilePath = "";
    /**
     * Set by rotateImage to the cached JPEG and reset to null by deleteFile. A second rotateImage
     * call replaces the path, and deleteFile then removes only the newest copy.
     */
    public static String absoluteFilePath;
    public static int backCheck;
    public static int fabClickKey;
    public static int sequence;
    /**
     * These static lists live as long as the process and are shared by every caller; Master itself
     * never clears them.
     */
    public static ArrayList<Integer> changeCheckList = new ArrayList<>();
    public static ArrayList<String> memberIdList = new ArrayList<>();
    public static ArrayList<MemberDetails> memberDetailsArrayList = new ArrayList<>();
    public static TabLayout tabLayout;
    public static ArrayList<LcPlacedOrderItems> editLcPlacedOrderItems = new ArrayList<>();
    public static ArrayList<LcpPlacedOrderItems> editLcpPlacedOrderItems = new ArrayList<>();

    /**
     * The one tracked progress dialog; showProgressDialog replaces it, so at most one is held
     * here.
     */
    private static ProgressDialog progressDialog;
    /**
     * Created on first use by client() and then reused by every request, so connection and thread
     * pools are shared.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Concatenates serverURL with the API prefix without adding a separator, so serverURL must end
     * with a slash.
     */
    private static String api() {
        return serverURL + "ruralict/api/";
    }

    // core
    public static String getLoginURL() { return api() + "login"; }
    public static String getForgotPasswordURL() { return api() + "forgotpassword"; }
    public static String getChangePasswordURL() { return api() + "changepassword"; }
    public static String getCheckApkURL(String versionCode) { return api() + "checkapk/" + versionCode; }
    public static String getDashboardDetailsURL() { return api() + "dashboard/lc/"; }
    public static String getDashboardDetailsLcpURL() { return api() + "dashboard/lcp/"; }

    // uploads
    public static String getUploadEnquiryFormURL() { return api() + "enquiry"; }
    /**
     * Lc and Lcp images go to separate paths, while the audio path has no shop segment.
     */
    public static String getUploadImageURL(String productId) { return api() + "products/lc/" + productId + "/image"; }
    public static String getUploadImageLcpURL(String productId) { return api() + "products/lcp/" + productId + "/image"; }
    public static String getUploadAudioURL(String productId) { return api() + "products/" + productId + "/audio"; }
    public static String getGeneralSettingsLogoUploadURL(String abbr) { return api() + abbr + "/logo"; }

    // members
    public static String getAddUserURL() { return api() + "members/add"; }
    /**
     * The page number goes into the "page" query parameter as a decimal integer.
     */
    public static String getExistingUsersURLPage(String abbr, int page) { return api() + abbr + "/members?page=" + page; }
    public static String getExistingUsersURL(String abbr) { return api() + abbr + "/members"; }
    public static String getEditUserURL(String abbr) { return api() + abbr + "/members/edit"; }
    public static String getDeleteUser() { return api() + "members/delete"; }
    public static String getGroupListURL(String abbr) { return api() + abbr + "/groups"; }
    public static String getAddGroupURL(String abbr) { return api() + abbr + "/groups/add"; }
    public static String getEditAddGroupURL(String abbr) { return api() + abbr + "/groups/change"; }

    // orders (the list getters end ready for "?orgabbr=" + abbr)
    public static String getSavedOrderURL() { return api() + "orders/lc/saved"; }
    public static String getSavedOrderLCPURL() { return api() + "orders/lcp/saved"; }
    public static String getChangeSavedToProcessedOrderDelDateURL() { return api() + "orders/lc/process"; }
    public static String getChangeSavedToProcessedOrderDelDateLCPURL() { return api() + "orders/lcp/process"; }
    /**
     * The long orderId is written in decimal between the shop segment and the action.
     */
    public static String getDeleteOrderURL(long orderId) { return api() + "orders/lc/" + orderId + "/cancel"; }
    public static String getDeleteOrderLCPURL(long orderId) { return api() + "orders/lcp/" + orderId + "/cancel"; }
    public static String getEditPlacedOrderURL(long orderId) { return api() + "orders/lc/" + orderId + "/edit"; }
    public static String getEditLcpPlacedOrderURL(long orderId) { return api() + "orders/lcp/" + orderId + "/edit"; }
    public static String getProcessedOrderURL() { return api() + "orders/lc/processed"; }
    public static String getProcessedOrderLCPURL() { return api() + "orders/lcp/processed"; }
    /**
     * Builds exactly the same URL as getDeliveredOrderViewBillURL, since both use the same path
     * pattern.
     */
    public static String getProcessedOrderViewBillURL(String abbr, String orderId) { return api() + abbr + "/orders/lc/" + orderId + "/bill"; }
    public static String getProcessedOrderViewBillLCPURL(String abbr, String orderId) { return api() + abbr + "/orders/lcp/" + orderId + "/bill"; }
    public static String getChangeDeliveredState(long orderId) { return api() + "orders/lc/" + orderId + "/delivered"; }
    public static String getChangeDeliveredStateLCP(long orderId) { return api() + "orders/lcp/" + orderId + "/delivered"; }
    public static String getDeliveredOrderList(String abbr) { return api() + abbr + "/orders/lc/delivered"; }
    public static String getDeliveredOrderListLCP(String abbr) { return api() + abbr + "/orders/lcp/delivered"; }
    public static String getDeliveredOrderViewBillURL(String abbr, String orderId) { return api() + abbr + "/orders/lc/" + orderId + "/bill"; }
    public static String getDeliveredOrderViewBillLCPURL(String abbr, String orderId) { return api() + abbr + "/orders/lcp/" + orderId + "/bill"; }
    public static String getChangePaidState(long orderId) { return api() + "orders/lc/" + orderId + "/paid"; }
    public static String getChangePaidStateLCP(long orderId) { return api() + "orders/lcp/" + orderId + "/paid"; }
    public static String getCancelledOrderURL() { return api() + "orders/lc/cancelled"; }
    public static String getCancelledOrderLCPURL() { return api() + "orders/lcp/cancelled"; }

    // product types (the two list getters end ready for the abbr)
    public static String getAdminDetailsAndProductTypeURL1() { return api() + "producttypes/lc/"; }
    public static String getAdminDetailsAndProductTypeLCPURL1() { return api() + "producttypes/lcp/"; }
    public static String getAddNewProductTypeUrl() { return api() + "producttypes/add"; }
    public static String getEditProductTypeURL() { return api() + "producttypes/edit"; }
    public static String getDeleteProductTypeURL() { return api() + "producttypes/delete"; }
    public static String getSaveProductTypeURL() { return api() + "producttypes/sequence"; }
    public static String getEnableDisableProductTypeURL() { return api() + "producttypes/status"; }

    // products (the callers pass "abbr&" and "typeId&")
    public static String getAdminDetailsAndProductTypeSetailsURL1(String abbr, String productTypeId, int page) {
        // The parameters are joined with no separator, so the trailing "&" comes from the callers'
        // values. For example, abbr "ab&", productTypeId "3&" and page 2 give
        // "products/lc?orgabbr=ab&producttypeid=3&page=2" after the API prefix.
        return api() + "products/lc?orgabbr=" + abbr + "producttypeid=" + productTypeId + "page=" + page;
    }
    public static String getAddNewProductLCURL() { return api() + "products/lc/add"; }
    public static String getAddNewProductLCPURL() { return api() + "products/lcp/add"; }
    public static String getEditProductLCURL() { return api() + "products/lc/edit"; }
    public static String getEditProductLCPURL() { return api() + "products/lcp/edit"; }
    public static String getDisableEnableProductURL() { return api() + "products/lc/status"; }
    public static String getDisableEnableProductLcpURL() { return api() + "products/lcp/status"; }

    // settings (profileSettings ends ready for "91" + mobile)
    public static String getProfileSettingsURL(String abbr) { return api() + abbr + "/newProfileSettings?number="; }
    public static String getProfileUpdateURL(String abbr) { return api() + abbr + "/profileUpdate"; }
    public static String getBillSettingsViewURL(String abbr) { return api() + abbr + "/billsettingsview"; }
    public static String getBillSettingsUpdateURL(String abbr) { return api() + abbr + "/billsettingsupdate"; }

    // broadcast
    public static String getBroadcastURL() { return api() + "broadcast"; }
    public static String getSendSMSURL() { return api() + "broadcast/sms"; }

    // wallet
    public static String addBlance(String orgId, String amount) { return api() + "wallet/" + orgId + "/add?amount=" + amount; }
    public static String getwalletBlance(String orgId) { return api() + "wallet/" + orgId; }
    public static String getwallettransactions(String orgId, String startDate, String endDate) {
        return api() + "wallet/" + orgId + "/transactions?start=" + startDate + "&end=" + endDate;
    }

    // expected demand
    public static String getExpdemand(String abbr) { return api() + abbr + "/expecteddemand"; }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        // Any earlier dialog is dismissed first, so a showing dialog is never left untracked when
        // the field is overwritten.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            // the activity that owned it is gone
        }
        // Cleared even when dismissing threw, so the next show starts fresh and the old Context is
        // released.
        progressDialog = null;
    }

    /**
     * The title is optional. The single button only closes the dialog, so the caller learns
     * nothing about the tap.
     */
    public static void showAlertMessageDialog(Context context, String title, boolean cancelable, String message, String positiveButtonLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null)
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Works like showAlertMessageDialog, but uses a centred custom title view in the app font, a
     * coloured button and a centred, restyled message.
     */
    public static void showCustomAlertMessageDialog(Context context, String title, boolean cancelable, String message, String positiveButtonLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (title != null) {
            TextView titleText = new TextView(context);
            titleText.setPadding(0, 20, 0, 0);
            titleText.setGravity(Gravity.CENTER);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.alertdialog_title_textcolor));
            titleText.setTypeface(ResourcesCompat.getFont(context, R.font.notosans_bold));
            titleText.setText(title);
            builder.setCustomTitle(titleText);
        }
        builder.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // getButton and findViewById return the inflated views only once the dialog is shown,
        // which is why the styling comes after show().
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alertdialog_button_textcolor));
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        // Checked because the message view may be absent, and then the default styling stays.
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
            messageText.setTextColor(ContextCompat.getColor(context, R.color.alertdialog_message_textcolor));
            messageText.setTypeface(ResourcesCompat.getFont(context, R.font.notosans_medium));
        }
    }

    /**
     * The listener receives the index of the tapped item, and AlertDialog closes itself after an
     * item tap.
     */
    public static void showCustomListDialog(Context context, String title, CharSequence[] items, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setCancelable(cancelable);
        builder.show();
    }

    /**
     * Returns a new array of the same length and order, each item wrapped with the font span; an
     * empty input gives an empty array.
     */
    public static CharSequence[] getSpannableDialogItemList(Context context, CharSequence[] items) {
        CharSequence[] spannableItems = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++)
            spannableItems[i] = spannable(context, items[i]);
        return spannableItems;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CharSequence> ArrayList<T> getSpannableSiUnitList(Context context, ArrayList<? extends CharSequence> items) {
        ArrayList<T> spannableItems = new ArrayList<>();
        for (CharSequence item : items)
            spannableItems.add((T) spannable(context, item));
        return spannableItems;
    }

    private static SpannableString spannable(Context context, CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        // The span runs from 0 to the full length and is exclusive at both ends, so text added at
        // either edge would not take on the font.
        spannableString.setSpan(new TypefaceSpan(context, "notosans_medium.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void localeDialog(final Context context, final LocaleDialogCallBack callBack) {
        CharSequence[] languages = {context.getString(R.string.label_english), context.getString(R.string.label_marathi)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(getSpannableDialogItemList(context, languages), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 maps to "en" and any other index to "mr", matching the two-item array
                // order. The callback runs after setLocale returns, so the caller can redraw in
                // the new language.
                LocaleHelper.setLocale(context, which == 0 ? "en" : "mr");
                dialog.dismiss();
                callBack.localeDialogCallback();
            }
        });
        builder.show();
    }

    /**
     * Shows a dialog with the layout (or view), title and message given and the buttons of the
     * type: 3 one button, 10 none, 14 three, every other type two. Returns it already shown.
     */
    public static AlertDialog showViewDialog(Context context, int layoutRes, View view, String title, String message, boolean cancelable, int buttonType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // layoutRes wins over view; with 0 and null together, no custom content is set.
        if (layoutRes != 0)
            builder.setView(layoutRes);
        else if (view != null)
            builder.setView(view);
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        builder.setCancelable(cancelable);
        int positive = 0, negative = 0, neutral = 0;
        // Types 1, 2, 4, 5, 6, 7, 8, 9, 12 and 13 get two buttons, 3 gets one and 14 gets three.
        // Any other value, such as 10 or 11, leaves all three at 0 and shows no buttons.
        switch (buttonType) {
            case 1: case 7: positive = R.string.label_alertdialog_yes; negative = R.string.label_alertdialog_no; break;
            case 2: case 4: positive = R.string.label_alertdialog_ok; negative = R.string.label_alertdialog_cancel; break;
            case 3: positive = R.string.label_alertdialog_ok; break;
            case 5: positive = R.string.label_button_mark_delivered; negative = R.string.label_alertdialog_close; break;
            case 6: positive = R.string.label_button_mark_paid; negative = R.string.label_alertdialog_close; break;
            case 8: positive = R.string.label_button_add; negative = R.string.label_alertdialog_cancel; break;
            case 9: positive = R.string.label_button_upload; negative = R.string.label_alertdialog_cancel; break;
            case 12: positive = R.string.label_alertdialog_update; negative = R.string.label_alertdialog_later; break;
            case 13: positive = R.string.label_alertdialog_update; negative = R.string.label_alertdialog_close; break;
            case 14: positive = R.string.label_button_add_group; negative = R.string.label_button_change_group; neutral = R.string.label_alertdialog_close; break;
        }
        if (positive != 0)
            builder.setPositiveButton(positive, null);
        if (negative != 0)
            builder.setNegativeButton(negative, null);
        if (neutral != 0)
            builder.setNeutralButton(neutral, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both lead to false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // True means the active network reports it is connected, not that the server can be
        // reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Loads the saved login into AdminDetails, Master.account and Master.dualAccount. */
    public static void getAdminData(Context context) {
        // The second argument of each read is the fallback passed to SharedPreferenceConnector for
        // a key that was never saved.
        AdminDetails.setEmail(SharedPreferenceConnector.readString(context, "emailid", "abc@def.com"));
        AdminDetails.setMobileNumber(SharedPreferenceConnector.readString(context, "mobilenumber", "0000000000"));
        AdminDetails.setPassword(SharedPreferenceConnector.readString(context, "password", "null"));
        AdminDetails.setAbbr(SharedPreferenceConnector.readString(context, "abbr", "Abbr"));
        AdminDetails.setID(SharedPreferenceConnector.readString(context, "org_id", "Org_ID"));
        AdminDetails.setName(SharedPreferenceConnector.readString(context, "name", "Name"));
        AdminDetails.setUserName(SharedPreferenceConnector.readString(context, "username", "Name"));
        // The fallback -1 lies outside the 0 to 2 range, marking a login with no saved account;
        // dualAccount falls back to 0.
        account = SharedPreferenceConnector.readInteger(context, "account", -1);
        dualAccount = SharedPreferenceConnector.readInteger(context, "dualaccount", 0);
        AdminDetails.setAccount(account);
        AdminDetails.setDualAccount(dualAccount);
    }

    private static OkHttpClient client() {
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    /**
     * Builds the Basic Authorization value from "user:password" in Base64. For user "a" and
     * password "b" the encoded text is that of "a:b". NO_WRAP is needed because a line break would
     * corrupt the header.
     */
    private static String basicAuth(String username, String password) {
        String credentials = username + ":" + password;
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    private static void addFilePart(MultipartBody.Builder builder, String name, File file) {
        // The content type is guessed from the file extension; when nothing matches, the generic
        // binary type is used.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
    }

    private static MultipartBody formBody(HashMap<String, String> parameters) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // A null value is sent as an empty string, because OkHttp form parts need a non-null
            // value.
            String value = entry.getValue() == null ? "" : entry.getValue();
            // Only the "organiclicensefile" key is sent as a file part, and only when its trimmed
            // value names an existing regular file; otherwise the value goes as plain text.
            if (entry.getKey().equals("organiclicensefile") && new File(value.trim()).isFile())
                addFilePart(builder, entry.getKey(), new File(value.trim()));
            else
                builder.addFormDataPart(entry.getKey(), value);
        }
        return builder.build();
    }

    /** Posts the request; the body, the timeout JSON given, or "exception" on another failure. */
    private static String post(Request request, String timeoutJson) {
        // execute() blocks, so callers must be off the Android main thread. The HTTP status is not
        // checked, so error responses come back as body text, and try-with-resources closes the
        // response.
        try (Response response = client().newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (SocketTimeoutException e) {
            return timeoutJson;
        } catch (IOException e) {
            e.printStackTrace();
            // Callers compare the result with the literal "exception" to tell a network failure
            // from a server reply.
            return "exception";
        }
    }

    public static String okhttpUpload(File file, String url, String email, String password) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Sends one part named "file" and signs the request with the email and password passed in.
        addFilePart(builder, "file", file);
        Request request = new Request.Builder().url(url).header("Authorization", basicAuth(email, password)).post(builder.build()).build();
        return post(request, "{\"response\":\"timeout\"}");
    }

    public static String okhttpUploadEnquiryForm(HashMap<String, String> parameters, String url) {
        // No Authorization header is sent, and on timeout the JSON uses a "status" key instead of
        // "response".
        Request request = new Request.Builder().url(url).post(formBody(parameters)).build();
        return post(request, "{\"status\":\"timeout\"}");
    }

    public static String okhttpUpdateProfile(HashMap<String, String> parameters, String url) {
        // The credentials come from AdminDetails, which getAdminData fills from saved preferences.
        Request request = new Request.Builder().url(url).header("Authorization", basicAuth(AdminDetails.getEmail(), AdminDetails.getPassword()))
                .post(formBody(parameters)).build();
        return post(request, "{\"response\":\"timeout\"}");
    }

    /**
     * Reads the image at path turned upright by its EXIF orientation, writes that copy to the
     * app's cache folder as the file to upload (Master.absoluteFilePath) and returns the bitmap.
     */
    public static Bitmap rotateImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions. For a 5000x3000 image, the loop below
        // doubles the sample size to 2 (2500 is still above 2048) and then to 4 (1250), giving
        // about 1250x750.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // When the file cannot be decoded the reported size is negative, so the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // On decode failure this returns null and leaves absoluteFilePath unchanged.
        if (bitmap == null)
            return null;
        int degrees = 0;
        try {
            // Flip and transpose orientations fall through with 0 degrees, and so does an EXIF
            // read failure.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the same object, so the source is recycled only when a
            // new bitmap was made.
            if (rotated != bitmap)
                bitmap.recycle();
            bitmap = rotated;
        }
        // The millisecond timestamp in the name keeps calls made at different moments from
        // overwriting each other's copies.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            // The path is stored only when opening and writing the file raised no IOException; on
            // failure the previous path stays.
            absoluteFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The caller owns the returned bitmap and can free it with clearBitmap.
        return bitmap;
    }

    public static void clearBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are ignored, so repeated calls are harmless.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /** Deletes the upload copy written by rotateImage. */
    public static void deleteFile() {
        // The result of delete is ignored and the path is reset in any case.
        if (absoluteFilePath != null)
            new File(absoluteFilePath).delete();
        absoluteFilePath = null;
    }

    /** A file path for the Uri: its own for file Uris, else the media path, else a cache copy. */
    public static String getPath(Context context, Uri uri) {
        // For a file Uri the path is read straight from the Uri.
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The media path is used only when the column exists, holds a value and names a
                // readable file.
                if (data != -1 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead())
                    return cursor.getString(data);
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display != -1)
                    name = cursor.getString(display);
            }
        }
        if (name == null)
            name = uri.getLastPathSegment();
        // getName() drops any directory part, so the copy always lands directly in the cache
        // folder; a later copy with the same name overwrites it.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies the content in 8 KB chunks until read() reports end of stream.
            while ((read = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when opening or copying fails.
            return null;
        }
        return file.getAbsolutePath();
    }
}
