package com.valrivia.Hrfast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the backend's push messages. Each is posted as a notification whose tap opens
 * MainActivity on the tab its type names ("change_frag"), with the big form when it carries an
 * image address, and is counted on the bell ("count_key").
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("change_frag", data.get("type"));
        MyNotificationManager notifications = new MyNotificationManager(getApplicationContext());
        String image = data.get("image");
        if (image == null || image.isEmpty()) {
            notifications.showSmallNotification(data.get("title"), data.get("message"), intent);
        } else {
            notifications.showBigNotification(data.get("title"), data.get("message"), image, intent);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putInt("count_key", prefs.getInt("count_key", 0) + 1).apply();
    }
}
