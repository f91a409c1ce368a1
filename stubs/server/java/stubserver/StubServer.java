// A stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 that
// answers every path of the app's IApiService from in-memory state, plus the upload and file
// serving that stand in for the app's image storage.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    interface Route {
        Object answer(Call call);
    }

    /** A refusal: answered HTTP 200 with this code and a human msg. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the code/msg/data envelope. */
    static final class Bare {
        final Object body;

        Bare(Object body) {
            this.body = body;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern SEED_IMAGE = Pattern.compile("seed-[A-Za-z0-9._-]+\\.png");
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> publicPaths = new HashSet<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> seedImages = new HashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = Store.load(baseUrl() + "files/");
        new UserApi(this).register();
        new SocialApi(this).register();
        new TradeApi(this).register();
        http.createContext("/diandian/", this::handleApi);
        http.createContext("/upload", this::handleUpload);
        http.createContext("/files/", this::handleFile);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    // ---- the Java API ----

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code made for that phone, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return smsCodes.get(mobile);
        }
    }

    /** Marks an order paid and applies its effect, as the billing service would. */
    public void markPaid(String orderCode) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderCode);
            if (o == null) {
                throw new IllegalArgumentException("no order " + orderCode);
            }
            store.markPaid(o);
        }
    }

    /** The next call to this API path (e.g. "user/getUserInfo") fails, as a lost connection does. */
    public void failNext(String path) {
        failing.add(path);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- used by the handlers ----

    void route(String path, boolean isPublic, Route route) {
        routes.put(path, route);
        if (isPublic) {
            publicPaths.add(path);
        }
    }

    String issueToken(Store.User user) {
        String token = randomHex(16);
        tokens.put(token, user.userId);
        return token;
    }

    void dropToken(String token) {
        tokens.remove(token);
    }

    String newUploadToken() {
        String token = randomHex(16);
        uploadTokens.add(token);
        return token;
    }

    String sendSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** True once when code is the last one sent to mobile; the code is then used up. */
    boolean useSmsCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** True when the URL names a file this server stores or a seed image. */
    boolean servesImage(String url) {
        if (url == null || !url.startsWith(store.fileBase)) {
            return false;
        }
        String name = url.substring(store.fileBase.length());
        return files.containsKey(name) || SEED_IMAGE.matcher(name).matches();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static int totalPage(int count, int limit) {
        return (count + limit - 1) / limit;
    }

    static <T> List<T> pageOf(List<T> all, int page, int limit) {
        long from = (long) (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + limit)));
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/diandian/".length());
            Route route = routes.get(path);
            if (route == null) {
                sendJson(ex, 404, obj("error", "no such path"));
                return;
            }
            if (failing.remove(path)) {
                sendJson(ex, 500, obj("error", "failed as the test asked"));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, obj("error", "POST only"));
                return;
            }
            Map<String, JsonElement> params;
            try {
                params = readParams(ex);
            } catch (JsonParseException | IllegalStateException e) {
                sendJson(ex, 400, obj("error", "the body is not a JSON object"));
                return;
            }
            Object reply;
            synchronized (store) {
                String token = ex.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) {
                    JsonElement t = params.get("token");
                    token = t != null && t.isJsonPrimitive() ? t.getAsString() : null;
                }
                Long userId = token == null || token.isEmpty() ? null : tokens.get(token);
                Store.User user = userId == null ? null : store.users.get(userId);
                if (user == null && !publicPaths.contains(path)) {
                    reply = envelope("2005", "please log in again", null);
                } else {
                    try {
                        Object data = route.answer(new Call(params, user, token));
                        reply = data instanceof Bare ? ((Bare) data).body : envelope("0000", "ok", data);
                    } catch (Refusal r) {
                        reply = envelope(r.code, r.getMessage(), null);
                    }
                }
            }
            sendJson(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, obj("error", String.valueOf(e)));
        }
    }

    private static Map<String, Object> envelope(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private Map<String, JsonElement> readParams(HttpExchange ex) throws IOException {
        Map<String, JsonElement> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.put(key, new JsonPrimitive(value));
            }
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JsonElement parsed = gson.fromJson(body, JsonElement.class);
            if (parsed == null || !parsed.isJsonObject()) {
                throw new IllegalStateException("not an object");
            }
            for (Map.Entry<String, JsonElement> e : ((JsonObject) parsed).entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            sendJson(ex, 405, obj("error", "POST only"));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m == null || !type.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
            sendJson(ex, 400, obj("error", "multipart/form-data expected"));
            return;
        }
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()), boundary);
        byte[] token = parts.get("token");
        byte[] file = parts.get("file");
        byte[] key = parts.get("key");
        Map<String, Object> reply;
        synchronized (store) {
            if (token == null || !uploadTokens.contains(new String(token, StandardCharsets.UTF_8).trim())) {
                sendJson(ex, 401, obj("error", "bad token"));
                return;
            }
            if (file == null) {
                sendJson(ex, 400, obj("error", "file is missing"));
                return;
            }
            String hash = sha1(file);
            files.put(hash, file);
            String name = key == null ? "" : new String(key, StandardCharsets.UTF_8).trim();
            if (!name.isEmpty()) {
                files.put(name, file);
            }
            reply = obj("hash", hash, "key", name.isEmpty() ? hash : name);
        }
        sendJson(ex, 200, reply);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, blank, start);
            if (headersEnd >= 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                Matcher name = PART_NAME.matcher(headers);
                int from = headersEnd + blank.length;
                int to = Math.max(from, next - 2);
                if (name.find()) {
                    parts.put(name.group(1), Arrays.copyOfRange(body, from, to));
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void handleFile(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            sendJson(ex, 405, obj("error", "GET only"));
            return;
        }
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = files.get(name);
            type = "image/jpeg";
            if (bytes != null) {
                String sniffed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
                type = sniffed != null ? sniffed : type;
            } else if (SEED_IMAGE.matcher(name).matches()) {
                bytes = seedImages.computeIfAbsent(name, StubServer::solidPng);
                type = "image/png";
            }
        }
        if (bytes == null) {
            sendJson(ex, 404, obj("error", "no such file"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, bytes);
    }

    /** A small PNG of one colour, taken from the name's hash. */
    private static byte[] solidPng(String name) {
        byte[] h = sha1Bytes(name.getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(h[0] & 0xff, h[1] & 0xff, h[2] & 0xff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static String sha1(byte[] bytes) {
        return hex(sha1Bytes(bytes));
    }

    private static byte[] sha1Bytes(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
