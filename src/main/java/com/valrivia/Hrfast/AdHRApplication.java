/*
 * Application entry point that runs once per process: it stores itself as a static instance,
 * initialises Realm with a default configuration, and keeps the application context in a static
 * field. It also enables vector drawables from resources for compat views and turns off the
 * fragment library's new state manager.
 */
package com.valrivia.Hrfast;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class AdHRApplication extends Application {
    private static final String TAG = "AdHRApplication";
    private static AdHRApplication mInstance = null;
    private static Context mAppContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        Realm.init(this);
        // deleteRealmIfMigrationNeeded makes a schema change drop the stored database instead of
        // failing for a missing migration.
        RealmConfiguration config = new
                RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        setAppContext(getApplicationContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The list pages rebuild their view with detach().attach() in one transaction when their tab
        // is shown; fragment 1.3's new state manager folds that into nothing.
        FragmentManager.enableNewStateManager(false);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AdHRApplication getInstance() {
        return mInstance;
    }

    public void setAppContext(Context mAppContext) {
        AdHRApplication.mAppContext = mAppContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
