/*
 * The Notification is read from the "notification" extra and the id from "notification-id", and
 * then both are passed to NotificationManager.
 */
package com.melmevia.tsrcthyderabad.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that the alarm's intent carries, under the id it carries.
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null if the intent carries no notification extra.
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // Without an id extra the id is 0; posting under an id that is already shown replaces that
        // notification.
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
