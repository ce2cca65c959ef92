package com.valrivia.Hrfast;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Helpers for the notifications the app posts.
 */
public class NotificationUtils {

    /**
     * Removes every notification this app has posted from the status bar.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
