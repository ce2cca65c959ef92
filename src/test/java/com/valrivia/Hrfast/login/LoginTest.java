/*
 * Covers sign-in through LoginActivity: the dashboard and saved session after a good login, and
 * inline errors on empty fields. It also covers refusals, remember-me across a logout, a restart
 * with a cached login, and a sign-in when exact alarms are denied. Checks read what the app saved:
 * Realm rows for the login and the team display, TinyDB keys, and LoginDataCacheManager's cache.
 */
package com.valrivia.Hrfast.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.LoginDataCacheManager;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.URLs;
import com.valrivia.Hrfast.display.DisplayPojo;
import com.valrivia.Hrfast.util.TinyDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

import io.realm.Realm;

public class LoginTest extends AppTest {
    @Test
    public void signInOpensTheDashboardWithTheEmployeesName() {
        MainActivity main = signIn("ravi", "Ravi@123");
        waitFor("the dashboard", () -> screenText().contains("Ravi Kumar"));
        assertEquals("Ravi Kumar", text(main.getWindow().getDecorView(), R.id.user));
        assertTrue(screenText(), shown(R.id.activity_content) instanceof com.valrivia.Hrfast.Dashboard.NewDashBoardFragment);
        Realm realm = Realm.getDefaultInstance();
        // The Realm login row carries ravi's id 101.
        assertEquals("101", realm.where(LoginPojo.class).findFirst().getId());
        assertEquals(4, realm.where(DisplayPojo.class).findAll().size()); // Ravi and his team
        realm.close();
        TinyDB db = new TinyDB(app);
        // TinyDB must hold the rights list with "traking", exactly the two menu rights, and the
        // login flag, and the cache manager must report valid cached data.
        assertTrue(db.getListString("rights").contains("traking"));
        assertEquals(Arrays.asList("Trainings", "Letters"), db.getListString("rights_menu"));
        assertTrue(db.getBoolean("login"));
        assertTrue(LoginDataCacheManager.hasValidCachedData(app));
    }

    @Test
    public void emptyUsernameOrPasswordShowsItsInlineError() {
        Activity login = launch();
        // Both fields empty set both errors; filling only the username clears its error but keeps
        // the password's.
        click(login, R.id.buttonLogin);
        assertEquals("Please enter your username", error(login, R.id.input_email));
        assertEquals("Please enter your password", error(login, R.id.input_password));
        type(login, R.id.input_email, "ravi");
        click(login, R.id.buttonLogin);
        assertNull(error(login, R.id.input_email));
        assertEquals("Please enter your password", error(login, R.id.input_password));
        // follow() still yields LoginActivity, so the failed attempts opened nothing else.
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void aWrongPasswordOrANonEmployeeRoleIsRefused() {
        Activity login = launch();
        type(login, R.id.input_email, "ravi");
        type(login, R.id.input_password, "Ravi@124");
        click(login, R.id.buttonLogin);
        // A wrong password is refused with an alert, whose positive button closes it before the
        // next try.
        waitFor("the refusal", () -> screenText().contains("Invalid UserName or Password"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(login, R.id.input_email, "admin"); // status 2
        type(login, R.id.input_password, "Admin@123");
        click(login, R.id.buttonLogin);
        // String.valueOf keeps a null toast from failing the wait; the login flag must stay false.
        waitFor("the warning", () -> String.valueOf(toast()).contains("Sorry only Employee and H.O.D can login"));
        assertFalse(new TinyDB(app).getBoolean("login"));
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void rememberMeFillsTheFormAfterALogout() throws Exception {
        // The login and logout round runs twice, first with remember unchecked, then checked. The
        // next login screen must show the same box state and either both saved credentials or
        // empty fields.
        for (boolean remember : new boolean[]{false, true}) {
            Activity login = launch();
            ((CheckBox) login.findViewById(R.id.check_pass)).setChecked(remember);
            type(login, R.id.input_email, "asha");
            type(login, R.id.input_password, "Asha@123");
            click(login, R.id.buttonLogin);
            waitFor("the main screen", () -> follow() instanceof MainActivity);
            click(current, R.id.logout);
            // Logout asks for confirmation through its yes button; dropTheExit(current) runs
            // before a fresh launch.
            latestDialog().findViewById(R.id.yes).performClick();
            dropTheExit(current);
            Activity again = launch();
            assertTrue(again instanceof LoginActivity);
            assertEquals(remember, ((CheckBox) again.findViewById(R.id.check_pass)).isChecked());
            assertEquals(remember ? "asha" : "", text(again.getWindow().getDecorView(), R.id.input_email));
            assertEquals(remember ? "Asha@123" : "", text(again.getWindow().getDecorView(), R.id.input_password));
        }
    }

    @Test
    public void aRestartWithACachedLoginOpensTheMainScreenWithItsServerAddresses() {
        signIn("asha", "Asha@123");
        // The addresses in use after sign-in are kept so the restart can be compared against them.
        String[] addresses = {URLs.ROOT_URL, URLs.UPLOADS_URL, URLs.UPLOADS_URL2, URLs.ASSETS};
        // A new process starts with other addresses: a dead one here.
        URLs.MASTER_URL_LOGIN = URLs.ROOT_URL = URLs.UPLOADS_URL = URLs.UPLOADS_URL2 = URLs.ASSETS = "http://127.0.0.1:9/";
        // launch must go straight to MainActivity and put the kept addresses back into URLs over
        // the dead ones, showing asha's name.
        assertTrue(launch() instanceof MainActivity);
        assertEquals(Arrays.asList(addresses), Arrays.asList(URLs.ROOT_URL, URLs.UPLOADS_URL, URLs.UPLOADS_URL2, URLs.ASSETS));
        assertEquals("Asha Patil", text(current.getWindow().getDecorView(), R.id.user));
    }

    /**
     * Returns the field's inline error as a string, or null when none is set, so assertNull can
     * check that an error was cleared.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void signInGoesOnWhereExactAlarmsAreNotAllowed() {
        // With exact alarms denied, sign-in must still finish and set the login flag.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        signIn("ravi", "Ravi@123");
        assertTrue(new TinyDB(app).getBoolean("login"));
    }

}
