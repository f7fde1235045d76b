// Stand-in for the Weza backend REST API and the Cloudinary upload API: in-memory, loopback only, for local runs and tests.
package weza.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Rules (state lives in memory until stop):
 * - Every API answer is a WezaResponse {id, status, errorId[, data]}, sent with HTTP 200 (the app reads the outcome from
 *   the body), except updateFcm and postPartner, whose HTTP code equals status. errorId: 0 ok, 1 bad request (400),
 *   2 unknown point (404), 4 restriction (403), 5 wrong or expired temporary password (403),
 *   6 unknown user, also any failed login (404), 7 e-mail already registered (409).
 * - Posting restriction (postPoi, errorId 4): a user may post at most one point per 10 minutes.
 * - Like restriction (postPoiSmiley, errorId 4): a user may like a given point once. data.value = the point's like count.
 * - A point is valid for 2 hours from its date (dateUTC); searches return the points valid at the date in the path,
 *   i.e. dated within the 2 hours before it. updatePoiValidity: stopNotify 1 renews 2 hours from now, 0 ends it now.
 * - Bounds: latMin <= lat <= latMax and lonMin <= lon <= lonMax (south-west corner, then north-east). Radius in km.
 * - postPoi without userUid creates an anonymous user; its uid comes back in data.userUid.
 * - passwordForgotten issues a temporary password (valid 1 hour, printed on stdout instead of e-mailed);
 *   changePasswordForgotten accepts it once.
 * - Admin: the user whose e-mail equals system property weza.admin has role 1.
 * - Upload: POST /v1_1/{cloud}/image/upload, see CloudinaryStub.
 */
public final class WezaStubServer {
    static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, VALIDITY = 2 * HOUR, POST_INTERVAL = 10 * MINUTE;

    static final class User {
        String uid, email = "", password = "", pseudo = "", facebookId, fcm;
        Date birthday = new Date(0);
        int anonymous, isFacebook;
        long lastPost;
    }

    static final class Poi {
        String uid, userUid, picture, comment;
        double lat, lon;
        int weather;
        Date date;
        long validUntil;
    }

    static final class Partner {
        String uid, name, description, url, picture;
        double lat, lon;
        int isVisible, type;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Poi> pois = new LinkedHashMap<>();
    private final Map<String, Partner> partners = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>(); // poiUid -> userUids
    private final Map<String, String[]> tempPasswords = new HashMap<>(); // userUid -> {password, expiry millis}
    private final CloudinaryStub uploads = new CloudinaryStub();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;

