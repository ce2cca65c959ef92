// Part of the HR server stand-in (see HrServer): payslips, letters, tickets, password.
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
import static hrserver.Store.num;

/** Payslips, letters, complaint tickets and the password change. */
class OfficeHandlers extends HrServer.Handlers {

    OfficeHandlers(HrServer srv) { super(srv); }

    @Override
    void register(Map<String, Route> r) {
        r.put("json/payslip_list", this::payslipList);
        r.put("json/payslip_data", this::payslipData);
        r.put("json/my_letters_list", this::letters);
        r.put("json/drop_list", q -> ok(s.ticketTypes));
        r.put("json/list_ticket", this::tickets);
        r.put("json/ticketadd", this::addTicket);
        r.put("json/insert_ticket", this::addTicket);
        r.put("json/otpcheck", this::checkPassword);
        r.put("json/changepassword", this::changePassword);
    }

    // ---- payslips ----

    /** The salary structure: each earning, deduction and reimbursement by name, plus gross, deductions, reimbursements, net. */
    static Map<String, Double> structure(JSONObject e) {
        Map<String, Double> m = new LinkedHashMap<>();
        JSONObject sal = e.optJSONObject("salary");
        double[] sums = new double[3];
        String[] parts = {"earnings", "deductions", "reimbursements"};
        for (int k = 0; k < 3; k++) {
            JSONArray a = sal == null ? null : sal.optJSONArray(parts[k]);
            for (int i = 0; a != null && i < a.length(); i++) {
                m.put(a.optJSONArray(i).optString(0), a.optJSONArray(i).optDouble(1));
                sums[k] += a.optJSONArray(i).optDouble(1);
            }
        }
        m.put("gross", sums[0]);
        m.put("deductions", sums[1]);
        m.put("reimbursements", sums[2]);
        m.put("net", sums[0] - sums[1] + sums[2]);
        return m;
    }

    /** Completed cycles with a payslip: the last payslip_months before the current cycle, from joining on. */
    private List<LocalDate[]> payCycles(JSONObject e) {
        List<LocalDate[]> all = s.cycles(e), out = new ArrayList<>();
        for (LocalDate[] c : all.subList(Math.max(0, all.size() - 1 - s.company.optInt("payslip_months", 3)), all.size() - 1))
            out.add(c);
        return out;
    }

