// Part of the HR server stand-in (see HrServer): leaves, comp-offs, no-electricity, trainings.
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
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
import static hrserver.Store.fmt;
import static hrserver.Store.num;
import static hrserver.Store.parse;

/** Leaves, comp-offs, no-electricity approvals, trainings, and department / designation changes. */
class LeaveHandlers extends HrServer.Handlers {

    LeaveHandlers(HrServer srv) { super(srv); }

    @Override
    void register(Map<String, Route> r) {
        r.put("json/leavedata", this::leaveData);
        r.put("json/myleave_apply", this::applyLeave);
        r.put("json/eleaveapp", q -> leaveRows(Collections.singletonList(s.emp(q.need("emp_id"))), q.need("status"), q));
        r.put("json/teamleaveapp", this::teamLeaves);
        r.put("json/myleave_team_application_approve", this::decideLeave);
        r.put("json/leave_card", this::leaveCard);
        r.put("json/leave_card_details", this::leaveCardDetails);
        r.put("json/my_comp_off_apply", this::compoffDays);
        r.put("json/rule_compoff", q -> { compoffRule(parse(q.need("check_date"), DMMMY), parse(q.need("apply_date"), Store.DMY)); return ok("Eligible for comp-off"); });
        r.put("json/save_compoff", this::saveCompoff);
        r.put("json/comp_off_my_view", q -> compoffRows(Collections.singletonList(s.emp(q.need("emp_id"))), q.need("status"), q.need("start_date"), q.need("last_date")));
        r.put("json/my_team_comp_off", this::teamCompoffs);
        r.put("json/comp_off_approve", this::decideCompoff);
        r.put("json/no_electricity", this::noElectricity);
        r.put("json/no_electricity_approve", this::noElectricityApprove);
        r.put("json/training", this::trainingList);
        r.put("json/training_approve", this::assignTraining);
        r.put("json/get_dept", q -> { q.need("org_id"); return obj("status", "1", "dept", new JSONArray(s.departments)); });
        r.put("json/get_desig", this::designations);
        r.put("json/updatedesignation", this::updateDesignation);
    }

    // ---- leaves ----

    /** Days a leave counts: half a day for a half-day slot. */
    private static double days(JSONObject l) {
        return l.optString("slot").toLowerCase().contains("half") ? 0.5 : l.optDouble("no_of_days", 0);
    }

    /** Balance less the days of pending applications of that type. */
    private double available(JSONObject e, JSONObject type) {
        double b = s.balance(e, type.optString("leave_name"));
        for (JSONObject l : s.leaves)
            if (l.optString("e_id").equals(e.optString("id")) && l.optString("lt").equals(type.optString("leave_id"))
                    && l.optString("final_status").equals("Pending")) b -= days(l);
        return b;
    }

    private Object leaveData(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        boolean med = false;
        for (JSONObject t : s.leaveTypes) {
            med |= t.optBoolean("medical");
            rows.add(obj("leave_id", t.optString("leave_id"), "leave_name", t.optString("leave_name"),
                    "leave_balance", num(available(e, t)), "min_leave", t.optString("min_leave"), "long_leave", t.optString("long_leave")));
        }
        return put(ok(rows), "future_leave", s.company.optString("future_leave"), "past_leave", s.company.optString("past_leave"),
                "long_leaves", s.company.optString("long_leaves"), "leave_applicable", "Yes", "med_req", String.valueOf(med));
    }

