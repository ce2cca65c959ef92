/*
 * Checks logout from the main screen. The first tap's confirmation is answered No, and the stored
 * login must survive that. The second tap is answered Yes, which must clear the default
 * preferences, the TinyDB "login" flag, the login cache and every Realm LoginPojo.
 */
package com.valrivia.Hrfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;

import com.valrivia.Hrfast.login.LoginPojo;
import com.valrivia.Hrfast.util.TinyDB;

import org.junit.Test;

import io.realm.Realm;

public class LogoutTest extends AppTest {

    @Test
    public void logoutAsksThenClearsTheStoredLoginAndEndsTheApp() throws Exception {
        MainActivity main = signIn("vikram", "Vikram@123");
        click(main, R.id.logout);
        Dialog confirm = latestDialog();
        assertEquals("Are you sure want to logout?", text(confirm.getWindow().getDecorView(), R.id.text1));
        // No only closes the dialog, so the cached login data is still valid afterwards.
        confirm.findViewById(R.id.no).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(LoginDataCacheManager.hasValidCachedData(app));

        click(main, R.id.logout);
        latestDialog().findViewById(R.id.yes).performClick();
        dropTheExit(main);
        // Every key of the default preferences must be gone, not only the login-related ones.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        assertFalse(new TinyDB(app).getBoolean("login"));
        assertFalse(LoginDataCacheManager.hasValidCachedData(app));
        // The Realm instance opened here is this test's own and is closed after the query.
        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(LoginPojo.class).findFirst());
        realm.close();
    }
}