    private Object payslipList(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate[] c : payCycles(e))
            rows.add(obj("emp_id", e.optString("id"), "date", fmt(c[0], ISO), "process_date", fmt(c[1], ISO),
                    "emp_name", e.optString("emp_name"), "month_name", fmt(c[0], "MMMM yyyy"),
                    "emp_final_net_payment", num(slip(e, c).optDouble("net"))));
        return obj("status", "1", "data", new JSONArray(rows));
    }

    private Object payslipData(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        String from = fmt(Store.parse(q.need("fdate"), ISO), ISO);
        for (LocalDate[] c : payCycles(e))
            if (fmt(c[0], ISO).equals(from)) {
                JSONObject slip = slip(e, c);
                slip.remove("net");
                return obj("status", "1", "data", new JSONArray().put(slip));
            }
        throw new Fail("Payslip Not Generated yet");
    }

    /** One cycle's payslip: earnings pro rata to payable days, fixed deductions and reimbursements, each table ending with its total. */
    private JSONObject slip(JSONObject e, LocalDate[] c) {
        Map<String, Double> n = s.counts(e, c[0], c[1]), st = structure(e);
        double days = ChronoUnit.DAYS.between(c[0], c[1]) + 1, ratio = Math.min(1, n.get("Payable") / days);
        JSONArray earn = new JSONArray(), ded = new JSONArray(), reim = new JSONArray();
        double gross = 0, dsum = 0, rsum = 0;
        JSONObject sal = e.optJSONObject("salary");
        for (JSONArray item : items(sal, "earnings")) {
            double v = Math.round(item.optDouble(1) * ratio);
            gross += v;
            earn.put(obj("name", item.optString(0), "actual", num(v)));
        }
        for (JSONArray item : items(sal, "deductions")) { dsum += item.optDouble(1); ded.put(obj("name", item.optString(0), "actual", num(item.optDouble(1)))); }
        for (JSONArray item : items(sal, "reimbursements")) { rsum += item.optDouble(1); reim.put(obj("name", item.optString(0), "actual", num(item.optDouble(1)))); }
        earn.put(obj("name", "Total Earnings", "actual", num(gross)));
        ded.put(obj("name", "Total Deductions", "actual", num(dsum)));
        if (reim.length() > 0) reim.put(obj("name", "Total Reimbursement", "actual", num(rsum)));
        double net = gross - dsum + rsum;
        JSONObject bank = e.optJSONObject("bank");
        String acct = bank == null ? "" : bank.optString("account");
        String month = fmt(c[0], "MMMM yyyy");
        StringBuilder bal = new StringBuilder();
        for (JSONObject t : s.leaveTypes)
            bal.append(bal.length() == 0 ? "Leave Balance: " : ",  ").append(t.optString("leave_name")).append(": ")
                    .append(num(s.balance(e, t.optString("leave_name"))));
        JSONObject o = obj("emp_name", e.optString("emp_name"), "com_name", s.company.optString("com_name"),
                "com_add", s.company.optString("com_add"), "id", e.optString("emp_code"),
                "emp_doj", fmt(Store.date(e, "emp_doj"), Store.DMY), "loc_name", s.loc(e.optString("loc_id")).optString("loc_name"),
                "designation_type", s.desig(e.optString("desig_id")).optString("designation_type"),
                "month_days", num(days), "emp_present_days", num(n.get("Present")), "emp_week_off", num(n.get("WO")),
                "emp_comp_off", num(n.get("CO")), "emp_pl", num(n.getOrDefault("PL", 0.0)), "emp_cl", num(n.getOrDefault("CL", 0.0)),
                "emp_sl", num(n.getOrDefault("SL", 0.0)), "emp_absent_day", num(n.get("Absent") + n.get("Ec")),
                "emp_latemark_deduction", num(n.get("LateMark")), "emp_actual_payable", num(n.get("Payable")),
                "emp_public_holiday", num(n.get("PH")), "titlemsg", "Payslip for the month of " + month,
                "textmsg", "Salary paid for " + num(n.get("Payable")) + " of " + num(days) + " days",
                "preparedmsg", "This is a computer generated payslip and needs no signature.",
                "note1msg", acct.isEmpty() ? "" : "Net pay credited to account ending " + acct.substring(Math.max(0, acct.length() - 4)),
                "leave_balance", bal.toString(), "earnings", earn, "deduction", ded, "reimbursment", reim,
                "other", new JSONArray().put(obj("name", "Gross Earnings", "value", num(gross)))
                        .put(obj("name", "Net Pay", "value", num(net))));
        HrServer.put(o, "net", net);
        return o;
    }

    private static List<JSONArray> items(JSONObject sal, String key) {
        List<JSONArray> out = new ArrayList<>();
        JSONArray a = sal == null ? null : sal.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONArray(i));
        return out;
    }

    // ---- letters ----

    /** The employee's letters: each seed template dated from joining (from_doj days) or on a fixed date after joining, filled in, up to today. */
    private Object letters(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        LocalDate doj = Store.date(e, "emp_doj");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.letterTemplates) {
            LocalDate d = t.has("date") ? Store.date(t, "date") : doj.plusDays(t.optInt("from_doj"));
            if (d.isAfter(s.today()) || t.has("date") && d.isBefore(doj)) continue;
            String html = t.optString("html");
            String[][] vars = {{"emp_name", e.optString("emp_name")}, {"emp_code", e.optString("emp_code")},
                    {"designation", s.desig(e.optString("desig_id")).optString("designation_type")},
                    {"department", s.dept(e.optString("dep_id")).optString("dep_name")},
                    {"doj", fmt(doj, "dd MMMM yyyy")}, {"date", fmt(d, "dd MMMM yyyy")},
                    {"com_name", s.company.optString("com_name")}, {"com_add", s.company.optString("com_add")},
                    {"gross", num(structure(e).get("gross"))}};
            for (String[] v : vars) html = html.replace("${" + v[0] + "}", v[1]);
            rows.add(obj("letter_id", t.optString("letter_id"), "type", t.optString("type"), "date1", fmt(d, ISO),
                    "letterdata", html));
        }
        return ok(rows);
    }

    // ---- tickets ----

    private Object tickets(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : s.tickets) {
            if (!t.optString("emp_id").equals(e.optString("id"))) continue;
            String tat = "";
            if (!t.optString("end_time").isEmpty()) {
                long min = ChronoUnit.MINUTES.between(
                        LocalDateTime.of(Store.date(t, "created_date"), LocalTime.parse(Store.hms(t.optString("start_time")))),
                        LocalDateTime.of(Store.date(t, "solved_date"), LocalTime.parse(Store.hms(t.optString("end_time")))));
                tat = (min >= 1440 ? min / 1440 + "d " : "") + (min % 1440) / 60 + "h " + min % 60 + "m";
            }
            rows.add(0, HrServer.put(new JSONObject(t.toString()), "emp_name", e.optString("emp_name"), "diff_time", tat));
        }
        return ok(rows);
    }

    /** Raises a ticket: issue_type (id or name) and message are required; issue (the subject) is optional. */
    private Object addTicket(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        String typeKey = q.need("issue_type"), message = q.need("message");
        JSONObject type = Store.find(s.ticketTypes, "id", typeKey);
        if (type == null) type = Store.find(s.ticketTypes, "issue_type", typeKey);
        if (type == null) throw new Fail("Unknown issue type: " + typeKey);
        String id = s.next(), today = fmt(s.today(), ISO);
        s.tickets.add(obj("ticket_id", id, "emp_id", e.optString("id"), "issue_type", type.optString("issue_type"),
                "issue", q.get("issue").isEmpty() ? type.optString("issue_type") : q.get("issue"), "message", message,
                "issue_date", today, "created_date", today, "start_time", LocalTime.now().withNano(0).toString().substring(0, 5),
                "solved_date", "", "end_time", "", "status", "Open"));
        return HrServer.put(ok("Ticket raised successfully"), "ticket_id", id);
    }

    // ---- password ----

    private static String any(Req q, String... keys) {
        for (String k : keys) if (!q.get(k).isEmpty()) return q.get(k);
        throw new Fail("Missing parameter: " + keys[0]);
    }

    /** Checks the current password (old_password, current_password or password). */
    private Object checkPassword(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        if (!e.optString("password").equals(any(q, "old_password", "current_password", "password")))
            throw new Fail("Current password is wrong");
        return ok("Password verified");
    }

    /** Changes the password: old_password (or current_password, password), new_password, confirm_password if sent. */
    private Object changePassword(Req q) throws Exception {
        JSONObject e = s.emp(q.need("emp_id"));
        String old = any(q, "old_password", "current_password", "password"), pw = q.need("new_password");
        if (!e.optString("password").equals(old)) throw new Fail("Current password is wrong");
        if (!q.get("confirm_password").isEmpty() && !q.get("confirm_password").equals(pw))
            throw new Fail("New password and confirm password do not match");
        if (pw.length() < 6) throw new Fail("Password must have at least 6 characters");
        if (pw.equals(old)) throw new Fail("New password must differ from the current one");
        HrServer.put(e, "password", pw);
        return ok("Password changed successfully");
    }
}
