/*
 * Stand-in for the app's own account and sync server, which can't be had. It answers what the app
 * calls: POST /oauth/register (core/sync/RegisterClient), POST /jwt/token with the password and
 * refresh_token grants (core/backend/RetrofitAuthorizationClient, answered as JWTResponse), and,
 * behind the "jwt" header, GET /oauth/api/sync/changes/{revision}, POST /oauth/api/sync/applyChanges
 * and POST /oauth/api/sync/deleteAccount (core/sync/SyncClient), and GET /features
 * (core/backend/feature/FeatureManager) with the flags kept under "features" in its data (none unless
 * set there). Written from those callers, SyncManager, SyncRepository.firstSync and the models'
 * toJson/fromJson.
 *
 * Each user's entities are kept by kind and guid as the JSON maps the app posts, each stamped with
 * the revision of the post that last wrote it; every accepted post raises the user's revision by
 * one. A post merged against an older revision than the user's is refused (success false), so the
 * app fetches the newer changes and merges again. Tokens are random strings; an access token lasts
 * --token-ttl seconds (3600), a refresh token until it is used. Unknown or expired tokens get 401.
 * Purchases are not this server's: it reports every account as "free" and sends no premium
 * expiration or licence.
 *
 * Run: java stubs/server/SyncServer.java [port] [--data FILE] [--token-ttl SECONDS]
 * It listens on 127.0.0.1 only (default port 8080) and keeps its data in memory, or in FILE.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SyncServer {

    /** Entity kinds in the order SyncRepository.firstSync needs them: types, then fields, then logs. */
    static final String[] KINDS = {"activityTypes", "fields", "activities", "goals", "reports", "todos", "todoDailyCompletions"};
    /** Wire names for ActivityLog.stateIntValue and PomodoroType ordinals, as fromJson reads them. */
    static final String[] STATES = {"STOPPED", "RUNNING", "PAUSED"};
    static final String[] POMODORO_TYPES = {"NONE", "WORK", "SHORT_BREAK", "LONG_BREAK", "WORK_RESET", "WORK_QUIT"};

    static final SecureRandom RANDOM = new SecureRandom();
    /** {"users": {email: user}, "tokens": {token: {"user", "expires"}}, "refreshTokens": {token: email}, "features": {flag: value}} */
    static Map<String, Object> state = new LinkedHashMap<>();
    static Path dataFile;
    static long tokenTtlSeconds = 3600;

    public static void main(String[] args) throws IOException {
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--data")) dataFile = Path.of(args[++i]);
            else if (args[i].equals("--token-ttl")) tokenTtlSeconds = Long.parseLong(args[++i]);
            else port = Integer.parseInt(args[i]);
        }
        if (dataFile != null && Files.exists(dataFile)) {
            state = map(Json.parse(Files.readString(dataFile)));
        }
        for (String key : new String[]{"users", "tokens", "refreshTokens", "features"}) state.putIfAbsent(key, new LinkedHashMap<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SyncServer::handle);
        server.start();
        System.out.println("Sync server stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + "/  (enter this URL in the login screen's endpoint field)");
    }

    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        Object reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!method.equals("GET") && !method.equals("POST")) throw new HttpError(405, "method not allowed");
            if (method.equals("POST") && path.equals("/oauth/register")) {
                reply = register(jsonBody(body));
            } else if (method.equals("GET") && path.equals("/features")) {
                reply = state.get("features");
            } else if (method.equals("POST") && path.equals("/jwt/token")) {
                reply = token(query(exchange).get("grant_type"), jsonBody(body));
            } else if (path.startsWith("/oauth/api/")) {
                Map<String, Object> user = authenticate(exchange.getRequestHeaders().getFirst("jwt"));
                if (method.equals("GET") && path.startsWith("/oauth/api/sync/changes/")) {
                    reply = changes(user, path.substring("/oauth/api/sync/changes/".length()));
                } else if (method.equals("POST") && path.equals("/oauth/api/sync/applyChanges")) {
                    reply = applyChanges(user, jsonBody(body));
                } else if (method.equals("POST") && path.equals("/oauth/api/sync/deleteAccount")) {
                    reply = deleteAccount(user);
                } else {
                    throw new HttpError(404, "no such endpoint");
                }
            } else {
                throw new HttpError(404, "no such endpoint");
            }
            if (method.equals("POST")) save();
        } catch (HttpError e) {
            code = e.code;
            reply = Map.of("error", String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            code = 500;
            reply = Map.of("error", String.valueOf(e));
        }
        byte[] bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(method + " " + path + " -> " + code);
    }

    // ---- accounts and tokens ----

    static Map<String, Object> register(Map<String, Object> request) {
        String email = text(request.get("email")).trim().toLowerCase();
        String password = text(request.get("password"));
        if (email.isEmpty() || password.isEmpty()) throw new HttpError(400, "email and password are required");
        if (users().containsKey(email)) throw new HttpError(409, "a user with this email exists");
        Map<String, Object> user = new LinkedHashMap<>();
        String salt = randomToken();
        user.put("guid", UUID.randomUUID().toString());
        user.put("email", email);
        user.put("firstName", request.get("firstName"));
        user.put("lastName", request.get("lastName"));
        user.put("salt", salt);
        user.put("passwordHash", hash(salt, password));
        user.put("revision", 0);
        Map<String, Object> entities = new LinkedHashMap<>();
        for (String kind : KINDS) entities.put(kind, new LinkedHashMap<>());
        user.put("entities", entities);
        user.put("devices", new LinkedHashMap<>());
        users().put(email, user);
        return Map.of("success", true, "userId", user.get("guid"));
    }

    static Map<String, Object> token(String grantType, Map<String, Object> request) {
        if (grantType == null) grantType = text(request.get("grantType"));
        Map<String, Object> user;
        if (grantType.equals("password")) {
            user = map(users().get(text(request.get("username")).trim().toLowerCase()));
            if (user == null || !MessageDigest.isEqual(
                    hash(text(user.get("salt")), text(request.get("password"))).getBytes(StandardCharsets.UTF_8),
                    text(user.get("passwordHash")).getBytes(StandardCharsets.UTF_8))) {
                throw new HttpError(401, "invalid username or password");
            }
        } else if (grantType.equals("refresh_token")) {
            Object email = map(state.get("refreshTokens")).remove(text(request.get("refreshToken")));
            user = email == null ? null : map(users().get(email));
            if (user == null) throw new HttpError(401, "invalid refresh token");
        } else {
            throw new HttpError(400, "unsupported grant_type: " + grantType);
        }
        // Hands out opaque random strings under the JWT names, not signed JWTs with claims. A
        // token is checked only by looking it up in state, so it means nothing without that map.
        String accessToken = randomToken();
        String refreshToken = randomToken();
        Map<String, Object> access = new LinkedHashMap<>();
        access.put("user", user.get("email"));
        access.put("expires", System.currentTimeMillis() + tokenTtlSeconds * 1000);
        map(state.get("tokens")).put(accessToken, access);
        map(state.get("refreshTokens")).put(refreshToken, user.get("email"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("token", accessToken);
        reply.put("userId", user.get("guid"));
        reply.put("refreshToken", refreshToken);
        return reply;
    }

    static Map<String, Object> authenticate(String jwt) {
        Map<String, Object> tokens = map(state.get("tokens"));
        Map<String, Object> access = jwt == null ? null : map(tokens.get(jwt));
        if (access != null && ((Number) access.get("expires")).longValue() < System.currentTimeMillis()) {
            tokens.remove(jwt);
            access = null;
        }
        Map<String, Object> user = access == null ? null : map(users().get(access.get("user")));
        if (user == null) throw new HttpError(401, "invalid or expired token");
        return user;
    }

    static Map<String, Object> deleteAccount(Map<String, Object> user) {
        Object email = user.get("email");
        users().remove(email);
        map(state.get("tokens")).values().removeIf(access -> email.equals(map(access).get("user")));
        map(state.get("refreshTokens")).values().removeIf(email::equals);
        return Map.of("success", true);
    }

    // ---- sync ----

    /** Everything written after the given revision, in the shape SyncManager.sync and firstSync read. */
    static Map<String, Object> changes(Map<String, Object> user, String revisionText) {
        int since;
        try {
            since = Integer.parseInt(revisionText);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad revision: " + revisionText);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("updateRevision", user.get("revision"));
        reply.put("accountType", "free");
        for (String kind : KINDS) {
            List<Object> changed = new ArrayList<>();
            for (Object entity : map(map(user.get("entities")).get(kind)).values()) {
                if (revisionOf(entity) > since) changed.add(entity);
            }
            changed.sort(Comparator.comparingLong(SyncServer::revisionOf));
            reply.put(kind, changed);
        }
        return reply;
    }

    /** Stores the posted entities under a new revision; the app reads success and data.syncRevision. */
    static Map<String, Object> applyChanges(Map<String, Object> user, Map<String, Object> changes) {
        long current = ((Number) user.get("revision")).longValue();
        Object base = changes.get("updateRevision");
        if (!(base instanceof Number) || ((Number) base).longValue() != current) {
            return Map.of("success", false,
                    "error", "merged against revision " + base + ", the account is at " + current);
        }
        for (String kind : KINDS) {
            for (Object entity : list(changes.get(kind))) {
                if (!(entity instanceof Map) || !(map(entity).get("guid") instanceof String)) {
                    throw new HttpError(400, kind + ": every entity needs a guid");
                }
            }
        }
        long next = current + 1;
        boolean applied = false;
        for (String kind : KINDS) {
            Map<String, Object> stored = map(map(user.get("entities")).get(kind));
            for (Object item : list(changes.get(kind))) {
                Map<String, Object> entity = map(item);
                normalize(kind, entity, next);
                stored.put((String) entity.get("guid"), entity);
                applied = true;
            }
        }
        if (applied) user.put("revision", next);
        if (changes.get("device") instanceof Map && map(changes.get("device")).get("guid") instanceof String) {
            map(user.get("devices")).put((String) map(changes.get("device")).get("guid"), changes.get("device"));
        }
        return Map.of("success", true, "data", Map.of("syncRevision", user.get("revision")));
    }

    /**
     * Stamps the revision and lowercases guids. A log's state and pomodoro types go out as the
     * names ActivityLog.fromJson reads (the app posts them as numbers); a field's readOnly, which
     * Field.fromJson requires and Field.toJson leaves out, defaults to false.
     */
    static void normalize(String kind, Map<String, Object> entity, long revision) {
        entity.put("guid", ((String) entity.get("guid")).toLowerCase());
        entity.put("updateRevision", revision);
        if (kind.equals("activities")) {
            entity.put("state", name(STATES, entity.get("state")));
            entity.put("pomodoroType", name(POMODORO_TYPES, entity.get("pomodoroType")));
            for (Object interval : list(entity.get("intervals"))) {
                Map<String, Object> i = map(interval);
                if (i.get("guid") instanceof String) i.put("guid", ((String) i.get("guid")).toLowerCase());
                i.put("pomodoroType", name(POMODORO_TYPES, i.get("pomodoroType")));
                i.put("updateRevision", revision);
            }
        } else if (kind.equals("fields")) {
            entity.putIfAbsent("readOnly", false);
        }
    }

    static Object name(String[] names, Object value) {
        if (value instanceof Number) {
            int index = ((Number) value).intValue();
            return index >= 0 && index < names.length ? names[index] : names[0];
        }
        return value;
    }

    static long revisionOf(Object entity) {
        Object revision = map(entity).get("updateRevision");
        return revision instanceof Number ? ((Number) revision).longValue() : 0;
    }

    // ---- helpers ----

    static Map<String, Object> users() {
        return map(state.get("users"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : List.of();
    }

    static String text(Object value) {
        return value instanceof String ? (String) value : "";
    }

    static Map<String, Object> jsonBody(String body) {
        try {
            Object value = Json.parse(body);
            if (value instanceof Map) return map(value);
        } catch (RuntimeException ignored) {
        }
        throw new HttpError(400, "the body must be a JSON object");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static String randomToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void save() throws IOException {
        if (dataFile != null) Files.writeString(dataFile, Json.write(state));
    }

    /** Minimal JSON: objects become LinkedHashMaps, arrays ArrayLists, numbers BigDecimals (kept exact). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) throw json.error();
            return value;
        }

        private RuntimeException error() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean accept(char c) {
            space();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!accept(c)) throw error();
        }

        private Object value() {
            space();
            if (i >= s.length()) throw error();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> object = new LinkedHashMap<>();
                if (accept('}')) return object;
                do {
                    space();
                    String key = string();
                    expect(':');
                    object.put(key, value());
                } while (accept(','));
                expect('}');
                return object;
            }
            if (c == '[') {
                i++;
                List<Object> array = new ArrayList<>();
                if (accept(']')) return array;
                do {
                    array.add(value());
                } while (accept(','));
                expect(']');
                return array;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            try {
                return new BigDecimal(s.substring(start, i));
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        private String string() {
            if (i >= s.length() || s.charAt(i) != '"') throw error();
            StringBuilder out = new StringBuilder();
            for (i++; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"') {
                    i++;
                    return out.toString();
                }
                if (c == '\\' && ++i < s.length()) {
                    char e = s.charAt(i);
                    switch (e) {
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'u':
                            if (i + 4 >= s.length()) throw error();
                            out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            throw error();
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(out, value);
            return out.toString();
        }

        private static void write(StringBuilder out, Object value) {
            if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else if (value instanceof Map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(out, String.valueOf(entry.getKey()));
                    out.append(':');
                    write(out, entry.getValue());
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof Collection) {
                out.append('[');
                String separator = "";
                for (Object item : (Collection<?>) value) {
                    out.append(separator);
                    write(out, item);
                    separator = ",";
                }
                out.append(']');
            } else {
                out.append(value); // numbers, booleans and null
            }
        }
    }
}
