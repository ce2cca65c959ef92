package com.valrivia.Hrfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.preference.PreferenceManager;

import com.valrivia.Hrfast.login.LoginPojo;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;

public class LogoutTest extends AppTest {

    @Test
    public void logoutAsksThenClearsTheStoredLoginAndEndsTheApp() throws Exception {
        MainActivity main = signIn("vikram", "Vikram@123");
        click(main, R.id.logout);
        Dialog confirm = latestDialog();
        assertEquals("Are you sure want to logout?", text(confirm.getWindow().getDecorView(), R.id.text1));
        confirm.findViewById(R.id.no).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(LoginDataCacheManager.hasValidCachedData(app));

        click(main, R.id.logout);
        latestDialog().findViewById(R.id.yes).performClick();
        // The worker clears the data, then posts "finishAffinity(); System.exit(0)" to the main looper. The looper is
        // not run from here on: the effects are checked once the exit is queued, and the exit is then taken out.
        Message exit = pendingExit();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty()); // TinyDB and the login cache too
        assertFalse(LoginDataCacheManager.hasValidCachedData(app));
        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(LoginPojo.class).findFirst());
        realm.close();
        exit.getTarget().removeCallbacks(exit.getCallback());
    }

    /** Waits for the logout worker's closing runnable (a Runnable declared inside the worker's Runnable) on the main queue. */
    private static Message pendingExit() throws InterruptedException {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            synchronized (queue) {
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    Class<?> outer = m.getCallback() == null ? null : m.getCallback().getClass().getEnclosingClass();
                    if (outer != null && Runnable.class.isAssignableFrom(outer) && outer.getName().startsWith(BaseActivity.class.getName())) {
                        return m;
                    }
                }
            }
        }
        throw new AssertionError("the logout never asked the app to end");
    }
}
