/*
 * Receives Firebase push messages and surfaces them while the app is in the foreground.
 * onMessageReceived acts only when a message has both a notification payload and a non-empty data
 * map. It then hands the notification's title and body to handleNotification, which broadcasts
 * them locally, plays a sound and posts a tray notification that opens MainActivity.
 * handleDataMessage and abrirSingle split the same way on whether the app is in the background,
 * using NotificationUtils for sound and tray notifications.
 */
package mx.com.nornenor.city.Service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import mx.com.nornenor.city.Extras.Constantes;
import mx.com.nornenor.city.Extras.NotificationUtils;
import mx.com.nornenor.city.MainActivity;

import org.json.JSONObject;

public class FireMessagingService extends FirebaseMessagingService {

    private static final String TAG = FireMessagingService.class.getSimpleName();

    /**
     * Replaced by a new instance on each call to the show helpers; the other methods use local
     * instances, and only for sound.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            // A notification with an empty data map is dropped, and a data-only message never
            // reaches this block because getNotification is null.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

                try {
                    // The parsed object is just logged.
                    JSONObject json = new JSONObject(remoteMessage.getData());
                    Log.w("Json", String.valueOf(json));
                    // Any exception from handleNotification is caught below and logged with the
                    // same payload-conversion message.
                    handleNotification(message, title);

                } catch (Exception e) {

                    Log.e("error", "al convertir el payload en json");
                    Log.e(TAG, "Exception: " + e.getMessage());
                }

            }
        }

    }

    private void handleNotification(String message, String title) {
        // In the background this method does nothing, so the broadcast, sound and tray
        // notification happen only in the foreground.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent(Constantes.PUSH_NOTIFICATION);
            pushNotification.putExtra("message", message);
            pushNotification.putExtra("title", title);
            // LocalBroadcastManager delivers only inside this app's process, to receivers
            // registered for Constantes.PUSH_NOTIFICATION.
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();

            // show the notification in notification tray
            Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
            resultIntent.putExtra("message", message);
            resultIntent.putExtra("title", title);

            // The timestamp is passed as null; the same title and message go both to the broadcast
            // and to the tray intent.
            showNotificationMessage(getApplicationContext(), title, message, null, resultIntent);
        }
    }

    private void handleDataMessage(JSONObject data) {
        Log.e(TAG, "push json: " + data.toString());
        Log.w("push", String.valueOf(data));
        try {

            String title = "";

            String message = "";
            // Computed only for logging; the branch below queries NotificationUtils again.
            boolean isBackground = NotificationUtils.isAppIsInBackground(getApplicationContext());

            // imageUrl stays empty, so the image check below takes the text-only branch.
            String imageUrl = "";
            String timestamp = "";
            String clickaction = "";
            String tipo = "";
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "isBackground: " + isBackground);
            Log.e(TAG, "payload: " + data.toString());
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);
            Log.e(TAG, "ClickAction: " + clickaction);

            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                Log.w("push", "la aplicacion NO se encuentra en background");
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent(Constantes.PUSH_NOTIFICATION);
                // The foreground broadcast carries an empty message and no title, unlike the one
                // in handleNotification.
                pushNotification.putExtra("message", "");
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();

            } else {
                Log.w("push", "SI se encuentra en segundo plano");
                // getJSONObject throws JSONException when "tipo" or "id" is missing or is not a
                // nested object; the catch at the end only logs it, so no sound or notification
                // follows.
                JSONObject dataJson = data.getJSONObject("tipo");
                JSONObject id = data.getJSONObject("id");
                // String.valueOf yields the JSON text of each object, which is used only for
                // logging.
                tipo = String.valueOf(dataJson);
                String event_id = String.valueOf(id);
                Log.w("push", tipo);
                Log.w("push", event_id);

                Log.w("push", "payload: " + data);
                // app is in background, show the notification in notification tray
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                resultIntent.putExtra("message", "");

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();

                // check for image attachment
                if (TextUtils.isEmpty(imageUrl)) {
                    // The tray notification gets an empty title, message and timestamp; the intent
                    // carries an empty message extra.
                    showNotificationMessage(getApplicationContext(), "", "", "", resultIntent);
                } else {
                    // image is present, show notification with image
                    showNotificationMessageWithBigImage(getApplicationContext(), "", "", "", resultIntent, "");
                }
            }

        } catch (Exception e) {
            // Failures are only logged, and every step after the one that threw is skipped.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK combined with CLEAR_TASK makes MainActivity start a fresh task, clearing any
        // activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Only a default case exists, so every tipo value takes the same path; a null tipo throws
     * NullPointerException from the String switch.
     */
    public void abrirSingle(String title, String message, String ClickAction, String tipo, String id) {
        Log.w("abrirSingle", "dentro de abrir single");
        Log.w("click en: ", "click" + ClickAction);

        switch (tipo) {


            default: {
                Log.w("tipo", "default");
                Intent resultIntent = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward by finishing the activities
                // above it.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("message", message);

                // In the foreground only a sound plays; no notification is posted.
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    Log.w("push", "no esta en segundo plano");
                    // play notification sound
                    Log.w("push", String.valueOf(resultIntent.getExtras()));
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();
                } else {
                    // app is in background, show the notification in notification tray
                    Log.w("utilsx", "SI esta en segundo plano");
                    Intent resultIntentx = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntentx.putExtra("message", message);
                    Log.w("utilsx", String.valueOf(resultIntent.getExtras()));


                    // play notification sound
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();
                    // The tray notification uses resultIntent, the intent with CLEAR_TOP and the
                    // message extra, and a null timestamp.
                    showNotificationMessage(getApplicationContext(), title, message, null, resultIntent);
                }
            }
        }
    }

}
