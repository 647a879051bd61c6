/*
 * Builds and posts one notification per broadcast. Subclasses change only the text by overriding
 * getMessage. That string resource id is also the PendingIntent request code and the notification
 * id, so morning and evening reminders never overwrite each other's intent or notification.
 */
package com.zenratia.extra.zoomingtool.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenratia.extra.zoomingtool.R;
import com.zenratia.extra.zoomingtool.StartActivity;

/**
 * Fired by the daily 10:00 alarm that StartActivity.MorningTask sets: posts a reminder that opens
 * the app. EveningReceiver posts its own text the same way.
 */
public class MorningReceiver extends BroadcastReceiver {
    /**
     * One channel shared by both reminders, so the user controls them together in system settings.
     */
    static final String CHANNEL_ID = "daily_reminder";

    protected int getMessage() {
        return R.string.morning_notification;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Required from Android 8; creating a channel whose id already exists does not make a
            // second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, StartActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A distinct request code per message keeps the two PendingIntents separate;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getMessage(), open, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.zoom)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(getMessage()))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Reusing the message id as notification id means a new reminder replaces an unread one of
        // the same kind rather than stacking.
        manager.notify(getMessage(), builder.build());
    }
}
