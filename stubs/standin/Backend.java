// Stand-in for the app's backend (not reachable here): a small HTTP server on loopback that keeps what the app
// posts in memory and answers from it; the app reaches it unchanged through http.proxyHost/http.proxyPort.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    private static final Gson GSON = new Gson();
    /** Record fields the app's beans read as int; form posts bring them as text. */
    private static final List<String> INT_FIELDS = Arrays.asList("beforefwater", "beforeffat", "afterfwater", "afterffat");

    private final HttpServer server;
    private final JsonObject notices;
    private final JsonObject version;
    private final List<JsonObject> before = new ArrayList<>();
    private final List<JsonObject> after = new ArrayList<>();
    private final Map<String, List<JsonObject>> posted = new HashMap<>();
    private byte[] updateFile = new byte[4096];
    private int nextId = 1;

    private Backend(HttpServer server) {
        this.server = server;
        try (InputStream in = Backend.class.getResourceAsStream("backend.json")) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            notices = data.getAsJsonObject("notices");
            version = data.getAsJsonObject("version");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Backend backend = new Backend(server);
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on port " + backend.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Before-course records (insertbefattwo.link and beforewaterlist.link), in the order posted. */
    public synchronized List<JsonObject> before() {
        return new ArrayList<>(before);
    }

    /** After-course records (insertfatwatertwo.link and afterwaterlist.link), in the order posted. */
    public synchronized List<JsonObject> after() {
        return new ArrayList<>(after);
    }

    /** Forms posted to the other paths, by name without ".link": ug, feedback, bluetime, blueversion, Uservoltage. */
    public synchronized List<JsonObject> posted(String name) {
        return new ArrayList<>(posted.getOrDefault(name, Collections.emptyList()));
    }

    /** Sets the published app version that Versions.link answers. */
    public synchronized void setVersion(int versionCode, String versionName) {
        version.addProperty("versioncode", versionCode);
        version.addProperty("versionname", versionName);
    }

    /** Replaces the file served at the published version's download URL. */
    public synchronized void setUpdateFile(byte[] bytes) {
        updateFile = bytes.clone();
    }

    private void handle(HttpExchange ex) throws IOException {
        // Through the proxy setting the request target is absolute (http://mask.example/api/...); only its path counts.
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        synchronized (this) {
            answer = path.startsWith("/api/") ? answer(path.substring(5), ex.getRequestURI().getRawQuery(), body) : null;
        }
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            boolean file = answer instanceof byte[];
            byte[] out = file ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /** The answer for one request: JSON, the update's bytes, or null for an unknown path. */
    private Object answer(String name, String query, String body) {
        switch (name) {
            case "importnotices.link": {
                JsonObject notice = notices.getAsJsonObject(form(query).get("id"));
                if (notice == null) {
                    notice = new JsonObject();
                    notice.addProperty("notice", "");
                    notice.addProperty("bool", "false");
                }
                return data(notice);
            }
            case "Versions.link":
                version.addProperty("versionsize", updateFile.length / 1024 + "KB");
                return data(version);
            case "update.apk":
                return updateFile.clone();
            case "insertbefattwo.link":
                before.add(record(toJson(form(body))));
                return ok();
            case "insertfatwatertwo.link":
                after.add(record(toJson(form(body))));
                return ok();
            case "beforewaterlist.link":
            case "afterwaterlist.link":
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                    (name.startsWith("before") ? before : after).add(record(e.getAsJsonObject()));
                }
                return ok();
            case "ug.link":
            case "feedback.link":
            case "bluetime.link":
            case "blueversion.link":
            case "Uservoltage.link":
                posted.computeIfAbsent(name.substring(0, name.length() - 5), k -> new ArrayList<>()).add(toJson(form(body)));
                return ok();
            case "selectpageojtwo.link":
                return courseDates(form(body).getOrDefault("deviceid", ""));
            case "fatwbtwo.link": {
                Map<String, String> f = form(body);
                JsonObject d = new JsonObject();
                d.add("beforeCourseData", select(before, f.get("deviceid"), f.get("coursedate")));
                d.add("afterCourseData", select(after, f.get("deviceid"), f.get("coursedate")));
                return data(d);
            }
            default:
                return null;
        }
    }

    /** The device's distinct course dates with records, in order of first posting, the oil-water test "A" first. */
    private JsonObject courseDates(String deviceid) {
        List<JsonObject> all = new ArrayList<>(before);
        all.addAll(after);
        all.sort(Comparator.comparingInt(r -> r.get("id").getAsInt()));
        List<String> dates = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : all) {
            String date = text(r, "coursedate");
            if (!deviceid.equals(text(r, "deviceid")) || date == null || dates.contains(date)) {
                continue;
            }
            dates.add(date);
            JsonObject row = new JsonObject();
            row.addProperty("coursedate", date);
            row.addProperty("name", text(r, "name"));
            row.addProperty("id", r.get("id").getAsInt());
            rows.add("A".equals(date) ? 0 : rows.size(), row);
        }
        JsonObject d = new JsonObject();
        d.add("userInfo", GSON.toJsonTree(rows));
        return data(d);
    }

    private static JsonArray select(List<JsonObject> records, String deviceid, String coursedate) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            if (deviceid != null && deviceid.equals(text(r, "deviceid")) && coursedate != null
                    && coursedate.equals(text(r, "coursedate"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Gives a posted record the server's serial id and its int fields as numbers (unreadable ones dropped). */
    private JsonObject record(JsonObject r) {
        for (String key : INT_FIELDS) {
            if (r.has(key)) {
                try {
                    r.addProperty(key, Integer.parseInt(r.get(key).getAsString().trim()));
                } catch (RuntimeException e) {
                    r.remove(key);
                }
            }
        }
        r.addProperty("id", nextId++);
        return r;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        return o;
    }

    private static JsonObject toJson(Map<String, String> form) {
        JsonObject o = new JsonObject();
        form.forEach(o::addProperty);
        return o;
    }

    /** Parses a query string or a form body (application/x-www-form-urlencoded). */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return m;
    }
}
