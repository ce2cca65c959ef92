// Part of the HR server stand-in (see HrServer): punches, attendance and attendance applications.
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static hrserver.HrServer.Fail;
import static hrserver.HrServer.Req;
import static hrserver.HrServer.Route;
import static hrserver.HrServer.obj;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.put;
import static hrserver.Store.DMMMY;
import static hrserver.Store.ISO;
import static hrserver.Store.US;
import static hrserver.Store.fmt;
import static hrserver.Store.parse;

/** Punches, attendance views, the days to correct, and forgot-punch / late-early / OD applications and their approval. */
class AttendanceHandlers extends HrServer.Handlers {

    AttendanceHandlers(HrServer srv) { super(srv); }

    @Override
    void register(Map<String, Route> r) {
        r.put("json/view_punch", this::viewPunch);
        r.put("json/attendance_punch_manual_data", this::punch);
        r.put("json/view_data", q -> days(s.emp(q.need("eid")), q.need("searchfromdate"), q.need("searchtodate")));
        r.put("json/myteam_attendance", q -> days(s.member(s.emp(q.need("emp_id")), q.need("teamid")), q.need("from"), q.need("to")));
        r.put("json/myapply", this::myApply);
        r.put("json/dynamic_remark", q -> obj("status", "1", "late_value", remarks().optString("late_value")));
        r.put("json/rule_attendance", this::rule);
        r.put("json/myapply_la", this::applyForgotOrLate);
        r.put("json/myapply_od", this::applyOd);
        r.put("json/my_applications", this::myApplications);
        r.put("json/myview_team_applications", this::teamApplications);
        r.put("json/team_application_accept_reject", this::acceptReject);
    }

    private JSONObject remarks() { JSONObject o = s.company.optJSONObject("remarks"); return o == null ? new JSONObject() : o; }

    // ---- punches ----

    /** Today's punch state: in allowed before the first punch, out after it, none after both. */
    private String[] allowed(JSONObject e) {
        int n = s.punches(e.optString("id"), s.today()).size();
        boolean mobile = e.optString("attendance_type").equalsIgnoreCase("Non Bio Metric");
        return new String[]{mobile && n == 0 ? "1" : "0", mobile && n == 1 ? "1" : "0"};
    }