    /** A leave application (form or multipart with the medical certificate as part "image"), stored as Pending. */
    private Object applyLeave(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        String lt = q.need("lt"), slot = q.get("slot").toLowerCase().contains("half") ? "half day" : "full day";
        if (lt.equals("-1")) throw new Fail("Please Select Leave Type");
        JSONObject type = Store.find(s.leaveTypes, "leave_id", lt);
        if (type == null && !(lt.equals("0") && !s.company.optString("long_leaves").equals("false")))
            throw new Fail("Unknown leave type: " + lt);
        LocalDate from = parse(q.need("from"), ISO), to = parse(q.need("to"), ISO), t = s.today();
        double n;
        try { n = Double.parseDouble(q.need("no_of_days")); } catch (NumberFormatException x) { throw new Fail("Invalid number of days"); }
        if (q.get("remark").isEmpty()) throw new Fail("Please enter the remark");
        if (n < 1 || ChronoUnit.DAYS.between(from, to) + 1 != n) throw new Fail("Number of days does not match the dates");
        if (from.isBefore(t.minusDays(s.company.optInt("past_leave") - 1))) throw new Fail("Invalid Past Date");
        if (!from.isBefore(t.plusDays(s.company.optInt("future_leave")))) throw new Fail("Invalid Future Date");
        if (type == null) {
            if (n < 2) throw new Fail("Long leave cannot be applied for less than 2 days");
            slot = "full day";
        } else {
            if (slot.equals("half day") && (n != 1 || !type.optString("min_leave").equals("0.5")))
                throw new Fail("Half day is not allowed for this leave");
            if (n > type.optDouble("long_leave", 365))
                throw new Fail("Please select long leave for " + type.optString("leave_name") + " more than " + type.optString("long_leave") + " day(s)");
            if ((slot.equals("half day") ? 0.5 : n) > available(e, type)) throw new Fail("Number of days exceeding Leave Balance");
            if (type.optBoolean("medical") && !q.files.containsKey("image"))
                throw new Fail("Medical certificate is required for " + type.optString("leave_name"));
        }
        for (JSONObject l : s.leaves)
            if (l.optString("e_id").equals(e.optString("id")) && !l.optString("final_status").equals("Rejected")
                    && !from.isAfter(Store.date(l, "to")) && !to.isBefore(Store.date(l, "from")))
                throw new Fail("Leave already applied from " + l.optString("from") + " to " + l.optString("to"));
        HrServer.Part img = q.files.get("image");
        s.leaves.add(obj("la_id", s.next(), "e_id", e.optString("id"), "lt", lt, "from", fmt(from, ISO), "to", fmt(to, ISO),
                "no_of_days", num(n), "slot", slot, "remark", q.get("remark"), "final_status", "Pending", "app_date", fmt(t, ISO),
                "approve_by", "", "approved_date", "", "image", img == null ? "" : img.filename,
                "image_bytes", img == null ? 0 : img.data.length));
        return ok("Leave applied successfully");
    }

