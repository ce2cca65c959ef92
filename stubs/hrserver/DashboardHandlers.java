// Part of the HR server stand-in (see HrServer): dashboard summaries and director views.
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static hrserver.HrServer.Fail;
import static hrserver.HrServer.Req;
import static hrserver.HrServer.Route;
import static hrserver.HrServer.obj;
import static hrserver.HrServer.ok;
import static hrserver.Store.ISO;
import static hrserver.Store.fmt;
import static hrserver.Store.parse;

/** The home dashboard's summaries, the director dashboard, its drill-down lists and devices, and the cycle summary. */
class DashboardHandlers extends HrServer.Handlers {

    private static final String[] STATUSES = {"Approved", "Pending", "Rejected"};

    DashboardHandlers(HrServer srv) { super(srv); }

    @Override
    void register(Map<String, Route> r) {
        r.put("json_director/my_attendance_count", this::myCount);
        r.put("json/pending_applications_summary", this::pendingSummary);
        r.put("json/get_attendances", this::cycleSummary);
        r.put("json_director/list_emp", this::teamToday);
        r.put("json_director/list_defoulter", this::defaulters);
        r.put("json_director/todays_celebration_count", this::celebrations);
        r.put("json_director/team_movement", this::movement);
        r.put("json_director/absent_emp_list", q -> sub(q, teamTodayLists(people(q))));
        r.put("json_director/def_emp_list", q -> sub(q, defaulterLists(people(q))));
        r.put("json_director/todays_celebration_list", q -> sub(q, celebrationLists(local(q))));
        r.put("json_director/team_movement_list", q -> sub(q, movementLists(people(q))));
        r.put("json_director/device_list", q -> ok(s.devices));
        r.put("json/all_applying_notification_list", this::notifications);
    }

    /**
     * Notifications, newest first: an HOD's pending team applications and the employee's own decided ones. Each
     * {id, title, message, date, type}; type is the name MainActivity's "change_frag" extra takes.
     */
    private Object notifications(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        String[][] team = {{"OD", "Team OD Application"}, {"Forgot Punch", "Team Forget Punch Application"},
                {"Late/Early", "Team Late Early Application"}};
        for (JSONObject a : s.attApps) {
            boolean mine = a.optString("emp_id").equals(e.optString("id")), pending = a.optString("status").equals("Pending");
            JSONObject who = Store.find(s.employees, "id", a.optString("emp_id"));
            if (mine && !pending) note(rows, a.optString("w_id"), a.optString("type") + " " + a.optString("status"),
                    "Your " + a.optString("type") + " for " + a.optString("date") + " was " + a.optString("status").toLowerCase(),
                    a.optString("approved_date"), "attendance_leave");
            else if (pending && who != null && who.optString("hod_id").equals(e.optString("id")))
                for (String[] t : team) if (t[0].equals(a.optString("type")))
                    note(rows, a.optString("w_id"), t[1], who.optString("emp_name") + " applied for " + t[0] + " on " + a.optString("date"),
                            a.optString("applied_date"), t[1]);
        }
        for (JSONObject l : s.leaves) note(rows, e, l, "e_id", "la_id", "Leave", "Team Leave Application", "leave from " + l.optString("from"), "app_date");
        for (JSONObject c : s.compoffs) note(rows, e, c, "e_id", "chk_id", "CO", "Team Compoff Application", "comp-off on " + c.optString("co_apply_date"), "applied_date");
        rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return ok(rows);
    }

    private void note(List<JSONObject> rows, JSONObject e, JSONObject app, String empKey, String idKey, String mineType,
                      String teamType, String what, String appliedKey) {
        JSONObject who = Store.find(s.employees, "id", app.optString(empKey));
        String status = app.optString("final_status");
        if (app.optString(empKey).equals(e.optString("id")) && !status.equals("Pending"))
            note(rows, app.optString(idKey), mineType + " " + status, "Your " + what + " was " + status.toLowerCase(),
                    app.optString("approved_date"), mineType);
        else if (status.equals("Pending") && who != null && who.optString("hod_id").equals(e.optString("id")))
            note(rows, app.optString(idKey), teamType, who.optString("emp_name") + " applied for " + what,
                    app.optString(appliedKey), teamType);
    }

    private static void note(List<JSONObject> rows, String id, String title, String message, String date, String type) {
        rows.add(obj("id", id, "title", title, "message", message, "date", date, "type", type));
    }

