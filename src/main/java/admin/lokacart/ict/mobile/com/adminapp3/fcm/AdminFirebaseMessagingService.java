/*
 * Receives Firebase Cloud Messaging data messages and routes each one by its integer "id" field.
 * Id 0 posts an order notification that opens the dashboard, 1 posts a low-stock notification, 2
 * and 3 forward counters to the app through a local "update" broadcast, and any other id posts a
 * default notification. A refreshed push token is saved to shared preferences under "token". When
 * the stored "account" value is 2, ids 2 and 3 also write "dualaccount". On Android O and later,
 * each notification's channel is created just before it is posted, because a notification does not
 * show there without its channel.
 */
package admin.lokacart.ict.mobile.com.adminapp3.fcm;

import admin.lokacart.ict.mobile.com.adminapp3.R;
import admin.lokacart.ict.mobile.com.adminapp3.activity.DashboardActivity;
import admin.lokacart.ict.mobile.com.adminapp3.util.SharedPreferenceConnector;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AdminFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Visible channel names; notifications refer to the ids below, so changing an id creates a
     * separate channel, while changing a name only relabels it.
     */
    String order = "PlacedOrderListLc";
    String lowStock = "Low Stock";
    /**
     * High importance lets order and low-stock notifications make a sound and pop up on Android O
     * and later.
     */
    int imp = NotificationManager.IMPORTANCE_HIGH;

    final String orderChannelId = "order";
    final String lowStockChannelId = "lowStock";
    /**
     * A new Intent is built for each update message, so no extras carry over from an earlier one.
     */
    Intent updateComplete;

    public AdminFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Any exception from this write is caught and ignored, so a token that fails to save is
        // never reported.
        try {
            SharedPreferenceConnector.writeString(getApplicationContext(), "token", token);

        } catch (Exception e) {

        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only data payloads are handled; a message with an empty data map does nothing here.
        if (remoteMessage.getData().size() > 0) {
            String message = remoteMessage.getData().get("Message");
            String title = remoteMessage.getData().get("Title");
            // If "id" is missing or not a number, Integer.valueOf throws NumberFormatException, so
            // every data message must carry a numeric id.
            int id = Integer.valueOf(remoteMessage.getData().get("id"));

            // For example, id "1" reaches the low-stock branch, and id "7" falls through to the
            // default notification.
            if (id == 0) {
                sendNotification(message, title);
            } else if (id == 1) {
                sendLowStockNotification(message, title);
            } else if (id == 2) {
                // Only when the stored "account" equals 2 (0 if it was never stored) does id 2
                // write "dualaccount" as 0; id 3 writes 1 under the same condition.
                int account =  SharedPreferenceConnector.readInteger(getApplicationContext(),"account",0);
                if(account == 2){
                    SharedPreferenceConnector.writeInteger(getApplicationContext(),"dualaccount", 0);
                }
                updateComplete = new Intent("update");
                // Extras are the raw strings from the data map, and absent keys arrive as null.
                // Receivers must parse them and check the "id" extra, because id 2 carries user
                // counts and id 3 carries a product count.
                updateComplete.putExtra("id", id);
                updateComplete.putExtra("saved", remoteMessage.getData().get("saved"));
                updateComplete.putExtra("processed", remoteMessage.getData().get("processed"));
                updateComplete.putExtra("cancelled", remoteMessage.getData().get("cancelled"));
                updateComplete.putExtra("totalUsers", remoteMessage.getData().get("totalUsers"));
                updateComplete.putExtra("newUsersToday", remoteMessage.getData().get("newUsersToday"));
                updateComplete.putExtra("pendingUsers", remoteMessage.getData().get("pendingUsers"));
                updateComplete.putExtra("paid", remoteMessage.getData().get("paid"));
                updateComplete.putExtra("unpaid", remoteMessage.getData().get("unpaid"));
                updateComplete.putExtra("delivered", remoteMessage.getData().get("delivered"));

                // A local broadcast reaches only receivers registered for the "update" action
                // inside this app's process.
                LocalBroadcastManager.getInstance(this).sendBroadcast(updateComplete);

            } else if (id == 3) {

                int account =  SharedPreferenceConnector.readInteger(getApplicationContext(),"account",0);
                if(account == 2){
                    SharedPreferenceConnector.writeInteger(getApplicationContext(), "dualaccount", 1);
                }

                updateComplete = new Intent("update");
                updateComplete.putExtra("id", id);
                updateComplete.putExtra("saved", remoteMessage.getData().get("saved"));
                updateComplete.putExtra("processed", remoteMessage.getData().get("processed"));
                updateComplete.putExtra("cancelled", remoteMessage.getData().get("cancelled"));
                updateComplete.putExtra("paid", remoteMessage.getData().get("paid"));
                updateComplete.putExtra("unpaid", remoteMessage.getData().get("unpaid"));
                updateComplete.putExtra("delivered", remoteMessage.getData().get("delivered"));
                // Read from the "products" key but forwarded under the name "totalProducts".
                updateComplete.putExtra("totalProducts", remoteMessage.getData().get("products"));

                LocalBroadcastManager.getInstance(this).sendBroadcast(updateComplete);
            } else {
                sendDefausltNotification(message, title);
                // Message received with default settings
            }

        }
    }

    private void handleMessageData() {

    }

    private void sendLowStockNotification(String messageBody, String title) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Channel needs to be created and configured only once so onCreate() would be a good place.
            NotificationChannel chan1 = new NotificationChannel(lowStockChannelId, lowStock, imp);
            chan1.setLightColor(Color.CYAN);
            chan1.canShowBadge();
            chan1.setShowBadge(true);
            // Creating a channel whose id already exists keeps the user's settings and only
            // updates its name, so repeating this for each message is allowed.
            notificationManager.createNotificationChannel(chan1);
        }
        // No content intent is set, so tapping a low-stock notification opens no screen.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, lowStockChannelId)
                        .setSmallIcon(R.drawable.ic_cart)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        // Notification id 1 makes each new low-stock alert replace the previous one. Order and
        // default notifications share id 0, so each of those replaces whichever of the two is
        // showing.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, DashboardActivity.class);
        // CLEAR_TOP closes any activities above an existing dashboard so a tap returns to it, and
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Channel needs to be created and configured only once so onCreate() would be a good place.
            NotificationChannel chan1 = new NotificationChannel(orderChannelId, order, imp);
            chan1.setLightColor(Color.CYAN);
            chan1.canShowBadge();
            chan1.setShowBadge(true);
            notificationManager.createNotificationChannel(chan1);
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, orderChannelId)
                        .setSmallIcon(R.drawable.ic_cart)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendDefausltNotification(String messageBody, String title) {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // The builder is made before the channel exists, which works because it only records the
        // channel id, and that id is created before notify. A title "Order" shows as "Lokacart -
        // Order", and a null title shows as "Lokacart - null".
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "Default")
                        .setSmallIcon(R.drawable.ic_cart)
                        .setContentTitle("Lokacart" + " - " + title)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Default",
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, notificationBuilder.build());
    }

}
