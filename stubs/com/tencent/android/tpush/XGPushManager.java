// Stand-in for Tencent push (TPush): registers at once, keeps the bound account, and schedules local notifications with the AlarmManager.
package com.tencent.android.tpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class XGPushManager {
    private static int nextId = 1;
    /** The account this device is bound to; null until bindAccount. */
    public static String account;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.c(UUID.randomUUID().toString(), 0);
    }

    public static void bindAccount(Context context, String account) {
        XGPushManager.account = account;
    }

    /** Sets an alarm at the message's date, hour and minute (local time). */
    public static void addLocalNotification(Context context, XGLocalMessage msg) {
        try {
            Calendar when = Calendar.getInstance();
            when.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(msg.date));
            when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(msg.hour));
            when.set(Calendar.MINUTE, Integer.parseInt(msg.min));
            Intent intent = new Intent("com.tencent.android.tpush.LOCAL_NOTIFICATION").setPackage(context.getPackageName())
                    .putExtra("title", msg.title).putExtra("content", msg.content);
            PendingIntent pending = PendingIntent.getBroadcast(context, nextId++, intent, PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pending);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