    /** The given cycle (start_date, end_date), else the current one. */
    private LocalDate[] range(Req q, JSONObject e) {
        if (q.get("start_date").isEmpty()) return CoreHandlers.last(s.cycles(e));
        return new LocalDate[]{parse(q.get("start_date"), ISO), parse(q.need("end_date"), ISO)};
    }

    /** Application counts by "kind status" (kinds Forgot Punch, OD, Late/Early, Leaves, Comp_off) whose dates touch [from, to]. */
    private Map<String, Integer> appCounts(List<JSONObject> people, LocalDate from, LocalDate to) {
        Map<String, Integer> c = new LinkedHashMap<>();
        for (JSONObject p : people) {
            String id = p.optString("id");
            for (JSONObject a : s.attApps)
                if (a.optString("emp_id").equals(id) && (touches(a, from, to, "date", "date") || touches(a, from, to, "applied_date", "applied_date")))
                    c.merge(a.optString("type") + " " + a.optString("status"), 1, Integer::sum);
            for (JSONObject l : s.leaves)
                if (l.optString("e_id").equals(id) && (touches(l, from, to, "from", "to") || touches(l, from, to, "app_date", "app_date")))
                    c.merge("Leaves " + l.optString("final_status"), 1, Integer::sum);
            for (JSONObject co : s.compoffs)
                if (co.optString("e_id").equals(id) && (touches(co, from, to, "date", "date") || touches(co, from, to, "co_apply_date", "co_apply_date")
                        || touches(co, from, to, "applied_date", "applied_date")))
                    c.merge("Comp_off " + co.optString("final_status"), 1, Integer::sum);
        }
        return c;
    }

    private static boolean touches(JSONObject o, LocalDate from, LocalDate to, String a, String b) {
        return !o.optString(a).isEmpty() && !Store.date(o, a).isAfter(to) && !Store.date(o, b).isBefore(from);
    }

    private static String get(Map<String, Integer> c, String key) { return String.valueOf(c.getOrDefault(key, 0)); }

    private Object myCount(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        LocalDate[] r = range(q, e);
        Map<String, Double> d = s.counts(e, r[0], r[1]);
        JSONObject o = obj("Total Days", n(d, "Days"), "Present", n(d, "Present"), "Ec", n(d, "Ec"), "HP/HA", n(d, "HP/HA"),
                "Absent", n(d, "Absent"), "P", n(d, "P"), "PL", n(d, "PL"), "SL", n(d, "SL"), "CL", n(d, "CL"), "CO", n(d, "CO"),
                "WO", n(d, "WO"), "PH", n(d, "PH"), "Leave", n(d, "Leave"), "LateMark", n(d, "LateMark"), "Payable Days", n(d, "Payable"));
        Map<String, Integer> c = appCounts(Collections.singletonList(e), r[0], r[1]);
        int[] all = new int[3];
        for (String kind : new String[]{"Forgot Punch", "OD", "Late/Early", "Leaves", "Comp_off"}) {
            int total = 0;
            for (int i = 0; i < 3; i++) {
                int v = c.getOrDefault(kind + " " + STATUSES[i], 0);
                HrServer.put(o, kind + " " + STATUSES[i], String.valueOf(v));
                total += v;
                all[i] += v;
            }
            HrServer.put(o, "Total " + kind, String.valueOf(total));
        }
        for (int i = 0; i < 3; i++) HrServer.put(o, "Total Application " + STATUSES[i], String.valueOf(all[i]));
        HrServer.put(o, "Total Application", String.valueOf(all[0] + all[1] + all[2]));
        return ok(Collections.singletonList(o));
    }

    private static String n(Map<String, Double> c, String k) { return CoreHandlers.n(c, k); }

    /** Top-level pending counts of the HOD's team: od_count, late_early_count, forgot_punch_count, leave_count, comp_off_count. */
    private Object pendingSummary(Req q) {
        JSONObject hod = s.emp(q.need("emp_id"));
        LocalDate[] r = range(q, hod);
        Map<String, Integer> c = appCounts(s.team(hod), r[0], r[1]);
        return obj("status", "1", "od_count", c.getOrDefault("OD Pending", 0), "late_early_count", c.getOrDefault("Late/Early Pending", 0),
                "forgot_punch_count", c.getOrDefault("Forgot Punch Pending", 0), "leave_count", c.getOrDefault("Leaves Pending", 0),
                "comp_off_count", c.getOrDefault("Comp_off Pending", 0));
    }

