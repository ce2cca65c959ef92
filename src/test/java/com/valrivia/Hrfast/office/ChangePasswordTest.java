/*
 * Changes the password for the user "ravi" and proves the change on the next sign-in. A confirm
 * mismatch is reported straight away, while a wrong current password is only reported after a
 * wait. The state is then cleared as a logout would clear it, the old password is refused at the
 * login screen, and the new one signs in.
 */
package com.valrivia.Hrfast.office;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.LoginDataCacheManager;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;

import org.junit.Test;

import io.realm.Realm;

public class ChangePasswordTest extends AppTest {

    private void submit(MainActivity main, String current, String fresh, String confirm) {
        type(main, R.id.old_password, current);
        type(main, R.id.new_password, fresh);
        type(main, R.id.confirm_password, confirm);
        click(main, R.id.submit);
    }

    @Test
    public void wrongCurrentAndMismatchAreRefusedThenTheNewPasswordSignsIn() {
        MainActivity main = signIn("ravi", "Ravi@123");
        click(main, R.id.changepassword);
        // The mismatch toast is asserted with no wait, so it is checked before any server call.
        submit(main, "Ravi@123", "Sales@2026", "Sales@2027");
        assertTrue(toast(), toast().contains("New password and confirm password do not match"));
        submit(main, "Wrong@123", "Sales@2026", "Sales@2026");
        waitFor("the refusal", () -> toast().contains("Current password is wrong"));
        submit(main, "Ravi@123", "Sales@2026", "Sales@2026");
        waitFor("the change", () -> screenText().contains("Password Changed"));

        // as logout leaves things: no cached login, no preferences, no stored employee
        LoginDataCacheManager.clearAllCachedData(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Realm's deleteAll must run inside a transaction; the instance is closed afterwards so
        // that the launch below starts from a fresh one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        Activity login = launch();
        type(login, R.id.input_email, "ravi");
        type(login, R.id.input_password, "Ravi@123");
        click(login, R.id.buttonLogin);
        // The login button was clicked with the old password, and the wait passes once the refusal
        // appears on screen.
        waitFor("the old password refused", () -> screenText().contains("Invalid UserName or Password"));
        // signIn with the new password returns the MainActivity once the sign-in goes through.
        assertTrue(signIn("ravi", "Sales@2026") instanceof MainActivity);
    }
}
