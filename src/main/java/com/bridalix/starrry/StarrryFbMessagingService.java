/*
 * Firebase push handler that turns each data message into a PushMessage through Gson and posts a
 * notification unless the type matches one reserved value. The title and text are chosen by device
 * locale from maps carried in the message. Tapping or dismissing the notification sends a
 * broadcast with an action code to StarrryNotificationBroadcast, and the notification id comes
 * from the type's hash. When an activity is current, a Umeng resume and pause bracket the
 * processing.
 */
package com.bridalix.starrry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.umeng.analytics.MobclickAgent;

import config2.AppGlobals;
import model.PushMessage;
import app.util.XorCipher;
import app.util2.AnalyticsHelper;
import app.util2.DebugLog;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class StarrryFbMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // This onResume and the onPause at the end bracket the handling, but only when
        // AppGlobals.currentActivity is set.
        if (AppGlobals.currentActivity != null) {
            MobclickAgent.onResume(AppGlobals.currentActivity.getApplication());
        }
        super.onMessageReceived(message);

        // Any parsing or notification failure is dropped, so the closing onPause still runs.
        try {
            DebugLog.v(XorCipher.xorToString(new byte[]{}, ""),
                    message.getData().toString() + "");
            JsonObject data = new JsonObject();
            // The payload is rebuilt as a JsonObject so that nested values reach PushMessage as
            // objects rather than as quoted strings. Every other value stays a string primitive.
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                // A value holding a JSON object (the localized titles and texts) is read as that object
                data.add(entry.getKey(), entry.getValue().startsWith("{")
                        ? JsonParser.parseString(entry.getValue()) : new JsonPrimitive(entry.getValue()));
            }
            PushMessage msg = AppGlobals.gson.fromJson(data, PushMessage.class);
            if (AppGlobals.currentActivity != null) {
                AnalyticsHelper.onEvent(AppGlobals.currentActivity.getApplication(),
                        XorCipher.xorToString(new byte[]{}, ""), msg.getType());
            }
            // A message whose type equals the reserved value is counted in analytics but not
            // shown.
            if (!TextUtils.equals(XorCipher.xorToString(new byte[]{}, ""), msg.getType())) {
                showNotification(msg);
            }
        } catch (Exception e) {

        }

        if (AppGlobals.currentActivity != null) {
            MobclickAgent.onPause(AppGlobals.currentActivity.getApplication());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void showNotification(PushMessage msg) {

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(XorCipher.xorToString(new byte[]{}, ""));

        // Falls back to 0 when the type is null, because hashCode then throws, or when the hash is
        // negative. For example, a hash of -5 becomes 0.
        int notificationId = 0;
        try {
            notificationId = getNotificationId(msg);
            notificationId = notificationId < 0 ? 0 : notificationId;
        } catch (Exception e) {

        }

        // The package name is the single channel id used for every push.
        String channelId = getPackageName();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(localize(msg.getTitles()))
                .setContentText(localize(msg.getTexts()))
                .setContentIntent(createContentIntent(this, msg.getType()))
                .setDeleteIntent(createDeleteIntent(this))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
                // If the launcher drawable is not a BitmapDrawable, the cast throws and all three
                // settings in this block are skipped.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                builder.setLargeIcon(bitmap)
                        .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.starrry);
            } catch (Exception e) {
            }
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Sound is added only from hour 8 onward; hours 0 through 7 give a notification without
        // the default sound.
        if (hour > 7) builder.setDefaults(Notification.DEFAULT_SOUND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for each message keeps a single channel.
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = builder.build();
        if (null != notificationManager) {
            // Cancelling first removes any earlier notification with the same id, so a new message
            // of the same type replaces the old one.
            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, notification);
        }
    }

    public static int getNotificationId(PushMessage msg) {
        // Equal types always map to the same id. A null type throws here, and showNotification
        // catches it.
        return msg.getType().hashCode();
    }

    private PendingIntent createContentIntent(Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, StarrryNotificationBroadcast.class);
        intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), StarrryNotificationBroadcast.ACTION_CLICK);
        if (type != null) {
            intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), type);
        }

        // The current time in milliseconds, narrowed to int, gives each PendingIntent its own
        // request code, so earlier notifications keep their own extras.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis()), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createDeleteIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StarrryNotificationBroadcast.class);
        intent.putExtra(XorCipher.xorToString(new byte[]{}, ""), StarrryNotificationBroadcast.ACTION_DISMISS);
        // Adding 1 keeps this request code apart from the content intent built in the same
        // millisecond. Both intents target the same receiver, so an equal code would make them
        // match.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private String localize(Map<String, String> data) {
        if (data == null)
            return null;

        if (data.isEmpty())
            return null;

        Locale defaultLocale = Locale.getDefault();
        // Lookup order is the full lower-cased locale (for example "en_us"), then the bare
        // language ("en"), then one fallback key. With none present the result is "" rather than
        // null.
        String language = defaultLocale.toString().toLowerCase();
        String languageCode = defaultLocale.getLanguage();
        String defaultString = "";

        if (data.containsKey(language)) {
            defaultString = data.get(language);
        } else if (data.containsKey(languageCode)) {
            defaultString = data.get(languageCode);
        } else if (data.containsKey(XorCipher.xorToString(new byte[]{}, ""))) {
            defaultString = data.get(XorCipher.xorToString(new byte[]{}, ""));
        }

        return defaultString;
    }
}
