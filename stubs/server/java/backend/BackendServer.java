/*
 * Stub: a small working replacement for the app's REST backend (every endpoint of
 * rest/ClickEOAPIService), on the JDK's com.sun.net.httpserver. It keeps its data in memory, seeded
 * from backend/seed.json, and computes every answer from that data. Payments are a billing stand-in
 * that answers unpaid (pending) and never marks a payment paid itself; only test code may, by changing
 * a stored transaction (storedBooking) directly.
 * Run alone: java backend.BackendServer <port>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ZoneId WIB = ZoneId.of("Asia/Jakarta");
    private static final String[] MEMBER_TEXT = {"first_name", "last_name", "phone_number", "address",
            "home_phone_number", "home_post_code", "kpt", "npwp", "education", "brevet_member", "office_name",
            "office_phone", "office_address", "office_post_code"};
    private static final String[] PARTICIPANT_TEXT = {"first_name", "last_name", "email", "job_title", "company"};
    private static final List<String> BANKS = Arrays.asList("bca", "bni", "permata");
    private static final List<String> CLOSED = Arrays.asList("deny", "cancel", "expire", "failure");

    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    /** member id -> {salt, hash}; token -> {member id, last valid day}. */
    private final Map<String, String[]> passwords = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> pictures = new HashSet<>();
    private final Set<String> certificates = new HashSet<>();
    private final Set<String> codes = new HashSet<>();

    private final HttpServer http;
    private final ExecutorService pool;

    /** Starts a server seeded afresh on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on " + server.url());
    }

    private BackendServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The stored booking itself (no copy); requests are served while holding this server's lock. */
    public JsonObject storedBooking(String bookingId) {
        return bookings.get(bookingId);
    }

    // ---------------------------------------------------------------- seed

    private void seed() throws IOException {
        JsonObject d;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            d = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement c : d.getAsJsonArray("cities")) {
            cities.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        }
        for (JsonElement c : d.getAsJsonArray("categories")) {
            categories.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        }
        LocalDate today = LocalDate.now();
        String created = Instant.now().toString();
        for (JsonElement x : d.getAsJsonArray("events")) {
            JsonObject e = x.getAsJsonObject();
            String id = str(e, "id");
            e.addProperty("created_at", created);
            pictures.add(str(e, "picture"));
            pictures.add(str(e, "picture_thumbnail"));
            for (JsonElement s : e.getAsJsonArray("sessions")) {
                JsonObject so = s.getAsJsonObject();
                so.addProperty("session_date", today.plusDays(so.remove("days").getAsLong()).toString());
                so.addProperty("event", id);
                sessions.put(str(so, "id"), so);
            }
            for (JsonElement p : e.getAsJsonArray("prices")) {
                p.getAsJsonObject().addProperty("event", id);
            }
            for (JsonElement s : e.getAsJsonArray("speakers")) {
                s.getAsJsonObject().addProperty("event", id);
                pictures.add(str(s.getAsJsonObject(), "picture"));
            }
            events.put(id, e);
        }
        for (JsonElement x : d.getAsJsonArray("members")) {
            JsonObject m = x.getAsJsonObject();
            String password = m.remove("password").getAsString();
            pictures.add(str(m, "picture"));
            addMember(m, password);
        }
    }

    private JsonObject addMember(JsonObject m, String password) {
        if (!m.has("gender")) {
            m.addProperty("gender", "1");
        }
        if (!m.has("is_active")) {
            m.addProperty("is_active", true);
        }
        if (!m.has("is_panitia")) {
            m.addProperty("is_panitia", false);
        }
        if (!m.has("level")) {
            JsonObject level = new JsonObject();
            level.addProperty("id", "level-member");
            level.addProperty("name", "Member");
            m.add("level", level);
        }
        members.put(str(m, "id"), m);
        if (password != null) {
            setPassword(str(m, "id"), password);
        }
        return m;
    }

    // ---------------------------------------------------------------- http plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (ApiError e) {
            reply = new Reply(e.status, e.body);
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            reply = new Reply(400, new ApiError(400, "Malformed request: " + e.getMessage()).body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, new ApiError(500, "Server error: " + e).body);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("/media/") && r.method.equals("GET")) {
            return media(p);
        }
        if (empty(r.headers.getFirst("app-id"))) {
            throw new ApiError(403, "The app-id header is missing");
        }
        switch (r.method + " " + p) {
            case "POST /v1/members":
                return register(r.form());
            case "GET /v1/members/get_token":
                return login(r.query);
            case "POST /v1/members/google_connect":
                return googleConnect(r.json());
            case "POST /v1/members/forgot_password":
                return forgotPassword(r.form());
            case "PUT /v1/members/update_basic_info":
                return updateInfo(who(r, true), r.json());
            case "PUT /v1/members/upload_picture":
                return uploadPicture(who(r, true), r);
            case "PUT /v1/members/change_password":
                return changePassword(who(r, true), r.json());
            case "POST /v1/members/assign_preference":
                return assignPreference(who(r, true), r.json());
            case "GET /v1/categories":
            case "GET /v1/members/preferences":
                return new Reply(200, list(categories.values()));
            case "GET /v1/cities":
                return new Reply(200, list(cities.values()));
            case "GET /v1/categories/preferences":
                return preferredCategories(who(r, true));
            case "GET /v1/events":
                return searchEvents(r.query, who(r, false));
            case "POST /v1/events/bookmark":
            case "POST /v1/events/unbookmark":
                return bookmark(who(r, true), r.form().get("event"), p.endsWith("/bookmark"));
            case "POST /v1/events/booking":
                return createBooking(who(r, true), r.json());
            case "GET /v1/events/list_booking":
                return bookingList(who(r, true), false);
            case "GET /v1/events/finished_event":
                return bookingList(who(r, true), true);
            case "GET /v1/events/detail_booking":
                return bookingDetail(who(r, true), r.query.get("id"));
            case "POST /v1/transactions":
                return pay(who(r, true), r.json());
            case "POST /v1/events/absen":
                return attend(who(r, true), r.json());
            default:
        }
        String[] seg = p.split("/");
        if (r.method.equals("GET") && seg.length == 4 && seg[1].equals("v1") && seg[2].equals("events")) {
            JsonObject e = events.get(seg[3]);
            if (e == null) {
                throw new ApiError(404, "Event not found");
            }
            return new Reply(200, eventOut(e, who(r, false)));
        }
        if (r.method.equals("GET") && seg.length == 4 && seg[1].equals("v1") && seg[2].equals("members")) {
            JsonObject me = who(r, true);
            if (!members.containsKey(seg[3])) {
                throw new ApiError(404, "Member not found");
            }
            if (!seg[3].equals(str(me, "id"))) {
                throw new ApiError(403, "A member can read only their own profile");
            }
            return new Reply(200, me);
        }
        throw new ApiError(404, "No endpoint " + r.method + " " + p);
    }

    /** The member of the x-token, or null (guest); a protected call without a valid token is refused. */
    private JsonObject who(Req r, boolean required) {
        String[] t = tokens.get(r.headers.getFirst("x-token"));
        if (t != null && !LocalDate.now().isAfter(LocalDate.parse(t[1]))) {
            return members.get(t[0]);
        }
        if (required) {
            throw new ApiError(401, "Please sign in again: the x-token is missing, unknown or expired");
        }
        return null;
    }

    // ---------------------------------------------------------------- members

    private Reply register(Map<String, String> f) {
        String email = email(f.get("email"));
        String password = need(f.get("secret_key"), "secret_key");
        if (byEmail(email) != null) {
            throw new ApiError(400, "This email is already registered").field("email");
        }
        String last = f.get("last_name") == null ? "" : f.get("last_name").trim();
        return new Reply(201, newMember(email, need(f.get("first_name"), "first_name").trim(), last, password));
    }

    private JsonObject newMember(String email, String first, String last, String password) {
        JsonObject m = new JsonObject();
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("email", email);
        m.addProperty("first_name", first);
        m.addProperty("last_name", last);
        return addMember(m, password);
    }

    private static String email(String value) {
        String email = need(value, "email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "The email address is not valid").field("email");
        }
        return email;
    }

    private Reply login(Map<String, String> q) {
        JsonObject m = byEmail(q.get("email"));
        if (m == null || !checkPassword(str(m, "id"), q.get("secret_key"))) {
            throw new ApiError(401, "The email or password is wrong");
        }
        return new Reply(200, issueToken(m));
    }

    private Reply googleConnect(JsonObject b) {
        String email = email(arg(b, "email"));
        JsonObject m = byEmail(email);
        if (m == null) {
            String first = text(b, "given_name").isEmpty() ? text(b, "display_name") : text(b, "given_name");
            first = first.isEmpty() ? email.substring(0, email.indexOf('@')) : first;
            m = newMember(email, first, text(b, "family_name"), null);
        }
        return new Reply(200, issueToken(m));
    }

    private JsonObject issueToken(JsonObject m) {
        String token = hex(24);
        String expired = LocalDate.now().plusDays(7).toString();
        tokens.put(token, new String[]{str(m, "id"), expired});
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expired", expired);
        o.add("member", m);
        return o;
    }

    private Reply forgotPassword(Map<String, String> f) {
        String email = need(f.get("email"), "email").trim();
        JsonObject m = byEmail(email);
        if (m == null) {
            throw new ApiError(404, "No member is registered with " + email);
        }
        // Only this in-memory reset token is kept; unlike what the reply says, the stub sends
        // nothing to the email address.
        resetTokens.put(str(m, "id"), hex(16));
        return message(200, "Instructions to reset your password have been sent to " + email);
    }

    private Reply updateInfo(JsonObject me, JsonObject b) {
        String gender = arg(b, "gender");
        if (gender != null && !gender.equals("1") && !gender.equals("2")) {
            throw new ApiError(400, "Gender must be 1 (man) or 2 (woman)").field("gender");
        }
        String birthday = arg(b, "birthday");
        if (birthday != null) {
            me.addProperty("birthday", birthday.isEmpty() ? "" : day(birthday));
        }
        if (gender != null) {
            me.addProperty("gender", gender);
        }
        for (String key : MEMBER_TEXT) {
            if (argEl(b, key) != null) {
                me.addProperty(key, text(b, key));
            }
        }
        return new Reply(200, me);
    }

    private Reply uploadPicture(JsonObject me, Req r) {
        Object[] file = r.part("file");
        byte[] bytes = (byte[]) file[1];
        if (bytes.length == 0) {
            throw new ApiError(400, "The picture file is empty");
        }
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher((String) file[0]);
        String path = "/media/members/" + str(me, "id") + "-" + hex(4) + "." + (ext.find() ? ext.group(1).toLowerCase() : "jpg");
        uploads.put(path, bytes);
        me.addProperty("picture", path);
        return new Reply(200, me);
    }

    private Reply changePassword(JsonObject me, JsonObject b) {
        String current = need(arg(b, "current_password"), "current_password");
        String fresh = need(arg(b, "new_password"), "new_password");
        if (!checkPassword(str(me, "id"), current)) {
            throw new ApiError(400, "The current password is wrong");
        }
        if (!fresh.equals(arg(b, "re_new_password"))) {
            throw new ApiError(400, "The new passwords do not match");
        }
        if (fresh.length() < 6) {
            throw new ApiError(400, "The new password needs at least 6 characters");
        }
        setPassword(str(me, "id"), fresh);
        return new Reply(200, me);
    }

    private Reply assignPreference(JsonObject me, JsonObject b) {
        JsonObject prefs = new JsonObject();
        prefs.add("categories", resolve(argEl(b, "categories"), categories, "category"));
        prefs.add("cities", resolve(argEl(b, "cities"), cities, "city"));
        me.add("preferences", prefs);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(me, "id"));
        o.add("preferences", prefs);
        return new Reply(200, o);
    }

    private static JsonArray resolve(JsonElement ids, Map<String, JsonObject> from, String what) {
        JsonArray out = new JsonArray();
        if (ids == null || ids.isJsonNull()) {
            return out;
        }
        for (JsonElement x : ids.getAsJsonArray()) {
            String id = x.isJsonObject() ? str(x.getAsJsonObject(), "id") : x.getAsString();
            if (!from.containsKey(id)) {
                throw new ApiError(400, "Unknown " + what + ": " + id);
            }
            out.add(from.get(id));
        }
        return out;
    }

    private Reply preferredCategories(JsonObject me) {
        List<String> ids = new ArrayList<>();
        JsonObject prefs = me.getAsJsonObject("preferences");
        if (prefs != null) {
            for (JsonElement c : prefs.getAsJsonArray("categories")) {
                ids.add(str(c.getAsJsonObject(), "id"));
            }
        }
        return new Reply(200, new JsonPrimitive(String.join(",", ids)));
    }

    private JsonObject byEmail(String email) {
        for (JsonObject m : members.values()) {
            if (email != null && str(m, "email").equalsIgnoreCase(email.trim())) {
                return m;
            }
        }
        return null;
    }

    private void setPassword(String memberId, String password) {
        String salt = hex(8);
        passwords.put(memberId, new String[]{salt, sha256(salt + ":" + password)});
    }

    private boolean checkPassword(String memberId, String password) {
        String[] p = passwords.get(memberId);
        return p != null && password != null && p[1].equals(sha256(p[0] + ":" + password));
    }

    // ---------------------------------------------------------------- events

    private JsonObject eventOut(JsonObject e, JsonObject me) {
        JsonObject o = e.deepCopy();
        o.remove("category");
        o.add("city", cities.get(str(e, "city")).deepCopy());
        JsonObject price = activePrice(e);
        if (price != null) {
            o.add("active_price", price.deepCopy());
        }
        String from = null;
        String to = null;
        for (JsonElement s : e.getAsJsonArray("sessions")) {
            String d = str(s.getAsJsonObject(), "session_date");
            from = from == null || d.compareTo(from) < 0 ? d : from;
            to = to == null || d.compareTo(to) > 0 ? d : to;
        }
        o.addProperty("from_date", from);
        o.addProperty("to_date", to);
        o.addProperty("book_count", bookCount(e));
        o.addProperty("is_bookmark", me != null && marks(me).contains(str(e, "id")));
        return o;
    }

    private static JsonObject activePrice(JsonObject e) {
        String today = LocalDate.now().toString();
        for (JsonElement p : e.getAsJsonArray("prices")) {
            JsonObject po = p.getAsJsonObject();
            if (str(po, "start_date").compareTo(today) <= 0 && today.compareTo(str(po, "end_date")) <= 0) {
                return po;
            }
        }
        return null;
    }

    private static int bookCount(JsonObject e) {
        int n = 0;
        for (JsonElement s : e.getAsJsonArray("sessions")) {
            n += s.getAsJsonObject().get("book_count").getAsInt();
        }
        return n;
    }

    private Reply searchEvents(Map<String, String> q, JsonObject me) {
        String from = day(q.get("from_date"));
        String to = day(q.get("to_date"));
        String title = q.get("title") == null ? "" : q.get("title").trim().toLowerCase();
        Set<String> cityIds = ids(q.get("cities"));
        Set<String> categoryIds = ids(q.get("category"));
        boolean onlyMarked = "true".equalsIgnoreCase(q.get("is_bookmark")) || "1".equals(q.get("is_bookmark"));
        Map<JsonObject, String> firstDay = new HashMap<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : events.values()) {
            String first = null;
            for (JsonElement s : e.getAsJsonArray("sessions")) {
                JsonObject so = s.getAsJsonObject();
                String d = str(so, "session_date");
                if (so.get("is_active").getAsBoolean() && (from == null || d.compareTo(from) >= 0)
                        && (to == null || d.compareTo(to) <= 0) && (first == null || d.compareTo(first) < 0)) {
                    first = d;
                }
            }
            if (first == null || !str(e, "title").toLowerCase().contains(title)
                    || (!cityIds.isEmpty() && !cityIds.contains(str(e, "city")))
                    || (!categoryIds.isEmpty() && !categoryIds.contains(str(e, "category")))
                    || (onlyMarked && (me == null || !marks(me).contains(str(e, "id"))))) {
                continue;
            }
            firstDay.put(e, first);
            found.add(e);
        }
        boolean popular = "popular".equalsIgnoreCase(q.get("order"));
        found.sort((a, b) -> popular && bookCount(a) != bookCount(b)
                ? bookCount(b) - bookCount(a) : firstDay.get(a).compareTo(firstDay.get(b)));
        int start = 0;
        int end = found.size();
        if (!empty(q.get("page")) || !empty(q.get("page_size"))) {
            int page = empty(q.get("page")) ? 1 : Integer.parseInt(q.get("page").trim());
            int size = empty(q.get("page_size")) ? 20 : Integer.parseInt(q.get("page_size").trim());
            if (page < 1 || size < 1) {
                throw new ApiError(400, "page and page_size must be 1 or more");
            }
            start = (int) Math.min(found.size(), (page - 1L) * size);
            end = (int) Math.min(found.size(), (long) start + size);
        }
        JsonArray results = new JsonArray();
        for (JsonObject e : found.subList(start, end)) {
            results.add(eventOut(e, me));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", found.size());
        o.add("results", results);
        return new Reply(200, o);
    }

    private static Set<String> ids(String joined) {
        Set<String> out = new HashSet<>();
        for (String id : (joined == null ? "" : joined).split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private Set<String> marks(JsonObject me) {
        return bookmarks.computeIfAbsent(str(me, "id"), k -> new LinkedHashSet<>());
    }

    private Reply bookmark(JsonObject me, String eventId, boolean add) {
        if (!events.containsKey(need(eventId, "event"))) {
            throw new ApiError(404, "Event not found");
        }
        if (add) {
            marks(me).add(eventId);
        } else {
            marks(me).remove(eventId);
        }
        return message(200, add ? "The event is bookmarked" : "The bookmark is removed");
    }

    // ---------------------------------------------------------------- bookings

    private Reply createBooking(JsonObject me, JsonObject b) {
        JsonObject session = sessions.get(need(arg(b, "event_session"), "event_session"));
        if (session == null) {
            throw new ApiError(404, "Session not found");
        }
        if (!session.get("is_active").getAsBoolean()) {
            throw new ApiError(400, "This session is not open for booking");
        }
        JsonElement given = argEl(b, "participants");
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "At least one participant is needed").field("participants");
        }
        JsonArray participants = new JsonArray();
        for (JsonElement x : given.getAsJsonArray()) {
            JsonObject p = x.getAsJsonObject();
            need(text(p, "first_name"), "first_name");
            email(text(p, "email"));
            JsonObject q = new JsonObject();
            q.addProperty("id", UUID.randomUUID().toString());
            for (String key : PARTICIPANT_TEXT) {
                q.addProperty(key, text(p, key));
            }
            String code = code("T");
            q.addProperty("code", code);
            q.addProperty("barcode", "media/barcodes/" + code + ".png");
            q.addProperty("is_attend", false);
            participants.add(q);
        }
        int booked = session.get("book_count").getAsInt();
        int left = session.get("quota").getAsInt() - booked;
        if (participants.size() > left) {
            throw new ApiError(409, "Only " + Math.max(left, 0) + " seats are left in this session");
        }
        JsonObject event = events.get(str(session, "event"));
        boolean free = event.get("is_free").getAsBoolean();
        BigDecimal total = BigDecimal.ZERO;
        if (!free) {
            JsonObject price = activePrice(event);
            if (price == null) {
                throw new ApiError(400, "This event has no price open for booking today");
            }
            total = price.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(participants.size()));
        }
        session.addProperty("book_count", booked + participants.size());
        JsonObject booking = new JsonObject();
        booking.addProperty("id", UUID.randomUUID().toString());
        booking.addProperty("code", code("B"));
        booking.addProperty("member", str(me, "id"));
        booking.addProperty("created_at", Instant.now().toString());
        booking.addProperty("total_invoice", total);
        booking.addProperty("payment", free ? 0 : 1);
        booking.addProperty("event_session", str(session, "id"));
        booking.add("participants", participants);
        bookings.put(str(booking, "id"), booking);
        return new Reply(201, bookingOut(booking, me));
    }

    /** The booking's event; a pending transfer past its expired_time turns to "expire" on the way. */
    private JsonObject eventOf(JsonObject booking) {
        JsonObject t = booking.getAsJsonObject("transaction");
        if (t != null && "pending".equals(str(t, "transaction_status")) && t.has("expired_time")
                && LocalDateTime.now(WIB).isAfter(LocalDateTime.parse(str(t, "expired_time").substring(0, 19)))) {
            t.addProperty("transaction_status", "expire");
        }
        return events.get(str(sessions.get(str(booking, "event_session")), "event"));
    }

    private JsonObject bookingOut(JsonObject booking, JsonObject me) {
        JsonObject event = eventOf(booking);
        JsonObject o = booking.deepCopy();
        JsonObject s = sessions.get(str(booking, "event_session")).deepCopy();
        s.add("event", eventOut(event, me));
        o.add("event_session", s);
        return o;
    }

    private Reply bookingList(JsonObject me, boolean finishedOnly) {
        JsonArray results = new JsonArray();
        List<JsonObject> all = new ArrayList<>(bookings.values());
        Collections.reverse(all);
        for (JsonObject booking : all) {
            JsonObject s = sessions.get(str(booking, "event_session"));
            boolean ended = LocalDateTime.of(LocalDate.parse(str(s, "session_date")), LocalTime.parse(str(s, "end_time")))
                    .isBefore(LocalDateTime.now());
            if (str(booking, "member").equals(str(me, "id")) && (ended || !finishedOnly)) {
                results.add(bookingOut(booking, me));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", results.size());
        o.add("results", results);
        return new Reply(200, o);
    }

    private JsonObject ownBooking(JsonObject me, String id) {
        JsonObject booking = bookings.get(need(id, "id"));
        if (booking == null || !str(booking, "member").equals(str(me, "id"))) {
            throw new ApiError(404, "Booking not found");
        }
        return booking;
    }

    private Reply bookingDetail(JsonObject me, String id) {
        return new Reply(200, bookingOut(ownBooking(me, id), me));
    }

    // ---------------------------------------------------------------- payments (billing stand-in: unpaid)

    private Reply pay(JsonObject me, JsonObject b) {
        JsonObject booking = ownBooking(me, arg(b, "event_booking_id"));
        if (eventOf(booking).get("is_free").getAsBoolean()) {
            throw new ApiError(400, "A free event needs no payment");
        }
        JsonObject old = booking.getAsJsonObject("transaction");
        if (old != null && !CLOSED.contains(str(old, "transaction_status"))) {
            throw new ApiError(409, "This booking already has a transaction");
        }
        String type = arg(b, "payment_type");
        LocalDateTime now = LocalDateTime.now(WIB);
        JsonObject t = new JsonObject();
        t.addProperty("transaction_id", UUID.randomUUID().toString());
        t.addProperty("payment_type", type);
        t.add("gross_amount", booking.get("total_invoice"));
        t.addProperty("transaction_status", "pending");
        t.addProperty("transaction_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        t.addProperty("fraud_status", "accept");
        if ("bank_transfer".equals(type)) {
            String bank = text(b, "bank").toLowerCase();
            if (!BANKS.contains(bank)) {
                throw new ApiError(400, "Choose one of the banks bca, bni or permata").field("bank");
            }
            StringBuilder va = new StringBuilder(bank.equals("bni") ? "988" : bank.equals("bca") ? "127" : "850");
            while (va.length() < 16) {
                va.append(RANDOM.nextInt(10));
            }
            t.addProperty("bank", bank);
            t.addProperty("va_number", va.toString());
            t.addProperty("expired_time",
                    now.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000000+07:00'")));
            t.addProperty("status_message", "Success, Bank Transfer transaction is created");
        } else if ("credit_card".equals(type)) {
            JsonElement card = argEl(b, "credit_card");
            if (card == null || !card.isJsonObject()) {
                throw new ApiError(400, "The card details are missing");
            }
            checkCard(card.getAsJsonObject());
            t.addProperty("status_message", "The card payment is pending");
        } else {
            throw new ApiError(400, "Unknown payment_type " + type).field("payment_type");
        }
        booking.add("transaction", t);
        return new Reply(200, bookingOut(booking, me));
    }

    /** Refuses a card whose number (Luhn), expiry or CVV is not valid. */
    private static void checkCard(JsonObject c) {
        String number = text(c, "card_number").replaceAll("[\\s-]", "");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = Character.digit(number.charAt(number.length() - 1 - i), 10);
            digit = i % 2 == 1 ? digit * 2 : digit;
            sum += digit > 9 ? digit - 9 : digit;
        }
        if (!number.matches("\\d{12,19}") || sum % 10 != 0) {
            throw new ApiError(400, "The card number is not valid");
        }
        String month = text(c, "card_expired_month");
        String year = text(c, "card_expired_year");
        if (!month.matches("\\d{1,2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
                || !year.matches("\\d{2}|\\d{4}")) {
            throw new ApiError(400, "The card expiry date is not valid");
        }
        int y = Integer.parseInt(year) + (year.length() == 2 ? 2000 : 0);
        if (YearMonth.of(y, Integer.parseInt(month)).isBefore(YearMonth.now())) {
            throw new ApiError(400, "The card has expired");
        }
        if (!text(c, "card_cvv").matches("\\d{3,4}")) {
            throw new ApiError(400, "The card CVV is not valid");
        }
    }

    // ---------------------------------------------------------------- attendance

    private Reply attend(JsonObject me, JsonObject b) {
        if (!me.get("is_panitia").getAsBoolean()) {
            throw new ApiError(403, "Only event staff can record attendance");
        }
        String code = null;
        for (String key : new String[]{"code", "participant_code", "barcode", "qr_code", "qr_info", "participant"}) {
            code = code == null ? arg(b, key) : code;
        }
        JsonObject[] ticket = ticket(need(code, "code").trim());
        if (ticket == null) {
            throw new ApiError(404, "No ticket has the code " + code);
        }
        boolean free = eventOf(ticket[0]).get("is_free").getAsBoolean();
        JsonObject t = ticket[0].getAsJsonObject("transaction");
        String status = t == null ? "" : str(t, "transaction_status");
        if (!free
                && !status.equals("settlement") && !status.equals("capture")) {
            throw new ApiError(400, "This ticket is not paid");
        }
        JsonObject p = ticket[1];
        if (p.get("is_attend").getAsBoolean()) {
            throw new ApiError(409, "Attendance of this ticket is already recorded");
        }
        p.addProperty("is_attend", true);
        p.addProperty("attended_at", Instant.now().toString());
        String id = UUID.randomUUID().toString();
        JsonObject certificate = new JsonObject();
        certificate.addProperty("id", id);
        certificate.addProperty("certificate", "/media/certificates/" + id + ".png");
        certificate.addProperty("publish_date", LocalDate.now().toString());
        certificate.addProperty("expired_date", LocalDate.now().plusYears(2).toString());
        certificate.addProperty("event_booking_participant", str(p, "id"));
        p.add("certificate", certificate);
        certificates.add(id);
        return new Reply(200, p);
    }

    /** {booking, participant} of a participant code or id, or null. */
    private JsonObject[] ticket(String code) {
        for (JsonObject booking : bookings.values()) {
            for (JsonElement x : booking.getAsJsonArray("participants")) {
                JsonObject p = x.getAsJsonObject();
                if (code.equalsIgnoreCase(str(p, "code")) || code.equals(str(p, "id"))) {
                    return new JsonObject[]{booking, p};
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- media

    private Reply media(String path) {
        if (uploads.containsKey(path)) {
            String type = URLConnection.guessContentTypeFromName(path);
            return new Reply(200, type == null ? "application/octet-stream" : type, uploads.get(path));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Matcher m = Pattern.compile("/media/(barcodes|certificates)/([^/]+)\\.png").matcher(path);
            if (m.matches() && m.group(1).equals("barcodes") && ticket(m.group(2)) != null) {
                MatrixToImageWriter.writeToStream(
                        new QRCodeWriter().encode(m.group(2), BarcodeFormat.QR_CODE, 300, 300), "PNG", out);
            } else if ((m.matches() && certificates.contains(m.group(2))) || pictures.contains(path)) {
                // Seeded pictures and certificates are drawn on request as one flat 480x320
                // colour, with the hue taken from the path's hash; the stub keeps no image file
                // for them.
                BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
                g.fillRect(0, 0, 480, 320);
                g.dispose();
                ImageIO.write(image, "png", out);
            } else {
                throw new ApiError(404, "No media at " + path);
            }
        } catch (IOException | com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- helpers

    private Reply message(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return new Reply(status, o);
    }

    private String code(String prefix) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String c;
        do {
            StringBuilder sb = new StringBuilder(prefix);
            for (int i = 0; i < 9; i++) {
                sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
            }
            c = sb.toString();
        } while (!codes.add(c));
        return c;
    }

    private static JsonArray list(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A request key matched loosely: first_name, FirstName and firstName are the same key. */
    private static JsonElement argEl(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().replace("_", "").equalsIgnoreCase(key.replace("_", ""))) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String arg(JsonObject o, String key) {
        JsonElement e = argEl(o, key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** The request value trimmed, "" when absent. */
    private static String text(JsonObject o, String key) {
        return arg(o, key) == null ? "" : arg(o, key).trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String need(String value, String name) {
        if (empty(value)) {
            throw new ApiError(400, name + " is required").field(name);
        }
        return value;
    }

    /** A date given as yyyy-MM-dd (or dd-MM-yyyy), returned as yyyy-MM-dd; null when empty. */
    private static String day(String value) {
        if (empty(value)) {
            return null;
        }
        String v = value.trim().replace('/', '-');
        for (String pattern : new String[]{"y-M-d", "d-M-y"}) {
            try {
                return LocalDate.parse(v, DateTimeFormatter.ofPattern(pattern)).toString();
            } catch (RuntimeException ignored) {
                // try the next pattern
            }
        }
        throw new ApiError(400, "Not a date: " + value);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        return String.format("%0" + b.length * 2 + "x", new BigInteger(1, b));
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Req {
        final String method;
        final String path;
        final com.sun.net.httpserver.Headers headers;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
            path = decode(p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p);
            headers = ex.getRequestHeaders();
            query = pairs(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            body = out.toByteArray();
        }

        Map<String, String> form() {
            return pairs(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            JsonObject o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            if (o == null) {
                throw new ApiError(400, "A JSON body is needed");
            }
            return o;
        }

        /** {file name, bytes} of a multipart part. */
        Object[] part(String name) {
            String type = headers.getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (!b.find()) {
                throw new ApiError(400, "A multipart body is needed");
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                String head = h < 0 ? "" : part.substring(0, h);
                if (head.matches("(?is).*[;\\s]name=\"" + Pattern.quote(name) + "\".*")) {
                    String data = part.substring(h + 4);
                    data = data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data;
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    return new Object[]{f.find() ? f.group(1) : "", data.getBytes(StandardCharsets.ISO_8859_1)};
                }
            }
            throw new ApiError(400, "The multipart part '" + name + "' is missing").field(name);
        }

        private static Map<String, String> pairs(String raw) {
            Map<String, String> out = new LinkedHashMap<>();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    out.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
            return out;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        Reply(int status, JsonElement json) {
            this(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answered as a JSON object with message and status_message (and a field list when given). */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body = new JsonObject();

        ApiError(int status, String message) {
            super(message);
            this.status = status;
            body.addProperty("message", message);
            body.addProperty("status_message", message);
        }

        ApiError field(String name) {
            JsonArray a = new JsonArray();
            a.add(getMessage());
            body.add(name, a);
            return this;
        }
    }
}
