// Part of the stand-in for the app's API server, the OSS object store and the socket push server. See stubs/server/README.md.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (https://appapi.service.example/api/...), the Aliyun OSS bucket and the
 * socket push server. HTTPS on 127.0.0.1:443 (stubs/stub-server.p12), socket on 127.0.0.1:9000 (see HOST).
 * Endpoints live in stub.server.&lt;Area&gt;Endpoints classes (see AREAS and stubs/server/README.md).
 * Started once per JVM by ensureStarted(); state is kept in System properties as plain java.util objects so
 * every class loader (Robolectric sandboxes, the test class) sees the same server.
 */
@SuppressWarnings("unchecked")
public class StubServer {
    /** Area endpoint classes looked up by name: stub.server.&lt;Area&gt;Endpoints.register(StubServer). Missing ones are skipped. */
    static final String[] AREAS = {"Account", "Oss", "Common", "Index", "Order", "Im", "Push", "Mine"};

    public static final String DIR = System.getProperty("stub.dir", "stubs");
    public static final int PORT = Integer.getInteger("stub.port", 443);
    public static final int SOCKET_PORT = Integer.getInteger("stub.socket.port", 9000);
    /** Listen address: where the hosts file maps the API host (127.0.0.1 in stubs/hosts; a copy with another
     *  127.0.0.N lets several test JVMs run side by side), or -Dstub.host. */
    public static final String HOST = System.getProperty("stub.host", apiAddress());
    static boolean log = Boolean.getBoolean("stub.log");

    /** What a handler does: read r.params / r.store / r.user, return the data object (a Map or bean; null = empty). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Registers an endpoint that needs a logged-in ticket (else error 2600). */
    public void on(String endpoint, Handler h) {
        if (handlers.put(endpoint, h) != null) System.err.println("[stub] endpoint registered twice: " + endpoint);
        needsLogin.put(endpoint, true);
    }

    /** Registers an endpoint that works without a session (r.user may still be set when a good ticket is sent). */
    public void open(String endpoint, Handler h) {
        if (handlers.put(endpoint, h) != null) System.err.println("[stub] endpoint registered twice: " + endpoint);
        needsLogin.put(endpoint, false);
    }

    // ---------------------------------------------------------------- start

    private static String apiAddress() {
        try {
            InetAddress a = InetAddress.getByName("appapi.service.example");
            return a.isLoopbackAddress() ? a.getHostAddress() : "127.0.0.1";
        } catch (IOException e) {
            return "127.0.0.1";
        }
    }

