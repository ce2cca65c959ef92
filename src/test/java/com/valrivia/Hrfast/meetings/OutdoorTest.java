package com.valrivia.Hrfast.meetings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.AppTest;
import com.valrivia.Hrfast.MainActivity;
import com.valrivia.Hrfast.MeetingMain.MeetingMain;
import com.valrivia.Hrfast.R;
import com.google.android.gms.location.places.ui.PlacePickerActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The outdoor tab reached as a user does: sign in, bottom tab "Outdoor", then one of MeetingMain's pages. */
abstract class OutdoorTest extends AppTest {
    protected MainActivity main;
    protected View page;

    /** Signs in, opens the outdoor tab and the page with this tab title, and waits for its list. */
    protected View openPage(String user, String password, String title, Class<? extends Fragment> type) {
        main = signIn(user, password);
        click(main, R.id.outdoor);
        MeetingMain outdoor = (MeetingMain) shown(R.id.activity_content);
        tap(main.findViewById(R.id.tabs), title);
        for (Fragment f : outdoor.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                page = f.getView();
            }
        }
        assertNotNull(title, page);
        waitForList();
        settle(); // the pager's other page loads its list too, and both record whether a visit is tracked
        return page;
    }

    /** Waits until the page's list request has been answered: the spinner is gone and Search is enabled. */
    protected void waitForList() {
        waitFor("the list", () -> view(page, R.id.spin_kit).getVisibility() == View.GONE && view(page, R.id.btn_search).isEnabled());
    }

    /** The list row that shows this text, once it is there, scrolling the list to it as a user would. */
    protected View row(String text) {
        RecyclerView list = (RecyclerView) view(page, R.id.recycler_view);
        View[] found = new View[1];
        int[] next = {0};
        waitFor("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (allText(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return false;
        });
        return found[0];
    }

    /** Clicks the first shown view under root whose text is exactly this one. */
    protected void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing reads " + text + " in\n" + allText(root), v);
        v.performClick();
        idle();
    }

    /** Clicks a button of the latest dialog by its label. */
    protected void press(String label) {
        Dialog d = latestDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        tap(d.getWindow().getDecorView(), label);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A meeting as the server holds it. */
    protected JSONObject meeting(String id) {
        for (JSONObject m : server.store().meetings) {
            if (m.optString("meeting_id").equals(id)) {
                return m;
            }
        }
        throw new AssertionError("no meeting " + id);
    }

    /** The device's part of the place picker the app started for a result: the user fills it in and selects; the result goes back to the app. */
    protected void pickPlace(String name, String address, double lat, double lng) {
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no picker started", asked);
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, asked.intent).setup().get();
        View form = picker.getWindow().getDecorView();
        String[][] fields = {{"Name", name}, {"Address", address}, {"Latitude", String.valueOf(lat)}, {"Longitude", String.valueOf(lng)}};
        for (String[] f : fields) {
            ((android.widget.EditText) findHint(form, f[0])).setText(f[1]);
        }
        tap(form, "Select");
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The camera's part: it writes a photo where the app asked, in a folder that must exist, and answers OK. */
    protected void takePhoto() throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertTrue("no camera started", asked != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()));
        File file = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue("no folder for the photo", file.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static View findHint(View v, String hint) {
        if (v instanceof TextView && hint.contentEquals(((TextView) v).getHint() == null ? "" : ((TextView) v).getHint())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findHint(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
