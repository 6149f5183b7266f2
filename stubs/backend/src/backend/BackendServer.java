package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static backend.Api.map;

/**
 * A local stand-in for the app's backend, which cannot be had here. It serves on loopback only:
 * the REST API under /api/ (accounts, trial, subscriptions, catalogue, favourites, devices,
 * reports), the live-matches JSON, match pages, an M3U playlist of its channels, and HLS
 * playlists whose segments it generates. State lives in memory and starts from seed.json; tests
 * start it in-process and drive the operator hooks below, or it runs alone through main.
 */
public final class BackendServer {

    private static final int SEGMENT_SECONDS = 2, WINDOW = 3, PACKETS_PER_SEGMENT = 64;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Every segment is the same run of MPEG-TS null packets: sync byte 0x47, PID 0x1FFF, stuffing 0xFF. */
    private static final byte[] SEGMENT = new byte[188 * PACKETS_PER_SEGMENT];
    private static final Map<String, String> LANGUAGES = Map.of("en", "English", "ar", "Arabic", "fr", "French", "tr", "Turkish");

    static {
        Arrays.fill(SEGMENT, (byte) 0xFF);
        for (int i = 0; i < SEGMENT.length; i += 188) {
            SEGMENT[i] = 0x47;
            SEGMENT[i + 1] = 0x1F;
            SEGMENT[i + 3] = 0x10;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Api api;

    private BackendServer(int port, Path seedFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        api = new Api(Seed.load(seedFile, base));
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on the given port (0 picks a free one) with stubs/backend/seed.json under the working directory. */
    public static BackendServer start(int port) {
        return start(port, Path.of("stubs", "backend", "seed.json"));
    }

    public static BackendServer start(int port, Path seed) {
        try {
            return new BackendServer(port, seed);
        } catch (IOException e) {
            throw new UncheckedIOException("Backend stub could not start with seed " + seed.toAbsolutePath(), e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println("Backend stub listening on " + s.baseUrl() + " (API " + s.apiUrl() + ")");
        // The pool threads are daemons, so keep main alive until the process is stopped.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return base;
    }

    public String apiUrl() {
        return base + "api/";
    }

    public String matchesUrl() {
        return base + "api/matches";
    }

    public String playlistUrl() {
        return base + "playlist.m3u";
    }

    // ---------------------------------------------------------------- operator and inspection hooks

    public void banUser(String email) {
        api.ban(email);
    }

    /** Binds the account to another device, so its next login answers 409 with device_locked. */
    public void lockDevice(String email) {
        api.lockDevice(email);
    }

    public void publishRelease(int versionCode, String versionName) {
        api.publishRelease(versionCode, versionName);
    }

    /** Confirms payment of a purchase, named by its transaction_id, as the billing provider would. */
    public void markPaymentPaid(String transactionReference) {
        api.markPaid(transactionReference);
    }

    /** type: a plan id, "trial" or "free"; expiresAt in any layout the app uses (or ISO). */
    public void setPlan(String email, String type, String expiresAt) {
        api.setPlan(email, type, expiresAt);
    }

    public void expireTrial(String email) {
        api.expireTrial(email);
    }

    public String verificationCode(String email) {
        return api.verificationCode(email);
    }

    public String resetCode(String email) {
        return api.resetCode(email);
    }

    public List<Map<String, Object>> errorLog() {
        return api.errorLog();
    }

    public String fcmToken(String email) {
        return api.fcmToken(email);
    }

    /** Every devices/playback report, oldest first. */
    public List<Map<String, Object>> presenceReports() {
        return api.presence();
    }

    /** The devices the account registered through devices/register. */
    public List<Map<String, Object>> devices(String email) {
        return api.devices(email);
    }

    /** Purchases not yet turned into a plan (status pending or paid). */
    public List<Map<String, Object>> pendingPurchases() {
        return api.pendingPurchases();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            Api.Res r;
            if (path.equals("/api/matches")) {
                r = Api.ok(matches());
            } else if (path.startsWith("/api/")) {
                r = api.handle(ex.getRequestMethod().toUpperCase(), path.substring(5), q, body(raw),
                        ex.getRequestHeaders().getFirst("Authorization"));
            } else {
                r = media(path.substring(Math.min(1, path.length())), q);
            }
            send(ex, r == null ? Api.err(404, "Not found: " + path) : r);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, Api.err(500, "Server error: " + e));
            } catch (IOException ignored) {
                // The client went away; nothing is left to tell it.
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Api.Res r) throws IOException {
        byte[] bytes = r.bytes() != null ? r.bytes()
                : r.json() == null ? new byte[0] : GSON.toJson(r.json()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type() != null ? r.type() : "application/json; charset=utf-8");
        // Answers depend on the user and the clock; OkHttp's disk cache must never replay them.
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // -1 sends no body at all; 0 would switch the JDK server to chunked encoding.
        boolean empty = bytes.length == 0 || r.status() == 204 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(r.status(), empty ? -1 : bytes.length);
        if (!empty) ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Retrofit sends JSON bodies; anything else reads as empty. */
    private static JsonObject body(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                // Malformed JSON reads as an empty body, which the routes answer with 422.
                return new JsonObject();
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- matches, pages, playlists, media

    private Api.Res media(String path, Map<String, String> q) {
        if (path.equals("playlist.m3u")) return text(playlist(q.get("category_id")), "audio/x-mpegurl");
        if (path.matches("matches/\\d+")) return matchPage(Integer.parseInt(path.substring(8)));
        if (path.startsWith("hls/")) return hls(path);
        if (path.matches("logos/[a-z0-9-]+\\.png")) return logo(path);
        return api.file(path);
    }

    private String status(Seed.Match m, Instant now) {
        return now.isBefore(api.seed.at(m.startOffsetMinutes())) ? "Not started"
                : now.isBefore(api.seed.at(m.endOffsetMinutes())) ? "LIVE" : "Finished";
    }

    /** The array LiveMatchesFetcher parses; status is worked out from the clock on every request. */
    private List<Map<String, Object>> matches() {
        Instant now = Instant.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Match m : api.seed.matches) {
            String stream = m.direct() ? base + Seed.variantPath(m, m.languages().get(0)) : "";
            out.add(map("id", m.id(), "title", m.title(), "channel", m.channel(), "stream", stream,
                    "detail", base + "matches/" + m.id(), "start", Seed.ISO_Z.format(api.seed.at(m.startOffsetMinutes())),
                    "end", Seed.ISO_Z.format(api.seed.at(m.endOffsetMinutes())), "status", status(m, now), "is_active", true,
                    "archived", false));
        }
        return out;
    }

    /** One link per language variant, each URL carrying "/en/", "/ar/" ... for the app's labeller. */
    private Api.Res matchPage(int id) {
        Seed.Match m = api.seed.match(id);
        if (m == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"en\">\n<head><meta charset=\"utf-8\"><title>")
                .append(esc(m.title())).append("</title></head>\n<body>\n  <h1>").append(esc(m.title()))
                .append("</h1>\n  <p class=\"status\">").append(status(m, Instant.now())).append(" on ")
                .append(esc(m.channel())).append(", ").append(Seed.ISO_Z.format(api.seed.at(m.startOffsetMinutes())))
                .append(" to ").append(Seed.ISO_Z.format(api.seed.at(m.endOffsetMinutes())))
                .append("</p>\n  <ul class=\"streams\">\n");
        for (String lang : m.languages()) {
            html.append("    <li><a class=\"stream\" data-lang=\"").append(lang).append("\" href=\"").append(base)
                    .append(Seed.variantPath(m, lang)).append("\">").append(LANGUAGES.getOrDefault(lang, lang))
                    .append("</a></li>\n");
        }
        return text(html.append("  </ul>\n</body>\n</html>\n").toString(), "text/html; charset=utf-8");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String playlist(String categoryId) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (Seed.Channel ch : api.seed.channels) {
            if (categoryId != null && !String.valueOf(ch.categoryId()).equals(categoryId)) continue;
            sb.append("#EXTINF:-1 tvg-id=\"").append(ch.id()).append("\" tvg-name=\"").append(ch.title())
                    .append("\" tvg-logo=\"").append(base).append("logos/channel-").append(ch.id()).append(".png\" group-title=\"")
                    .append(api.seed.category(ch.categoryId()).name()).append("\",").append(ch.title()).append('\n')
                    .append(base).append(ch.stream()).append('\n');
        }
        return sb.toString();
    }

    /** A live sliding window from the clock: segment n covers seconds [2n, 2n+2) since start. */
    private Api.Res hls(String path) {
        int slash = path.lastIndexOf('/');
        String dir = path.substring(0, slash), file = path.substring(slash + 1);
        if (!api.seed.knownStream(dir + "/index.m3u8")) return null;
        long now = Duration.between(api.seed.startedAt, Instant.now()).getSeconds() / SEGMENT_SECONDS;
        if (file.equals("index.m3u8")) {
            long first = Math.max(0, now - WINDOW + 1);
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long n = first; n <= now; n++) sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg-").append(n).append(".ts\n");
            return text(sb.toString(), "application/vnd.apple.mpegurl");
        }
        if (!file.matches("seg-\\d{1,12}\\.ts") || Long.parseLong(file.substring(4, file.length() - 3)) > now) return null;
        return new Api.Res(200, null, SEGMENT, "video/mp2t");
    }

    /** A plain square whose colour comes from the name, so each channel, movie or slide looks different. */
    private static Api.Res logo(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Api.Res(200, null, out.toByteArray(), "image/png");
    }

    private static Api.Res text(String s, String type) {
        return new Api.Res(200, null, s.getBytes(StandardCharsets.UTF_8), type);
    }

    /** A one-entry zip, the container an APK download is expected to be. */
    static byte[] zip(String name, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