    private WezaStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "weza-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static WezaStubServer start(int port) {
        try {
            WezaStubServer s = new WezaStubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The pending temporary password of the user with this e-mail (what the real server would e-mail), or null. */
    public synchronized String temporaryPassword(String email) {
        User u = byEmail(email);
        String[] t = u == null ? null : tempPasswords.get(u.uid);
        return t == null ? null : t[0];
    }

    public static void main(String[] args) throws InterruptedException {
        WezaStubServer s = start(Integer.getInteger("weza.port", 8089));
        System.out.println("Weza stand-in server on http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String[] s = raw.substring(1).split("/", -1);
            for (int i = 0; i < s.length; i++) s[i] = URLDecoder.decode(s[i].replace("+", "%2B"), "UTF-8");
            String m = ex.getRequestMethod();
            if (m.equals("POST") && s.length == 4 && s[0].equals("v1_1") && s[3].equals("upload")) {
                uploads.upload(ex, s[1], s[2]);
                return;
            }
            JsonObject body = m.equals("GET") ? null : readBody(ex);
            JsonObject answer;
            synchronized (this) {
                answer = route(m, s, body);
            }
            int code = 200;
            if (answer == null) {
                if (m.equals("GET") && uploads.serve(ex, raw)) return;
                answer = fail(404, 1);
                code = 404;
            } else if (s[0].equals("updateFcm") || s[0].equals("postPartner")) {
                code = answer.get("status").getAsInt();
            }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail(500, 1)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The answer for an API call, or null when no endpoint has this method and path. */
    private JsonObject route(String m, String[] s, JsonObject b) {
        String key = m + " " + s[0] + "/" + (s.length - 1);
        try {
            switch (key) {
                case "POST postUser/0": return postUser(b);
                case "PUT updateUser/0": return updateUser(b);
                case "PUT connect/0": return connect(b);
                case "PUT connectWithFacebook/0": return connectWithFacebook(b);
                case "PUT updateFcm/0": return updateFcm(b);
                case "POST postPartner/0": return postPartner(b);
                case "POST passwordForgotten/0": return passwordForgotten(b);
                case "PUT denouncePoi/0": return denouncePoi(b);
                case "POST changePasswordForgotten/0": return changePasswordForgotten(b);
                case "GET getUser/1": return getUser(s[1]);
                case "POST postPoi/0": return postPoi(b);
                case "GET getPoiWithinBounds/5": return searchPois(s, true);
                case "GET getPoiWithin/4": return searchPois(s, false);
                case "GET getVisiblePartnerWithinBounds/4": return searchPartners(s, true);
                case "GET getAllPartnerWithinBounds/4": return searchPartners(s, false);
                case "PUT updatePoiValidity/0": return updatePoiValidity(b);
                case "GET didUserAlreadyLikeThat/2": return didUserAlreadyLikeThat(s[1], s[2]);
                case "POST postPoiSmiley/0": return postPoiSmiley(b);
                default: return null;
            }
        } catch (RuntimeException e) { // malformed numbers, dates or fields
            return fail(400, 1);
        }
    }

    // --- users ---

    private JsonObject postUser(JsonObject b) {
        User u = new User();
        u.anonymous = integer(b, "anonymous", 0);
        if (u.anonymous == 0) {
            String email = str(b, "email"), password = str(b, "password");
            if (blank(email) || blank(password)) return fail(400, 1);
            if (byEmail(email) != null) return fail(409, 7);
            u.email = email.trim();
            u.password = password;
        }
        u.pseudo = orEmpty(str(b, "pseudo"));
        u.birthday = date(b, "birthday", new Date(0));
        add(u);
        return ok(u.uid, null);
    }

    /** Takes UpdateUserDto (userUid, pseudo, email, birthday) or a full User (also password, anonymous). */
    private JsonObject updateUser(JsonObject b) {
        User u = users.get(str(b, "userUid"));
        if (u == null) return fail(404, 6);
        String email = str(b, "email"), password = str(b, "password");
        if (blank(email) || b.has("password") && blank(password)) return fail(400, 1);
        User other = byEmail(email);
        if (other != null && other != u) return fail(409, 7);
        u.email = email.trim();
        if (str(b, "pseudo") != null) u.pseudo = str(b, "pseudo");
        u.birthday = date(b, "birthday", u.birthday);
        if (password != null) {
            u.password = password;
            u.anonymous = integer(b, "anonymous", 0);
        }
        return ok(u.uid, null);
    }

    private JsonObject connect(JsonObject b) {
        User u = byEmail(str(b, "email"));
        if (u == null || u.password.isEmpty() || !u.password.equals(str(b, "password"))) return fail(404, 6);
        return ok(u.uid, null);
    }

    private JsonObject connectWithFacebook(JsonObject b) {
        String fb = str(b, "facebookId");
        if (blank(fb)) return fail(400, 1);
        for (User u : users.values()) if (fb.equals(u.facebookId)) return ok(u.uid, null);
        User u = byEmail(str(b, "email"));
        if (u != null && u.isFacebook == 0) return fail(409, 7);
        if (u == null) {
            u = new User();
            u.email = orEmpty(str(b, "email")).trim();
            u.pseudo = orEmpty(str(b, "pseudo"));
            u.isFacebook = 1;
            add(u);
        }
        u.facebookId = fb;
        return ok(u.uid, null);
    }

    private JsonObject updateFcm(JsonObject b) {
        User u = users.get(str(b, "userUid"));
        if (u == null) return fail(404, 6);
        u.fcm = str(b, "userFcm");
        return ok(u.uid, null);
    }

    private JsonObject passwordForgotten(JsonObject b) {
        User u = byEmail(str(b, "userEmail"));
        if (u == null) return fail(404, 6);
        String temp = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        tempPasswords.put(u.uid, new String[]{temp, Long.toString(System.currentTimeMillis() + HOUR)});
        System.out.println("Weza stand-in: temporary password for " + u.email + ": " + temp);
        return ok(u.uid, null);
    }

    private JsonObject changePasswordForgotten(JsonObject b) {
        User u = byEmail(str(b, "userEmail"));
        if (u == null) return fail(404, 6);
        String[] t = tempPasswords.get(u.uid);
        if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis() || !t[0].equals(str(b, "tempPassword"))) return fail(403, 5);
        if (blank(str(b, "newPassword"))) return fail(400, 1);
        u.password = str(b, "newPassword");
        tempPasswords.remove(u.uid);
        return ok(u.uid, null);
    }

    private JsonObject getUser(String uid) {
        User u = users.get(uid);
        if (u == null) return fail(404, 6);
        JsonObject o = new JsonObject();
        o.addProperty("userUid", u.uid);
        o.addProperty("email", u.email);
        o.addProperty("password", "");
        o.addProperty("pseudo", u.pseudo);
        o.addProperty("birthday", format(u.birthday));
        o.addProperty("anonymous", u.anonymous);
        o.addProperty("isFacebook", u.isFacebook);
        o.addProperty("role", !u.email.isEmpty() && u.email.equalsIgnoreCase(System.getProperty("weza.admin")) ? 1 : 0);
        return ok(u.uid, o);
    }

    // --- points and likes ---

    private JsonObject postPoi(JsonObject b) {
        JsonObject loc = b.getAsJsonObject("location");
        if (loc == null || !b.has("weather")) return fail(400, 1);
        double lat = loc.get("lat").getAsDouble(), lon = loc.get("lon").getAsDouble();
        String uid = str(b, "userUid");
        User u = blank(uid) ? null : users.get(uid);
        if (!blank(uid) && u == null) return fail(404, 6);
        long now = System.currentTimeMillis();
        if (u == null) {
            u = new User();
            u.anonymous = 1;
            add(u);
        } else if (u.lastPost > now - POST_INTERVAL) {
            return fail(403, 4);
        }
        Poi p = new Poi();
        p.uid = UUID.randomUUID().toString();
        p.userUid = u.uid;
        p.lat = lat;
        p.lon = lon;
        p.weather = integer(b, "weather", 0);
        p.picture = str(b, "picture");
        p.comment = str(b, "comment");
        p.date = date(b, "date", new Date(now));
        p.validUntil = p.date.getTime() + VALIDITY;
        u.lastPost = now;
        pois.put(p.uid, p);
        return ok(p.uid, poiJson(p));
    }

    private JsonObject searchPois(String[] s, boolean bounds) {
        double a = Double.parseDouble(s[1]), c = Double.parseDouble(s[2]), d = Double.parseDouble(s[3]);
        double e = bounds ? Double.parseDouble(s[4]) : 0;
        long at = parse(s[bounds ? 5 : 4]).getTime();
        JsonArray list = new JsonArray();
        for (Poi p : pois.values()) {
            boolean inside = bounds ? inBounds(p.lat, p.lon, a, c, d, e) : distanceKm(a, c, p.lat, p.lon) <= d;
            if (inside && p.date.getTime() <= at && at < p.validUntil) list.add(poiJson(p));
        }
        return ok(null, list);
    }

    private JsonObject searchPartners(String[] s, boolean visibleOnly) {
        double a = Double.parseDouble(s[1]), c = Double.parseDouble(s[2]), d = Double.parseDouble(s[3]), e = Double.parseDouble(s[4]);
        JsonArray list = new JsonArray();
        for (Partner p : partners.values()) {
            if ((!visibleOnly || p.isVisible == 1) && inBounds(p.lat, p.lon, a, c, d, e)) list.add(partnerJson(p));
        }
        return ok(null, list);
    }

    private JsonObject postPartner(JsonObject b) {
        JsonObject pos = b.getAsJsonObject("position");
        if (blank(str(b, "name")) || pos == null) return fail(400, 1);
        String uid = str(b, "partnerUid");
        Partner p = blank(uid) ? null : partners.get(uid);
        if (p == null) {
            p = new Partner();
            p.uid = blank(uid) ? UUID.randomUUID().toString() : uid;
            partners.put(p.uid, p);
        }
        p.name = str(b, "name");
        p.description = str(b, "description");
        p.url = str(b, "url");
        p.picture = str(b, "picture");
        p.isVisible = integer(b, "isVisible", 1);
        p.lat = pos.get("lat").getAsDouble();
        p.lon = pos.get("lon").getAsDouble();
        return ok(p.uid, null);
    }

    private JsonObject denouncePoi(JsonObject b) {
        Poi p = pois.remove(orEmpty(str(b, "poiUid")));
        if (p == null) return fail(404, 2);
        likes.remove(p.uid);
        return ok(p.uid, null);
    }

    private JsonObject updatePoiValidity(JsonObject b) {
        Poi p = pois.get(orEmpty(str(b, "poiUid")));
        if (p == null) return fail(404, 2);
        long now = System.currentTimeMillis();
        p.validUntil = integer(b, "stopNotify", 0) == 1 ? now + VALIDITY : now;
        return ok(p.uid, null);
    }

    private JsonObject didUserAlreadyLikeThat(String userUid, String poiUid) {
        if (!pois.containsKey(poiUid)) return with(fail(404, 2), new JsonPrimitive(false));
        return ok(poiUid, new JsonPrimitive(likes.getOrDefault(poiUid, Collections.<String>emptySet()).contains(userUid)));
    }

    private JsonObject postPoiSmiley(JsonObject b) {
        String userUid = orEmpty(str(b, "userUid")), poiUid = orEmpty(str(b, "poiUid"));
        if (!users.containsKey(userUid)) return fail(404, 6);
        if (!pois.containsKey(poiUid)) return fail(404, 2);
        Set<String> set = likes.computeIfAbsent(poiUid, k -> new HashSet<>());
        if (!set.add(userUid)) return fail(403, 4);
        JsonObject o = new JsonObject();
        o.addProperty("value", set.size());
        o.addProperty("poiUid", poiUid);
        o.addProperty("userUid", userUid);
        return ok(poiUid, o);
    }

    private JsonObject poiJson(Poi p) {
        User u = users.get(p.userUid);
        JsonObject o = new JsonObject();
        o.add("location", latLon(p.lat, p.lon));
        o.addProperty("weather", p.weather);
        o.addProperty("picture", p.picture);
        o.addProperty("comment", p.comment);
        o.addProperty("userUid", p.userUid);
        o.addProperty("poiUid", p.uid);
        o.addProperty("nbLike", likes.getOrDefault(p.uid, Collections.<String>emptySet()).size());
        o.addProperty("userPseudo", u == null ? "" : u.pseudo);
        o.addProperty("anonymousUser", u == null ? 1 : u.anonymous);
        o.addProperty("dateUTC", format(p.date));
        return o;
    }

    private static JsonObject partnerJson(Partner p) {
        JsonObject o = new JsonObject();
        o.add("position", latLon(p.lat, p.lon));
        o.addProperty("partnerUid", p.uid);
        o.addProperty("name", p.name);
        o.addProperty("description", p.description);
        o.addProperty("url", p.url);
        o.addProperty("isVisible", p.isVisible);
        o.addProperty("type", p.type);
        o.addProperty("picture", p.picture);
        return o;
    }

    // --- helpers ---

    private void add(User u) {
        u.uid = UUID.randomUUID().toString();
        users.put(u.uid, u);
    }

    private User byEmail(String email) {
        if (blank(email)) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    static boolean inBounds(double lat, double lon, double latMin, double lonMin, double latMax, double lonMax) {
        boolean lonIn = lonMin <= lonMax ? lon >= lonMin && lon <= lonMax : lon >= lonMin || lon <= lonMax;
        return lat >= latMin && lat <= latMax && lonIn;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static JsonObject latLon(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        return o;
    }

    static JsonObject ok(String id, JsonElement data) {
        JsonObject o = fail(200, 0);
        o.addProperty("id", id);
        return data == null ? o : with(o, data);
    }

    static JsonObject fail(int status, int errorId) {
        JsonObject o = new JsonObject();
        o.add("id", null);
        o.addProperty("status", status);
        o.addProperty("errorId", errorId);
        return o;
    }

    private static JsonObject with(JsonObject o, JsonElement data) {
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject b, String k, int def) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static Date date(JsonObject b, String k, Date def) {
        String v = str(b, k);
        return v == null ? def : parse(v);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /** Parses DATE_PATTERN (e.g. 2024-05-01T14:00:00+0400), as the app's Gson writes dates and DateFormatter formats path dates. */
    static Date parse(String v) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(v);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + v, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
