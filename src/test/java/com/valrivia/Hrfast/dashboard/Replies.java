/*
 * Fetches what the test HR server answers to a form POST and compares it with a screen's text. The
 * post method builds a URL-encoded body from key and value pairs and parses the reply as JSON. The
 * assertMyAttendance method walks the MY_ATTENDANCE table; rows whose key holds %s are expanded
 * over the three statuses. For each row it checks that the view's text equals its label followed
 * by the reply's value. The text method finds a view by its id name at runtime.
 */
package com.valrivia.Hrfast.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** What the HR server stand-in answers a request, to compare with what a screen shows. */
final class Replies {
    private Replies() {
    }

    /** POSTs the form pairs to the server and returns its JSON reply. */
    static JSONObject post(String url, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a request body, which turns the request into a
        // POST.
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Only the values are URL-encoded, and keys are sent as given. Every pair after the
            // first is prefixed with '&'.
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The output stream is closed before the reply is read, which completes the request body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The whole reply body is read and parsed as a single JSON object.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** The my_* fields of a "My Attendance" reply row: view id name, key, the label before the value. */
    private static final String[][] MY_ATTENDANCE = {
            {"my_tlt_days", "Total Days", ""}, {"my_tlt_present", "Present", ""}, {"my_ec", "Ec", "EC - "},
            {"my_hpha", "HP/HA", "HP/HA - "}, {"my_tlt_absent", "Absent", ""}, {"my_present", "P", "P - "},
            {"mypl", "PL", "PL - "}, {"mycl", "SL", "SL - "}, {"mysl", "CL", "CL - "}, {"myco", "CO", "CO - "},
            {"mywo", "WO", "WO - "}, {"myph", "PH", "PH - "}, {"my_leaves", "Leave", ""},
            {"my_tlt_latecomers", "LateMark", ""}, {"my_pay_days", "Payable Days", ""},
            {"my_frgt_%s", "Forgot Punch %s", ""}, {"my_tlt_forgot", "Total Forgot Punch", ""},
            {"my_od_%s", "OD %s", ""}, {"my_tlt_od", "Total OD", ""},
            {"my_lterly_%s", "Late/Early %s", ""}, {"my_tlt_late_early", "Total Late/Early", ""},
            {"my_lv_%s", "Leaves %s", ""}, {"my_tlt_leaves_rec", "Total Leaves", ""},
            {"my_cmoff_appoved|my_cmoff_pending|my_cm_rejected", "Comp_off %s", ""}, {"my_tlt_compoff", "Total Comp_off", ""},
            {"my_all_approved|my_all_pending|my_all_reject", "Total Application %s", ""}, {"my_tlt_application", "Total Application", ""}};
    /**
     * The order of STATUS is the order of the ids in the '|' rows and of the labels in
     * STATUS_LABEL. The labels must match the screen exactly, including the two spaces after
     * Pending.
     */
    private static final String[] STATUS = {"Approved", "Pending", "Rejected"};
    private static final String[] STATUS_LABEL = {"Approved -", "Pending  - ", "Rejected - "};

    /** Each my_* field under root shows its value of the reply row, with its label. */
    static void assertMyAttendance(View root, JSONObject row) throws Exception {
        for (String[] f : MY_ATTENDANCE) {
            if (!f[1].contains("%s")) {
                // A fixed row expects its prefix followed by the value, and the prefix is empty
                // for counts shown bare.
                assertEquals(f[1], f[2] + row.getString(f[1]), text(root, f[0]));
                continue;
            }
            for (int i = 0; i < 3; i++) {
                // Ids come from the '|' list or from the pattern filled with the status in
                // lowercase. For example, i=1 on "my_frgt_%s" gives my_frgt_pending with key
                // "Forgot Punch Pending" and expected text "Pending  - " plus the value.
                String id = f[0].contains("|") ? f[0].split("\\|")[i] : String.format(f[0], STATUS[i].toLowerCase());
                String key = String.format(f[1], STATUS[i]);
                assertEquals(key, STATUS_LABEL[i] + row.getString(key), text(root, id));
            }
        }
    }

    static String text(View root, String idName) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id name makes the lookup and
        // the cast fail.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