    /** Leave rows of these employees with this status, touching [start_date, last_date] when given. */
    private Object leaveRows(List<JSONObject> people, String status, Req q) {
        LocalDate from = q.get("start_date").isEmpty() ? LocalDate.MIN : parse(q.get("start_date"), ISO);
        LocalDate to = q.get("last_date").isEmpty() ? LocalDate.MAX : parse(q.get("last_date"), ISO);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : s.leaves) {
            JSONObject e = Store.find(people, "id", l.optString("e_id"));
            if (e == null || !l.optString("final_status").equalsIgnoreCase(status)) continue;
            if (Store.date(l, "from").isAfter(to) || Store.date(l, "to").isBefore(from)) {
                if (!Store.within(Store.date(l, "app_date"), from, to)) continue;
            }
            JSONObject type = Store.find(s.leaveTypes, "leave_id", l.optString("lt"));
            JSONObject row = obj("la_id", l.optString("la_id"), "e_id", e.optString("id"), "l_id", l.optString("lt"),
                    "name", e.optString("emp_name"), "emp_name", e.optString("emp_name"), "final_status", l.optString("final_status"),
                    "app_status", l.optString("final_status"), "app_date", l.optString("app_date"), "no_of_days", l.optString("no_of_days"),
                    "slot", l.optString("slot"), "remark", l.optString("remark"), "approve_by", s.name(l.optString("approve_by")),
                    "approved_date", l.optString("approved_date"), "from_date", l.optString("from"), "to_date", l.optString("to"),
                    "balance1", type == null ? "" : "1", "leave_balance", type == null ? "" : num(s.balance(e, type.optString("leave_name"))));
            if (type != null) put(row, "leave_type", type.optString("leave_name"));
            rows.add(row);
        }
        return ok(rows);
    }

    private Object teamLeaves(Req q) {
        JSONObject hod = s.emp(q.need("employee"));
        q.need("start_date");
        return leaveRows(q.get("emp_id").isEmpty() ? s.team(hod) : Collections.singletonList(s.member(hod, q.get("emp_id"))),
                q.need("data"), q);
    }

    /** status accept or reject for one application (emp_ids = la_id); approval takes the days from the balance. */
    private Object decideLeave(Req q) {
        JSONObject hod = s.emp(q.need("login_emp_id"));
        JSONObject l = Store.find(s.leaves, "la_id", q.need("emp_ids"));
        if (l == null) throw new Fail("Unknown application: " + q.get("emp_ids"));
        JSONObject e = s.member(hod, l.optString("e_id"));
        String act = q.need("status");
        if (!act.equals("accept") && !act.equals("reject")) throw new Fail("Unknown action: " + act);
        JSONObject type = Store.find(s.leaveTypes, "leave_id", l.optString("lt"));
        if (act.equals("accept") && type != null && l.optString("final_status").equals("Pending")
                && s.balance(e, type.optString("leave_name")) < days(l))
            throw new Fail("Insufficient " + type.optString("leave_name") + " balance");
        return AttendanceHandlers.decide(s, hod, l, act.equals("accept") ? "Approved" : "Rejected", () -> {
            if (type != null) put(e.optJSONObject("balances"), type.optString("leave_name"), s.balance(e, type.optString("leave_name")) - days(l));
        });
    }

    /** Approved leave days of a type in a month (or the year when month is 0) of this year. */
    private double availed(JSONObject e, JSONObject type, int month) {
        double n = 0;
        for (LocalDate d = s.today().withDayOfYear(1); d.getYear() == s.today().getYear(); d = d.plusDays(1)) {
            if (month != 0 && d.getMonthValue() != month) continue;
            JSONObject l = s.approvedLeave(e, d);
            if (l != null && l.optString("lt").equals(type.optString("leave_id")) && !s.isWeekOff(d) && s.holiday(d) == null) n += days(l) == 0.5 ? 0.5 : 1;
        }
        return n;
    }

    private JSONObject type(String name) {
        JSONObject t = Store.find(s.leaveTypes, "leave_name", name);
        return t == null ? new JSONObject() : t;
    }

    private Object leaveCard(Req q) {
        JSONObject e = s.emp(q.need("id"));
        JSONObject o = new JSONObject();
        for (String n : new String[]{"PL", "CL", "SL"}) {
            double bal = s.balance(e, n);
            put(o, n.toLowerCase() + "_total", num(bal + availed(e, type(n), 0)), n.toLowerCase() + "_bal", num(bal));
        }
        return obj("status", "1", "leave_total_bal", new JSONArray().put(o));
    }

    /** Per month of this year: "1".."3" PL/SL/CL credited (a twelfth of the year's total), "7".."9" PL/SL/CL availed, others 0. */
    private Object leaveCardDetails(Req q) {
        JSONObject e = s.emp(q.need("id"));
        String[] names = {"PL", "SL", "CL"};
        JSONArray months = new JSONArray();
        for (int m = 1; m <= s.today().getMonthValue(); m++) {
            JSONObject row = obj("Month", fmt(s.today().withDayOfMonth(1).withMonth(m), "MMMM yyyy"));
            for (int i = 0; i < 3; i++) {
                double total = s.balance(e, names[i]) + availed(e, type(names[i]), 0);
                put(row, String.valueOf(i + 1), num(Math.round(total / 12 * 2) / 2.0), String.valueOf(i + 7), num(availed(e, type(names[i]), m)),
                        String.valueOf(i + 4), "0", String.valueOf(i + 10), "0");
            }
            months.put(row);
        }
        return obj("status", "1", "data", new JSONArray().put(obj("value", months)));
    }

    // ---- comp-offs ----

    /** A worked weekly off or holiday in the last compoff_days, with the comp-off it earns ("Full", "Half", or null). */
    private String earned(JSONObject e, LocalDate d) {
        Store.Day x = s.day(e, d);
        if (!x.status.equals("PWO") && !x.status.equals("PPH") || d.isBefore(s.today().minusDays(s.company.optInt("compoff_days", 30))))
            return null;
        int worked = Store.minutes(x.hours);
        return worked >= Store.minutes(s.company.optString("fullday_limit")) ? "Full"
                : worked >= Store.minutes(s.company.optString("halfday_limit")) ? "Half" : null;
    }

    private JSONObject compoffFor(JSONObject e, LocalDate worked) {
        for (JSONObject c : s.compoffs)
            if (c.optString("e_id").equals(e.optString("id")) && c.optString("date").equals(fmt(worked, ISO))
                    && !c.optString("final_status").equals("Rejected")) return c;
        return null;
    }

    private Object compoffDays(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate d = s.today().minusDays(s.company.optInt("compoff_days", 30)); d.isBefore(s.today()); d = d.plusDays(1)) {
            String co = earned(e, d);
            if (co == null || compoffFor(e, d) != null) continue;
            Store.Day x = s.day(e, d);
            rows.add(obj("check_id", e.optString("id") + fmt(d, "yyyyMMdd"), "date", fmt(d, DMMMY), "name", e.optString("emp_name"),
                    "status", x.status, "checkin", x.in, "checkout", x.out, "total_hours", x.hours, "available_comp", co,
                    "isSelected", false));
        }
        return ok(rows);
    }

    /** The comp-off day must follow the worked day, within compoff_days of it, on a working day. */
    private void compoffRule(LocalDate worked, LocalDate day) {
        int limit = s.company.optInt("compoff_days", 30);
        if (worked.isBefore(s.today().minusDays(limit))) throw new Fail("Comp-off for " + fmt(worked, DMMMY) + " has lapsed");
        if (!day.isAfter(worked)) throw new Fail("Apply date must be after the worked date");
        if (day.isAfter(worked.plusDays(limit))) throw new Fail("Comp-off must be taken within " + limit + " days of the worked date");
        if (!s.isWorkday(day)) throw new Fail(fmt(day, DMMMY) + " is not a working day");
    }

    private Object saveCompoff(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        LocalDate worked = parse(q.need("check_date"), ISO), day = parse(q.need("current_date"), ISO);
        String slot = q.need("half_full"), co = earned(e, worked);
        compoffRule(worked, day);
        if (co == null) throw new Fail("No comp-off earned on " + fmt(worked, DMMMY));
        if (slot.equals("Full") && co.equals("Half")) throw new Fail("Only a half day comp-off is available");
        if (compoffFor(e, worked) != null) throw new Fail("Comp-off already applied for " + fmt(worked, DMMMY));
        if (s.approvedLeave(e, day) != null) throw new Fail("You are on leave on " + fmt(day, DMMMY));
        s.compoffs.add(obj("chk_id", s.next(), "e_id", e.optString("id"), "date", fmt(worked, ISO), "co_apply_date", fmt(day, ISO),
                "available_co", co, "slot", slot, "comp_status", s.day(e, worked).status, "final_status", "Pending",
                "applied_date", fmt(s.today(), ISO), "remark", q.get("remark"), "approve_by", "", "approved_date", ""));
        return ok("Comp-off applied for " + fmt(day, DMMMY));
    }

    /** Comofftmpojo rows of these employees with this status, worked, taken or applied in [from, to]. */
    private Object compoffRows(List<JSONObject> people, String status, String fromS, String toS) {
        LocalDate from = parse(fromS, ISO), to = parse(toS, ISO);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.compoffs) {
            JSONObject e = Store.find(people, "id", c.optString("e_id"));
            if (e == null || !c.optString("final_status").equalsIgnoreCase(status)) continue;
            if (!Store.within(Store.date(c, "date"), from, to) && !Store.within(Store.date(c, "co_apply_date"), from, to)
                    && !Store.within(Store.date(c, "applied_date"), from, to)) continue;
            Store.Day x = s.day(e, Store.date(c, "date"));
            rows.add(obj("chk_id", c.optString("chk_id"), "applied_date", c.optString("applied_date"), "emp_name", e.optString("emp_name"),
                    "date", fmt(x.date, DMMMY), "comp_status", c.optString("comp_status"), "punch_in", x.in, "punch_out", x.out,
                    "work_hours", x.hours, "available_co", c.optString("available_co"), "slot", c.optString("slot"),
                    "co_apply_date", fmt(Store.date(c, "co_apply_date"), DMMMY), "remark", c.optString("remark"),
                    "approved_date", c.optString("approved_date"), "approve_by", s.name(c.optString("approve_by")),
                    "final_status", c.optString("final_status"), "status_date", c.optString("approved_date"),
                    "checked", c.optString("final_status").equals("Pending"), "isSelected", false));
        }
        return ok(rows);
    }

    private Object teamCompoffs(Req q) {
        JSONObject hod = s.emp(q.need("employee"));
        return compoffRows(q.get("emp_id").isEmpty() ? s.team(hod) : Collections.singletonList(s.member(hod, q.get("emp_id"))),
                q.need("data"), q.need("from"), q.need("to"));
    }

    private Object decideCompoff(Req q) {
        JSONObject hod = s.emp(q.need("emp_id"));
        JSONObject c = Store.find(s.compoffs, "chk_id", q.need("compoff"));
        if (c == null) throw new Fail("Unknown comp-off: " + q.get("compoff"));
        s.member(hod, c.optString("e_id"));
        String act = q.need("act");
        if (!act.equals("approve") && !act.equals("reject")) throw new Fail("Unknown action: " + act);
        return AttendanceHandlers.decide(s, hod, c, act.equals("approve") ? "Approved" : "Rejected", () -> { });
    }

    // ---- no electricity ----

    /** The HOD's team members without a full day's punches on a working day (the device had no power). */
    private Object noElectricity(Req q) {
        JSONObject hod = s.emp(q.need("id"));
        LocalDate d = parse(q.need("from_date"), ISO);
        List<JSONObject> rows = new ArrayList<>();
        if (!d.isAfter(s.today()) && s.isWorkday(d))
            for (JSONObject e : s.team(hod)) {
                Store.Day x = s.day(e, d);
                if (d.isBefore(Store.date(e, "emp_doj")) || x.leave != null || x.punches.size() > 1) continue;
                rows.add(obj("Emp_UserId", e.optString("id"), "date1", fmt(d, Store.US),
                        "shift", s.company.optString("start_time") + " - " + s.company.optString("end_time"),
                        "check_in", x.in, "checkin_status", x.status, "emp_name", e.optString("emp_name")));
            }
        return ok(rows);
    }

    /** Completes the day with the shift's check_in and check_out punches. */
    private Object noElectricityApprove(Req q) {
        JSONObject e = s.member(s.emp(q.need("hod_id")), q.need("id"));
        LocalDate d = parse(q.need("from_date"), ISO);
        String in = Store.hms(q.need("check_in")), out = Store.hms(q.need("check_out"));
        if (d.isAfter(s.today())) throw new Fail("Date is in the future");
        List<JSONObject> p = s.punches(e.optString("id"), d);
        if (p.size() > 1) throw new Fail("Attendance is already complete for " + fmt(d, DMMMY));
        boolean hasIn = p.size() == 1 && p.get(0).optString("checkin_time").compareTo("12:00:00") < 0;
        if (!hasIn) s.addPunch(e, d, in, "No Electricity", "");
        if (p.size() == 0 || hasIn) s.addPunch(e, d, out, "No Electricity", "");
        return ok("Approved Succesfully");
    }

    // ---- trainings, departments, designations ----

    private Object trainingList(Req q) {
        JSONObject hod = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : s.team(hod)) {
            JSONObject dep = s.dept(e.optString("dep_id"));
            rows.add(obj("id", e.optString("id"), "emp_name", e.optString("emp_name"), "com_name", s.company.optString("com_name"),
                    "loc_name", s.loc(e.optString("loc_id")).optString("loc_name"), "dep_name", dep.optString("dep_name"),
                    "designation_type", s.desig(e.optString("desig_id")).optString("designation_type"), "dep_id", e.optString("dep_id")));
        }
        return ok(rows);
    }

    private Object assignTraining(Req q) {
        JSONObject hod = s.emp(q.need("hod_id")), e = s.member(hod, q.need("emp_id"));
        LocalDate from = parse(q.need("start_date"), ISO), to = parse(q.need("end_date"), ISO);
        String st = q.need("start_time"), et = q.need("end_time");
        if (to.isBefore(from)) throw new Fail("End date is before start date");
        if (Store.minutes(st) < 0 || Store.minutes(et) <= Store.minutes(st)) throw new Fail("End time must be after start time");
        s.trainings.add(obj("training_id", s.next(), "emp_id", e.optString("id"), "hod_id", hod.optString("id"),
                "type", q.need("type"), "place", q.need("place"), "topic", q.need("topic"), "start_date", fmt(from, ISO),
                "end_date", fmt(to, ISO), "start_time", Store.hm(Store.minutes(st)), "end_time", Store.hm(Store.minutes(et))));
        return ok("Training assigned to " + e.optString("emp_name"));
    }

    private Object designations(Req q) {
        String dep = q.need("dep_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : s.designations)
            if (d.optString("dep_id").equals(dep))
                rows.add(obj("designation_id", d.optString("designation_id"), "designation_type", d.optString("designation_type")));
        return obj("status", "1", "desig", new JSONArray(rows));
    }

    /** Moves an employee to a department and designation; recorded as a Transfer (new department) or Promotion. */
    private Object updateDesignation(Req q) {
        JSONObject e = s.emp(q.need("id"));
        String dep = q.need("depart"), desig = q.need("desig");
        JSONObject d = Store.find(s.designations, "designation_id", desig);
        if (d == null || !d.optString("dep_id").equals(dep)) throw new Fail("Designation does not belong to the department");
        boolean transfer = !e.optString("dep_id").equals(dep);
        if (!e.has("events")) put(e, "events", new JSONArray());
        e.optJSONArray("events").put(obj("type", transfer ? "Transfer" : "Promotion", "date", fmt(s.today(), ISO),
                "from_desig", e.optString("desig_id"), "to_desig", desig));
        put(e, "dep_id", dep, "desig_id", desig);
        return ok("Designation updated successfully");
    }
}
