package com.valrivia.Hrfast.Notifications;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valrivia.Hrfast.MainNotificationFragment;
import com.valrivia.Hrfast.R;

/**
 * Opened by the bell with no extras. It only hosts MainNotificationFragment, whose back arrow and
 * button finish this activity through onBackPressed.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.notification_container, new MainNotificationFragment())
                    .commit();
        }
    }
}
