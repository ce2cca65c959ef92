// Part of the HR server stand-in (see HrServer): login, update check, pay cycles, caller address, logo.
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static hrserver.HrServer.Fail;
import static hrserver.HrServer.Req;
import static hrserver.HrServer.Route;
import static hrserver.HrServer.obj;
import static hrserver.HrServer.put;
import static hrserver.Store.fmt;

/** Login (both steps), the update check, pay cycles, the caller's address, and the company logo. */
class CoreHandlers extends HrServer.Handlers {

    /** LoginPojo's fields, in its order: the lightweight login's Data carries each one as a string. */
    private static final String[] LOGIN_FIELDS = ("l_id id com_id org_id role_id desig_id emp_grade dep_id loc_id compoff "
            + "leave_applicable emp_username check_login_status logo_image com_name company_create cycle_start_date "
            + "cycle_end_date emp_name emp_gender emp_office_email emp_dob emp_doj emp_code cycle_def_type leave_type desig "
            + "start_time end_time dep_name loc_add emp_gross_salary emp_status emp_trainee_date emp_confirm_date "
            + "emp_payroll_type emp_prob_date emp_rep_to emp_payment_mode emp_bank_name emp_bank_branch emp_account_no "
            + "emp_account_name emp_ifsc_code emp_payroll_str emp_basic_salary emp_medical_allowances "
            + "emp_conveyance_allowance emp_city_compensatory_allowance emp_hra emp_child_education_allowance "
            + "emp_conveyance_reimbursement emp_canteen_allowance emp_proficiency_allowance emp_net_payment "
            + "designation_type emp_pf_deduction emp_esic_deduction emp_pt_deduction emp_lwf_deduction loc_name "
            + "pyrolltype emp_phone1 emp_phone2 HOD pyroll role_type fullday_limit halfday_limit emp_image struct_name "
            + "kyc_pan kyc_adhar attendance_type od_late emp_personal_email emp_mobile boolean_kyc edit_emp_rule").split(" ");

    CoreHandlers(HrServer srv) { super(srv); }

    @Override
    void register(Map<String, Route> r) {
        r.put("json/json_login_first", this::loginFirst);
        r.put("json/json_login_lightweight", this::loginLightweight);
        r.put("update_check.php", this::updateCheck);
        r.put("json/json_get_cycle_data", this::cycles);
        r.put("checkip", q -> new HrServer.Raw(200, "text/plain; charset=utf-8", q.remote.getBytes(StandardCharsets.UTF_8)));
        r.put("uploads/*", this::upload);
    }

    /** The employee with this username and password, else null. */
    private JSONObject login(Req q) {
        JSONObject e = s.byUsername(q.need("username"));
        return e != null && e.optString("password").equals(q.need("password")) ? e : null;
    }

    /** Step 1: checks the login and tells the app its organisation's server addresses (this server). */
    private Object loginFirst(Req q) {
        JSONObject e = login(q);
        if (e == null) throw new Fail("Invalid UserName or Password");
        String base = srv.baseUrl();
        return obj("status", "1", "Data", obj("ROOT_URL", base, "UPLOADS_URL", base + "uploads/",
                "UPLOADS_URL2", base, "ASSETS", base + "assets/", "org_id", s.company.optString("org_id")));
    }

    /** Step 2: the login record, the team list, the rights and the tracking rule. */
    private Object loginLightweight(Req q) throws Exception {
        JSONObject e = login(q);
        if (e == null || !q.need("org_id").equals(s.company.optString("org_id")))
            throw new Fail("Invalid UserName or Password");
        String role = e.optString("role_type");
        if (!Store.isHod(e) && !role.equals("Employee"))
            return HrServer.obj("status", "2", "msg", "Sorry only Employee and H.O.D can login",
                    "message", "Sorry only Employee and H.O.D can login");
        JSONArray rights = new JSONArray(), menu = new JSONArray();
        JSONArray rl = e.optJSONArray("rights"), ml = e.optJSONArray("rights_menu");
        for (int i = 0; rl != null && i < rl.length(); i++) rights.put(obj("child_menu_name", rl.getString(i)));
        for (int i = 0; ml != null && i < ml.length(); i++) menu.put(obj("menu_title", ml.getString(i)));
        List<JSONObject> people = new ArrayList<>();
        people.add(e);
        if (Store.isHod(e)) people.addAll(s.team(e));
        LocalDate[] cur = last(s.cycles(e));
        List<JSONObject> data1 = new ArrayList<>();
        for (JSONObject p : people) data1.add(summary(s, p, cur[0], cur[1]));
        JSONObject rule = s.company.optJSONObject("tracking_rule");
        return obj("status", "1", "Data", new JSONArray().put(loginRecord(e)), "Data1", new JSONArray(data1),
                "rights", rights, "rights_menu", menu,
                "tracking_rule", new JSONArray().put(obj("no_of_times", rule == null ? "" : rule.optString("no_of_times"))));
    }

    static LocalDate[] last(List<LocalDate[]> cycles) { return cycles.get(cycles.size() - 1); }

