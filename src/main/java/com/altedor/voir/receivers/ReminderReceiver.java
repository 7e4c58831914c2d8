/*
 * When its broadcast arrives, posts an auto-cancelling notification that names the show from the
 * "showName" extra. Tapping the notification opens the app's launch activity.
 */
package com.altedor.voir.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.altedor.voir.R;
import com.altedor.voir.utils.Constants;

/**
 * Tells, when its weekly alarm fires, that the show is starting.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String showName = intent.getStringExtra("showName");
        Intent openApp = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Every reminder uses request code 0 with FLAG_UPDATE_CURRENT, so they all share one
        // PendingIntent, refreshed each time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(Constants.NOTIFICATION_BANNER_IMAGE)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text, showName))
                .setContentIntent(PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the show name's hash. A repeat reminder for the same show replaces its old
        // notification, while different shows normally get separate ones.
        notificationManager.notify(showName.hashCode(), builder.build());
    }
}
