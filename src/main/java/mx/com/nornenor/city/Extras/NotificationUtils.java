/*
 * Builds and posts tray notifications for push messages and plays the notification sound. Both
 * showNotificationMessage variants go through construir, which sets the shared channel, icon,
 * texts, sound, auto-cancel and tap intent. They then go through publicar, which registers the
 * channel on Android O and later before posting under a fixed id. The image variant first
 * downloads the picture synchronously and adds it as a big-picture style only when decoding gives
 * a bitmap. isAppIsInBackground is a separate static check that scans running processes for a
 * foreground entry matching the package.
 */
package mx.com.nornenor.city.Extras;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import mx.com.nornenor.city.R;

/**
 * Tray notifications and the notification sound for push messages.
 */
public class NotificationUtils {

    /**
     * Used both by the builder and by the channel registration, so the two always match.
     */
    private static final String CANAL = "city_general";

    /**
     * Supplies the pending intent, string resources and system services for as long as the object
     * lives.
     */
    private final Context mContext;

    /**
     * The context is used from every method, so it has to outlive this object's use.
     */
    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Posts a text notification (NOTIFICATION_ID) whose tap starts intent.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // Every text notification reuses NOTIFICATION_ID, so a new one replaces the previous one
        // in the tray instead of stacking.
        publicar(construir(title, message, timeStamp, intent).build(), Constantes.NOTIFICATION_ID);
    }

    /**
     * Posts a notification (NOTIFICATION_ID_BIG_IMAGE) with the picture fetched from imageUrl;
     * without the picture if it can't be fetched. Must not run on the main thread.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationCompat.Builder builder = construir(title, message, timeStamp, intent);
        // Blocks while the picture downloads; a null result from any failure leaves the plain text
        // layout.
        Bitmap imagen = getBitmapFromURL(imageUrl);
        if (imagen != null) {
            // The summary text shows the message under the expanded picture, where the content
            // text is hidden.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imagen).setSummaryText(message));
        }
        // Its id is separate from the text variant's, so an image notification and a text one can
        // be shown side by side, each replacing only its own kind.
        publicar(builder.build(), Constantes.NOTIFICATION_ID_BIG_IMAGE);
    }

    private NotificationCompat.Builder construir(String title, String message, String timeStamp, Intent intent) {
        // Request code 0 with FLAG_CANCEL_CURRENT means each new notification cancels the previous
        // pending intent and carries this intent's extras; an explicit mutability flag is required
        // when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CANAL)
                .setSmallIcon(R.drawable.ic_notificacion)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        // timeStamp is "yyyy-MM-dd HH:mm:ss"; without it the notification shows the time it is posted.
        if (timeStamp != null && !timeStamp.isEmpty()) {
            builder.setWhen(Fecha.convertir(timeStamp, true).getTimeInMillis());
        }
        return builder;
    }

    private void publicar(Notification notification, int id) {
        // Registering a channel that already exists only updates its name, so doing it on every
        // post keeps the channel present. Before O there are no channels, and the builder's
        // channel id is ignored.
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CANAL,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting with an id that is already on screen updates that notification.
        manager.notify(id, notification);
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream input = new URL(imageUrl).openStream()) {
            // decodeStream gives null for data it can't decode, which the caller treats the same
            // as a failed download.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e("develop", "imagen de la notificacion: " + e.getMessage());
            // Every exception, from a null or malformed URL or a network error, ends here as null.
            return null;
        }
    }

    /**
     * Plays the default notification sound.
     */
    public void playNotificationSound() {
        try {
            Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Any failure while looking up or playing the ringtone is only logged, so the caller
            // never sees an exception from the sound.
            RingtoneManager.getRingtone(mContext, sonido).play();
        } catch (Exception e) {
            Log.e("develop", "sonido de la notificacion: " + e.getMessage());
        }
    }

    /**
     * True unless the app's process is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procesos = am.getRunningAppProcesses();
        // A null process list falls through and counts as background.
        if (procesos != null) {
            for (ActivityManager.RunningAppProcessInfo proceso : procesos) {
                // Only an entry with exactly IMPORTANCE_FOREGROUND whose process name equals the
                // package name counts as the app being in front.
                if (proceso.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(proceso.processName)) {
                    return false;
                }
            }
        }
        // Reached when no entry matched, including when the list is empty.
        return true;
    }
}
