// Part of the HR server stand-in (see HrServer): meetings, visits and tracking.
package hrserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static hrserver.HrServer.Fail;
import static hrserver.HrServer.Req;
import static hrserver.HrServer.Route;
import static hrserver.HrServer.obj;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.put;
import static hrserver.Store.ISO;
import static hrserver.Store.fmt;
import static hrserver.Store.parse;

/** Planned meetings and unplanned visits: lists, adding, starting, ending, the next plan, tracking positions. */
class MeetingHandlers extends HrServer.Handlers {

    /** The string fields of a meeting row (MeetingsPojo / MeetingsPojo1). */
    private static final String[] FIELDS = {"meeting_id", "com_id", "client_com", "contact_person", "contact", "email",
            "brief_of_meeting", "interested_in", "notes", "date_time", "time", "status", "meeting_status", "sales_user_id",
            "m_location", "start_location", "end_location", "purpose_visit", "send_emp_name"};

    MeetingHandlers(HrServer srv) { super(srv); }

    @Override
    void register(Map<String, Route> r) {
        r.put("json_director/list_meeting", q -> list(q, "planned"));
        r.put("json_director/list_meeting1", q -> list(q, "unplanned"));
        r.put("json_director/meeting_insert", q -> insert(q, "planned"));
        r.put("json_director/meeting_insert1", q -> insert(q, "unplanned"));
        r.put("json_director/meeting_insert1_update", this::update);
        r.put("json/meeting_rule_check", this::rule);
        r.put("json/meeting_start_end", this::startEnd);
        r.put("json_director/track_meeting", this::nextPlan);
        r.put("json/employees_list_hod", this::names);
        r.put("json/gps_b", this::position);
        r.put("json/upload_audio", this::audio);
    }

