/*
 * Extends the Facebook SDK broadcast receiver, overriding both app-call result callbacks with
 * empty bodies so these notifications are ignored.
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import android.os.Bundle;

import com.facebook.FacebookBroadcastReceiver;

public class AdminAppFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras){}

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras){}
}
