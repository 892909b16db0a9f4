// Stands in for the app's backend API (Globals.getCoreUrl()): the retrofitApis calls, answered from data.json.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    public static final String KEY_TEXT = "YOUR_DECRYPTION_KEY";
    static final int SHOWS_PAGE = 3, CALENDARS_PAGE = 6;
    static final String[] MEDALS = {"gold", "silver", "bronze"};
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final PushServer push;
    private final String base;
    private final JsonObject db;
    private final long declarationsClose;
    private final Map<String, Integer> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(body.get("message").getAsString());
            this.status = status;
            this.body = body;
        }
    }

    public static ApiServer start(int port, PushServer push) throws IOException {
        return start(port, push, Path.of(System.getProperty("ioc.stub.data", "stubs/server/data.json")));
    }

    public static ApiServer start(int port, PushServer push, Path data) throws IOException {
        return new ApiServer(port, push, Files.readString(data));
    }

    private ApiServer(int port, PushServer push, String data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
        db = parse(data.replace("{base}", base)).getAsJsonObject();
        this.push = push;
        declarationsClose = System.currentTimeMillis() / 1000 + db.getAsJsonObject("declaration_window").get("open_seconds").getAsLong();
        for (JsonObject a : rows("announcements").collect(Collectors.toList())) {
            LocalDateTime at = LocalDate.now().minusDays(num(a, "days_ago")).atTime(9, 0);
            a.remove("days_ago");
            a.addProperty("created_at", at.format(STAMP));
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return base;
    }

    public synchronized List<JsonObject> accounts() {
        return copies("accounts");
    }

    public synchronized List<JsonObject> declarations() {
        return copies("declarations");
    }

    public synchronized JsonObject addAnnouncement(JsonObject announcement) {
        JsonObject a = announcement.deepCopy();
        a.addProperty("id", nextId("announcements"));
        a.addProperty("created_at", LocalDateTime.now().format(STAMP));
        db.getAsJsonArray("announcements").add(a);
        JsonObject out = announcementOut(a);
        if (push != null) push.trigger("announcement", "App\\Events\\AnnouncementEvent", GSON.toJson(obj("announcement", out)));
        return out;
    }

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] ct = c.doFinal(text.getBytes(UTF_8)), all = new byte[16 + ct.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(ct, 0, all, 16, ct.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(KEY_TEXT.getBytes(UTF_8)), "AES");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("assets/")) {
                out = PNG;
                type = "image/png";
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : parse(text).getAsJsonObject();
                JsonElement reply;
                synchronized (this) {
                    reply = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body,
                            ex.getRequestHeaders().getFirst("Authorization"));
                }
                out = encrypt(GSON.toJson(reply)).getBytes(UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = GSON.toJson(f.body).getBytes(UTF_8);
        } catch (RuntimeException e) {
            status = e instanceof IllegalStateException || e instanceof com.google.gson.JsonParseException ? 400 : 500;
            out = GSON.toJson(obj("message", String.valueOf(e.getMessage()))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private JsonElement route(String method, String path, Map<String, String> q, JsonObject body, String auth) {
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (post && path.equals("oauth/token")) return token(body);
        if (post && path.equals("register")) return register(body);
        if (post && path.equals("password/email")) return resetPassword(body);
        if (!path.startsWith("api/")) throw fail(404, "Not found.");
        String r = path.substring(4);
        Matcher m;
        if (post && r.equals("rider/verify")) return verify(body);
        if (post && (m = match("declaration/(\\d+)", r)) != null) return declare(athleteOf(user(auth), id(m)), body);
        if (!get) throw fail(405, "Method not allowed.");
        switch (r) {
            case "user-data": return obj("data", userOut(user(auth)));
            case "show": return q.containsKey("current") ? obj("data", currentShows()) : showsPage(intParam(q, "page", 1));
            case "start-list": return obj("data", startList(find("competitions", intParam(q, "competition", 0))));
            case "nation-start-list": return obj("data", nationStartList(find("competitions", intParam(q, "competition", 0))));
            case "result": return results(q);
            case "nation-result": return obj("data", nationResults(find("competitions", intParam(q, "competition", 0))));
            case "league": return obj("data", array(rows("leagues")));
            case "seasons": return obj("seasons", obj("data", array(seasons(q.containsKey("league_id") ? intParam(q, "league_id", 0) : null))));
            case "levels": return obj("levels", array(levels(intParam(q, "league_id", 0)).map(l -> obj("id", l.get("id"), "name", l.get("name")))));
            case "calenders": return calendars(q);
            case "mobile/group7/points": return obj("data", standingsOut(intParam(q, "season_id", 0), intParam(q, "league_id", 0)));
            case "group7/athlete/champions": return champions(intParam(q, "season_id", 0), intParam(q, "league_id", 0));
            case "statement": return statements(user(auth), q);
            case "advertisement": return obj("data", array(rows("advertisements")));
            case "announcement": return obj("data", announcements(q.get("since")));
            default: break;
        }
        if ((m = match("mobile/show/(\\d+)", r)) != null) return obj("data", showOut(find("shows", id(m))));
        if ((m = match("timetable/(\\d+)", r)) != null) return obj("data", array(competitionsOf(find("shows", id(m))).map(this::competitionOut)));
        if ((m = match("competition/(\\d+)", r)) != null) return obj("data", competitionOut(find("competitions", id(m))));
        if ((m = match("league/(\\d+)", r)) != null) return obj("data", find("leagues", id(m)));
        if ((m = match("qualifier/(\\d+)", r)) != null) return obj("qualifiers", obj("data", array(qualifiersOf(find("calendars", id(m))))));
        if ((m = match("(points|horse-points)/(\\d+)", r)) != null) return obj("points", obj("data", qualifierPoints(find("qualifiers", Integer.parseInt(m.group(2))), m.group(1).startsWith("horse"))));
        if ((m = match("search/(.+)", r)) != null) return obj("data", search(m.group(1)));
        if ((m = match("athlete/(\\d+)/show", r)) != null) return obj("data", athleteShows(athleteOf(user(auth), id(m))));
        if ((m = match("declaration/(\\d+)", r)) != null) return declarationsOf(athleteOf(user(auth), id(m)));
        throw fail(404, "Not found.");
    }

    private JsonElement token(JsonObject b) {
        JsonObject client = db.getAsJsonObject("oauth_client");
        if (!str(b, "client_id").equals(str(client, "id")) || !str(b, "client_secret").equals(str(client, "secret")))
            throw fail(401, obj("error", "invalid_client", "message", "Client authentication failed"));
        Integer account;
        switch (str(b, "grant_type")) {
            case "password": {
                String name = str(b, "username").isEmpty() ? str(b, "email") : str(b, "username");
                account = rows("accounts").filter(a -> (name.equalsIgnoreCase(str(a, "username")) || name.equalsIgnoreCase(str(a, "email")))
                        && str(a, "password").equals(str(b, "password")) && !name.isEmpty()).map(a -> num(a, "id")).findFirst().orElse(null);
                if (account == null) throw fail(401, obj("error", "invalid_credentials", "message", "The user credentials were incorrect."));
                break;
            }
            case "refresh_token":
                account = refreshTokens.remove(str(b, "refresh_token"));
                if (account == null) throw fail(401, obj("error", "invalid_request", "message", "The refresh token is invalid."));
                accessTokens.values().removeIf(account::equals);
                break;
            default:
                throw fail(400, obj("error", "unsupported_grant_type", "message", "The authorization grant type is not supported by the authorization server."));
        }
        String access = randomToken(), refresh = randomToken();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return obj("token_type", "Bearer", "expires_in", 31536000, "access_token", access, "refresh_token", refresh);
    }

    private static String randomToken() {
        byte[] b = new byte[32];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private JsonObject user(String auth) {
        Integer id = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7).trim()) : null;
        if (id == null) throw fail(401, "Unauthenticated.");
        return find("accounts", id);
    }

    private JsonObject athleteOf(JsonObject user, int athleteId) {
        if (num(user, "athlete_id") != athleteId) throw fail(403, "This action is unauthorized.");
        return find("athletes", athleteId);
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject a = findOrNull("athletes", num(u, "athlete_id"));
        return obj("id", u.get("id"), "name", u.get("name"), "username", u.get("username"), "email", u.get("email"),
                "athlete_id", num(u, "athlete_id"), "athlete", a == null ? null : athleteOut(a));
    }

    private JsonElement verify(JsonObject b) {
        JsonObject a = rows("athletes").filter(x -> str(x, "FEI_id").equalsIgnoreCase(str(b, "FEI_id").trim())
                && str(x, "birth_date").equals(str(b, "birth_date").trim())).findFirst().orElse(null);
        if (a == null) return obj("response", false, "message", "No rider matches this FEI ID and birth date.");
        if (rows("accounts").anyMatch(u -> num(u, "athlete_id") == num(a, "id")))
            return obj("response", false, "message", "This rider already has an account.");
        return obj("response", true, "message", "Rider verified: " + str(a, "name") + ".");
    }

    private JsonElement register(JsonObject b) {
        Map<String, String> errors = new LinkedHashMap<>();
        String email = str(b, "email").trim(), password = str(b, "password");
        JsonObject athlete = rows("athletes").filter(x -> str(x, "FEI_id").equalsIgnoreCase(str(b, "FEI_id").trim())).findFirst().orElse(null);
        if (athlete == null) errors.put("FEI_id", "The selected FEI id is invalid.");
        else if (rows("accounts").anyMatch(u -> num(u, "athlete_id") == num(athlete, "id"))) errors.put("FEI_id", "This rider already has an account.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "The email must be a valid email address.");
        else if (rows("accounts").anyMatch(u -> email.equalsIgnoreCase(str(u, "email")))) errors.put("email", "The email has already been taken.");
        if (str(b, "name").isBlank()) errors.put("name", "The name field is required.");
        else if (rows("accounts").anyMatch(u -> str(b, "name").trim().equalsIgnoreCase(str(u, "username")))) errors.put("name", "The name has already been taken.");
        if (password.length() < 6) errors.put("password", "The password must be at least 6 characters.");
        else if (!password.equals(str(b, "password_confirmation"))) errors.put("password", "The password confirmation does not match.");
        if (!errors.isEmpty()) throw validation(errors);
        JsonObject u = obj("id", nextId("accounts"), "name", str(b, "name").trim(), "username", str(b, "name").trim(), "email", email,
                "password", password, "athlete_id", num(athlete, "id"), "phone", str(b, "phone"));
        db.getAsJsonArray("accounts").add(u);
        return obj("response", true, "message", "Your account has been created, you can log in now.");
    }

    private JsonElement resetPassword(JsonObject b) {
        if (rows("accounts").noneMatch(u -> str(u, "email").equalsIgnoreCase(str(b, "email").trim())))
            throw validation(Map.of("email", "We can't find a user with that email address."));
        return obj("response", true, "message", "We have emailed your password reset link!");
    }

    private JsonObject showOut(JsonObject s) {
        return showOut(s, true);
    }

    private JsonObject showOut(JsonObject s, boolean withEvents) {
        JsonObject o = s.deepCopy();
        LocalDate from = date(s, "start_date"), to = date(s, "end_date");
        o.addProperty("original_id", num(s, "id"));
        o.addProperty("year", from.getYear());
        o.addProperty("formatted_date", from.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)) + " - " + to.format(DAY));
        List<JsonObject> events = rows("events").filter(e -> num(e, "show_id") == num(s, "id")).collect(Collectors.toList());
        o.addProperty("events_count", events.size());
        if (withEvents) o.add("events", array(events.stream().map(e -> eventOut(e, false))));
        return o;
    }

    private JsonObject eventOut(JsonObject e, boolean withShow) {
        JsonObject o = e.deepCopy();
        List<JsonObject> comps = rows("competitions").filter(c -> num(c, "event_id") == num(e, "id")).collect(Collectors.toList());
        o.addProperty("original_id", num(e, "id"));
        o.addProperty("no_of_competitions", String.valueOf(comps.size()));
        o.addProperty("total_prize_money", String.valueOf(comps.stream().mapToInt(this::prizeTotal).sum()));
        if (withShow) o.add("show", showOut(find("shows", num(e, "show_id")), false));
        return o;
    }

    private int prizeTotal(JsonObject c) {
        int sum = 0;
        for (JsonElement p : c.getAsJsonArray("prizes")) sum += p.getAsInt();
        return sum;
    }

    private JsonObject competitionOut(JsonObject c) {
        JsonObject o = c.deepCopy(), event = find("events", num(c, "event_id"));
        JsonArray prizes = c.getAsJsonArray("prizes");
        o.remove("prizes");
        o.addProperty("original_id", num(c, "id"));
        o.add("article", obj("name", str(c, "article")));
        o.addProperty("formatted_date", date(c, "date").format(DAY));
        o.addProperty("prize_money", String.valueOf(prizeTotal(c)));
        o.addProperty("last_prize", prizes.size() == 0 ? "0" : prizes.get(prizes.size() - 1).getAsString());
        o.addProperty("event_code", str(event, "code"));
        o.addProperty("show_id", num(event, "show_id"));
        for (String b : new String[]{"first", "second", "third"}) {
            o.addProperty(b + "_break", num(c, b + "_break"));
            o.addProperty(b + "_break_text", str(c, b + "_break_text"));
        }
        o.add("event", eventOut(event, true));
        return o;
    }

    private Stream<JsonObject> competitionsOf(JsonObject show) {
        return rows("competitions").filter(c -> num(find("events", num(c, "event_id")), "show_id") == num(show, "id"))
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "date")).thenComparing(c -> str(c, "start_time")));
    }

    private Stream<JsonObject> showsByDate() {
        return rows("shows").sorted(Comparator.comparing((JsonObject s) -> str(s, "start_date")).reversed());
    }

    private JsonElement showsPage(int page) {
        List<JsonObject> all = showsByDate().collect(Collectors.toList());
        int p = Math.max(1, page), last = Math.max(1, (all.size() + SHOWS_PAGE - 1) / SHOWS_PAGE);
        return obj("data", array(all.stream().skip((long) (p - 1) * SHOWS_PAGE).limit(SHOWS_PAGE).map(this::showOut)),
                "current_page", p, "last_page", last, "per_page", SHOWS_PAGE, "total", all.size());
    }

    private JsonArray currentShows() {
        LocalDate today = LocalDate.now();
        return array(rows("shows").filter(s -> num(s, "imp") == 1 || !today.isBefore(date(s, "start_date")) && !today.isAfter(date(s, "end_date")))
                .sorted(Comparator.comparing(s -> str(s, "start_date"))).map(this::showOut));
    }

    private List<JsonObject> starts(JsonObject c) {
        List<JsonObject> list = rows("starts").filter(s -> num(s, "competition_id") == num(c, "id"))
                .sorted(Comparator.comparingInt(s -> num(s, "order"))).collect(Collectors.toList());
        int order = list.stream().mapToInt(s -> num(s, "order")).max().orElse(0);
        for (JsonObject d : rows("declarations").filter(d -> num(d, "competition_id") == num(c, "id")).collect(Collectors.toList()))
            list.add(obj("id", 100000 + num(d, "id"), "competition_id", num(c, "id"), "athlete_id", num(d, "athlete_id"),
                    "horse_id", num(d, "horse_id"), "order", ++order, "qualifier", bool(d, "qualifier") ? "yes" : "no"));
        return list;
    }

    private JsonObject startOut(JsonObject s, boolean withCompetition) {
        JsonObject c = find("competitions", num(s, "competition_id")), athlete = athleteOut(find("athletes", num(s, "athlete_id")));
        String[] hm = str(c, "start_time").split(":");
        int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + (num(s, "order") - 1) * 2;
        JsonObject o = obj("id", num(s, "id"), "original_id", num(s, "id"), "competition_id", String.valueOf(num(c, "id")),
                "name", athlete.get("name"), "athlete", athlete, "horse", horseOut(find("horses", num(s, "horse_id"))),
                "nation", athlete.get("nation"), "flag", athlete.get("flag"), "reg_no", athlete.get("FEI_id"),
                "order", num(s, "order"), "order_2", num(s, "order_2"), "order_3", num(s, "order_3"),
                "enter_time", String.format("%02d:%02d", minutes / 60 % 24, minutes % 60),
                "qualifier", s.has("qualifier") ? str(s, "qualifier") : "no", "event", eventOut(find("events", num(c, "event_id")), false));
        if (withCompetition) o.add("competition", competitionOut(c));
        return o;
    }

    private JsonArray startList(JsonObject c) {
        Map<Integer, JsonObject> ranked = ranked(c).stream().collect(Collectors.toMap(r -> num(r, "start_id"), r -> r));
        return array(starts(c).stream().map(s -> {
            JsonObject o = startOut(s, false), r = ranked.get(num(s, "id"));
            o.add("result", resultOut(r != null ? r : obj("start_id", num(s, "id")), c, null));
            return o;
        }));
    }

    private JsonArray nationStartList(JsonObject c) {
        Map<String, JsonArray> teams = new LinkedHashMap<>();
        for (JsonObject s : starts(c)) {
            JsonObject o = startOut(s, false);
            teams.computeIfAbsent(str(o, "nation"), k -> new JsonArray()).add(o);
        }
        return array(teams.entrySet().stream().map(t -> obj("name", t.getKey(), "flag", flag(t.getKey()), "contributers", t.getValue())));
    }

    private static double faults(JsonObject r, String phase) {
        return r.has(phase) ? r.getAsJsonArray(phase).get(0).getAsDouble() : 0;
    }

    private static double time(JsonObject r, String phase) {
        return r.has(phase) ? r.getAsJsonArray(phase).get(1).getAsDouble() : 0;
    }

    private static String phase(JsonObject r, String phase) {
        return r.has(phase) ? fmt(faults(r, phase)) + " / " + String.format(Locale.ENGLISH, "%.2f", time(r, phase)) : "";
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private List<JsonObject> ranked(JsonObject c) {
        List<Integer> starts = starts(c).stream().map(s -> num(s, "id")).collect(Collectors.toList());
        Comparator<JsonObject> order = Comparator.comparingDouble((JsonObject r) -> faults(r, "r1") + faults(r, "r2"))
                .thenComparingInt(r -> r.has("jo") ? 0 : 1).thenComparingDouble(r -> faults(r, "jo"))
                .thenComparingDouble(r -> r.has("jo") ? time(r, "jo") : r.has("r2") ? time(r, "r2") : time(r, "r1"));
        List<JsonObject> list = rows("results").filter(r -> starts.contains(num(r, "start_id"))).map(JsonObject::deepCopy)
                .sorted(order).collect(Collectors.toList());
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rank", i + 1);
        return list;
    }

    private int prize(JsonObject c, int rank) {
        JsonArray prizes = c.getAsJsonArray("prizes");
        return rank <= prizes.size() ? prizes.get(rank - 1).getAsInt() : 0;
    }

    private JsonObject startById(JsonObject c, int id) {
        return starts(c).stream().filter(s -> num(s, "id") == id).findFirst().orElseThrow();
    }

    private JsonObject resultOut(JsonObject r, JsonObject c, JsonObject contributer) {
        JsonObject o = new JsonObject();
        int startId = num(r, "start_id"), rank = num(r, "rank");
        String[][] fields = {{"round_one_time", "r1", "t"}, {"round_one_total_faults", "r1", "f"}, {"round_two_time", "r2", "t"},
                {"round_two_total_faults", "r2", "f"}, {"round_two_faults", "r2", "f"}, {"jump_off_total_faults", "jo", "f"}};
        o.addProperty("id", startId);
        o.addProperty("original_id", startId);
        o.addProperty("competition_id", num(c, "id"));
        o.addProperty("rank", rank == 0 ? "" : String.valueOf(rank));
        o.addProperty("prize_money", rank == 0 ? "" : String.valueOf(prize(c, rank)));
        o.addProperty("start_order", num(startById(c, startId), "order"));
        for (String[] f : fields)
            o.addProperty(f[0], !r.has(f[1]) ? "" : f[2].equals("t") ? String.format(Locale.ENGLISH, "%.2f", time(r, f[1])) : fmt(faults(r, f[1])));
        o.addProperty("total_phases_faults", r.has("r1") ? fmt(faults(r, "r1") + faults(r, "r2")) : "");
        o.addProperty("final_result", Stream.of("r1", "r2", "jo").filter(r::has).map(p -> phase(r, p)).collect(Collectors.joining("\\n")));
        o.addProperty("first_result", phase(r, "r1"));
        o.addProperty("second_result", phase(r, "r2"));
        o.addProperty("final_result_web", base + "results/" + num(c, "id"));
        o.addProperty("final_result_pdf", base + "results/" + num(c, "id") + ".pdf");
        if (contributer != null) o.add("contributer", contributer);
        return o;
    }

    private JsonElement results(Map<String, String> q) {
        if (q.containsKey("competition")) {
            JsonObject c = find("competitions", intParam(q, "competition", 0));
            return obj("data", array(ranked(c).stream().map(r -> resultOut(r, c, startOut(startById(c, num(r, "start_id")), false)))));
        }
        boolean byHorse = q.containsKey("horse");
        int id = intParam(q, byHorse ? "horse" : "athlete", 0);
        boolean withCompetition = q.getOrDefault("with", "").contains("competition");
        List<JsonObject> out = new ArrayList<>();
        rows("competitions").sorted(Comparator.comparing((JsonObject c) -> str(c, "date")).reversed()).forEach(c -> {
            for (JsonObject r : ranked(c)) {
                JsonObject s = startById(c, num(r, "start_id"));
                if (num(s, byHorse ? "horse_id" : "athlete_id") == id) out.add(resultOut(r, c, startOut(s, withCompetition)));
            }
        });
        return obj("data", array(out.stream()));
    }

    private JsonArray nationResults(JsonObject c) {
        Map<String, List<JsonObject>> teams = new LinkedHashMap<>();
        for (JsonObject r : ranked(c)) {
            JsonObject contributer = startOut(startById(c, num(r, "start_id")), false);
            JsonObject o = obj("rank", String.valueOf(num(r, "rank")), "contributer", contributer, "prize_money", (double) prize(c, num(r, "rank")),
                    "first_result", phase(r, "r1"), "second_result", phase(r, "r2"), "round_one_scratch", false, "round_two_scratch", false);
            o.add("_r", r);
            teams.computeIfAbsent(str(contributer, "nation"), k -> new ArrayList<>()).add(o);
        }
        List<JsonObject> nations = new ArrayList<>();
        teams.forEach((nation, list) -> {
            double[] sums = new double[2];
            String[] phases = {"r1", "r2"}, flags = {"round_one_scratch", "round_two_scratch"};
            for (int p = 0; p < 2; p++) {
                String ph = phases[p];
                List<JsonObject> best = list.stream().sorted(Comparator.comparingDouble((JsonObject o) -> o.getAsJsonObject("_r").has(ph) ? faults(o.getAsJsonObject("_r"), ph) : 1e9)
                        .thenComparingDouble(o -> time(o.getAsJsonObject("_r"), ph))).collect(Collectors.toList());
                for (int i = 0; i < best.size(); i++) {
                    JsonObject r = best.get(i).getAsJsonObject("_r");
                    if (i >= 3 || !r.has(ph)) best.get(i).addProperty(flags[p], true);
                    else sums[p] += faults(r, ph);
                }
            }
            list.forEach(o -> o.remove("_r"));
            nations.add(obj("nation", nation, "flag", flag(nation), "round_one_sum", fmt(sums[0]), "round_two_sum", fmt(sums[1]),
                    "_total", sums[0] + sums[1], "results", array(list.stream())));
        });
        nations.sort(Comparator.comparingDouble(n -> n.get("_total").getAsDouble()));
        for (int i = 0; i < nations.size(); i++) {
            nations.get(i).remove("_total");
            nations.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        return array(nations.stream());
    }

    private Stream<JsonObject> seasons(Integer leagueId) {
        return rows("seasons").filter(s -> leagueId == null || num(s, "league_id") == leagueId)
                .sorted(Comparator.comparingInt((JsonObject s) -> num(s, "year_final")).reversed().thenComparingInt(s -> num(s, "league_id")))
                .map(s -> {
                    JsonObject o = s.deepCopy();
                    o.addProperty("name", str(find("leagues", num(s, "league_id")), "name") + " " + str(s, "season"));
                    return o;
                });
    }

    private Stream<JsonObject> levels(int leagueId) {
        return rows("levels").filter(l -> java.util.stream.StreamSupport.stream(l.getAsJsonArray("league_ids").spliterator(), false).anyMatch(e -> e.getAsInt() == leagueId));
    }

    private JsonElement calendars(Map<String, String> q) {
        List<Integer> seasons = Stream.of(q.getOrDefault("seasons", "").split(",")).map(String::trim).filter(s -> s.matches("\\d+"))
                .map(Integer::valueOf).collect(Collectors.toList());
        int league = intParam(q, "league_id", 0), page = Math.max(1, intParam(q, "page", 1));
        List<JsonObject> all = rows("calendars").filter(k -> num(k, "league_id") == league && seasons.contains(num(k, "season_id")))
                .sorted(Comparator.comparing(k -> str(k, "start_date"))).collect(Collectors.toList());
        return obj("calenders", obj("data", array(all.stream().skip((long) (page - 1) * CALENDARS_PAGE).limit(CALENDARS_PAGE).map(this::calendarOut)),
                "current_page", page, "last_page", Math.max(1, (all.size() + CALENDARS_PAGE - 1) / CALENDARS_PAGE), "per_page", CALENDARS_PAGE, "total", all.size()));
    }

    private JsonObject calendarOut(JsonObject k) {
        JsonObject o = k.deepCopy();
        JsonObject show = findOrNull("shows", num(k, "show_id"));
        o.add("show_id", show == null ? JsonNull.INSTANCE : new JsonPrimitive(num(k, "show_id")));
        if (show != null) o.addProperty("events", rows("events").filter(e -> num(e, "show_id") == num(show, "id")).map(e -> str(e, "code")).collect(Collectors.joining(" - ")));
        o.addProperty("flag", str(k, "nf") + ".png");
        o.addProperty("global_season", str(find("seasons", num(k, "season_id")), "season"));
        o.addProperty("formatted_date", date(k, "start_date").format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)) + " - " + date(k, "end_date").format(DAY));
        o.addProperty("status", date(k, "end_date").isBefore(LocalDate.now()) ? "Completed" : "Upcoming");
        return o;
    }

    private Stream<JsonObject> qualifiersOf(JsonObject calendar) {
        return rows("qualifiers").filter(q -> num(q, "calendar_id") == num(calendar, "id")).map(q -> {
            JsonObject o = q.deepCopy(), c = findOrNull("competitions", num(q, "competition_id")), level = find("levels", num(q, "level_id"));
            o.addProperty("original_id", num(q, "id"));
            o.addProperty("name", c == null ? str(level, "name") : str(c, "name"));
            o.addProperty("rider_level_id", str(level, "name"));
            o.addProperty("date", c == null ? str(calendar, "start_date") : str(c, "date"));
            o.addProperty("competition_number", c == null ? num(q, "competition_number") : Integer.parseInt(str(c, "class_no")));
            return o;
        });
    }

    private List<JsonObject> qualifierEntries(JsonObject q) {
        JsonObject c = findOrNull("competitions", num(q, "competition_id"));
        if (c == null) return List.of();
        JsonArray table = db.getAsJsonArray("rank_points");
        return ranked(c).stream().map(r -> obj("rank", num(r, "rank"), "points", num(r, "rank") <= table.size() ? table.get(num(r, "rank") - 1).getAsInt() : 0,
                "start", startById(c, num(r, "start_id")))).collect(Collectors.toList());
    }

    private JsonArray qualifierPoints(JsonObject q, boolean forHorses) {
        return array(qualifierEntries(q).stream().map(e -> {
            JsonObject s = e.getAsJsonObject("start"), a = athleteOut(find("athletes", num(s, "athlete_id"))), h = horseOut(find("horses", num(s, "horse_id")));
            return obj("id", num(s, "id"), "original_id", num(s, "id"), "name", (forHorses ? h : a).get("name"), "show_rank", String.valueOf(num(e, "rank")),
                    "show_points", num(e, "points"), "flag", a.get("flag"), "owner_nationality", a.get("nation"),
                    "athlete", obj("data", a), "horse", obj("data", h));
        }));
    }

    private List<JsonObject> standings(int seasonId, int leagueId) {
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        rows("calendars").filter(k -> num(k, "league_id") == leagueId && num(k, "season_id") == seasonId)
                .flatMap(k -> rows("qualifiers").filter(q -> num(q, "calendar_id") == num(k, "id"))).forEach(q -> {
                    boolean horse = bool(find("levels", num(q, "level_id")), "horse");
                    for (JsonObject e : qualifierEntries(q)) {
                        int who = num(e.getAsJsonObject("start"), horse ? "horse_id" : "athlete_id");
                        JsonObject t = totals.computeIfAbsent(num(q, "level_id") + (horse ? "h" : "a") + who,
                                k -> obj("level_id", num(q, "level_id"), "horse", horse, "who", who, "total", 0));
                        t.addProperty("total", num(t, "total") + num(e, "points"));
                    }
                });
        List<JsonObject> list = new ArrayList<>(totals.values());
        list.sort(Comparator.comparingInt((JsonObject t) -> num(t, "level_id")).thenComparing(Comparator.comparingInt((JsonObject t) -> num(t, "total")).reversed()));
        Map<Integer, Integer> place = new HashMap<>();
        list.forEach(t -> t.addProperty("order", place.merge(num(t, "level_id"), 1, Integer::sum)));
        return list;
    }

    private JsonObject standingsOut(int seasonId, int leagueId) {
        int needed = num(find("leagues", leagueId), "qualify_points");
        JsonArray athletes = new JsonArray(), horses = new JsonArray();
        for (JsonObject t : standings(seasonId, leagueId)) {
            boolean horse = bool(t, "horse");
            JsonObject who = horse ? horseOut(find("horses", num(t, "who"))) : athleteOut(find("athletes", num(t, "who")));
            JsonObject rider = horse ? athleteOut(find("athletes", num(find("horses", num(t, "who")), "athlete_id"))) : who;
            (horse ? horses : athletes).add(obj("id", num(t, "who"), "name", who.get("name"), "season_id", String.valueOf(seasonId),
                    "level_id", num(t, "level_id"), "FEI_id", who.get("FEI_id"), "total_points", num(t, "total"),
                    "order", String.valueOf(num(t, "order")), "flag", rider.get("flag"),
                    "detail", horse ? who.get("detail") : rider.get("nation"), "qualified", num(t, "total") >= needed ? "yes" : "no"));
        }
        return obj("athletes", athletes, "horses", horses);
    }

    private JsonElement champions(int seasonId, int leagueId) {
        find("leagues", leagueId);
        JsonObject season = seasons(null).filter(s -> num(s, "id") == seasonId).findFirst().orElseThrow(() -> fail(404, "Not found."));
        JsonArray athletes = new JsonArray(), horses = new JsonArray();
        for (JsonObject t : standings(seasonId, leagueId)) {
            if (num(t, "order") > MEDALS.length) continue;
            String medal = MEDALS[num(t, "order") - 1];
            JsonObject level = find("levels", num(t, "level_id"));
            int id = num(t, "level_id") * 1000 + num(t, "who");
            if (bool(t, "horse")) {
                JsonObject h = horseOut(find("horses", num(t, "who"))), rider = athleteOut(find("athletes", num(h, "athlete_id")));
                horses.add(obj("id", id, "name", h.get("name"), "medal", medal, "photo", h.get("image"), "main_photo", h.get("image"),
                        "owner_name", rider.get("name"), "flag", rider.get("flag"), "level", obj("id", level.get("id"), "name", level.get("name")),
                        "horse", obj("data", h), "season", obj("data", season)));
            } else {
                JsonObject a = athleteOut(find("athletes", num(t, "who")));
                athletes.add(obj("id", id, "original_id", num(t, "who"), "name", a.get("name"), "medal", medal, "level_id", num(t, "level_id"),
                        "photo", a.get("image"), "main_photo", a.get("image"), "athlete", obj("data", a), "season", obj("data", season)));
            }
        }
        return obj("champions", obj("data", athletes), "horses", obj("data", horses));
    }

    private JsonObject athleteOut(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("flag", flag(str(a, "nation")));
        return o;
    }

    private JsonObject horseOut(JsonObject h) {
        JsonObject o = h.deepCopy();
        o.addProperty("image", base + "assets/images/horses/" + num(h, "id") + ".png");
        o.addProperty("owner_name", str(find("athletes", num(h, "athlete_id")), "name"));
        return o;
    }

    private String flag(String nation) {
        return base + "assets/images/Flags/" + nation + ".png";
    }

    private JsonArray search(String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return new JsonArray();
        Predicate<JsonObject> hit = x -> str(x, "name").toLowerCase(Locale.ROOT).contains(t);
        return array(Stream.concat(rows("athletes").filter(hit).map(a -> obj("id", a.get("id"), "name", a.get("name"), "type", "athlete")),
                rows("horses").filter(hit).map(h -> obj("id", h.get("id"), "name", h.get("name"), "type", "horse"))));
    }

    private JsonArray athleteShows(JsonObject athlete) {
        int id = num(athlete, "id");
        List<Integer> shows = Stream.of(
                rows("competitions").filter(c -> starts(c).stream().anyMatch(s -> num(s, "athlete_id") == id))
                        .map(c -> num(find("events", num(c, "event_id")), "show_id")),
                rows("statements").filter(s -> num(s, "athlete_id") == id).map(s -> num(s, "show_id")))
                .flatMap(s -> s).distinct().collect(Collectors.toList());
        return array(showsByDate().filter(s -> shows.contains(num(s, "id"))).map(this::showOut));
    }

    private JsonElement statements(JsonObject user, Map<String, String> q) {
        int athlete = num(athleteOf(user, intParam(q, "athlete", 0)), "id"), show = intParam(q, "show", 0);
        Map<String, JsonArray> byCurrency = new java.util.TreeMap<>();
        rows("statements").filter(s -> num(s, "athlete_id") == athlete && num(s, "show_id") == show).sorted(Comparator.comparing(s -> str(s, "date")))
                .forEach(s -> byCurrency.computeIfAbsent(str(s, "currency"), k -> new JsonArray()).add(s.deepCopy()));
        return obj("data", array(byCurrency.entrySet().stream().map(e -> obj("currency", e.getKey(), "statements", e.getValue()))));
    }

    private int remainingSeconds() {
        return (int) Math.max(0, declarationsClose - System.currentTimeMillis() / 1000);
    }

    private JsonElement declarationsOf(JsonObject athlete) {
        JsonObject show = find("shows", num(db.getAsJsonObject("declaration_window"), "show_id"));
        List<JsonObject> horses = rows("horses").filter(h -> num(h, "athlete_id") == num(athlete, "id")).collect(Collectors.toList());
        JsonArray events = new JsonArray();
        if (!horses.isEmpty()) rows("events").filter(e -> num(e, "show_id") == num(show, "id")).forEach(e -> {
            JsonObject event = eventOut(e, true);
            JsonArray contributers = new JsonArray();
            for (JsonObject h : horses) {
                JsonObject horse = horseOut(h);
                horse.add("competitions", array(rows("competitions").filter(c -> num(c, "event_id") == num(e, "id")).map(c -> {
                    JsonObject o = competitionOut(c);
                    JsonObject d = declaration(num(h, "id"), num(c, "id"));
                    if (d != null) {
                        o.addProperty("status", "declared");
                        o.addProperty("qualifier", bool(d, "qualifier"));
                    }
                    return o;
                })));
                JsonObject a = athleteOut(athlete);
                contributers.add(obj("athlete", a, "horse", horse, "flag", a.get("flag"), "nation", a.get("nation"), "reg_no", a.get("FEI_id")));
            }
            event.add("contributers", contributers);
            events.add(event);
        });
        return obj("data", obj("events", events, "remaining_seconds", remainingSeconds()));
    }

    private JsonObject declaration(int horse, int competition) {
        return rows("declarations").filter(d -> num(d, "horse_id") == horse && num(d, "competition_id") == competition).findFirst().orElse(null);
    }

    private JsonElement declare(JsonObject athlete, JsonObject b) {
        Map<String, String> missing = new LinkedHashMap<>();
        for (String f : new String[]{"horse_id", "competition_id"}) if (num(b, f) == 0) missing.put(f, "The " + f.replace('_', ' ') + " field is required.");
        if (!missing.isEmpty()) throw validation(missing);
        JsonObject horse = findOrNull("horses", num(b, "horse_id")), c = findOrNull("competitions", num(b, "competition_id"));
        int athleteId = num(athlete, "id");
        JsonObject event = c == null ? null : find("events", num(c, "event_id"));
        String error = null;
        if (remainingSeconds() == 0) error = "The declarations are closed.";
        else if (horse == null || num(horse, "athlete_id") != athleteId) error = "This horse is not registered to you.";
        else if (c == null || num(event, "show_id") != num(db.getAsJsonObject("declaration_window"), "show_id")) error = "This competition is not open for declarations.";
        JsonObject existing = error == null ? declaration(num(horse, "id"), num(c, "id")) : null;
        if (error == null && existing == null) {
            List<JsonObject> mine = rows("declarations").filter(d -> num(d, "athlete_id") == athleteId).collect(Collectors.toList());
            long inCompetition = mine.stream().filter(d -> num(d, "competition_id") == num(c, "id")).count();
            long horsesInEvent = mine.stream().filter(d -> num(find("competitions", num(d, "competition_id")), "event_id") == num(event, "id"))
                    .map(d -> num(d, "horse_id")).filter(h -> h != num(horse, "id")).distinct().count();
            if (num(c, "no_horses_allowed") > 0 && inCompetition >= num(c, "no_horses_allowed"))
                error = "You may declare " + num(c, "no_horses_allowed") + " horse(s) for this competition.";
            else if (num(event, "max_horses_per_rider") > 0 && horsesInEvent >= num(event, "max_horses_per_rider"))
                error = "You may declare " + num(event, "max_horses_per_rider") + " horse(s) in " + str(event, "code") + ".";
        }
        if (error != null) return obj("response", false, "message", error, "errors", obj("competition_id", array(Stream.of(new JsonPrimitive(error)))));
        JsonElement code = b.get("code");
        boolean qualifier = "yes".equalsIgnoreCase(str(c, "qualifier_class")) && (bool(b, "qualifier")
                || code != null && code.isJsonPrimitive() && (code.getAsJsonPrimitive().isBoolean() ? code.getAsBoolean() : "yes".equalsIgnoreCase(code.getAsString())));
        JsonObject d = existing != null ? existing : obj("id", nextId("declarations"), "athlete_id", athleteId, "horse_id", num(horse, "id"), "competition_id", num(c, "id"));
        d.addProperty("qualifier", qualifier);
        if (existing == null) db.getAsJsonArray("declarations").add(d);
        return obj("response", true, "message", (existing == null ? "Declaration saved: " : "Declaration updated: ") + str(horse, "name") + " in " + str(c, "name") + ".",
                "errors", obj("competition_id", new JsonArray()), "data", d.deepCopy());
    }

    private JsonArray announcements(String since) {
        LocalDate from;
        try {
            from = since == null || since.isBlank() ? LocalDate.MIN : LocalDate.parse(since.trim());
        } catch (DateTimeParseException e) {
            throw validation(Map.of("since", "The since is not a valid date."));
        }
        return array(rows("announcements").filter(a -> !LocalDate.parse(str(a, "created_at").substring(0, 10)).isBefore(from))
                .sorted(Comparator.comparingInt((JsonObject a) -> num(a, "id")).reversed()).map(this::announcementOut));
    }

    private JsonObject announcementOut(JsonObject a) {
        JsonObject c = findOrNull("competitions", num(a, "competition_id"));
        return obj("id", num(a, "id"), "title", str(a, "title"), "content", str(a, "content"),
                "competition_id", c == null ? null : num(c, "id"), "competition", c == null ? null : GSON.toJson(competitionOut(c)),
                "show_id", num(a, "show_id") == 0 ? null : num(a, "show_id"), "link", a.has("link") && !a.get("link").isJsonNull() ? str(a, "link") : null,
                "league_id", num(a, "league_id") == 0 ? null : num(a, "league_id"), "league_page", a.has("league_page") && !a.get("league_page").isJsonNull() ? str(a, "league_page") : null,
                "created_at", str(a, "created_at"), "updated_at", str(a, "created_at"));
    }

    private Stream<JsonObject> rows(String table) {
        JsonArray a = db.getAsJsonArray(table);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list.stream();
    }

    private List<JsonObject> copies(String table) {
        return rows(table).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private int nextId(String table) {
        return rows(table).mapToInt(r -> num(r, "id")).max().orElse(0) + 1;
    }

    private JsonObject findOrNull(String table, int id) {
        return rows(table).filter(r -> num(r, "id") == id).findFirst().orElse(null);
    }

    private JsonObject find(String table, int id) {
        JsonObject o = findOrNull(table, id);
        if (o == null) throw fail(404, "No query results for " + table + " " + id + ".");
        return o;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static int id(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    private static int intParam(Map<String, String> q, String name, int dflt) {
        String v = q.get(name);
        if (v == null || v.isBlank()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw validation(Map.of(name, "The " + name + " must be an integer."));
        }
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "yes".equalsIgnoreCase(e.getAsString()) || "true".equalsIgnoreCase(e.getAsString()));
    }

    private static LocalDate date(JsonObject o, String k) {
        return LocalDate.parse(str(o, k));
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    @SuppressWarnings("deprecation")
    static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static Fail fail(int status, String message) {
        return new Fail(status, obj("message", message));
    }

    private static Fail fail(int status, JsonObject body) {
        return new Fail(status, body);
    }

    private static Fail validation(Map<String, String> errors) {
        JsonObject e = new JsonObject();
        errors.forEach((k, v) -> e.add(k, array(Stream.of(new JsonPrimitive(v)))));
        return new Fail(422, obj("message", errors.values().iterator().next(), "errors", e));
    }
}