    /** DisplayPojo rows over [mnth, year] (both MM/dd/yyyy): the employee's HOD and that HOD's team, so the stored team list stays whole. */
    private Object cycleSummary(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        LocalDate from = parse(q.need("mnth"), Store.US), to = parse(q.need("year"), Store.US);
        JSONObject hod = Store.isHod(e) ? e : Store.find(s.employees, "id", e.optString("hod_id"));
        List<JSONObject> people = new ArrayList<>();
        if (hod == null) people.add(e); else { people.add(hod); people.addAll(s.team(hod)); }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : people) rows.add(CoreHandlers.summary(s, p, from, to));
        return ok(rows);
    }

    // ---- director dashboard ----

    /** Whom a dashboard request covers: an HOD's team, everyone for an Admin, else the employee alone. */
    private List<JSONObject> people(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        if (Store.isHod(e)) return s.team(e);
        return e.optString("role_type").equals("Admin") ? s.employees : Collections.singletonList(e);
    }

    /** Everyone at the request's location (or in the company when none is sent). */
    private List<JSONObject> local(Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : s.employees)
            if (q.get("loc_id").isEmpty() || e.optString("loc_id").equals(q.get("loc_id"))) out.add(e);
        return out;
    }

    private Map<String, List<JSONObject>> teamTodayLists(List<JSONObject> people) {
        Map<String, List<JSONObject>> m = lists("Present", "Absent", "Leaves", "Late Comers", "Left");
        for (JSONObject e : people) {
            Store.Day x = s.day(e, s.today());
            if (x.leave != null) m.get("Leaves").add(e);
            else if (x.punches.isEmpty()) { if (s.isWorkday(s.today())) m.get("Absent").add(e); }
            else m.get("Present").add(e);
            if (!x.delay.isEmpty()) m.get("Late Comers").add(e);
            if (x.punches.size() > 1) m.get("Left").add(e);
        }
        return m;
    }

    private Object teamToday(Req q) {
        List<JSONObject> people = people(q);
        Map<String, List<JSONObject>> m = teamTodayLists(people);
        JSONObject o = obj("Total Employee", String.valueOf(people.size()), "Total Present", size(m, "Present"),
                "Total Absent", size(m, "Absent"), "Total Leaves", size(m, "Leaves"), "Total Late comers", size(m, "Late Comers"),
                "Total Left", size(m, "Left"));
        LocalDate[] r = CoreHandlers.last(s.cycles(s.emp(q.need("emp_id"))));
        Map<String, Integer> c = appCounts(people, r[0], r[1]);
        String[][] kinds = {{"Forgot Punch", "Forgot Punch", "Total Forgot Punch"}, {"OD", "OD", "Total OD"},
                {"Late/Early", "Late Early", "Total Late Early"}, {"Leaves", "Leaves", "Total Leaves Emp"}, {"Comp_off", "Comp off", "Comp off Emp"}};
        int[] all = new int[3];
        for (String[] k : kinds) {
            int total = 0;
            for (int i = 0; i < 3; i++) {
                int v = c.getOrDefault(k[0] + " " + STATUSES[i], 0);
                HrServer.put(o, k[1] + " " + STATUSES[i], String.valueOf(v));
                total += v;
                all[i] += v;
            }
            HrServer.put(o, k[2], String.valueOf(total));
        }
        for (int i = 0; i < 3; i++) HrServer.put(o, "All Applications " + STATUSES[i], String.valueOf(all[i]));
        HrServer.put(o, "Total All Applications", String.valueOf(all[0] + all[1] + all[2]));
        return ok(Collections.singletonList(o));
    }

    private Map<String, List<JSONObject>> defaulterLists(List<JSONObject> people) {
        Map<String, List<JSONObject>> m = lists("Absent", "Single Punch", "Late Application");
        m.put("Absent", teamTodayLists(people).get("Absent"));
        for (JSONObject e : people) {
            LocalDate[] r = CoreHandlers.last(s.cycles(e));
            for (LocalDate d = r[0]; d.isBefore(s.today()); d = d.plusDays(1))
                if (s.punches(e.optString("id"), d).size() == 1) { m.get("Single Punch").add(e); break; }
            for (JSONObject a : s.attApps)
                if (a.optString("emp_id").equals(e.optString("id")) && a.optString("type").equals("Late/Early")
                        && a.optString("status").equals("Pending")) { m.get("Late Application").add(e); break; }
        }
        return m;
    }

    private Object defaulters(Req q) {
        Map<String, List<JSONObject>> m = defaulterLists(people(q));
        return ok(Collections.singletonList(obj("Absent", size(m, "Absent"), "Single Punch", size(m, "Single Punch"),
                "late Application", size(m, "Late Application"))));
    }

    private Map<String, List<JSONObject>> celebrationLists(List<JSONObject> people) {
        Map<String, List<JSONObject>> m = lists("Birthdays", "Work Anniversary", "Today New Joinee");
        LocalDate t = s.today();
        for (JSONObject e : people) {
            LocalDate dob = Store.date(e, "emp_dob"), doj = Store.date(e, "emp_doj");
            if (dob.getMonth() == t.getMonth() && dob.getDayOfMonth() == t.getDayOfMonth()) m.get("Birthdays").add(e);
            if (doj.getMonth() == t.getMonth() && doj.getDayOfMonth() == t.getDayOfMonth() && doj.getYear() < t.getYear())
                m.get("Work Anniversary").add(e);
            if (doj.equals(t)) m.get("Today New Joinee").add(e);
        }
        return m;
    }

    private Object celebrations(Req q) {
        Map<String, List<JSONObject>> m = celebrationLists(local(q));
        return ok(Collections.singletonList(obj("Birthdays", size(m, "Birthdays"), "Work Anniversary", size(m, "Work Anniversary"),
                "New Joinee", size(m, "Today New Joinee"))));
    }

    /** Joinings in the current cycle, and each employee's events (Transfer, Promotion) in it, and exits. */
    private Map<String, List<JSONObject>> movementLists(List<JSONObject> people) {
        Map<String, List<JSONObject>> m = lists("New Joinee", "Transfers", "Promotions", "Exit");
        for (JSONObject e : people) {
            LocalDate[] r = CoreHandlers.last(s.cycles(e));
            if (Store.within(Store.date(e, "emp_doj"), r[0], r[1])) m.get("New Joinee").add(e);
            if (!e.optString("exit_date").isEmpty() && !Store.date(e, "exit_date").isAfter(s.today())) m.get("Exit").add(e);
            JSONArray ev = e.optJSONArray("events");
            for (int i = 0; ev != null && i < ev.length(); i++) {
                JSONObject x = ev.optJSONObject(i);
                if (Store.within(Store.date(x, "date"), r[0], r[1]))
                    m.get(x.optString("type").equals("Transfer") ? "Transfers" : "Promotions").add(e);
            }
        }
        return m;
    }

    private Object movement(Req q) {
        Map<String, List<JSONObject>> m = movementLists(people(q));
        return ok(Collections.singletonList(obj("New Joinee", size(m, "New Joinee"), "Transfers", size(m, "Transfers"),
                "Promotion", size(m, "Promotions"), "Exit Emp", size(m, "Exit"))));
    }

    private static Map<String, List<JSONObject>> lists(String... names) {
        Map<String, List<JSONObject>> m = new LinkedHashMap<>();
        for (String n : names) m.put(n, new ArrayList<>());
        return m;
    }

    private static String size(Map<String, List<JSONObject>> m, String k) { return String.valueOf(m.get(k).size()); }

    /** A drill-down list for the "action" (one of the lists' names): {"status":"1","Data":[[rows]]}, status 0 when empty. */
    private Object sub(Req q, Map<String, List<JSONObject>> lists) {
        List<JSONObject> people = lists.get(q.need("action"));
        if (people == null) throw new Fail("Unknown action: " + q.get("action"));
        if (people.isEmpty()) throw new Fail("No records for " + q.get("action"));
        JSONArray rows = new JSONArray();
        for (JSONObject e : people) {
            JSONObject row = obj("id", e.optString("id"), "emp_name", e.optString("emp_name"),
                    "loc_name", s.loc(e.optString("loc_id")).optString("loc_name"),
                    "designation_type", s.desig(e.optString("desig_id")).optString("designation_type"),
                    "reporting_to", s.name(e.optString("hod_id")));
            if (q.get("action").equals("Work Anniversary"))
                HrServer.put(row, "tot_years", String.valueOf(Period.between(Store.date(e, "emp_doj"), s.today()).getYears()));
            rows.put(row);
        }
        return obj("status", "1", "Data", new JSONArray().put(rows));
    }
}