    /** {"status":"1","Data":[[rows]]}: the user's meetings of this kind in [from_date, to_date] when given; planned by date and time, visits newest first. */
    private Object list(Req q, String type) {
        JSONObject e = s.emp(q.need("sales_user_id"));
        LocalDate from = q.get("from_date").isEmpty() ? LocalDate.MIN : parse(q.get("from_date"), ISO);
        LocalDate to = q.get("to_date").isEmpty() ? LocalDate.MAX : parse(q.get("to_date"), ISO);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.meetings)
            if (m.optString("type").equals(type) && m.optString("sales_user_id").equals(e.optString("id"))
                    && Store.within(Store.date(m, "date_time"), from, to)) {
                JSONObject row = new JSONObject();
                for (String f : FIELDS) put(row, f, m.optString(f));
                rows.add(row);
            }
        if (type.equals("planned"))
            rows.sort((a, b) -> (a.optString("date_time") + time24(a)).compareTo(b.optString("date_time") + time24(b)));
        else rows.sort((a, b) -> Integer.parseInt(b.optString("meeting_id")) - Integer.parseInt(a.optString("meeting_id")));
        return obj("status", "1", "Data", new JSONArray().put(new JSONArray(rows)));
    }

    /** "hh:mm AM" as "HH:mm" for sorting ("00:xx PM", which the app can send, counts as 12:xx PM). */
    private static String time24(JSONObject m) {
        String t = m.optString("time");
        int min = Store.minutes(t);
        if (min < 0) return t;
        if (t.toUpperCase().contains("PM") && min < 12 * 60) min += 12 * 60;
        if (t.toUpperCase().contains("AM") && min >= 12 * 60) min -= 12 * 60;
        return Store.hm(min);
    }

    private Object insert(Req q, String type) {
        JSONObject e = s.emp(q.need("sales_user_id"));
        boolean planned = type.equals("planned");
        if (planned) {
            q.need("client_com");
            q.need("client_name");
            if (!q.need("contact").matches("[0-9+ -]{10,13}")) throw new Fail("Please enter valid contact number");
            if (!q.need("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter valid Email Id");
        }
        String start = q.need("start_loc"), end = q.need("end_loc");
        LocalDate d = parse(q.need("date"), ISO);
        if (d.isBefore(s.today())) throw new Fail("Meeting date cannot be in the past");
        String id = s.next();
        s.meetings.add(obj("meeting_id", id, "type", type, "com_id", e.optString("com_id", s.company.optString("com_id")),
                "sales_user_id", e.optString("id"), "client_com", q.get("client_com"), "contact_person", q.get("client_name"),
                "contact", q.get("contact"), "email", q.get("email"), "date_time", fmt(d, ISO), "time", q.need("time"),
                "start_location", start, "end_location", end, "start_destination", q.get("start_destination"),
                "end_destination", q.get("end_destination"), "purpose_visit", q.get("purpose_visit"),
                "send_emp_name", q.get("send_emp_name"), "meeting_status", "Scheduled", "status", "1"));
        return put(ok(planned ? "Meeting added successfully" : "Visit added, tracking starts now"), "meeting_id", id);
    }

    private JSONObject meeting(Req q, String userKey) {
        JSONObject m = Store.find(s.meetings, "meeting_id", q.need("meeting_id"));
        if (m == null || !m.optString("sales_user_id").equals(s.emp(q.need(userKey)).optString("id")))
            throw new Fail("Meeting not found: " + q.get("meeting_id"));
        return m;
    }

    private Object update(Req q) {
        JSONObject m = meeting(q, "sales_user_id"); // ended visits too: the app offers Update on them
        put(m, "purpose_visit", q.get("purpose_visit"), "send_emp_name", q.get("send_emp_name"));
        return ok("Visit updated successfully");
    }

    private Object rule(Req q) {
        q.need("org_id");
        JSONObject t = s.company.optJSONObject("tracking_rule");
        if (t == null) throw new Fail("No tracking rule");
        return obj("status", "1", "data", new JSONArray().put(new JSONArray().put(obj("audio_recording", t.optString("audio_recording"),
                "capture_location", t.optString("capture_location"), "image", t.optString("image")))));
    }

    /** action start (one meeting at a time) or end (answers the OD id the next plan refers to). */
    private Object startEnd(Req q) {
        JSONObject m = meeting(q, "sales_id");
        String action = q.need("action"), now = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        if (action.equals("start")) {
            if (!m.optString("meeting_status").equals("Scheduled")) throw new Fail("Meeting is already " + m.optString("meeting_status"));
            if (Store.date(m, "date_time").isAfter(s.today())) throw new Fail("Meeting is scheduled for a later date");
            for (JSONObject o : s.meetings)
                if (o.optString("sales_user_id").equals(m.optString("sales_user_id")) && o.optString("meeting_status").equals("Started"))
                    throw new Fail("Meeting is already active first end it");
            put(m, "meeting_status", "Started", "started_at", now);
            return ok("Meeting started");
        }
        if (!action.equals("end")) throw new Fail("Unknown action: " + action);
        if (!m.optString("meeting_status").equals("Started")) throw new Fail("Meeting has not been started");
        String od = s.next();
        put(m, "meeting_status", "Ended", "ended_at", now, "od_id", od);
        return put(ok("Meeting ended"), "insert_id", od);
    }

    /** Where the user goes after a meeting: Back to Office or Back to Home, with the address and "lat,lng". */
    private Object nextPlan(Req q) {
        JSONObject m = meeting(q, "salesemp_id");
        String plan = q.need("next_plan");
        if (!m.optString("od_id").equals(q.need("od_id"))) throw new Fail("Unknown OD id: " + q.get("od_id"));
        boolean office = plan.equals("Back to Office");
        if (!office && !plan.equals("Back to Home")) throw new Fail("Unknown plan: " + plan);
        put(m, "next_plan", plan, "next_address", q.need(office ? "office_address" : "home_address"),
                "next_parameters", q.get(office ? "office_parameters" : "home_parameters"));
        return ok("Submitted Successfully");
    }

    /** {"status":"1","data":[[{"emp_name"}...]]}: everyone else in the company, for the "sent by" suggestions. */
    private Object names(Req q) {
        JSONObject e = s.emp(q.need("emp_id"));
        JSONArray a = new JSONArray();
        for (JSONObject o : s.employees) if (o != e) a.put(obj("emp_name", o.optString("emp_name")));
        return obj("status", "1", "data", new JSONArray().put(a));
    }

    /** A tracking position: every parameter kept, with the time received. */
    private Object position(Req q) {
        JSONObject p = new JSONObject(q.p);
        put(p, "received_at", LocalDateTime.now().withNano(0).toString());
        s.positions.add(p);
        return ok("Location saved");
    }

    private Object audio(Req q) {
        if (q.files.isEmpty()) throw new Fail("No audio file");
        for (Map.Entry<String, HrServer.Part> f : q.files.entrySet())
            s.audios.add(put(new JSONObject(q.p), "part", f.getKey(), "filename", f.getValue().filename, "bytes", f.getValue().data.length));
        return ok("Audio uploaded");
    }
}
