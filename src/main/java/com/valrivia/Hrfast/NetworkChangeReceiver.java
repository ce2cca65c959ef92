package com.valrivia.Hrfast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrivia.Hrfast.util.InternetConnectivity;

/**
 * Registered by BaseActivity for CONNECTIVITY_ACTION. Each change shows the connectivity banner
 * of the current BaseActivity: "Back Online" when a network is up, "No Connection" otherwise.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity.dialog(InternetConnectivity.isConnected(context));
    }
}