    /** A DisplayPojo row: an employee's day counts over a cycle. */
    static JSONObject summary(Store s, JSONObject e, LocalDate from, LocalDate to) {
        Map<String, Double> c = s.counts(e, from, to);
        return obj("id", e.optString("id"), "emp_name", e.optString("emp_name"),
                "SL", n(c, "SL"), "CL", n(c, "CL"), "PL", n(c, "PL"), "CO", n(c, "CO"),
                "emp_week_off", n(c, "WO"), "emp_public_holiday", n(c, "PH"), "emp_present_days", n(c, "Present"),
                "emp_actual_payable", n(c, "Payable"), "emp_latemark_deduction", n(c, "LateMark"),
                "emp_absent_days", n(c, "Absent"), "emp_total_days", n(c, "Days"));
    }

    static String n(Map<String, Double> c, String key) { return Store.num(c.getOrDefault(key, 0.0)); }

    private JSONObject loginRecord(JSONObject e) {
        JSONObject c = s.company, dep = s.dept(e.optString("dep_id")), ds = s.desig(e.optString("desig_id")),
                loc = s.loc(e.optString("loc_id")), bank = e.optJSONObject("bank");
        List<LocalDate[]> cy = s.cycles(e);
        JSONObject o = new JSONObject();
        for (String f : LOGIN_FIELDS) put(o, f, "");
        for (String f : new String[]{"id", "com_id", "org_id", "dep_id", "loc_id", "desig_id", "emp_code", "emp_name",
                "emp_dob", "emp_doj", "emp_office_email", "emp_personal_email", "emp_mobile", "role_type", "attendance_type",
                "od_late", "compoff"})
            put(o, f, e.optString(f, c.optString(f)));
        for (String f : new String[]{"com_name", "logo_image", "company_create", "cycle_def_type", "start_time",
                "end_time", "fullday_limit", "halfday_limit"})
            put(o, f, c.optString(f));
        Map<String, Double> pay = OfficeHandlers.structure(e);
        put(o, "l_id", e.optString("id"), "role_id", Store.isHod(e) ? "2" : "3", "emp_username", e.optString("username"),
                "check_login_status", "1", "leave_applicable", "Yes", "emp_gender", e.optString("gender"),
                "cycle_start_date", fmt(s.today().withDayOfMonth(1).minusMonths(c.optInt("cycles_back", 6)), Store.ISO), "cycle_end_date", fmt(last(cy)[1], Store.ISO),
                "leave_type", "Paid", "desig", e.optString("desig_id"), "designation_type", ds.optString("designation_type"),
                "dep_name", dep.optString("dep_name"), "loc_name", loc.optString("loc_name"), "loc_add", loc.optString("loc_add"),
                "emp_phone1", e.optString("emp_mobile"), "emp_status", "Active", "emp_payment_mode", "Bank Transfer",
                "emp_gross_salary", Store.num(pay.get("gross")), "emp_net_payment", Store.num(pay.get("net")),
                "emp_basic_salary", Store.num(pay.getOrDefault("Basic", 0.0)), "emp_hra", Store.num(pay.getOrDefault("HRA", 0.0)),
                "emp_conveyance_allowance", Store.num(pay.getOrDefault("Conveyance", 0.0)),
                "emp_pf_deduction", Store.num(pay.getOrDefault("PF", 0.0)),
                "emp_pt_deduction", Store.num(pay.getOrDefault("Professional Tax", 0.0)),
                "emp_bank_name", bank == null ? "" : bank.optString("name"), "emp_account_no", bank == null ? "" : bank.optString("account"),
                "emp_ifsc_code", bank == null ? "" : bank.optString("ifsc"), "emp_account_name", e.optString("emp_name"),
                "HOD", s.name(e.optString("hod_id")), "emp_rep_to", e.optString("hod_id"), "pyroll", "Monthly",
                "pyrolltype", "Monthly", "struct_name", "Standard", "kyc_pan", "1", "kyc_adhar", "1", "boolean_kyc", "1",
                "edit_emp_rule", "0");
        return o;
    }

    /** {"update_available", "latest_version", "download_url", "message"} from the stored latest version. */
    private Object updateCheck(Req q) {
        String mine = q.need("app_version"), latest = s.company.optString("latest_version");
        boolean newer = compare(latest, mine) > 0;
        return obj("status", "1", "update_available", newer, "latest_version", latest,
                "download_url", srv.baseUrl() + "download/Hrfast-" + latest + ".apk",
                "message", newer ? s.company.optString("update_message") : "You have the latest version");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        try { return i < v.length ? Integer.parseInt(v[i].replaceAll("\\D", "")) : 0; }
        catch (NumberFormatException e) { return 0; }
    }

    /** {"status":"1","cycle":[{"date":"dd/MM/yyyy-dd/MM/yyyy"}...]}, the current cycle last. */
    private Object cycles(Req q) {
        JSONArray a = new JSONArray();
        for (LocalDate[] c : s.cycles(s.emp(q.need("emp_id"))))
            a.put(obj("date", fmt(c[0], Store.DMY) + "-" + fmt(c[1], Store.DMY)));
        return obj("status", "1", "cycle", a);
    }

    /** The company logo the payslip shows (UPLOADS_URL + com_name + logo_image, spaces as '-'): a small generated PNG. */
    private Object upload(Req q) throws Exception {
        String logo = "uploads/" + (s.company.optString("com_name") + s.company.optString("logo_image")).replace(" ", "-");
        if (!q.path.equals(logo)) return new HrServer.Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        return new HrServer.Raw(200, "image/png", png(48, 48, 0x1565C0));
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
