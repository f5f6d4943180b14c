// Stand-in for the app's backend (getData.php and the other .../backend/app/cuma|club/*.php
// endpoints, the shuttle timetable page, the news pages and images) and for the push server's
// acknowledgement endpoint (/next/api/public/pushs), which can't be reached here. A small HTTP
// server on 127.0.0.1 (com.sun.net.httpserver); the app reaches it through backend.url, which swaps
// scheme, host and port of each URL, so the endpoint is picked by the file name at the end of the
// path. It keeps users, news, events with their bookings, menus, tokens and statistics in memory,
// seeded from seed.json beside this file, and computes every answer from the request and that data.
//
// Requests are JSON bodies. Answers are JSON with "status":
// OK; SF for a malformed request (no JSON, a required key missing); BNV for an unknown pseudonym;
// AD for a wrong password or security answer; SFLL after 5 failed attempts in a row for a user.
// Keys sent and read, per file:
//   getData.php (login and main load): userPseudonym, passwort [, token] -> status, speiseplan,
//       beitraege, neuigkeiten, veranstaltungen (keys as the parsers parser.MenuParser,
//       parser.ContributionParser, parser.NewsParser, parser.EventParser read them)
//   addUser.php: userPseudonym, passwort [, vorname, nachname, email] -> OK; a taken pseudonym
//       gives BBR when the password is that user's (registered before), else RD
//   updateUserSecurityQuestion.php: userPseudonym, passwort, sicherheitsfrage, sicherheitsantwort
//   getUserSecurityQuestion.php: userPseudonym -> sicherheitsfrage ("" when none is set)
//   updateUserPassword.php: userPseudonym, sicherheitsantwort, passwort (the new one)
//   veranstaltungFeedback.php: userPseudonym, passwort, beitragId, anzahlErwachsene, anzahlKinder,
//       email, vorname, nachname -> OK + ticket; 0 adults and 0 children cancels the booking (OK);
//       VNV unknown event, VA event cancelled, MA deadline passed, AB not enough free places
//   updateUserToken.php: userPseudonym, passwort, token, loeschen (1 removes the token)
//   removeUserToken.php: userPseudonym, passwort
//   addToBusSpeiseStatistik.php: isBus; addToBeitragStatistik.php: beitragId, isVolltext
//   pushs: pushKey
// Dates in the seed are "T+n HH:mm:ss" (n days from today, local time) and are resolved at load;
// answers carry "yyyy-MM-dd HH:mm:ss". Addresses in the data that start with "/" point at this
// server. main(String[]) runs it alone: java ... backend.StubBackend [port].
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubBackend {

    public static final int MAX_FAILED_ATTEMPTS = 5;
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SHUTTLE_MAP = "/bilder/shuttle.png";
    private static final Pattern RELATIVE_DATE = Pattern.compile("T([+-]\\d+) (\\d\\d):(\\d\\d):(\\d\\d)");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mPQyttNEmIY1TAoNAAA+E6+scFmxHUAAAAASUVORK5CYII=");

    /** One event: its public data plus bookings (pseudonym -> booking) and waiting list. */
    private static final class Event {
        JSONObject data;
        final Map<String, JSONObject> bookings = new LinkedHashMap<>();
        final LinkedHashSet<String> waitlist = new LinkedHashSet<>();
    }

    private final HttpServer server;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<JSONObject> menu = new ArrayList<>();
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    private final List<String[]> requests = new ArrayList<>();
    private JSONArray shuttle = new JSONArray();
    private int nextTicket;

    private StubBackend(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 (port 0: a free port) with the seed data loaded. */
    public static StubBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubBackend backend = new StubBackend(server);
        backend.reset();
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubBackend: " + backend.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for backend.url. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- state for tests ----

    /** Drops every change and every recorded request: the data is the seed again, dated from today. */
    public synchronized void reset() {
        users.clear();
        news.clear();
        events.clear();
        menu.clear();
        counts.clear();
        requests.clear();
        nextTicket = 5001;
        try {
            JSONObject seed = new JSONObject(readSeed());
            JSONArray a = seed.getJSONArray("benutzer");
            for (int i = 0; i < a.length(); i++) {
                JSONObject u = a.getJSONObject(i);
                users.put(u.getString("userPseudonym"), u);
            }
            a = seed.getJSONArray("neuigkeiten");
            for (int i = 0; i < a.length(); i++) {
                news.add(resolveDates(a.getJSONObject(i)));
            }
            a = seed.getJSONArray("veranstaltungen");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = resolveDates(a.getJSONObject(i));
                Event e = new Event();
                JSONArray b = (JSONArray) o.remove("buchungen");
                for (int j = 0; j < b.length(); j++) {
                    JSONObject booking = b.getJSONObject(j);
                    e.bookings.put(booking.getString("userPseudonym"), booking);
                    nextTicket = Math.max(nextTicket, booking.getInt("ticket") + 1);
                }
                JSONArray w = (JSONArray) o.remove("warteliste");
                for (int j = 0; j < w.length(); j++) {
                    e.waitlist.add(w.getString(j));
                }
                e.data = o;
                events.add(e);
            }
            a = seed.getJSONArray("speiseplan");
            for (int i = 0; i < a.length(); i++) {
                menu.add(resolveDates(a.getJSONObject(i)));
            }
            shuttle = seed.getJSONArray("shuttle");
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The bodies received for that file name (e.g. "addToBeitragStatistik.php"), oldest first; a body that is not JSON gives an empty object. */
    public synchronized List<JSONObject> requests(String file) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] r : requests) {
            if (r[0].equals(file)) {
                JSONObject o = parse(r[1]);
                list.add(o != null ? o : new JSONObject());
            }
        }
        return list;
    }

    /** A copy of the user's data (passwort, sicherheitsfrage, sicherheitsantwort, vorname, nachname, email, token), or null. */
    public synchronized JSONObject user(String pseudonym) {
        JSONObject u = users.get(pseudonym);
        return u == null ? null : copy(u);
    }

    /** The user's booking of the event with that beitragId (anzahlErwachsene, anzahlKinder, ticket, email, ...), or null. */
    public synchronized JSONObject booking(int beitragId, String pseudonym) {
        Event e = event(beitragId);
        JSONObject b = e == null ? null : e.bookings.get(pseudonym);
        return b == null ? null : copy(b);
    }

    /** How often a statistics post counted: "bus:0", "bus:1", "beitrag:<id>:0" (preview), "beitrag:<id>:1" (full text), "push:<pushKey>". */
    public synchronized int count(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (isImage(path)) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            String answer;
            synchronized (this) {
                requests.add(new String[]{file, body});
                if (file.equals("shuttleFahrplan.php")) {
                    send(ex, 200, "text/html; charset=UTF-8", shuttlePage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (file.equals("neuigkeit.php")) {
                    String page = newsPage(ex.getRequestURI().getQuery());
                    send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8",
                            (page == null ? "<html><body>Nicht gefunden</body></html>" : page).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject req = parse(body);
                answer = req == null ? status("SF").toString() : answer(file, req);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String answer(String file, JSONObject r) throws JSONException {
        switch (file) {
            case "getData.php": {
                String s = checkUser(r);
                if (s != null) return status(s).toString();
                String token = r.optString("token", "");
                if (!token.isEmpty()) users.get(r.getString("userPseudonym")).put("token", token);
                return mainData(r.getString("userPseudonym")).toString();
            }
            case "addUser.php": return addUser(r).toString();
            case "updateUserSecurityQuestion.php": {
                String s = checkUser(r);
                if (s == null && !(r.has("sicherheitsfrage") && r.has("sicherheitsantwort"))) s = "SF";
                if (s != null) return status(s).toString();
                JSONObject u = users.get(r.getString("userPseudonym"));
                u.put("sicherheitsfrage", r.getString("sicherheitsfrage"));
                u.put("sicherheitsantwort", r.getString("sicherheitsantwort"));
                return status("OK").toString();
            }
            case "getUserSecurityQuestion.php": {
                String p = r.optString("userPseudonym", "");
                if (p.isEmpty()) return status("SF").toString();
                JSONObject u = users.get(p);
                if (u == null) return status("BNV").toString();
                if (u.optInt("fehlversuche") >= MAX_FAILED_ATTEMPTS) return status("SFLL").toString();
                return status("OK").put("sicherheitsfrage", u.optString("sicherheitsfrage", "")).toString();
            }
            case "updateUserPassword.php": return updatePassword(r).toString();
            case "veranstaltungFeedback.php": return book(r).toString();
            case "updateUserToken.php": {
                String s = checkUser(r);
                if (s == null && !r.has("token")) s = "SF";
                if (s != null) return status(s).toString();
                JSONObject u = users.get(r.getString("userPseudonym"));
                if (r.optInt("loeschen") == 1) u.remove("token");
                else u.put("token", r.getString("token"));
                return status("OK").toString();
            }
            case "removeUserToken.php": {
                String s = checkUser(r);
                if (s != null) return status(s).toString();
                users.get(r.getString("userPseudonym")).remove("token");
                return status("OK").toString();
            }
            case "addToBusSpeiseStatistik.php": {
                if (!r.has("isBus")) return status("SF").toString();
                increment("bus:" + r.getInt("isBus"));
                return status("OK").toString();
            }
            case "addToBeitragStatistik.php": {
                if (!r.has("beitragId") || r.isNull("beitragId") || !r.has("isVolltext")) return status("SF").toString();
                increment("beitrag:" + r.getInt("beitragId") + ":" + r.getInt("isVolltext"));
                return status("OK").toString();
            }
            case "pushs": {
                if (!r.has("pushKey")) return status("SF").toString();
                increment("push:" + r.getString("pushKey"));
                return status("OK").toString();
            }
            default:
                return null;
        }
    }

    /** null when pseudonym and password fit; else SF, BNV, SFLL or AD (which counts a failed attempt). */
    private String checkUser(JSONObject r) {
        if (!r.has("userPseudonym") || !r.has("passwort")) return "SF";
        JSONObject u = users.get(r.optString("userPseudonym"));
        if (u == null) return "BNV";
        int failed = u.optInt("fehlversuche");
        if (failed >= MAX_FAILED_ATTEMPTS) return "SFLL";
        try {
            if (!u.getString("passwort").equals(r.optString("passwort"))) {
                u.put("fehlversuche", failed + 1);
                return "AD";
            }
            u.put("fehlversuche", 0);
        } catch (JSONException e) {
            return "SF";
        }
        return null;
    }

    private JSONObject addUser(JSONObject r) throws JSONException {
        String p = r.optString("userPseudonym", "").trim();
        String pw = r.optString("passwort", "");
        if (p.isEmpty() || pw.isEmpty()) return status("SF");
        JSONObject u = users.get(p);
        if (u != null) return status(u.getString("passwort").equals(pw) ? "BBR" : "RD");
        u = new JSONObject();
        u.put("userPseudonym", p);
        u.put("passwort", pw);
        u.put("vorname", r.optString("vorname", ""));
        u.put("nachname", r.optString("nachname", ""));
        u.put("email", r.optString("email", ""));
        u.put("sicherheitsfrage", "");
        u.put("sicherheitsantwort", "");
        users.put(p, u);
        return status("OK");
    }

    private JSONObject updatePassword(JSONObject r) throws JSONException {
        String p = r.optString("userPseudonym", "");
        String pw = r.optString("passwort", "");
        if (p.isEmpty() || pw.isEmpty() || !r.has("sicherheitsantwort")) return status("SF");
        JSONObject u = users.get(p);
        if (u == null) return status("BNV");
        int failed = u.optInt("fehlversuche");
        if (failed >= MAX_FAILED_ATTEMPTS) return status("SFLL");
        String answer = u.optString("sicherheitsantwort", "");
        if (answer.isEmpty() || !answer.trim().equalsIgnoreCase(r.getString("sicherheitsantwort").trim())) {
            u.put("fehlversuche", failed + 1);
            return status("AD");
        }
        u.put("passwort", pw);
        u.put("fehlversuche", 0);
        return status("OK");
    }

    private JSONObject book(JSONObject r) throws JSONException {
        String s = checkUser(r);
        if (s == null && !(r.has("beitragId") && r.has("anzahlErwachsene") && r.has("anzahlKinder"))) s = "SF";
        if (s != null) return status(s);
        String p = r.getString("userPseudonym");
        int adults = r.getInt("anzahlErwachsene");
        int children = r.getInt("anzahlKinder");
        if (adults < 0 || children < 0) return status("SF");
        Event e = event(r.getInt("beitragId"));
        if (e == null) return status("VNV");
        if (adults + children == 0) {
            e.bookings.remove(p);
            e.waitlist.remove(p);
            return status("OK");
        }
        if (e.data.optBoolean("abgesagt")) return status("VA");
        Calendar deadline = date(e.data.opt("meldeschluss"));
        if (deadline != null && Calendar.getInstance().after(deadline)) return status("MA");
        if (!e.data.isNull("kapazitaet") && taken(e, p) + adults + children > e.data.getInt("kapazitaet")) {
            return status("AB");
        }
        JSONObject old = e.bookings.get(p);
        JSONObject b = new JSONObject();
        b.put("userPseudonym", p);
        b.put("anzahlErwachsene", adults);
        b.put("anzahlKinder", children);
        b.put("email", r.optString("email"));
        b.put("vorname", r.optString("vorname"));
        b.put("nachname", r.optString("nachname"));
        b.put("ticket", old != null ? old.getInt("ticket") : nextTicket++);
        e.bookings.put(p, b);
        e.waitlist.remove(p);
        return status("OK").put("ticket", b.getInt("ticket"));
    }

    /** The getData.php answer for that user. */
    private JSONObject mainData(String p) throws JSONException {
        JSONObject a = status("OK");
        JSONArray speiseplan = new JSONArray();
        for (JSONObject m : menu) speiseplan.put(copy(m));
        JSONArray beitraege = new JSONArray();
        JSONArray neuigkeiten = new JSONArray();
        for (JSONObject n : news) {
            JSONObject o = copy(n);
            o.put("bildUrl", here(n.opt("bildUrl")));
            o.put("notiz", here(n.opt("notiz")));
            neuigkeiten.put(o);
            beitraege.put(contribution(o));
        }
        JSONArray veranstaltungen = new JSONArray();
        for (Event e : events) {
            JSONObject o = copy(e.data);
            o.put("ausgebucht", !e.data.isNull("kapazitaet") && taken(e, null) >= e.data.getInt("kapazitaet"));
            o.put("warteliste", e.waitlist.contains(p));
            o.put("merken", e.bookings.containsKey(p));
            veranstaltungen.put(o);
            beitraege.put(contribution(o));
        }
        a.put("speiseplan", speiseplan);
        a.put("beitraege", beitraege);
        a.put("neuigkeiten", neuigkeiten);
        a.put("veranstaltungen", veranstaltungen);
        return a;
    }

    private static final String[] CONTRIBUTION_KEYS = {"beitragId", "beitragKey", "titel", "kategorie", "unterkategorie",
            "vorname", "nachname", "strasse", "hausnummer", "plz", "erstelltDatum", "faelligDatum", "notiz"};

    private static JSONObject contribution(JSONObject o) throws JSONException {
        JSONObject c = new JSONObject();
        for (String k : CONTRIBUTION_KEYS) {
            if (o.has(k)) c.put(k, o.get(k));
        }
        return c;
    }

    private String shuttlePage() throws JSONException {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Shuttle-Fahrplan</title></head>"
                + "<body onload=\"if (window.CUAndroid) CUAndroid.hideLoadingScreen();\"><h1>Shuttle-Fahrplan</h1>"
                + "<img src=\"" + url() + SHUTTLE_MAP + "\" alt=\"Karte\"><table><tr><th>Abfahrt</th><th>Von</th><th>Nach</th></tr>");
        for (int i = 0; i < shuttle.length(); i++) {
            JSONObject row = shuttle.getJSONObject(i);
            sb.append("<tr><td>").append(row.getString("abfahrt")).append("</td><td>").append(row.getString("von"))
                    .append("</td><td>").append(row.getString("nach")).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    private String newsPage(String query) throws JSONException {
        if (query == null || !query.startsWith("neuigkeitId=")) return null;
        String id = query.substring("neuigkeitId=".length());
        for (JSONObject n : news) {
            if (String.valueOf(n.getInt("neuigkeitId")).equals(id)) {
                return "<html><head><meta charset=\"UTF-8\"><title>" + n.getString("titel") + "</title></head>"
                        + "<body onload=\"if (window.CUAndroid) CUAndroid.hideLoadingScreen();\"><h1>" + n.getString("titel")
                        + "</h1><p>" + n.optString("unterkategorie") + "</p></body></html>";
            }
        }
        return null;
    }

    // ---- helpers ----

    /** Whether path is an image address of the data: a news banner or the shuttle page's map. */
    private synchronized boolean isImage(String path) {
        for (JSONObject n : news) {
            if (path.equals(n.optString("bildUrl"))) return true;
        }
        return path.equals(SHUTTLE_MAP);
    }

    private Event event(int beitragId) {
        for (Event e : events) {
            if (e.data.optInt("beitragId") == beitragId) return e;
        }
        return null;
    }

    /** Places taken in e, leaving out the booking of except (may be null). */
    private static int taken(Event e, String except) {
        int n = 0;
        if (e == null) return 0;
        for (Map.Entry<String, JSONObject> b : e.bookings.entrySet()) {
            if (!b.getKey().equals(except)) {
                n += b.getValue().optInt("anzahlErwachsene") + b.getValue().optInt("anzahlKinder");
            }
        }
        return n;
    }

    private void increment(String key) {
        counts.put(key, count(key) + 1);
    }

    /** An address of the data starting with "/" made absolute on this server; anything else as it is. */
    private Object here(Object address) {
        if (address instanceof String && ((String) address).startsWith("/")) return url() + address;
        return address == null ? JSONObject.NULL : address;
    }

    private static JSONObject status(String s) {
        try {
            return new JSONObject().put("status", s);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON body, or null when it is none. */
    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Replaces each "T+n HH:mm:ss" text of o by that date, n days from today. */
    private static JSONObject resolveDates(JSONObject o) throws JSONException {
        JSONArray names = o.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String k = names.getString(i);
            Object v = o.get(k);
            Matcher m = v instanceof String ? RELATIVE_DATE.matcher((String) v) : null;
            if (m != null && m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                c.set(Calendar.SECOND, Integer.parseInt(m.group(4)));
                c.set(Calendar.MILLISECOND, 0);
                o.put(k, new SimpleDateFormat(DATE_PATTERN).format(c.getTime()));
            }
        }
        return o;
    }

    private static Calendar date(Object v) {
        if (!(v instanceof String)) return null;
        try {
            Date d = new SimpleDateFormat(DATE_PATTERN).parse((String) v);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String readSeed() throws IOException {
        InputStream in = StubBackend.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/backend/seed.json"));
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
