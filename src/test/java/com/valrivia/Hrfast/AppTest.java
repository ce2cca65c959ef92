package com.valrivia.Hrfast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.valrivia.Hrfast.util.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import hrserver.HrServer;
import io.realm.Realm;

/**
 * The host's part, done as a device would: the HR server stand-in on loopback with the app pointed at it,
 * runtime permissions granted, exact alarms allowed, location on; activities that the app starts are
 * created as Android would create them. Tests drive the app's own classes from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HrServer server;
    protected Application app;
    /** The activity on top: the last one created by launch() or follow(). */
    protected Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Requests the app has queued on its Volley queue and Volley has not finished (answered and delivered). */
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HrServer.start(0);
        URLs.ROOT_URL = server.baseUrl();
        URLs.UPLOADS_URL = URLs.ROOT_URL + "uploads/";
        URLs.ASSETS = URLs.ROOT_URL + "assets/";
        URLs.UPLOADS_URL2 = URLs.ROOT_URL;
        URLs.MASTER_URL_LOGIN = URLs.ROOT_URL + "json/json_login_first";
        URLs.URL_CHECK_IP = URLs.ROOT_URL + "checkip";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // a device has an ANDROID_ID (Daily Punch sends it; Robolectric's settings start without one)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        VolleySingleton.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
    }

    @After
    public void stopHost() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // answers still on their way would otherwise reach the next test's main looper, before its application exists
        VolleySingleton.getInstance(app).getRequestQueue().cancelAll(request -> true);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        server.stop();
    }

    /** Starts the app the way the launcher does: its launcher intent, from the manifest. */
    protected Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        start(intent);
        return follow();
    }

    /** Creates the activities the app has started since the last call, as Android would; returns the top one. */
    protected Activity follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && !next.getComponent().getClassName().startsWith("android")) {
                start(next);
            }
        }
        idle();
        return current;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            controllers.add(c);
            current = c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper: Volley's answers, posted work, fragment transactions. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app and the server work until the condition holds (Volley answers on the main looper). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + "\nscreen:\n" + screenText());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request the app has sent is answered (pages that load twice have done so). */
    protected void settle() {
        waitFor("the app's requests to be answered", () -> inFlight.get() == 0);
    }

    /** Signs in on the login screen and follows into the main screen. */
    protected MainActivity signIn(String user, String password) {
        Activity login = launch();
        type(login, R.id.input_email, user);
        type(login, R.id.input_password, password);
        click(login, R.id.buttonLogin);
        waitFor("the main screen", () -> follow() instanceof MainActivity);
        return (MainActivity) current;
    }

    /**
     * Logout clears the data on a worker thread, which then posts "finishAffinity(); System.exit(0)" through
     * runOnUiThread: waits for that post and drops it, so the test JVM lives on.
     */
    protected static void dropTheExit(Activity a) throws Exception {
        Field poster = Activity.class.getDeclaredField("mHandler");
        poster.setAccessible(true);
        Handler handler = (Handler) poster.get(a);
        for (long deadline = System.currentTimeMillis() + 15000; !handler.hasMessages(0) && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
        }
        assertTrue("the app did not finish logging out", handler.hasMessages(0));
        handler.removeCallbacksAndMessages(null);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /** Makes the server answer this path with HTTP 500, as a backend that breaks does. */
    @SuppressWarnings("unchecked")
    protected void breakRoute(String path) throws Exception {
        Field routes = HrServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, HrServer.Route>) routes.get(server)).put(path, q -> {
            throw new IllegalStateException(path + " is down");
        });
    }

    protected static View view(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        return v;
    }

    protected static String text(View root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Taps a date field and sets the day in the picker it opens. */
    protected void pickDate(View field, LocalDate day) {
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a time field and sets the time in the picker it opens. */
    protected void pickTime(View field, int hour, int minute) {
        field.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the tab with this title in a tabbed screen; returns that tab's page once it shows. */
    protected Fragment tab(Fragment tabbed, String title) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(tabbed.getView(), R.id.tabs)).getChildAt(0);
        int at = -1;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                at = i;
            }
        }
        assertTrue("no tab " + title, at >= 0);
        tabs.getChildAt(at).performClick();
        String tag = "android:switcher:" + R.id.viewPager + ":" + at;
        waitFor("the page " + title, () -> tabbed.getChildFragmentManager().findFragmentByTag(tag) != null
                && tabbed.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        settle();
        return tabbed.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The fragment shown in a container of the current activity. */
    protected Fragment shown(int container) {
        return ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(container);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast, FancyToast's custom view included. */
    protected static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            return allText(t.getView());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every shown text of a view tree, one per line. */
    protected static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** What the screen shows: the top activity's texts, and those of the latest dialog when one is showing. */
    protected String screenText() {
        String s = current == null ? "" : allText(current.getWindow().getDecorView());
        Dialog d = latestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            s += "[dialog]\n" + allText(d.getWindow().getDecorView());
        }
        return s;
    }

    /** Saves a PNG rendering of the top activity under target/. */
    protected File screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
