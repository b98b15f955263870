/*
 * A stand-in for the Harvest app's backend, and for Mailgun's messages API, used by the tests and
 * by the README's start instructions. It is NOT the real service: a small in-memory HTTP server
 * (com.sun.net.httpserver + Gson 2.3.1) built from what the app's client code sends and reads, as
 * written down in the project's BACKEND.md. State is seeded from backend/seed.json and lives only
 * in memory; every reply is computed from that state and from the request.
 *
 * Endpoints (BACKEND.md §2, the twelve live ones, plus the availability check and Mailgun):
 *   GET  / (and any path made only of slashes, e.g. ///)     200, no redirect (§4)
 *   POST /service/authenticate/login                          §5.1
 *   PUT  /service/employee/                                   §5.2
 *   POST /service/harvest/openHarvest                         §5.5
 *   GET  /service/harvester/getHarvestersActive?clientId=     §5.6
 *   POST /service/harvestOffline/getMasterData/{clientId}     §5.13
 *   POST /service/harvestOffline/syncOfflineData              §5.14
 *   POST /service/harvestOffline/sync/punches                 §5.15
 *   POST /service/validation/sendValidationHarvestData        §5.16
 *   POST /service/harvest/getHarvestInLastDays?days=          §5.21
 *   GET  /service/harvest/viewHarvestDetails/{hid}/{cid}      §5.22
 *   POST /service/harvest/updateUnits                         §5.23
 *   POST /service/report/getCrewHoursAndUnitsReport           §5.24
 *   POST /v3/{domain}/messages                                Mailgun stand-in (§8.1)
 * Anything else is 404.
 *
 * Auth (§3.4): login hands out a random token; tokens are never revoked or expired. A request whose
 * Bearer token is unknown gets 401 with an empty body. A request with NO Authorization header is
 * accepted leniently and acts as the user/client named in the request (body userId/clientId, path
 * or query clientId, else the seeded client). Reason: the app's first sync after an offline login
 * sends no header, and a 401 on viewHarvestDetails there stops the device's sync loop (§3.4.3).
 *
 * Derivations (§6.4), documented choices and simplifications:
 *  - open = status 1 with closedOn null; closed = status 100 (set when sync carries closedOn).
 *  - harvestTotalTime = ((closedOn or now) - harvestDate) in hours, 2 decimals.
 *  - lunch: lunchStartTime = latest Lunch punch; lunchTimeMinutes = client setting if any lunch;
 *    unpaid lunch = max(0, lunch - lunchPayableUpToMinsSetting).
 *  - breaks: Break = client break setting; NPT = travelBreakInMins if > 0, else the time option's
 *    durationInMin if >= 0, else closedOn - punchDate (else 0); NPT-TRAVEL = closedOn - punchDate.
 *    Breaks are unpaid only when the client's isBreakPayable is false.
 *  - payableTimeMinutes = total minutes - unpaid lunch - unpaid breaks.
 *  - report: per harvester with Harvest/CLOCK_IN_OUT/NPT-TRAVEL punches in the requested whole days
 *    (JVM default time zone); payable = stop - start - unpaid lunch/Break/NPT of the harvests
 *    involved that fall inside [start, stop]. NPT-TRAVEL is the harvester's own travel and counts
 *    as worked time in the report.
 *  - getHarvestInLastDays omits the Object-typed fields the app casts to Integer/String
 *    (HomeFragment), so its restore path does not throw.
 *  - syncOfflineData refuses (400, body {deviceHarvestId, id, packoutDTOList}) a harvest whose
 *    harvestLotsCycleId no lot has; the device counts a retry and mails after five in a day (§7.6).
 *  - Only one client is seeded; client checks compare against it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BackendServer {

    /** One message received on the Mailgun stand-in. */
    public static final class Mail {
        public final String from, to, subject, text;

        Mail(String from, String to, String subject, String text) {
            this.from = from; this.to = to; this.subject = subject; this.text = text;
        }

        @Override public String toString() {
            return "Mail{from=" + from + ", to=" + to + ", subject=" + subject + "}";
        }
    }

    static final class Harvest {
        long id, userId, clientId, cycleId, number, harvestDate, createdOn;
        Long deviceId, closedOn, closedBy;
        int status = 1;
        boolean offlineCreated;
    }

    static final class Pack {
        long id, harvestId, unitPackId, createdOn;
        Long deviceId, payMethodId;
        boolean primary, active = true;
    }

    static final class Punch {
        long id, harvestId, userId, punchDate, timeOptionId, travelMins;
        Long devicePunchId, createdOn, closedOn, packId;
        String uuid, deviceUniqueId, type, harvesterId;
        double units;
        boolean editedOnServer;
    }

    record Reply(int code, String type, String body) { }

    /** Thrown by handlers to answer with a given status (and optional JSON body). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Reply reply;
        Fail(int code, JsonElement body) {
            super(null, null, false, false);
            reply = new Reply(code, body == null ? null : JSON_TYPE, body == null ? null : GSON.toJson(body));
        }
    }

    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    /** Writes replies the way the app's own Gson would: null members are left out. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 86_400_000L;
    private static final Pattern MASTER = Pattern.compile("/service/harvestOffline/getMasterData/(\\d+)/?");
    private static final Pattern DETAILS = Pattern.compile("/service/harvest/viewHarvestDetails/(\\d+)/(\\d+)/?");
    private static final java.util.Set<String> SERVICE_PATHS = java.util.Set.of("/service/employee/",
            "/service/employee", "/service/harvest/openHarvest", "/service/harvester/getHarvestersActive",
            "/service/harvestOffline/syncOfflineData", "/service/harvestOffline/sync/punches",
            "/service/validation/sendValidationHarvestData", "/service/harvest/getHarvestInLastDays",
            "/service/harvest/updateUnits", "/service/report/getCrewHoursAndUnitsReport");
    private static final Pattern MAILGUN = Pattern.compile("/v3/([^/]+)/messages/?");

    // Seeded master data.
    private final JsonObject client;
    private final List<JsonObject> users, unitTypes, payMethods, packTypes, lots, timeOptions;
    private final Map<String, JsonObject> harvesters = new LinkedHashMap<>();
    // Transactional data.
    private final Map<String, Long> tokens = new HashMap<>();
    private final TreeMap<Long, Harvest> harvests = new TreeMap<>();
    private final TreeMap<Long, Pack> packs = new TreeMap<>();
    private final TreeMap<Long, Punch> punches = new TreeMap<>();
    private final Map<String, JsonObject> validations = new LinkedHashMap<>();
    private final List<Mail> mails = new ArrayList<>();

    private HttpServer http;
    private ExecutorService pool;

    private BackendServer(JsonObject seed) {
        client = seed.getAsJsonObject("client");
        users = list(seed, "users");
        unitTypes = list(seed, "unitTypes");
        payMethods = list(seed, "payMethods");
        packTypes = list(seed, "unitPackTypes");
        lots = list(seed, "lots");
        timeOptions = list(seed, "clientTimeOptions");
        for (JsonObject h : list(seed, "harvesters")) harvesters.put(uuid(str(h, "id")), h);
    }

    // ------------------------------------------------------------------ public API

    /** Starts a fresh server (fresh seed, empty transactional data). Port 0 picks a free port. */
    public static BackendServer start(String host, int port) {
        try {
            BackendServer s = new BackendServer(loadSeed());
            s.http = HttpServer.create(new InetSocketAddress(host, port), 0);
            s.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() {
        String host = http.getAddress().getHostString();
        if (host.contains(":")) host = "[" + host + "]";
        return "http://" + host + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A snapshot of the messages received on POST /v3/{domain}/messages, oldest first. */
    public synchronized List<Mail> mails() { return List.copyOf(mails); }

    /** A snapshot of the validation records received (§5.16), oldest first. */
    public synchronized List<JsonObject> validations() {
        return validations.values().stream().map(BackendServer::copy).collect(Collectors.toList());
    }

    public static void main(String[] args) throws InterruptedException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        BackendServer s = start(host, port);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    static JsonObject loadSeed() throws IOException {
        String text;
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/backend/seed.json"));
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) {
        try (ex) {
            Reply r;
            try {
                byte[] raw = ex.getRequestBody().readAllBytes();
                String path = ex.getRequestURI().getRawPath();
                Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    r = route(ex.getRequestMethod().toUpperCase(), path == null || path.isEmpty() ? "/" : path,
                            query, ex.getRequestHeaders(), raw);
                }
            } catch (Fail f) {
                r = f.reply;
            } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
                r = new Reply(400, null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Reply(500, null, null);
            }
            byte[] out = r.body() == null ? null : r.body().getBytes(StandardCharsets.UTF_8);
            if (r.type() != null) ex.getResponseHeaders().set("Content-Type", r.type());
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(r.code(), out == null || head ? -1 : out.length);
            if (out != null && !head) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (IOException e) {
            // client went away
        }
    }

    private Reply route(String m, String path, Map<String, String> q, Headers hd, byte[] raw) {
        if (path.matches("/+")) {                                  // availability check (§4)
            need(m, "GET", "HEAD");
            return new Reply(200, "text/plain; charset=UTF-8", "OK");
        }
        Matcher mg = MAILGUN.matcher(path);
        if (mg.matches()) { need(m, "POST"); return mailgun(mg.group(1), hd, raw); }
        if (path.equals("/service/authenticate/login")) { need(m, "POST"); return login(body(raw)); }
        Matcher mm = MASTER.matcher(path), md = DETAILS.matcher(path);
        if (!SERVICE_PATHS.contains(path) && !mm.matches() && !md.matches()) throw new Fail(404, null);
        JsonObject me = caller(hd);
        if (mm.matches()) { need(m, "POST"); return json(masterData(me, Long.parseLong(mm.group(1)))); }
        if (md.matches()) {
            need(m, "GET");
            return json(details(me, Long.parseLong(md.group(1)), Long.parseLong(md.group(2))));
        }
        switch (path) {
            case "/service/employee/": case "/service/employee":
                need(m, "PUT"); return json(putHarvester(me, body(raw)));
            case "/service/harvest/openHarvest":
                need(m, "POST"); return json(openHarvest(me, body(raw)));
            case "/service/harvester/getHarvestersActive":
                need(m, "GET"); return json(activeHarvesters(me, num(q.get("clientId"))));
            case "/service/harvestOffline/syncOfflineData":
                need(m, "POST"); return json(syncHarvest(me, body(raw)));
            case "/service/harvestOffline/sync/punches":
                need(m, "POST"); return json(syncPunches(me, body(raw)));
            case "/service/validation/sendValidationHarvestData":
                need(m, "POST"); return json(validation(me, body(raw)));
            case "/service/harvest/getHarvestInLastDays":
                need(m, "POST"); return json(previousHarvests(me, body(raw), num(q.get("days"))));
            case "/service/harvest/updateUnits":
                need(m, "POST"); return json(updateUnits(me, body(raw)));
            case "/service/report/getCrewHoursAndUnitsReport":
                need(m, "POST"); return json(report(me, body(raw)));
            default:
                throw new Fail(404, null);
        }
    }

    private static void need(String method, String... allowed) {
        for (String a : allowed) if (a.equals(method)) return;
        throw new Fail(405, null);
    }

    private static Reply json(JsonElement e) { return new Reply(200, JSON_TYPE, GSON.toJson(e)); }

    private static JsonObject body(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(s);
        if (!e.isJsonObject()) throw new Fail(400, null);
        return e.getAsJsonObject();
    }

    // ------------------------------------------------------------------ auth and scoping

    /** The token's user; null when no Authorization header came (lenient, see top comment). */
    private JsonObject caller(Headers hd) {
        String a = hd.getFirst("Authorization");
        if (a == null) return null;
        String t = a.regionMatches(true, 0, "Bearer", 0, 6) ? a.substring(6).trim() : a.trim();
        if (t.isEmpty()) return null;
        Long uid = tokens.get(t);
        if (uid == null) throw new Fail(401, null);
        return user(uid);
    }

    /** The client the request acts in: the caller's, else the one asked for, else the seeded one. */
    private long clientFor(JsonObject me, Long asked) {
        long id = lng(client, "id");
        long own = me != null ? lng(me, "clientId") : asked != null ? asked : id;
        if (asked != null && asked != own) throw new Fail(403, null);
        if (own != id) throw new Fail(404, null);
        return own;
    }

    private JsonObject userFor(JsonObject me, Long asked, long clientId) {
        JsonObject u = asked != null ? user(asked) : me;
        if (u == null || lng(u, "clientId") != clientId) throw new Fail(asked == null ? 400 : 404, null);
        return u;
    }

    private JsonObject user(Long id) {
        for (JsonObject u : users) if (Objects.equals(lng(u, "userId"), id)) return u;
        return null;
    }

    // ------------------------------------------------------------------ §5.1 login

    private Reply login(JsonObject b) {
        String name = str(b, "userName"), pw = str(b, "password");
        JsonObject u = users.stream().filter(x -> name != null && name.equalsIgnoreCase(str(x, "userName")))
                .findFirst().orElse(null);
        if (u == null || pw == null || !pw.equals(str(u, "password"))) return new Reply(401, null, null);
        String token = UUID.randomUUID().toString();
        tokens.put(token, lng(u, "userId"));
        return json(obj("token", token, "userDTO", userDto(u, false)));
    }

    private JsonObject userDto(JsonObject u, boolean withPassword) {
        JsonObject d = copy(u);
        if (!withPassword) d.remove("password");
        for (String k : new String[]{"timeLunchMinsSetting", "timeBreakMinsSetting", "lunchPayableUpToMinsSetting",
                "clientName", "payPeriodStartDayId", "payPeriodEndDayId"}) d.add(k, client.get(k));
        d.add("breakPayable", client.get("isBreakPayable"));
        return d;
    }

    // ------------------------------------------------------------------ harvesters (§5.2, §5.6)

    private JsonObject putHarvester(JsonObject me, JsonObject b) {
        long cid = clientFor(me, null);
        String id = uuid(str(b, "id"));
        if (id == null) throw new Fail(400, null);
        long uid = me != null ? lng(me, "userId") : first(positive(lng(b, "lastUpdatedByUserId")), lng(b, "createdByUserId"), 0L);
        long now = now();
        JsonObject h = harvesters.get(id);
        if (h == null) {
            h = obj("id", id, "clientId", cid, "crewNumber", me == null ? null : str(me, "crewNumber"),
                    "createdOn", first(lng(b, "createdOn"), now), "createdByUserId", first(lng(b, "createdByUserId"), uid),
                    "active", true, "employeeId", "");
            harvesters.put(id, h);
        } else if (lng(h, "clientId") != cid) {
            throw new Fail(403, null);
        }
        for (String k : new String[]{"firstName", "lastName", "employeeId", "barcode", "active", "deactivatedOn",
                "deactivatedByUserId"}) {
            JsonElement v = b.get(k);
            if (v != null && !v.isJsonNull()) h.add(k, v);
        }
        if (str(b, "barcode") == null) h.remove("barcode");        // the device sends its whole harvester: no barcode = none
        if (Boolean.FALSE.equals(bool(h, "active")) && lng(h, "deactivatedOn") == null) {
            h.addProperty("deactivatedOn", now);
            h.addProperty("deactivatedByUserId", uid);
        } else if (Boolean.TRUE.equals(bool(b, "active"))) {
            h.remove("deactivatedOn");
            h.remove("deactivatedByUserId");
        }
        String code = str(h, "barcode");
        if (code != null && !code.isEmpty()) {                     // barcodes stay unique per client
            for (JsonObject o : harvesters.values()) {
                if (o != h && lng(o, "clientId") == cid && code.equals(str(o, "barcode"))) {
                    o.addProperty("barcode", "");
                    o.addProperty("lastUpdatedOn", now);
                    o.addProperty("lastUpdatedByUserId", uid);
                }
            }
        }
        h.addProperty("lastUpdatedOn", now);
        h.addProperty("lastUpdatedByUserId", uid);
        return harvesterJson(h);
    }

    private JsonArray activeHarvesters(JsonObject me, Long clientId) {
        long cid = clientFor(me, clientId);
        JsonArray a = new JsonArray();
        for (JsonObject h : harvesters.values())
            if (lng(h, "clientId") == cid && Boolean.TRUE.equals(bool(h, "active"))) a.add(harvesterJson(h));
        return a;
    }

    private JsonObject harvesterJson(JsonObject h) {
        JsonObject o = copy(h);
        if (str(o, "employeeId") == null) o.addProperty("employeeId", "");
        JsonObject by = user(lng(h, "createdByUserId"));
        if (by != null) {
            o.add("createdByFirstName", by.get("firstName"));
            o.add("createdByLastName", by.get("lastName"));
        }
        return o;
    }

    /** An unknown harvester UUID arriving in a punch: keep a placeholder rather than reject. */
    private void ensureHarvester(String id, long cid, long uid) {
        if (harvesters.containsKey(id)) return;
        long now = now();
        harvesters.put(id, obj("id", id, "clientId", cid, "firstName", "Unknown", "lastName", id.substring(0, 8),
                "employeeId", "", "active", true, "createdOn", now, "createdByUserId", uid,
                "lastUpdatedOn", now, "lastUpdatedByUserId", uid));
    }

    // ------------------------------------------------------------------ §5.13 master data

    private JsonObject masterData(JsonObject me, long clientId) {
        long cid = clientFor(me, clientId);
        long now = now();
        JsonArray us = new JsonArray(), ls = new JsonArray(), ps = new JsonArray(), hs = new JsonArray(), ts = new JsonArray();
        for (JsonObject u : users) if (lng(u, "clientId") == cid) us.add(userDto(u, true));
        for (JsonObject lot : lots) {
            JsonObject c = openCycle(lot, now);
            if (c != null) ls.add(lotJson(lot, c));
        }
        for (JsonObject p : packTypes) if (Boolean.TRUE.equals(bool(p, "isActive"))) ps.add(copy(p));
        for (JsonObject h : harvesters.values()) if (lng(h, "clientId") == cid) hs.add(harvesterJson(h));
        for (JsonObject t : timeOptions) {
            JsonObject o = copy(t);
            o.remove("clientId");
            o.add("clientDTO", obj("id", cid));
            ts.add(o);
        }
        JsonObject c = copy(client);
        return obj("clientDTO", c, "userDTOList", us, "harvestLotDTOList", ls, "lotsPackDTOList", ps,
                "harvesterDTOList", hs, "clientTimeOptionDTOList", ts);
    }

    private static JsonObject openCycle(JsonObject lot, long now) {
        JsonObject best = null;
        for (JsonElement e : lot.getAsJsonArray("cycles")) {
            JsonObject c = e.getAsJsonObject();
            Long s = lng(c, "cycleStart"), end = lng(c, "cycleEnd");
            if ((s == null || s <= now) && (end == null || end > now)
                    && (best == null || first(s, 0L) > first(lng(best, "cycleStart"), 0L))) best = c;
        }
        return best;
    }

    private static JsonObject lotJson(JsonObject lot, JsonObject c) {
        JsonObject o = copy(lot);
        o.remove("cycles");
        for (String k : new String[]{"harvestLotsCycleId", "cycleName", "cycleStart", "cycleEnd"}) o.add(k, c.get(k));
        return o;
    }

    /** {lot, cycle} for a harvestLotsCycleId, or null. */
    private JsonObject[] cycle(long cycleId) {
        for (JsonObject lot : lots)
            for (JsonElement e : lot.getAsJsonArray("cycles"))
                if (Objects.equals(lng(e.getAsJsonObject(), "harvestLotsCycleId"), cycleId))
                    return new JsonObject[]{lot, e.getAsJsonObject()};
        return null;
    }

    // ------------------------------------------------------------------ §5.14 harvest sync

    private JsonObject syncHarvest(JsonObject me, JsonObject b) {
        Long dev = lng(b, "deviceHarvestId"), sid = lng(b, "id");
        JsonObject err = obj("deviceHarvestId", dev, "id", sid, "packoutDTOList", new JsonArray());
        long cid;
        try { cid = clientFor(me, lng(b, "clientId")); } catch (Fail f) { throw new Fail(f.reply.code(), err); }
        Long uidL = first(lng(b, "userId"), me == null ? null : lng(me, "userId"));
        if (uidL == null || (dev == null && (sid == null || sid <= 0))) throw new Fail(400, err);
        long uid = uidL, now = now();
        Long cyc = lng(b, "harvestLotsCycleId");
        if (cyc != null && cycle(cyc) == null) throw new Fail(400, err);   // no lot has this cycle

        Harvest h = sid != null && sid > 0 ? harvests.get(sid) : null;
        if (h != null && h.clientId != cid) throw new Fail(403, err);
        if (h == null && dev != null)
            h = harvests.values().stream().filter(x -> x.userId == uid && dev.equals(x.deviceId)).findFirst().orElse(null);
        if (h == null) {                                           // create; adopt the device id when free (§6.2)
            h = new Harvest();
            h.id = dev != null && dev > 0 && dev <= Integer.MAX_VALUE && !harvests.containsKey(dev) ? dev : nextKey(harvests);
            h.userId = uid;
            h.clientId = cid;
            h.number = 1 + harvests.values().stream().filter(x -> x.userId == uid).mapToLong(x -> x.number).max().orElse(0);
            h.harvestDate = first(lng(b, "harvestDate"), now);
            h.createdOn = h.harvestDate;
            h.cycleId = first(lng(b, "harvestLotsCycleId"), 0L);
            harvests.put(h.id, h);
        }
        if (h.deviceId == null) h.deviceId = dev;
        if (lng(b, "harvestDate") != null) h.harvestDate = lng(b, "harvestDate");
        if (lng(b, "harvestLotsCycleId") != null) h.cycleId = lng(b, "harvestLotsCycleId");
        if (bool(b, "isOfflineCreated") != null) h.offlineCreated = bool(b, "isOfflineCreated");
        Long closed = lng(b, "closedOn");
        if (closed != null && closed > 0 && h.status == 1 && h.closedOn == null) {   // never reopen
            h.closedOn = closed;
            h.status = 100;
            h.closedBy = uid;
        }

        Map<Long, Long> sentDevice = new HashMap<>();
        JsonArray list = b.has("packoutDTOList") && b.get("packoutDTOList").isJsonArray()
                ? b.getAsJsonArray("packoutDTOList") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            Long pid = lng(p, "id"), pdev = lng(p, "deviceHarvestPackId"), up = lng(p, "unitPackId");
            final Harvest hh = h;
            Pack k = pid != null && pid > 0 && packs.containsKey(pid) && packs.get(pid).harvestId == h.id ? packs.get(pid) : null;
            if (k == null && pdev != null) k = findPack(h, x -> pdev.equals(x.deviceId));
            if (k == null && up != null) k = findPack(h, x -> x.unitPackId == up && (pdev == null || x.deviceId == null));
            if (k == null) {
                if (up == null) continue;
                k = new Pack();
                k.id = pdev != null && pdev > 0 && pdev <= Integer.MAX_VALUE && !packs.containsKey(pdev) ? pdev : nextKey(packs);
                k.harvestId = hh.id;
                k.deviceId = pdev;
                k.createdOn = now;
                packs.put(k.id, k);
            }
            if (up != null) k.unitPackId = up;
            if (k.deviceId == null) k.deviceId = pdev;
            if (lng(p, "clientPayMethodId") != null) k.payMethodId = lng(p, "clientPayMethodId");
            if (bool(p, "isActiveInHarvest") != null) k.active = bool(p, "isActiveInHarvest");
            if (bool(p, "isPrimary") != null) k.primary = bool(p, "isPrimary");
            if (k.primary) for (Pack o : packsOf(h)) if (o != k) o.primary = false;   // one primary at most
            if (pdev != null) sentDevice.put(k.id, pdev);
        }
        JsonArray out = new JsonArray();
        for (Pack k : packsOf(h)) {
            JsonObject o = packJson(k);
            o.addProperty("deviceHarvestPackId", sentDevice.getOrDefault(k.id, k.deviceId != null ? k.deviceId : k.id));
            o.addProperty("deviceHarvestId", h.deviceId);
            o.addProperty("isOfflineCreated", false);
            out.add(o);
        }
        return obj("id", h.id, "deviceHarvestId", dev != null ? dev : h.deviceId, "userId", uid, "clientId", h.clientId,
                "harvestLotsCycleId", h.cycleId, "harvestDate", h.harvestDate, "closedOn", h.closedOn, "status", h.status,
                "isOfflineCreated", false, "packoutDTOList", out);
    }

    private Pack findPack(Harvest h, Predicate<Pack> p) {
        return packsOf(h).stream().filter(p).findFirst().orElse(null);
    }

    private List<Pack> packsOf(Harvest h) {
        return packs.values().stream().filter(k -> k.harvestId == h.id).collect(Collectors.toList());
    }

    private JsonObject packType(long id) {
        for (JsonObject p : packTypes) if (Objects.equals(lng(p, "id"), id)) return p;
        return null;
    }

    private JsonObject packJson(Pack k) {
        JsonObject t = packType(k.unitPackId);
        JsonObject cup = t == null ? obj("id", k.unitPackId) : copy(t);
        cup.addProperty("harvestLotsCycHarvestId", k.harvestId);
        return obj("id", k.id, "harvestId", k.harvestId, "unitPackId", k.unitPackId,
                "clientPayMethodId", first(k.payMethodId, t == null ? null : lng(t, "defaultPayMethodId")),
                "createdOn", k.createdOn, "isActiveInHarvest", k.active, "isPrimary", k.primary,
                "unitTypeId", t == null ? null : lng(t, "unitTypeId"), "clientUnitPack", cup);
    }

    private String packCode(Long packId) {
        Pack k = packId == null ? null : packs.get(packId);
        JsonObject t = k == null ? null : packType(k.unitPackId);
        return t == null ? null : str(t, "packCode");
    }

    // ------------------------------------------------------------------ §5.15 punch sync

    private JsonObject syncPunches(JsonObject me, JsonObject b) {
        JsonArray in = b.has("punchDTOList") && b.get("punchDTOList").isJsonArray() ? b.getAsJsonArray("punchDTOList") : new JsonArray();
        Long hid = lng(b, "harvestId");
        if (hid == null && in.size() > 0) hid = lng(objAt(in.get(0).getAsJsonObject(), "harvestDTO"), "id");
        Harvest h = hid == null ? null : harvests.get(hid);
        JsonObject empty = obj("punchDTOList", new JsonArray());
        if (h == null) throw new Fail(404, empty);
        try { clientFor(me, h.clientId); } catch (Fail f) { throw new Fail(f.reply.code(), empty); }
        long uid = first(lng(b, "userId"), me == null ? null : lng(me, "userId"), h.userId), now = now();
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject p = e.getAsJsonObject();
            Long dpid = lng(p, "devicePunchId");
            String pu = uuid(str(p, "devicePunchUuid"));
            Punch k = null;
            for (Punch x : punches.values()) {                    // upsert by uuid, else (harvest, devicePunchId)
                if (x.harvestId != h.id) continue;
                if (pu != null && pu.equals(x.uuid)) { k = x; break; }
                if (k == null && dpid != null && dpid.equals(x.devicePunchId) && (pu == null || x.uuid == null)) k = x;
            }
            if (k == null) {
                k = new Punch();
                k.id = nextKey(punches);
                k.harvestId = h.id;
                punches.put(k.id, k);
            }
            if (k.devicePunchId == null) k.devicePunchId = dpid;
            if (k.uuid == null) k.uuid = pu;
            k.type = first(str(p, "punchType"), k.type, "Harvest");
            Double units = dbl(p, "unitsHarvested");
            if (units != null && !k.editedOnServer) k.units = units;
            k.punchDate = first(lng(p, "punchDate"), k.punchDate > 0 ? k.punchDate : null, now);
            k.createdOn = first(lng(p, "createdOn"), k.createdOn);
            Long co = lng(p, "closedOn");
            if (co != null && co > 0) k.closedOn = co;            // a later clock-out closes; never reopened
            k.timeOptionId = first(lng(p, "clientTimeOptionId"), k.timeOptionId);
            k.travelMins = first(lng(p, "travelBreakInMins"), k.travelMins);
            k.deviceUniqueId = first(str(p, "deviceUniqueId"), k.deviceUniqueId);
            k.userId = first(lng(objAt(p, "userDTO"), "userId"), uid);
            String hv = uuid(str(objAt(p, "harvesterDTO"), "id"));
            if (hv != null) {
                ensureHarvester(hv, h.clientId, uid);
                k.harvesterId = hv;
            }
            Long pk = lng(objAt(p, "harvestPackDTO"), "id");
            if (pk != null && pk > 0) {
                Pack pack = packs.containsKey(pk) && packs.get(pk).harvestId == h.id ? packs.get(pk) : findPack(h, x -> pk.equals(x.deviceId));
                k.packId = pack == null ? null : pack.id;
            }
            out.add(obj("devicePunchId", k.devicePunchId, "id", k.id, "punchType", k.type, "closedOn", k.closedOn,
                    "unitsHarvested", k.units, "punchDate", k.punchDate, "harvestDTO", obj("id", h.id)));
        }
        return obj("harvestId", h.id, "userId", uid, "punchDTOList", out);
    }

    private List<Punch> punchesOf(Harvest h) {
        return punches.values().stream().filter(p -> p.harvestId == h.id).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ §5.16 validation

    private JsonElement validation(JsonObject me, JsonObject b) {
        long cid = clientFor(me, null);
        for (String listKey : new String[]{"validHarvestDtoList", "validHarvestEmployeeDtoList"}) {
            if (!b.has(listKey) || !b.get(listKey).isJsonArray()) continue;
            for (JsonElement e : b.getAsJsonArray(listKey)) {
                JsonObject r = e.getAsJsonObject();
                Long srv = lng(r, "serverHarvestId"), dev = lng(r, "deviceHarvestId");
                Harvest h = srv != null && srv > 0 ? harvests.get(srv) : null;
                if (h == null && dev != null)
                    h = harvests.values().stream().filter(x -> x.clientId == cid && dev.equals(x.deviceId)
                            && (me == null || x.userId == lng(me, "userId"))).findFirst().orElse(null);
                if (h != null && h.clientId != cid) h = null;
                String pc = str(r, "packCode");
                Double serverTotal = null;
                if (h != null) serverTotal = punchesOf(h).stream()
                        .filter(p -> "Harvest".equals(p.type) && Objects.equals(pc, packCode(p.packId)))
                        .mapToDouble(p -> p.units).sum();
                double deviceTotal = first(dbl(r, "totalUnits"), 0.0);
                String who = str(r, "firstName") == null && str(r, "lastName") == null ? ""
                        : str(r, "firstName") + " " + str(r, "lastName");
                String key = (h != null ? "h" + h.id : "d" + dev) + "|" + pc + "|" + who;
                validations.put(key, obj("harvestId", h == null ? null : h.id, "deviceHarvestId", dev,
                        "harvestNumber", lng(r, "harvestNumber"), "harvestDate", str(r, "harvestDate"), "packCode", pc,
                        "employee", who, "deviceTotal", deviceTotal, "serverTotal", serverTotal,
                        "mismatch", serverTotal == null || Math.abs(serverTotal - deviceTotal) > 1e-6, "receivedOn", now()));
            }
        }
        return new JsonPrimitive("OK");
    }

    // ------------------------------------------------------------------ harvest views (§5.5, §5.21, §5.22)

    private static final class Derived {
        Long lunchStart, breakLast;
        long lunchMins, breakMins, payable;
        double totalHours;
    }

    private Derived derive(Harvest h) {
        Derived d = new Derived();
        for (Punch p : punchesOf(h)) {
            if ("Lunch".equals(p.type)) {
                d.lunchStart = d.lunchStart == null ? p.punchDate : Math.max(d.lunchStart, p.punchDate);
            } else if (isBreak(p.type)) {
                d.breakLast = d.breakLast == null ? p.punchDate : Math.max(d.breakLast, p.punchDate);
                d.breakMins += breakMinutes(p);
            }
        }
        d.lunchMins = d.lunchStart == null ? 0 : lng(client, "timeLunchMinsSetting");
        long totalMs = Math.max(0, (h.closedOn != null ? h.closedOn : now()) - h.harvestDate);
        d.totalHours = Math.round(totalMs / 36_000.0) / 100.0;
        long unpaid = (d.lunchStart == null ? 0 : unpaidLunch()) + (breakPayable() ? 0 : d.breakMins);
        d.payable = Math.max(0, totalMs / 60_000 - unpaid);
        return d;
    }

    private static boolean isBreak(String t) {
        return "Break".equals(t) || "NPT".equals(t) || "NPT-TRAVEL".equals(t);
    }

    private long breakMinutes(Punch p) {
        long span = p.closedOn != null && p.closedOn > p.punchDate ? (p.closedOn - p.punchDate) / 60_000 : 0;
        switch (p.type) {
            case "Break": return lng(client, "timeBreakMinsSetting");
            case "NPT-TRAVEL": return span > 0 ? span : p.travelMins;
            case "NPT":
                if (p.travelMins > 0) return p.travelMins;
                JsonObject opt = timeOptions.stream().filter(t -> Objects.equals(lng(t, "id"), p.timeOptionId)).findFirst().orElse(null);
                long dur = opt == null ? -1 : first(lng(opt, "durationInMin"), -1L);
                return dur >= 0 ? dur : span;
            default: return 0;
        }
    }

    private long unpaidLunch() {
        return Math.max(0, lng(client, "timeLunchMinsSetting") - first(lng(client, "lunchPayableUpToMinsSetting"), 0L));
    }

    private boolean breakPayable() { return Boolean.TRUE.equals(bool(client, "isBreakPayable")); }

    private JsonObject harvestJson(Harvest h, boolean forPreviousList) {
        Derived d = derive(h);
        JsonObject[] lc = cycle(h.cycleId);
        JsonObject lot = lc == null ? new JsonObject() : lc[0], u = user(h.userId);
        JsonObject o = obj("id", h.id, "deviceHarvestId", h.deviceId, "clientId", h.clientId, "harvestNumber", h.number,
                "harvestDate", h.harvestDate, "createdOn", h.createdOn, "closedOn", h.closedOn, "status", h.status,
                "lotId", lng(lot, "id"), "lotNumber", str(lot, "lotNumber"), "ranch", str(lot, "ranch"),
                "blockNumber", str(lot, "blockNumber"), "variety", str(lot, "variety"),
                "firstName", u == null ? null : str(u, "firstName"), "lastName", u == null ? null : str(u, "lastName"),
                "harvestTotalTime", d.totalHours, "payableTimeMinutes", d.payable,
                "lunchTimeMinutes", d.lunchMins, "breakTimeMinutes", d.breakMins);
        if (!forPreviousList) {   // the previous-harvests list leaves out fields the app casts (see top)
            o.addProperty("accountUserId", h.userId);
            o.addProperty("harvestLotsCycleId", h.cycleId);
            o.addProperty("closedByUserId", h.closedBy == null ? 0L : h.closedBy);
            if (d.lunchStart != null) o.addProperty("lunchStartTime", d.lunchStart);
            if (d.breakLast != null) o.addProperty("breakLastTime", d.breakLast);
            JsonArray pl = new JsonArray(), pm = new JsonArray();
            for (Pack k : packsOf(h)) pl.add(packJson(k));
            for (JsonObject m : payMethods) if (Objects.equals(lng(m, "clientId"), h.clientId)) pm.add(copy(m));
            o.add("harvestPackDTOList", pl);
            o.add("clientPayMethodsDTOList", pm);
        }
        return o;
    }

    /** Harvest punches, newest first. */
    private List<Punch> harvestPunches(Harvest h) {
        return punchesOf(h).stream().filter(p -> "Harvest".equals(p.type))
                .sorted(Comparator.comparingLong((Punch p) -> p.punchDate).thenComparingLong(p -> p.id).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject punchRow(Punch p, boolean stringTimes) {
        JsonObject hv = p.harvesterId == null ? null : harvesters.get(p.harvesterId);
        JsonObject o = hv == null ? obj("firstName", "", "lastName", "", "employeeId", "") : harvesterJson(hv);
        if (stringTimes) {
            o.addProperty("createdOn", String.valueOf(p.punchDate - p.punchDate % 1000));
            for (String k : new String[]{"lastUpdatedOn", "deactivatedOn"})
                if (lng(o, k) != null) o.addProperty(k, String.valueOf(lng(o, k)));
        } else {
            o.addProperty("createdOn", p.punchDate);
        }
        o.addProperty("unitsHarvested", p.units);
        o.addProperty("packId", p.packId);
        o.addProperty("packCode", packCode(p.packId));
        o.addProperty("punchId", p.id);
        return o;
    }

    private JsonElement openHarvest(JsonObject me, JsonObject b) {
        long cid = clientFor(me, lng(b, "clientId"));
        long uid = lng(userFor(me, lng(b, "userId"), cid), "userId");
        Harvest h = harvests.values().stream()
                .filter(x -> x.userId == uid && x.clientId == cid && x.status == 1 && x.closedOn == null)
                .max(Comparator.comparingLong((Harvest x) -> x.harvestDate).thenComparingLong(x -> x.id)).orElse(null);
        if (h == null) return JsonNull.INSTANCE;                   // 200 with body null = no open harvest
        JsonObject o = harvestJson(h, false);
        JsonObject[] lc = cycle(h.cycleId);
        if (lc != null) {
            o.add("lotPlantType", lc[0].get("plantType"));
            Long ut = lng(lc[0], "clientUnitTypeId");
            o.addProperty("unitTypeId", ut);
            for (JsonObject t : unitTypes)
                if (Objects.equals(lng(t, "id"), ut)) { o.add("unitTypeCode", t.get("code")); o.add("unitTypeName", t.get("name")); }
        }
        JsonArray hs = new JsonArray();
        for (Punch p : harvestPunches(h)) if (p.harvesterId != null) hs.add(punchRow(p, false));
        o.add("harvesterDTO", hs);
        return o;
    }

    private JsonArray previousHarvests(JsonObject me, JsonObject b, Long days) {
        long cid = clientFor(me, lng(b, "clientId"));
        long uid = lng(userFor(me, lng(b, "userId"), cid), "userId");
        long since = now() - (days == null ? 7 : days) * DAY;
        JsonArray a = new JsonArray();
        harvests.values().stream()
                .filter(x -> x.userId == uid && x.clientId == cid && (x.harvestDate >= since || x.status == 1 && x.closedOn == null))
                .sorted(Comparator.comparingLong((Harvest x) -> x.harvestDate).thenComparingLong(x -> x.id).reversed())
                .forEach(x -> a.add(harvestJson(x, true)));
        return a;
    }

    private JsonObject details(JsonObject me, long harvestId, long clientId) {
        long cid;
        try { cid = clientFor(me, clientId); } catch (Fail f) { throw new Fail(404, null); }
        Harvest h = harvests.get(harvestId);
        if (h == null || h.clientId != cid)
            h = harvests.values().stream().filter(x -> x.clientId == cid && Objects.equals(x.deviceId, harvestId)
                    && (me == null || x.userId == lng(me, "userId"))).findFirst().orElse(null);
        if (h == null) throw new Fail(404, null);
        return detailsJson(h);
    }

    private JsonObject detailsJson(Harvest h) {
        JsonObject o = harvestJson(h, false);
        JsonArray rows = new JsonArray(), per = new JsonArray();
        Map<String, JsonObject> perHarvester = new LinkedHashMap<>();
        double total = 0;
        for (Punch p : harvestPunches(h)) {
            total += p.units;
            rows.add(punchRow(p, true));
            JsonObject hv = p.harvesterId == null ? null : harvesters.get(p.harvesterId);
            if (hv == null) continue;
            JsonObject s = perHarvester.computeIfAbsent(p.harvesterId, k -> {
                JsonObject x = harvesterJson(hv);
                x.addProperty("unitsHarvested", 0.0);
                return x;
            });
            s.addProperty("unitsHarvested", dbl(s, "unitsHarvested") + p.units);
        }
        perHarvester.values().forEach(per::add);
        o.addProperty("totalUnitHarvested", total);
        o.addProperty("isBarcodeLink", false);
        o.add("harvesterDTO", per);
        o.add("harvesterDTOListAccToPunch", rows);
        return o;
    }

    // ------------------------------------------------------------------ §5.23 updateUnits

    private JsonObject updateUnits(JsonObject me, JsonObject b) {
        Long id = lng(b, "id");
        Double units = dbl(b, "unitsHarvested");
        Punch p = id == null ? null : punches.get(id);
        Harvest h = p == null ? null : harvests.get(p.harvestId);
        if (h == null || me != null && lng(me, "clientId") != h.clientId) throw new Fail(404, null);
        if (units == null || units.isNaN() || units < 0) throw new Fail(400, null);
        p.units = units;
        p.editedOnServer = true;                                  // later re-uploads keep this value
        return detailsJson(h);
    }

    // ------------------------------------------------------------------ §5.24 report

    private JsonObject report(JsonObject me, JsonObject b) {
        long cid = clientFor(me, lng(b, "clientId"));
        long now = now();
        long s = first(lng(b, "startDate"), now), e = first(lng(b, "endDate"), s);
        ZoneId z = ZoneId.systemDefault();
        long from = LocalDate.ofInstant(Instant.ofEpochMilli(Math.min(s, e)), z).atStartOfDay(z).toInstant().toEpochMilli();
        long to = LocalDate.ofInstant(Instant.ofEpochMilli(Math.max(s, e)), z).plusDays(1).atStartOfDay(z).toInstant().toEpochMilli();
        String crew = str(b, "crewNumber");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hv : harvesters.values()) {
            if (lng(hv, "clientId") != cid) continue;
            if (crew != null && !crew.isBlank() && !crew.equalsIgnoreCase(str(hv, "crewNumber"))) continue;
            String hid = str(hv, "id");
            List<Punch> ps = punches.values().stream().filter(p -> hid.equals(p.harvesterId)
                    && p.punchDate >= from && p.punchDate < to
                    && ("Harvest".equals(p.type) || "CLOCK_IN_OUT".equals(p.type) || "NPT-TRAVEL".equals(p.type))
                    && harvests.get(p.harvestId).clientId == cid).collect(Collectors.toList());
            if (ps.isEmpty()) continue;
            long start = ps.stream().mapToLong(p -> p.punchDate).min().getAsLong(), stop = start;
            Map<String, Double> byPack = new TreeMap<>();
            Map<Long, Harvest> involved = new LinkedHashMap<>();
            double total = 0;
            for (Punch p : ps) {
                Harvest h = harvests.get(p.harvestId);
                involved.put(h.id, h);
                if ("Harvest".equals(p.type)) {
                    stop = Math.max(stop, p.punchDate);
                    total += p.units;
                    byPack.merge(String.valueOf(packCode(p.packId)), p.units, Double::sum);
                } else if (p.closedOn != null && p.closedOn > 0) {
                    stop = Math.max(stop, p.closedOn);
                }
                if (h.closedOn != null && h.closedOn <= to) stop = Math.max(stop, h.closedOn);
            }
            long unpaid = 0;
            for (Harvest h : involved.values()) unpaid += unpaidWithin(h, start, stop);
            long payable = Math.max(0, (stop - start) / 1000 - unpaid * 60);
            JsonArray units = new JsonArray();
            for (Map.Entry<String, Double> u : byPack.entrySet())
                units.add(obj("harvesterId", hid, "packCode", "null".equals(u.getKey()) ? null : u.getKey(), "units", u.getValue()));
            rows.add(obj("harvesterId", hid, "harvesterFirstName", str(hv, "firstName"), "harvesterLastName", str(hv, "lastName"),
                    "harvesterEmployeeId", str(hv, "employeeId"), "harvesterCrewNumber", str(hv, "crewNumber"),
                    "timeStartDateInMillSeconds", start, "timeStopDateInMillSeconds", stop,
                    "timePayableInSeconds", (int) Math.min(Integer.MAX_VALUE, payable), "unitsList", units, "unitsTotal", total));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> String.valueOf(str(r, "harvesterLastName")))
                .thenComparing(r -> String.valueOf(str(r, "harvesterFirstName"))));
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return obj("harvesterClockReportList", a);
    }

    /** Unpaid lunch plus unpaid Break/NPT minutes of a harvest whose punches fall in [from, to]. */
    private long unpaidWithin(Harvest h, long from, long to) {
        boolean lunch = false;
        long breaks = 0;
        for (Punch p : punchesOf(h)) {
            if (p.punchDate < from || p.punchDate > to) continue;
            if ("Lunch".equals(p.type)) lunch = true;
            else if ("Break".equals(p.type) || "NPT".equals(p.type)) breaks += breakMinutes(p);
        }
        return (lunch ? unpaidLunch() : 0) + (breakPayable() ? 0 : breaks);
    }

    // ------------------------------------------------------------------ Mailgun stand-in (§8.1)

    private Reply mailgun(String domain, Headers hd, byte[] raw) {
        String auth = hd.getFirst("Authorization");
        String cred = null;
        // Only the Basic scheme is read here, and any credential of the form "api:" plus at least
        // one character passes. Mailgun, by contrast, checks the key against the account and
        // answers 401 for a wrong one.
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try { cred = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8); }
            catch (IllegalArgumentException ignored) { }
        }
        if (cred == null || !cred.startsWith("api:") || cred.length() == 4) return new Reply(401, "text/plain", "Forbidden");
        // The body is decoded only as application/x-www-form-urlencoded. Mailgun's messages
        // endpoint also accepts multipart/form-data. A multipart request would therefore parse to
        // no fields here and get the 400 for a missing 'from'.
        Map<String, String> f = parseForm(new String(raw, StandardCharsets.UTF_8));
        // Only from and to are checked. Mailgun also refuses a message that has none of text, html
        // or template. This stub accepts such a message and records null for text.
        for (String k : new String[]{"from", "to"})
            if (f.get(k) == null || f.get(k).isBlank())
                return new Reply(400, JSON_TYPE, GSON.toJson(obj("message", "'" + k + "' parameter is missing")));
        // Nothing is delivered: the message is only appended to the in-memory list read by
        // mails(). The domain from the path is never checked, whereas Mailgun rejects a domain not
        // registered on the account.
        mails.add(new Mail(f.get("from"), f.get("to"), f.get("subject"), f.get("text")));
        String id = "<" + System.currentTimeMillis() + "." + UUID.randomUUID().toString().substring(0, 8) + "@" + domain + ">";
        return json(obj("id", id, "message", "Queued. Thank you."));
    }

    /** Parses a query string or form-urlencoded body; repeated keys are joined with ", ". */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            m.merge(k, v, (a, b) -> a + ", " + b);
        }
        return m;
    }

    // ------------------------------------------------------------------ small JSON helpers

    private static long now() { return System.currentTimeMillis(); }

    private static Long positive(Long v) { return v != null && v > 0 ? v : null; }

    private static <T> long nextKey(TreeMap<Long, T> m) { return m.isEmpty() ? 1 : m.lastKey() + 1; }

    @SafeVarargs
    private static <T> T first(T... values) {
        for (T v : values) if (v != null) return v;
        return null;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Builds an object from key/value pairs, leaving out null values. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    private static JsonObject objAt(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonPrimitive prim(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    private static Long lng(JsonObject o, String k) {
        JsonPrimitive p = prim(o, k);
        return p == null ? null : num(p.getAsString());
    }

    private static Long num(String s) {
        if (s == null || s.isBlank()) return null;
        try { return new java.math.BigDecimal(s.trim()).longValue(); } catch (NumberFormatException e) { return null; }
    }

    private static Double dbl(JsonObject o, String k) {
        JsonPrimitive p = prim(o, k);
        if (p == null) return null;
        try { return Double.valueOf(p.getAsString().trim()); } catch (NumberFormatException e) { return null; }
    }

    private static String str(JsonObject o, String k) {
        JsonPrimitive p = prim(o, k);
        return p == null ? null : p.getAsString();
    }

    private static Boolean bool(JsonObject o, String k) {
        JsonPrimitive p = prim(o, k);
        return p == null ? null : p.isBoolean() ? p.getAsBoolean() : Boolean.valueOf(p.getAsString());
    }

    private static String uuid(String s) {
        if (s == null) return null;
        try { return UUID.fromString(s.trim()).toString(); } catch (IllegalArgumentException e) { return null; }
    }
}
