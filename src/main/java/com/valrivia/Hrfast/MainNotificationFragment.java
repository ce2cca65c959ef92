/*
 * Shows the notifications screen and resets the unread count each time its view is created. It
 * writes 0 under "count_key" in the default shared preferences, removes the launcher icon badge
 * and clears posted notifications. Both the toolbar back arrow and the buttonLogin card leave the
 * screen through the activity's back handling.
 */
package com.valrivia.Hrfast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainNotificationFragment extends Fragment {
    CardView buttonLogin;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_notification, container, false);
        Toolbar toolbar = view.findViewById(R.id.base_toolbar1);
        TextView tv = view.findViewById(R.id.toolbar_tittle);
        tv.setText("Notifications");
        ImageView toolIcon = view.findViewById(R.id.toolbar_image);
        ImageView toolEdit = view.findViewById(R.id.toolbar_edit);
        toolIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notifications));
       buttonLogin =view.findViewById(R.id.buttonLogin);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left2);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }

        });


        //for clear the notification
        SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        // commit() writes synchronously, so the stored count is already zero before the badge is
        // removed and the notifications are cleared.
        editor1.putInt("count_key", 0);
        editor1.commit();
        // ShortcutBadger removes the number shown on the launcher icon where the launcher supports
        // badges.
        ShortcutBadger.removeCount(getContext());
        NotificationUtils.clearNotifications(getContext());
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