    private Object viewPunch(Req q) {
        JSONObject e = s.emp(q.need("eid"));
        LocalDate from = parse(q.need("searchfromdate"), ISO), to = parse(q.need("searchtodate"), ISO);
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) rows.addAll(s.punches(e.optString("id"), d));
        String[] a = allowed(e);
        return put(ok(rows), "non_bio_metric", e.optString("punch_mode"),
                "gps_tracking_interval", s.company.optString("gps_tracking_interval"), "punch_in", a[0], "punch_out", a[1],
                "gps_tracking_time", s.company.optString("gps_tracking_time"));
    }

    /** A mobile punch: in or out as the type says (or the next one when it is blank), with the mode's location or address. */
    private Object punch(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        String[] a = allowed(e);
        if (!e.optString("attendance_type").equalsIgnoreCase("Non Bio Metric"))
            throw new Fail("Mobile punch is not enabled for you");
        LocalDate d = parse(q.need("check_in_date"), US);
        if (!d.equals(s.today())) throw new Fail("Punch date must be today");
        String time = Store.hms(q.need("checkin_time")), type = q.get("attendance_type");
        boolean in = type.isEmpty() ? a[0].equals("1") : type.equals("punch_in");
        if (in && a[0].equals("0")) throw new Fail(a[1].equals("1") ? "You have already punched in today" : "Attendance for today is complete");
        if (!in && a[1].equals("0")) throw new Fail(a[0].equals("1") ? "Please punch in first" : "Attendance for today is complete");
        String device = q.get("device_name"), ip = q.get("my_ip");
        if (e.optString("punch_mode").equalsIgnoreCase("GPS Location")) {
            String[] ll = device.split(",");
            try { Double.parseDouble(ll[0]); Double.parseDouble(ll[1]); }
            catch (RuntimeException x) { throw new Fail("Location not captured, please try again"); }
        } else if (ip.isEmpty()) {
            throw new Fail("Could not read your IP address");
        }
        put(s.addPunch(e, d, time, device, ip), "battery", q.get("battery"), "device_id", q.get("device_id"));
        return ok((in ? "Punch In" : "Punch Out") + " marked at " + time.substring(0, 5));
    }

    // ---- attendance days ----

    /** AttendanceViewPojo rows for each day of the range, up to today and from joining. */
    private Object days(JSONObject e, String fromS, String toS) {
        LocalDate from = Store.max(parse(fromS, ISO), Store.date(e, "emp_doj")), to = parse(toS, ISO);
        List<JSONObject> rows = new ArrayList<>();
        int late = 0;
        String shift = s.company.optString("start_time") + " - " + s.company.optString("end_time");
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(s.today()); d = d.plusDays(1)) {
            Store.Day x = s.day(e, d);
            if (!x.delay.isEmpty()) late++;
            JSONObject app = s.attApp(e, d, null);
            rows.add(obj("date1", fmt(d, US), "id", e.optString("id") + fmt(d, "yyyyMMdd"), "Emp_UserId", e.optString("id"),
                    "check_in", x.in, "Checkin_ipaddr", x.punches.isEmpty() ? "" : x.punches.get(0).optString("ip"),
                    "checkin_status", x.status, "shift", shift, "late", x.delay, "check_out", x.out, "early", x.early,
                    "total_hours", x.hours, "applied_type", app == null ? "" : app.optString("type") + " (" + app.optString("status") + ")",
                    "late_mark_count", String.valueOf(late)));
        }
        return ok(rows);
    }

    /** Days from the previous cycle's start to yesterday that need a correction (absent, one punch, short, late or early). */
    private Object myApply(Req q) {
        JSONObject e = s.emp(q.need("emp_id")), rm = remarks();
        List<LocalDate[]> cy = s.cycles(e);
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate d = Store.max(cy.get(Math.max(0, cy.size() - 2))[0], Store.date(e, "emp_doj"));
             d.isBefore(s.today()); d = d.plusDays(1)) {
            Store.Day x = s.day(e, d);
            boolean fix = x.status.equals("A") || x.status.equals("EC") || x.status.equals("HP,HA")
                    || !x.delay.isEmpty() || !x.early.isEmpty();
            if (!fix) continue;
            JSONObject app = s.attApp(e, d, null);
            boolean open = app != null && !app.optString("status").equals("Rejected");
            rows.add(obj("date", fmt(d, DMMMY), "check_in", cut(x.in), "check_out", cut(x.out), "delay", x.delay,
                    "early", x.early, "status", x.status, "remark", app == null ? "" : app.optString("remark"),
                    "applied_time", app == null ? "" : app.optString("applied_time"),
                    "applied_type", app == null ? "" : app.optString("type"),
                    "application_status", app == null ? "" : app.optString("status"),
                    "applied_date", app == null ? "" : app.optString("applied_date"),
                    "approved_date", app == null ? "" : app.optString("approved_date"),
                    "w_id", e.optString("id") + fmt(d, "yyyyMMdd"), "od_late", e.optString("od_late"),
                    "forgot_punch", "Yes", "checked", open));
        }
        JSONObject o = ok(rows);
        for (String k : new String[]{"od_check", "check_od", "od_value", "late_check", "check_late", "late_value",
                "forget_check", "check_forget", "forget_value"})
            put(o, k, rm.optString(k));
        for (String k : new String[]{"start_time", "end_time", "fullday_limit", "halfday_limit"})
            put(o, k, s.company.optString(k));
        return o;
    }

    private static String cut(String hms) { return hms.length() > 5 ? hms.substring(0, 5) : hms; }

    // ---- applications ----

    /** The day an application is for, if it may be applied for: past, from joining, not already applied (pending or approved). */
    private LocalDate openDay(JSONObject e, String usDate) {
        LocalDate d = parse(usDate, US);
        if (!d.isBefore(s.today())) throw new Fail("Applications are only for past dates");
        if (d.isBefore(Store.date(e, "emp_doj"))) throw new Fail("Date is before your joining date");
        JSONObject app = s.attApp(e, d, null);
        if (app != null && !app.optString("status").equals("Rejected"))
            throw new Fail("An application for " + fmt(d, DMMMY) + " is already " + app.optString("status"));
        return d;
    }

    /** Checks a day against the rules for the type (forgot_punch, late_early, OD); answers the shift settings with status 1. */
    private Object rule(Req q) {
        JSONObject e = s.emp(q.need("e_id"));
        String type = q.need("type");
        LocalDate d = openDay(e, q.need("dates"));
        Store.Day x = s.day(e, d);
        if (type.equals("forgot_punch") && x.punches.size() != 1) throw new Fail("Forgot punch needs a day with a single punch");
        if (type.equals("late_early") && x.delay.isEmpty() && x.early.isEmpty() && !x.status.equals("HP,HA"))
            throw new Fail("No late coming or early going on " + fmt(d, DMMMY));
        if (type.equalsIgnoreCase("OD") && !x.punches.isEmpty()) throw new Fail("OD is only for a day without punches");
        JSONObject o = ok("You can apply for " + fmt(d, DMMMY));
        for (String k : new String[]{"start_time", "end_time", "fullday_limit", "halfday_limit"}) put(o, k, s.company.optString(k));
        return o;
    }

    private JSONObject newApp(JSONObject e, LocalDate d, String type, String remark) {
        if (remark.isEmpty()) throw new Fail("Please enter remark");
        JSONObject a = obj("w_id", s.next(), "emp_id", e.optString("id"), "date", fmt(d, ISO), "type", type, "remark", remark,
                "status", "Pending", "applied_date", fmt(s.today(), ISO), "applied_time", LocalTime.now().withNano(0).toString().substring(0, 5),
                "approve_by", "", "approved_date", "");
        s.attApps.add(a);
        return a;
    }

    /** Keeps the remark's detail fields of a late/early or OD form (visit, location, customer, bank, event, training, ...). */
    private static void details(JSONObject app, Req q) {
        for (String k : new String[]{"visit", "location1", "customername", "bname1", "contactnumber1", "nameoftraining",
                "natureactivity1", "tname", "visitto"})
            put(app, k, q.get(k));
    }

    /** json/myapply_la: act save_forgot (time1, in_out) or save_late (late1: late, early or both). */
    private Object applyForgotOrLate(Req q) {
        JSONObject e = s.emp(q.need("e_id"));
        LocalDate d = openDay(e, q.need("date1"));
        Store.Day x = s.day(e, d);
        if (q.get("act").equals("save_forgot") || q.get("button").equals("forgot_punch")) {
            String time = Store.hms(q.need("time1")), inOut = q.need("in_out");
            if (x.punches.size() != 1) throw new Fail("Forgot punch needs a day with a single punch");
            if (inOut.equalsIgnoreCase("Out") ? time.compareTo(x.in) <= 0 : time.compareTo(x.in) >= 0)
                throw new Fail("Punch " + inOut + " time must be " + (inOut.equalsIgnoreCase("Out") ? "after" : "before") + " " + cut(x.in));
            put(newApp(e, d, "Forgot Punch", q.get("remark")), "time", time, "in_out", inOut);
            return ok("Forgot punch applied for " + fmt(d, DMMMY));
        }
        String late = q.need("late1");
        if (x.punches.isEmpty()) throw new Fail("Late/Early needs a day with a punch");
        details(put(newApp(e, d, "Late/Early", q.get("remark")), "late", late, "from_time", q.get("ostarttime"), "to_time", q.get("oendtime")), q);
        return ok("Late/Early applied for " + fmt(d, DMMMY));
    }

    private Object applyOd(Req q) {
        JSONObject e = s.emp(q.need("e_id"));
        LocalDate d = openDay(e, q.need("date1"));
        String from = q.need("fromtime"), to = q.need("totime");
        if (Store.minutes(from) < 0 || Store.minutes(to) <= Store.minutes(from)) throw new Fail("From time must be before To time");
        if (!s.day(e, d).punches.isEmpty()) throw new Fail("OD is only for a day without punches");
        details(put(newApp(e, d, "OD", q.get("remark")), "from_time", from, "to_time", to), q);
        return ok("OD applied for " + fmt(d, DMMMY));
    }

    /** Applications of these employees with this status whose day or applied date lies in [from, to] (when given). */
    private List<JSONObject> apps(List<JSONObject> people, Req q) {
        String status = q.need("status");
        LocalDate from = q.get("from").isEmpty() ? LocalDate.MIN : parse(q.get("from"), ISO);
        LocalDate to = q.get("to").isEmpty() ? LocalDate.MAX : parse(q.get("to"), ISO);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.attApps)
            for (JSONObject p : people)
                if (a.optString("emp_id").equals(p.optString("id")) && a.optString("status").equalsIgnoreCase(status)
                        && (Store.within(Store.date(a, "date"), from, to) || Store.within(Store.date(a, "applied_date"), from, to)))
                    out.add(a);
        return out;
    }

    private static String detail(JSONObject a) {
        if (a.has("time")) return cut(a.optString("time")) + " " + a.optString("in_out");
        String span = a.optString("from_time") + (a.optString("to_time").isEmpty() ? "" : " - " + a.optString("to_time"));
        return a.has("late") ? a.optString("late") + " " + span : span;
    }

    private Object myApplications(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : apps(java.util.Collections.singletonList(e), q)) {
            Store.Day x = s.day(e, Store.date(a, "date"));
            rows.add(obj("date1", fmt(x.date, US), "check_in", x.in, "check_out", x.out, "checkin_status", x.status,
                    "remarks", a.optString("remark"), "applied_time", detail(a), "applied_type", a.optString("type"),
                    "approved_by", s.name(a.optString("approve_by")), "app_status", a.optString("status"),
                    "approved_date", a.optString("approved_date"), "applied_date", a.optString("applied_date"),
                    "punchin_loc", x.punches.isEmpty() ? "" : x.punches.get(0).optString("device_name"),
                    "punchout_loc", x.out.isEmpty() ? "" : x.punches.get(x.punches.size() - 1).optString("device_name"),
                    "w_id", a.optString("w_id")));
        }
        return ok(rows);
    }

    private Object teamApplications(Req q) {
        JSONObject hod = s.emp(q.need("login_emp_id"));
        q.need("from");
        List<JSONObject> people = q.get("emp_id").isEmpty() ? s.team(hod)
                : java.util.Collections.singletonList(s.member(hod, q.get("emp_id")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : apps(people, q)) {
            JSONObject e = s.emp(a.optString("emp_id"));
            Store.Day x = s.day(e, Store.date(a, "date"));
            rows.add(obj("empid", e.optString("id"), "emp_name", e.optString("emp_name"), "com_name", s.company.optString("com_name"),
                    "date", fmt(x.date, DMMMY), "time", detail(a), "type", a.optString("type"), "remark", a.optString("remark"),
                    "applied_date", a.optString("applied_date"), "approve_by", s.name(a.optString("approve_by")),
                    "app_status", a.optString("status"), "approved_date", a.optString("approved_date"), "w_id", a.optString("w_id"),
                    "check_in", x.in, "check_out", x.out, "checkin_status", x.status,
                    "punchin_loc", x.punches.isEmpty() ? "" : x.punches.get(0).optString("device_name"),
                    "punchout_loc", x.out.isEmpty() ? "" : x.punches.get(x.punches.size() - 1).optString("device_name")));
        }
        return ok(rows);
    }

    /** The HOD decides one application (act accept or reject); an approved forgot punch adds its punch. */
    private Object acceptReject(Req q) {
        JSONObject hod = s.emp(q.need("emp_id"));
        JSONObject a = Store.find(s.attApps, "w_id", q.need("wid"));
        if (a == null) throw new Fail("Unknown application: " + q.get("wid"));
        JSONObject e = s.member(hod, a.optString("emp_id"));
        String act = q.need("act"), status = act.equals("accept") ? "Approved" : act.equals("reject") ? "Rejected" : null;
        if (status == null) throw new Fail("Unknown action: " + act);
        return decide(s, hod, a, status, () -> {
            if (a.optString("type").equals("Forgot Punch"))
                s.addPunch(e, Store.date(a, "date"), a.optString("time"), "Forgot Punch", "");
        });
    }

    /** Sets a pending application's status (repeating the same decision is accepted), running onApprove once. */
    static JSONObject decide(Store s, JSONObject hod, JSONObject app, String status, Runnable onApprove) {
        String key = app.has("final_status") ? "final_status" : "status", now = app.optString(key);
        if (now.equals(status)) return ok("Application already " + status.toLowerCase());
        if (!now.equals("Pending")) throw new Fail("Application is already " + now.toLowerCase());
        put(app, key, status, "approve_by", hod.optString("id"), "approved_date", fmt(s.today(), ISO));
        if (status.equals("Approved")) onApprove.run();
        return ok("Application " + status.toLowerCase());
    }
}
