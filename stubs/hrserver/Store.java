// The HR server stand-in's seeded state (see HrServer).
package hrserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The HR server stand-in's state, in memory: the company and its people, and what they applied
 * for, punched and planned. Seeded from one data file; dates in it are written relative to today
 * ("@d-3" three days ago, "@w-1" the last working day, "@o-1" the last weekly off, "@y-6" six
 * years ago, "@b1996" today's day and month in 1996) so the data does not age. Records are
 * JSONObjects with string values, as the app reads them. The fields are public for tests.
 */
public class Store {

    public static final String SEED = "stubs/hrserver/seed.json";
    public static final String ISO = "yyyy-MM-dd", US = "MM/dd/yyyy", DMY = "dd/MM/yyyy", DMMMY = "dd-MMM-yyyy";

    public final JSONObject company;
    public final List<JSONObject> holidays = new ArrayList<>(), locations, departments, designations, employees,
            leaveTypes, leaves, compoffs, attApps, meetings, tickets, ticketTypes, letterTemplates, devices,
            trainings, positions = new ArrayList<>(), audios = new ArrayList<>();
    /** Punches by "empId|yyyy-MM-dd", in time order; each {emp_id, checkin_date, checkin_time, device_name, ip}. */
    public final Map<String, List<JSONObject>> punches = new HashMap<>();
    private int seq = 5000;

    public static Store load(String path) throws IOException {
        try {
            return new Store(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad seed " + path + ": " + e.getMessage(), e);
        }
    }

    private Store(JSONObject seed) throws JSONException {
        company = seed.getJSONObject("company");
        for (JSONObject h : list(seed, "holidays")) holidays.add(resolveAll(h)); // before any "@w"
        locations = list(seed, "locations");
        departments = list(seed, "departments");
        designations = list(seed, "designations");
        employees = list(seed, "employees");
        leaveTypes = list(seed, "leave_types");
        leaves = list(seed, "leaves");
        compoffs = list(seed, "compoffs");
        attApps = list(seed, "att_apps");
        meetings = list(seed, "meetings");
        tickets = list(seed, "tickets");
        ticketTypes = list(seed, "ticket_types");
        letterTemplates = list(seed, "letters");
        devices = list(seed, "devices");
        trainings = list(seed, "trainings");
        for (JSONObject e : employees) seedPunches(e);
    }

    private List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(resolveAll(a.getJSONObject(i)));
        return out;
    }

    private JSONObject resolveAll(JSONObject o) throws JSONException {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.get(k);
            if (v instanceof String && ((String) v).startsWith("@")) o.put(k, fmt(resolve((String) v), ISO));
        }
        return o;
    }

    /** Default punches on each working day from the first cycle (or joining) to yesterday, plus the seed's exceptions and today's. */
    private void seedPunches(JSONObject e) throws JSONException {
        JSONObject a = e.optJSONObject("attendance");
        if (a == null) return;
        Map<String, JSONArray> special = new HashMap<>();
        JSONArray ex = a.optJSONArray("exceptions");
        for (int i = 0; ex != null && i < ex.length(); i++)
            special.put(fmt(resolve(ex.getJSONObject(i).getString("date")), ISO), ex.getJSONObject(i).getJSONArray("punches"));
        special.put(fmt(today(), ISO), a.optJSONArray("today") == null ? new JSONArray() : a.getJSONArray("today"));
        String device = a.optString("device");
        int start = minutes(company.optString("start_time")), end = minutes(company.optString("end_time"));
        for (LocalDate d = firstDay(e); !d.isAfter(today()); d = d.plusDays(1)) {
            JSONArray p = special.get(fmt(d, ISO));
            if (p != null) for (int i = 0; i < p.length(); i++) addPunch(e, d, p.getString(i), device, "");
            else if (isWorkday(d) && approvedLeave(e, d) == null) {
                int j = (d.getDayOfYear() * 7 + e.optInt("id")) % 9 + 1;
                addPunch(e, d, hm(start - j) + ":" + pad(j * 6), device, "");
                addPunch(e, d, hm(end + j) + ":" + pad(j * 5), device, "");
            }
        }
    }

    // ---- ids and lookups ----

    public synchronized String next() { return String.valueOf(++seq); }

    public static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (o.optString(key).equals(value)) return o;
        return null;
    }

    public JSONObject emp(String id) {
        JSONObject e = find(employees, "id", id);
        if (e == null) throw new HrServer.Fail("Unknown employee: " + id);
        return e;
    }

    public JSONObject byUsername(String username) {
        for (JSONObject e : employees) if (e.optString("username").equalsIgnoreCase(username)) return e;
        return null;
    }

    public static boolean isHod(JSONObject e) {
        return e.optString("role_type").equals("HOD") || e.optString("role_type").equals("Default_HOD");
    }

    public List<JSONObject> team(JSONObject hod) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : employees) if (e.optString("hod_id").equals(hod.optString("id"))) out.add(e);
        return out;
    }

    /** The HOD's team member with this id (or the HOD), else a refusal. */
    public JSONObject member(JSONObject hod, String id) {
        JSONObject e = emp(id);
        if (!e.optString("id").equals(hod.optString("id")) && !e.optString("hod_id").equals(hod.optString("id")))
            throw new HrServer.Fail("Not in your team: " + id);
        return e;
    }

    public JSONObject dept(String id) { JSONObject d = find(departments, "dep_id", id); return d == null ? new JSONObject() : d; }

    public JSONObject desig(String id) { JSONObject d = find(designations, "designation_id", id); return d == null ? new JSONObject() : d; }

    public JSONObject loc(String id) { JSONObject d = find(locations, "loc_id", id); return d == null ? new JSONObject() : d; }

    public String name(String empId) { JSONObject e = find(employees, "id", empId); return e == null ? empId : e.optString("emp_name"); }

    // ---- dates ----

    public LocalDate today() { return LocalDate.now(); }

    public static String fmt(LocalDate d, String pattern) { return d.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)); }

    /** Parses s in the pattern's form (day and month may be unpadded), or refuses. */
    public static LocalDate parse(String s, String pattern) {
        try {
            return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(
                    pattern.replace("dd", "d").replaceAll("(?<!M)MM(?!M)", "M"), Locale.ENGLISH));
        } catch (RuntimeException e) {
            throw new HrServer.Fail("Invalid date: " + s);
        }
    }

    public static LocalDate date(JSONObject o, String key) { return parse(o.optString(key), ISO); }

    public static LocalDate max(LocalDate a, LocalDate b) { return a.isAfter(b) ? a : b; }

    public static boolean within(LocalDate d, LocalDate from, LocalDate to) { return !d.isBefore(from) && !d.isAfter(to); }

    public boolean isWeekOff(LocalDate d) {
        JSONArray w = company.optJSONArray("week_off");
        for (int i = 0; w != null && i < w.length(); i++) if (w.optString(i).equalsIgnoreCase(d.getDayOfWeek().name())) return true;
        return false;
    }

    public JSONObject holiday(LocalDate d) { return find(holidays, "date", fmt(d, ISO)); }

    public boolean isWorkday(LocalDate d) { return !isWeekOff(d) && holiday(d) == null; }

    /** A seed date: "@d±n" days, "@w±n" working days, "@o-n" weekly offs, "@y±n" years from today, "@bYYYY" a birthday today, or yyyy-MM-dd. */
    public LocalDate resolve(String v) {
        if (!v.startsWith("@")) return parse(v, ISO);
        char k = v.charAt(1);
        int n = Integer.parseInt(v.substring(2).replace("+", ""));
        LocalDate d = today();
        if (k == 'd') return d.plusDays(n);
        if (k == 'y') return d.plusYears(n);
        if (k == 'b') return d.withYear(n);
        for (int i = 0; i < Math.abs(n); ) {
            d = d.plusDays(n < 0 ? -1 : 1);
            if (k == 'w' ? isWorkday(d) : isWeekOff(d)) i++;
        }
        return d;
    }

    /** Pay cycles (calendar months) from cycles_back months ago, or joining, to the current one; last = current. */
    public List<LocalDate[]> cycles(JSONObject e) {
        List<LocalDate[]> out = new ArrayList<>();
        LocalDate cur = today().withDayOfMonth(1), doj = date(e, "emp_doj");
        for (LocalDate m = cur.minusMonths(company.optInt("cycles_back", 6)); !m.isAfter(cur); m = m.plusMonths(1)) {
            LocalDate end = m.plusMonths(1).minusDays(1);
            if (!end.isBefore(doj)) out.add(new LocalDate[]{m, end});
        }
        return out;
    }

    public LocalDate firstDay(JSONObject e) { return max(date(e, "emp_doj"), cycles(e).get(0)[0]); }

    // ---- times ----

    public static String pad(int n) { return (n < 10 ? "0" : "") + n; }

    /** "H:m[:s]" to minutes since midnight; -1 when it isn't a time. */
    public static int minutes(String t) {
        try {
            String[] p = t.trim().split(":");
            return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static String hm(int minutes) { return pad(minutes / 60) + ":" + pad(minutes % 60); }

    /** "H:m[:s]" to "HH:mm:ss", or a refusal. */
    public static String hms(String t) {
        String[] p = t.trim().split(":");
        int m = minutes(t), s = p.length > 2 ? Integer.parseInt(p[2].trim()) : 0;
        if (m < 0 || m >= 24 * 60 || s < 0 || s > 59) throw new HrServer.Fail("Invalid time: " + t);
        return hm(m) + ":" + pad(s);
    }

    public static String num(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

    // ---- punches and days ----

    public List<JSONObject> punches(String empId, LocalDate d) {
        List<JSONObject> l = punches.get(empId + "|" + fmt(d, ISO));
        return l == null ? Collections.<JSONObject>emptyList() : l;
    }

    public JSONObject addPunch(JSONObject e, LocalDate d, String time, String device, String ip) {
        JSONObject p = HrServer.obj("emp_id", e.optString("id"), "checkin_date", fmt(d, US), "checkin_time", hms(time),
                "device_name", device, "ip", ip);
        List<JSONObject> l = punches.computeIfAbsent(e.optString("id") + "|" + fmt(d, ISO), k -> new ArrayList<>());
        l.add(p);
        l.sort((a, b) -> a.optString("checkin_time").compareTo(b.optString("checkin_time")));
        return p;
    }

    public JSONObject approvedLeave(JSONObject e, LocalDate d) {
        for (JSONObject l : leaves)
            if (l.optString("e_id").equals(e.optString("id")) && l.optString("final_status").equals("Approved")
                    && within(d, date(l, "from"), date(l, "to"))) return l;
        return null;
    }

    public String leaveName(JSONObject leave) {
        JSONObject t = find(leaveTypes, "leave_id", leave.optString("lt"));
        return t == null ? "LL" : t.optString("leave_name");
    }

    /** The latest attendance application of this type (or any type when null) for the day. */
    public JSONObject attApp(JSONObject e, LocalDate d, String type) {
        JSONObject found = null;
        for (JSONObject a : attApps)
            if (a.optString("emp_id").equals(e.optString("id")) && a.optString("date").equals(fmt(d, ISO))
                    && (type == null || a.optString("type").equals(type))) found = a;
        return found;
    }

    /** One day of an employee's attendance, as computed from punches, calendar, leaves and approvals. */
    public static class Day {
        public LocalDate date;
        public List<JSONObject> punches;
        public String status = "", in = "", out = "", delay = "", early = "", hours = "";
        public JSONObject leave;
        public boolean half;
    }

    public Day day(JSONObject e, LocalDate d) {
        Day x = new Day();
        x.date = d;
        x.punches = punches(e.optString("id"), d);
        int n = x.punches.size();
        if (n > 0) x.in = x.punches.get(0).optString("checkin_time");
        if (n > 1) x.out = x.punches.get(n - 1).optString("checkin_time");
        boolean wo = isWeekOff(d), ph = holiday(d) != null;
        int full = minutes(company.optString("fullday_limit")), half = minutes(company.optString("halfday_limit"));
        JSONObject co = null;
        for (JSONObject c : compoffs)
            if (c.optString("e_id").equals(e.optString("id")) && c.optString("final_status").equals("Approved")
                    && c.optString("co_apply_date").equals(fmt(d, ISO))) co = c;
        x.leave = wo || ph ? null : approvedLeave(e, d);
        if (x.leave != null) {
            x.half = x.leave.optString("slot").toLowerCase().contains("half");
            x.status = (x.half ? "HPH" : "") + leaveName(x.leave);
        } else if (co != null && n == 0) {
            x.status = "CO";
        } else if (n > 1) {
            int worked = minutes(x.out) - minutes(x.in);
            x.hours = hm(worked);
            x.status = wo ? "PWO" : ph ? "PPH" : worked >= full ? "P" : worked >= half ? "HP,HA" : "A";
        } else if (n == 1) {
            x.status = "EC";
        } else {
            JSONObject od = attApp(e, d, "OD");
            x.status = wo ? "WO" : ph ? "PH" : od != null && od.optString("status").equals("Approved") ? "OD" : "A";
        }
        int start = minutes(company.optString("start_time")), end = minutes(company.optString("end_time"));
        boolean worksDay = x.status.equals("P") || x.status.equals("HP,HA") || x.status.equals("EC");
        if (worksDay && minutes(x.in) > start) x.delay = hm(minutes(x.in) - start);
        if (worksDay && n > 1 && minutes(x.out) < end) x.early = hm(end - minutes(x.out));
        return x;
    }

    /** Day counts over [from, to] (up to today, from joining): P, HP/HA, Ec, A, WO, PH, OD, CO, each leave name, Leave, LateMark, Present, Payable, Days. */
    public Map<String, Double> counts(JSONObject e, LocalDate from, LocalDate to) {
        Map<String, Double> c = new LinkedHashMap<>();
        for (String k : new String[]{"P", "HP/HA", "Ec", "A", "WO", "PH", "OD", "CO", "Leave", "LateMark", "Present", "Absent", "Payable", "Days"})
            c.put(k, 0.0);
        for (JSONObject t : leaveTypes) c.put(t.optString("leave_name"), 0.0);
        for (LocalDate d = max(from, date(e, "emp_doj")); !d.isAfter(to) && !d.isAfter(today()); d = d.plusDays(1)) {
            Day x = day(e, d);
            add(c, "Days", 1);
            if (!x.delay.isEmpty()) add(c, "LateMark", 1);
            if (x.leave != null) {
                double n = x.half ? 0.5 : 1;
                add(c, leaveName(x.leave), n);
                add(c, "Leave", n);
                if (x.half) add(c, "Present", 0.5);
                if (!leaveName(x.leave).equals("LL")) add(c, "Payable", n);
                continue;
            }
            switch (x.status) {
                case "P": case "PWO": case "PPH": add(c, "P", 1); add(c, "Present", 1); break;
                case "OD": add(c, "OD", 1); add(c, "Present", 1); break;
                case "HP,HA": add(c, "HP/HA", 1); add(c, "Present", 0.5); add(c, "Absent", 0.5); break;
                case "EC": add(c, "Ec", 1); break;
                case "A": add(c, "A", 1); add(c, "Absent", 1); break;
                default: add(c, x.status, 1); add(c, "Payable", 1); // WO, PH, CO
            }
        }
        add(c, "Payable", c.get("Present"));
        return c;
    }

    private static void add(Map<String, Double> c, String k, double v) { c.put(k, c.getOrDefault(k, 0.0) + v); }

    /** Balance of a leave type for the employee (seed balances less what was approved since). */
    public double balance(JSONObject e, String leaveName) {
        JSONObject b = e.optJSONObject("balances");
        return b == null ? 0 : b.optDouble(leaveName, 0);
    }
}