    static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent("stub.server.shared", k -> new ConcurrentHashMap<>());
    }

    /** Starts the server once per JVM (safe to call from every test's setUp). */
    public static void ensureStarted() {
        Map<String, Object> sh = shared();
        synchronized (sh) {
            if (sh.containsKey("push")) return;
            try {
                sh.put("store", new LinkedHashMap<>(Store.loadSeed(new File(DIR, "server"))));
                sh.put("frames", Collections.synchronizedList(new ArrayList<String>()));
                new StubServer().start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server failed to start on " + HOST + ":" + PORT
                        + " (in use by another JVM? use a copy of stubs/hosts with another 127.0.0.N)", e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        log = true;
        ensureStarted();
        System.out.println("stand-in server: https://" + HOST + ":" + PORT + "/api/ , socket " + HOST + ":" + SOCKET_PORT);
        Thread.currentThread().join();
    }

    private void start() throws Exception {
        for (String area : AREAS) {
            try {
                Class.forName("stub.server." + area + "Endpoints").getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException ignored) {
                // area not written yet
            }
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "stub-server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // the first TLS provider: under Robolectric that is Conscrypt once a test runs (SunJSSE then fails on EC groups)
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ServerSocket https = ssl.getServerSocketFactory().createServerSocket(PORT, 50, InetAddress.getByName(HOST));
        PushSocket push = new PushSocket(SOCKET_PORT, (List<String>) shared().get("frames"));
        shared().put("push", (BiFunction<Integer, String, Integer>) push::send);
        daemon(() -> {
            while (true) {
                Socket s = https.accept();
                daemon(() -> serve(s));
            }
        });
    }

    interface Body {
        void run() throws Exception;
    }

    static void daemon(Body b) {
        Thread t = new Thread(() -> {
            try {
                b.run();
            } catch (Exception e) {
                if (log) e.printStackTrace();
            }
        }, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(Socket s) throws Exception {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String head = readHead(in);
            if (head.isEmpty()) return;
            String[] lines = head.split("\r\n");
            String[] first = lines[0].split(" ");
            String method = first[0];
            String target = new String(first[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Map<String, String> headers = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) headers.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
            }
            byte[] body = readBody(in, headers);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
            OutputStream out = sock.getOutputStream();
            if (headers.getOrDefault("host", "").contains("aliyuncs.com")) {
                oss(method, path, headers, body, out);
            } else if (path.startsWith("/api/")) {
                Map<String, String> params = form(query, false);
                if (body.length > 0) params.putAll(form(new String(body, StandardCharsets.UTF_8), true));
                String json = call(path.substring(5), params);
                respond(out, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8), "");
            } else {
                respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), "");
            }
        }
    }

    private String call(String endpoint, Map<String, String> params) {
        Store st = store();
        Object result;
        synchronized (st.root) {
            try {
                Handler h = handlers.get(endpoint);
                if (h == null) throw new ApiError(404, "stand-in has no endpoint " + endpoint);
                Map<String, Object> user = sessionUser(st, params.get("ticket"));
                if (user == null && needsLogin.get(endpoint)) throw new ApiError(2600, "登录已失效，请重新登录");
                Object data = h.handle(new Req(endpoint, params, st, user));
                result = Store.map("code", 0, "data", data == null ? new HashMap<>() : data);
            } catch (ApiError e) {
                result = Store.map("code", e.code, "error", Store.map("errorCode", e.code, "message", e.getMessage(), "request", endpoint));
            } catch (Exception e) {
                e.printStackTrace();
                result = Store.map("code", 500, "error", Store.map("errorCode", 500, "message", "stand-in error: " + e, "request", endpoint));
            }
            String json = gson.toJson(result);
            if (log) System.out.println("[stub] " + endpoint + " " + params.keySet() + " -> " + json);
            return json;
        }
    }

    static Map<String, Object> sessionUser(Store st, String ticket) {
        Object uid = ticket == null ? null : st.obj("sessions").get(ticket);
        return uid == null ? null : st.find("users", "id", uid);
    }

    /** The OSS bucket: PUT /<key> (needs a key id and security token issued by image/getAliyunToken) stores bytes, GET /<key> reads them. */
    private void oss(String method, String path, Map<String, String> headers, byte[] body, OutputStream out) throws Exception {
        String key = path.substring(1);
        if (!headers.get("host").startsWith("lodge-images.") && key.startsWith("lodge-images/")) key = key.substring(13);
        Map<String, Object> objects = locked(st -> st.obj("ossObjects"));
        String rid = "x-oss-request-id: stub" + System.nanoTime() + "\r\n";
        if ("PUT".equals(method)) {
            String auth = headers.getOrDefault("authorization", "");
            String keyId = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
            Object token = store().obj("stsTokens").get(keyId);
            if (token == null || !token.equals(headers.get("x-oss-security-token"))) {
                respond(out, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8), rid);
                return;
            }
            synchronized (store().root) {
                objects.put(key, body);
            }
            respond(out, 200, "application/xml", new byte[0], rid + "ETag: \"" + md5Hex(body) + "\"\r\n");
        } else {
            byte[] data = (byte[]) objects.get(key);
            if (data == null) respond(out, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8), rid);
            else respond(out, 200, "image/jpeg", "HEAD".equals(method) ? new byte[0] : data, rid);
        }
    }

    /** MD5 of the bytes in upper-case hex (the OSS ETag, the pay sign). */
    static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c, n = 0;
        while ((c = in.read()) != -1) {
            b.write(c);
            n = (c == '\r' || c == '\n') ? n + 1 : 0;
            if (n == 4) break;
        }
        return b.toString("ISO-8859-1").trim();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (headers.containsKey("content-length")) {
            copy(in, b, Long.parseLong(headers.get("content-length")));
        } else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in).split(";")[0].trim();
                long n = size.isEmpty() ? 0 : Long.parseLong(size, 16);
                if (n == 0) break;
                copy(in, b, n);
                readLine(in);
            }
            readLine(in);
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("short body");
            b.write(buf, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') sb.append((char) c);
        return sb.toString();
    }

    /** Form/query pairs. GET values arrive encoded with %XX only (a "+" stays a plus). */
    private static Map<String, String> form(String s, boolean encoded) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                if (encoded) v = URLDecoder.decode(v, "UTF-8");
                else if (v.contains("%")) v = URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
            } catch (IllegalArgumentException ignored) {
                // keep the raw value
            }
            m.put(URLDecoder.decode(k, "UTF-8"), v);
        }
        return m;
    }

    private static void respond(OutputStream out, int status, String type, byte[] body, String extra) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n" + extra + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    // ---------------------------------------------------------------- hooks for tests

    /** The shared store (seed + everything the app changed). Change it inside locked(..). */
    public static Store store() {
        ensureStarted();
        return new Store((Map<String, Object>) shared().get("store"));
    }

    /** Runs f on the store while holding the server's lock. */
    public static <T> T locked(Function<Store, T> f) {
        Store st = store();
        synchronized (st.root) {
            return f.apply(st);
        }
    }

    /** Back to the seed: drops sessions, SMS codes, uploads, recorded socket frames and every change. */
    public static void reset() {
        ensureStarted();
        ((List<String>) shared().get("frames")).clear();
        locked(st -> {
            try {
                st.root.clear();
                st.root.putAll(Store.loadSeed(new File(DIR, "server")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
    }

    /** The SMS code last issued to a mobile (the SMS gateway stand-in), or null. */
    public static String lastSmsCode(String mobile) {
        return locked(st -> (String) st.obj("smsCodes").get(mobile));
    }

    /** Opens a session for the seeded user with this mobile and returns its ticket (for tests that start logged in). */
    public static String login(String mobile) {
        return locked(st -> newSession(st, st.get("users", "mobile", mobile)));
    }

    static String newSession(Store st, Map<String, Object> user) {
        String ticket = "T" + Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
        st.obj("sessions").put(ticket, user.get("id"));
        return ticket;
    }

    /** Payments answer unpaid; only a test marks one paid (key: order id or pay number, as the area stores it). */
    public static void markPaid(Object id) {
        locked(st -> st.obj("paid").put(String.valueOf(id), true));
    }

    public static boolean isPaid(Store st, Object id) {
        return st.obj("paid").containsKey(String.valueOf(id));
    }

    /** Bytes the app put into the OSS stand-in under key, or null. */
    public static byte[] ossObject(String key) {
        return locked(st -> (byte[]) st.obj("ossObjects").get(key));
    }

    /** Sends one socket frame of this type with this JSON body to every connected client; returns how many got it. */
    public static int push(int type, String json) {
        ensureStarted();
        return ((BiFunction<Integer, String, Integer>) shared().get("push")).apply(type, json);
    }

    /** Puts a tenant's chat message into the store (list "messages", gets an "id") and sends a type-200 frame. */
    public static int tenantMessage(Map<String, Object> message) {
        long id = locked(st -> {
            long n = st.nextId();
            message.putIfAbsent("id", n);
            st.list("messages").add(message);
            return n;
        });
        return push(200, "{\"msg_id\":\"" + id + "\"}");
    }

    /** Frames the app sent on the socket, as "type body" (e.g. "100 {\"msg_id\":\"0\",\"token\":\"...\"}"). */
    public static List<String> socketFrames() {
        ensureStarted();
        List<String> f = (List<String>) shared().get("frames");
        synchronized (f) {
            return new ArrayList<>(f);
        }
    }

    /** Waits up to ms for a socket frame from the app that starts with prefix (e.g. "100 " or "101 "); true if seen. */
    public static boolean awaitFrame(String prefix, long ms) throws InterruptedException {
        // counts sleeps, not clock time: Robolectric fakes System.nanoTime in sandboxed classes
        for (long i = 0; i <= ms / 20; i++, Thread.sleep(20)) {
            for (String f : socketFrames()) if (f.startsWith(prefix)) return true;
        }
        return false;
    }
}
