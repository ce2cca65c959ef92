/*
 * Stand-in for the app's HR backend (the server behind URLs.MASTER_URL_LOGIN and URLs.ROOT_URL),
 * which can't be had. A small working server on the JDK's own HTTP server, on 127.0.0.1 only:
 * it keeps its state in memory (Store), seeded from stubs/hrserver/seed.json (read relative to
 * the working directory, the project dir), and answers every path the app sends to, form-encoded
 * or multipart POSTs (and GETs), with JSON computed from the request and the stored data.
 *
 * Use: HrServer s = HrServer.start(0); URLs.MASTER_URL_LOGIN = s.baseUrl() + "json/json_login_first";
 * URLs.ROOT_URL = s.baseUrl(); URLs.URL_CHECK_IP = s.baseUrl() + "checkip"; ... s.stop().
 * On its own: java -cp <classes and android-all (org.json)> hrserver.HrServer [port, default 8080]
 *
 * This class holds the HTTP plumbing, routing, form/multipart parsing and JSON helpers; one
 * handler class per part of the app registers its paths.
 */
package hrserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HrServer {

    /** One path's handler: returns a JSONObject (sent as JSON) or a Raw reply. */
    public interface Route { Object handle(Req r) throws Exception; }

    /** A refusal the app handles: sent as {"status":"0","msg":..,"message":..}. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) { super(msg); }
    }

    /** An uploaded file part. */
    public static class Part {
        public final String filename; public final byte[] data;
        Part(String filename, byte[] data) { this.filename = filename; this.data = data; }
    }

    /** A non-JSON reply. */
    public static class Raw {
        final int code; final String type; final byte[] body;
        public Raw(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    /** A request: its path, its parameters (query, form or multipart) and files. */
    public static class Req {
        public String path, remote;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, Part> files = new HashMap<>();

        public String get(String key) { String v = p.get(key); return v == null ? "" : v.trim(); }

        public String need(String key) {
            String v = get(key);
            if (v.isEmpty()) throw new Fail("Missing parameter: " + key);
            return v;
        }
    }

    /** Base of the per-part handler classes: each registers its paths. */
    public abstract static class Handlers {
        final HrServer srv; final Store s;
        Handlers(HrServer srv) { this.srv = srv; this.s = srv.store; }
        abstract void register(Map<String, Route> r);
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private HrServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.load(Store.SEED);
        new CoreHandlers(this).register(routes);
        new DashboardHandlers(this).register(routes);
        new AttendanceHandlers(this).register(routes);
        new MeetingHandlers(this).register(routes);
        new LeaveHandlers(this).register(routes);
        new OfficeHandlers(this).register(routes);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hrserver"); t.setDaemon(true); return t;
        }));
    }

    /** Seeds the store from the data file and starts listening on 127.0.0.1:port (0 = a free port). */
    public static HrServer start(int port) throws IOException {
        HrServer s = new HrServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The in-memory state, for tests to read or change. */
    public Store store() { return store; }

    public static void main(String[] args) throws IOException {
        HrServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("HR server stand-in listening on " + s.baseUrl()
                + "  (first login step: " + s.baseUrl() + "json/json_login_first)");
    }

    private void handle(HttpExchange x) throws IOException {
        Object out; int code = 200;
        try {
            Req r = new Req();
            r.path = URLDecoder.decode(x.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
            r.remote = x.getRemoteAddress().getAddress().getHostAddress();
            parseForm(x.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(x.getRequestBody());
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            Route route = routes.get(r.path.startsWith("uploads/") ? "uploads/*" : r.path);
            if (route == null) { code = 404; out = fail("Unknown path: " + r.path); }
            else {
                try { synchronized (store) { out = route.handle(r); } }
                catch (Fail f) { out = fail(f.getMessage()); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500; out = fail("Server error: " + e);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        x.getResponseHeaders().set("Content-Type", raw.type);
        x.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = x.getResponseBody()) { os.write(raw.body); }
        x.close();
    }

    // ---- parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (n.find()) {
                if (f.find()) r.files.put(n.group(1), new Part(f.group(1), data));
                else r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON helpers ----

    /** {"status":"1","Data":[...]} */
    public static JSONObject ok(Collection<?> data) { return obj("status", "1", "Data", new JSONArray(data)); }

    /** {"status":"1","msg":m,"message":m}: the app reads one key or the other per screen. */
    public static JSONObject ok(String msg) { return obj("status", "1", "msg", msg, "message", msg); }

    public static JSONObject fail(String msg) { return obj("status", "0", "msg", msg, "message", msg); }

    /** An object from key/value pairs. */
    public static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    /** Puts the pairs into o (values the app maps onto fields must be strings). */
    public static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }
}
