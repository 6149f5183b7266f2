/*
 * Requests come in through handle, which matches the verb and path first against the public
 * routes, then, once a bearer token has named a user, against the account routes; anything left is
 * a 401 or a 404. Users, their tokens, device owners, devices and payment records live in maps
 * that the route handlers and the operator hooks share. A purchase is stored as pending, markPaid
 * turns it into paid, and the next verify-payment applies it to the user's plan. Register and
 * resend store a code that verificationCode hands to tests and that email/verify uses up.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static backend.Seed.apiTime;

/**
 * The /api/ routes of BackendServer and the in-memory state they build. Every answer is computed
 * at request time from the seed and from what earlier requests stored. One lock guards all state,
 * since an app under test sends only a handful of requests at a time.
 */
final class Api {

    /** An answer: a status and either a JSON-able object or raw bytes of a given type. */
    record Res(int status, Object json, byte[] bytes, String type) {}

    static final class User {
        int id;
        String name, email, salt, hash, deviceId, countryCode, phone, fcmToken;
        String lockedDevice, bannedReason, plan, verifyCode, resetCode;
        Instant createdAt, updatedAt, verifiedAt, trialEndsAt, planExpires, verifyExpires, resetExpires;
        int trialMinutes;
        boolean banned;
        final Set<String> favorites = new LinkedHashSet<>();
    }

    static final class Tx {
        String id, planId, period, currency, status;
        int userId;
        double amount;
        Instant createdAt;
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern E164 = Pattern.compile("^\\+[1-9]\\d{6,14}$");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Routes that need a valid bearer; the rest ignore a missing or stale one. */
    private static final Pattern PRIVATE =
            Pattern.compile("user(/.*)?|subscription/(current|purchase|verify-payment)|devices(/.*)?|favorites(/.*)?");

    final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> deviceOwner = new HashMap<>();
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, Tx> transactions = new LinkedHashMap<>();
    private final List<Map<String, Object>> errorLog = new ArrayList<>();
    private final List<Map<String, Object>> presence = new ArrayList<>();
    private int nextUserId = 1, nextDeviceId = 1;

    Api(Seed seed) {
        this.seed = seed;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized Res handle(String method, String path, Map<String, String> q, JsonObject b, String authorization) {
        // A stale or unknown bearer is ignored on public routes: the client sends it everywhere.
        User me = null;
        if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            Integer id = tokens.get(authorization.substring(7).trim());
            me = id == null ? null : users.get(id);
        }
        switch (method + " " + path) {
            case "POST register": return register(b);
            case "POST login": return login(b);
            case "POST email/verification-notification": return resendVerification(me, b);
            case "POST email/verify": return verifyEmail(me, b);
            case "POST password/forgot": return forgotPassword(b);
            case "POST password/verify-code": return checkResetCode(b, false);
            case "POST password/reset": return checkResetCode(b, true);
            case "GET categories": return ok(page(categories(), q, 100));
            case "GET channels": return ok(page(channels(me, q.get("category_id")), q, 50));
            case "GET movies": return ok(page(items(me, "movie", seed.movies), q, 20));
            case "GET schedules/upcoming": return schedules(q);
            case "GET subscription/plans": return ok(plans());
            case "GET home-content": return ok(homeContent(me));
            case "GET app/latest": return ok(latestRelease());
            case "POST log/error": return logError(me, b);
            default: break;
        }
        if (me == null) {
            if (method.equals("POST") && path.matches("channels/[^/]+/playback")) return playback(null, path);
            if (PRIVATE.matcher(path).matches()) return err(401, "Unauthenticated.");
            return err(404, "Not found: " + method + " /api/" + path);
        }
        switch (method + " " + path) {
            case "GET user": return ok(userJson(me));
            case "POST user/fcm-token": return fcmToken(me, b);
            case "GET subscription/current": return ok(subscriptionJson(me));
            case "POST subscription/purchase": return purchase(me, b);
            case "POST subscription/verify-payment": return verifyPayment(me, b);
            case "POST devices/register": return registerDevice(me, b);
            case "POST devices/playback": return reportPresence(me, b);
            case "GET favorites": return ok(favorites(me));
            case "POST favorites/add": return favorite(me, str(b, "type"), str(b, "id"), true);
            case "DELETE favorites/remove": return favorite(me, q.get("type"), q.get("id"), false);
            default: break;
        }
        if (method.equals("POST") && path.matches("channels/[^/]+/playback")) return playback(me, path);
        return err(404, "Not found: " + method + " /api/" + path);
    }

    // ---------------------------------------------------------------- accounts

    private Res register(JsonObject b) {
        String name = str(b, "name"), email = lower(str(b, "email")), password = str(b, "password");
        String device = str(b, "device_id"), phone = str(b, "phone_number");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (blank(name)) errors.put("name", List.of("The name field is required."));
        if (email == null || !EMAIL.matcher(email).matches()) {
            errors.put("email", List.of("The email must be a valid email address."));
        }
        if (password == null || password.length() < 8) {
            errors.put("password", List.of("The password must be at least 8 characters."));
        } else if (!password.equals(str(b, "password_confirmation"))) {
            errors.put("password", List.of("The password confirmation does not match."));
        }
        if (!blank(phone) && !E164.matcher(phone).matches()) {
            errors.put("phone_number", List.of("The phone number must be in international format."));
        }
        if (!errors.isEmpty()) {
            return err(422, errors.values().iterator().next().get(0), "errors", errors);
        }
        if (byEmail(email) != null) {
            return err(409, "An account with this email already exists. Please log in instead.");
        }
        if (!blank(device) && deviceOwner.containsKey(device)) {
            return err(409, "You already have an account registered on this device. Please log in with it instead.",
                    "device_locked", true);
        }
        Instant now = Instant.now();
        User u = new User();
        u.id = nextUserId++;
        u.name = name.trim();
        u.email = email;
        u.salt = hex(randomBytes(16));
        u.hash = hash(password, u.salt);
        u.deviceId = device;
        u.countryCode = str(b, "country_code");
        u.phone = phone;
        u.createdAt = now;
        u.updatedAt = now;
        // The trial is the server's: it starts now, and only this store can extend or end it.
        u.trialMinutes = seed.trialMinutes;
        u.trialEndsAt = now.plus(Duration.ofMinutes(seed.trialMinutes));
        users.put(u.id, u);
        if (!blank(device)) deviceOwner.put(device, u.id);
        newVerificationCode(u);
        return res(201, map("success", true,
                "message", "Account created. Enter the 6-digit code we sent to " + u.email + ".",
                "token", issueToken(u), "user", userJson(u), "requires_verification", true));
    }

    private Res login(JsonObject b) {
        User u = byEmail(lower(str(b, "email")));
        String device = str(b, "device_id");
        if (u == null) {
            return err(404, "No account was found for this email address.", "account_not_found", true);
        }
        if (str(b, "password") == null || !hash(str(b, "password"), u.salt).equals(u.hash)) {
            return err(401, "The password is incorrect.");
        }
        if (u.banned) {
            return err(403, "This account has been banned.", "is_banned", true, "banned_reason", u.bannedReason);
        }
        Integer owner = blank(device) ? null : deviceOwner.get(device);
        if ((owner != null && owner != u.id) || (u.lockedDevice != null && !u.lockedDevice.equals(device))) {
            return err(409, "This account or device is locked to another device.", "device_locked", true);
        }
        if (!blank(device)) {
            deviceOwner.put(device, u.id);
            u.deviceId = device;
        }
        u.updatedAt = Instant.now();
        return ok(map("success", true, "message", "Login successful.", "token", issueToken(u),
                "user", userJson(u), "requires_verification", u.verifiedAt == null));
    }

    private Res resendVerification(User me, JsonObject b) {
        User u = me != null ? me : byEmail(lower(str(b, "email")));
        if (u == null) return err(404, "No account was found for this email address.");
        if (u.verifiedAt != null) return err(409, "This email address is already verified.");
        newVerificationCode(u);
        return ok(map("success", true, "message", "A new verification code was sent to " + u.email + "."));
    }

    private Res verifyEmail(User me, JsonObject b) {
        String code = str(b, "code");
        if (code == null || !code.trim().matches("\\d{6}")) return err(422, "Enter the 6-digit verification code.");
        code = code.trim();
        Instant now = Instant.now();
        if (me != null && me.verifiedAt != null) {
            return ok(map("success", true, "message", "Email already verified.", "user", userJson(me)));
        }
        User u = me;
        if (u == null) {
            // Without a bearer the code itself names the account; codes are unique while live.
            for (User c : users.values()) {
                if (code.equals(c.verifyCode) && now.isBefore(c.verifyExpires)) u = c;
            }
        }
        if (u == null || !code.equals(u.verifyCode) || !now.isBefore(u.verifyExpires)) {
            return err(422, "The verification code is invalid or has expired.");
        }
        u.verifiedAt = now;
        u.updatedAt = now;
        u.verifyCode = null;
        Map<String, Object> out = map("success", true, "message", "Email verified.", "user", userJson(u));
        if (me == null) out.put("token", issueToken(u));
        return ok(out);
    }

    private Res forgotPassword(JsonObject b) {
        User u = byEmail(lower(str(b, "email")));
        if (u == null) return err(404, "No account was found for this email address.");
        u.resetCode = uniqueCode();
        u.resetExpires = Instant.now().plus(Duration.ofMinutes(seed.resetCodeMinutes));
        System.out.println("[backend] password reset code for " + u.email + ": " + u.resetCode);
        return ok(map("success", true, "message", "A reset code was sent to " + u.email + "."));
    }

    /** password/verify-code only checks; password/reset checks again, then uses the code up. */
    private Res checkResetCode(JsonObject b, boolean reset) {
        User u = byEmail(lower(str(b, "email")));
        String code = str(b, "code");
        if (u == null || u.resetCode == null || !u.resetCode.equals(code == null ? null : code.trim())
                || !Instant.now().isBefore(u.resetExpires)) {
            return err(422, "The reset code is invalid or has expired.");
        }
        if (!reset) return ok(map("success", true, "message", "Code verified."));
        String password = str(b, "password");
        if (password == null || password.length() < 8) return err(422, "The password must be at least 8 characters.");
        if (!password.equals(str(b, "password_confirmation"))) {
            return err(422, "The password confirmation does not match.");
        }
        u.salt = hex(randomBytes(16));
        u.hash = hash(password, u.salt);
        u.resetCode = null;
        u.updatedAt = Instant.now();
        // Sessions opened with the old password end with it.
        tokens.values().removeIf(id -> id == u.id);
        return ok(map("success", true, "message", "Password reset successful. You can now log in."));
    }

    private Res fcmToken(User me, JsonObject b) {
        String token = str(b, "fcm_token");
        if (blank(token)) return err(422, "The fcm token field is required.");
        me.fcmToken = token;
        return ok(map("success", true, "message", "FCM token saved."));
    }

    // ---------------------------------------------------------------- subscription

    private boolean paidActive(User u, Instant now) {
        return u.plan != null && u.planExpires != null && now.isBefore(u.planExpires);
    }

    private boolean trialActive(User u, Instant now) {
        return !paidActive(u, now) && u.trialEndsAt != null && now.isBefore(u.trialEndsAt);
    }

    /** The app's hasAccess rule: not banned, and a running trial or an unexpired paid plan. */
    private boolean hasAccess(User u, Instant now) {
        return !u.banned && (paidActive(u, now) || trialActive(u, now));
    }

    private String type(User u, Instant now) {
        return paidActive(u, now) ? u.plan : u.trialEndsAt != null ? "trial" : "free";
    }

    private long trialRemaining(User u, Instant now) {
        return trialActive(u, now) ? Duration.between(now, u.trialEndsAt).getSeconds() : 0;
    }

    Map<String, Object> userJson(User u) {
        Instant now = Instant.now();
        boolean trial = trialActive(u, now);
        Map<String, Object> m = map("id", u.id, "name", u.name, "email", u.email, "device_id", u.deviceId,
                "subscription_type", type(u, now), "country_code", u.countryCode, "phone_number", u.phone,
                "subscription_expires_at", apiTime(paidActive(u, now) ? u.planExpires : u.trialEndsAt),
                "is_active", true, "is_banned", u.banned, "banned_reason", u.bannedReason,
                "created_at", apiTime(u.createdAt), "updated_at", apiTime(u.updatedAt),
                "email_verified_at", apiTime(u.verifiedAt));
        m.putAll(map("trial_active", trial, "is_trial_active", trial, "trial_remaining_seconds", trialRemaining(u, now),
                "trial_duration_hours", u.trialMinutes / 60, "trial_duration_minutes", u.trialMinutes,
                "trial_ends_at", apiTime(u.trialEndsAt)));
        return m;
    }

    private Map<String, Object> subscriptionJson(User u) {
        Instant now = Instant.now();
        boolean paid = paidActive(u, now);
        long left = trialRemaining(u, now);
        return map("id", u.id, "type", type(u, now), "is_active", paid, "is_banned", u.banned,
                "banned_reason", u.bannedReason, "expires_at", apiTime(paid ? u.planExpires : u.trialEndsAt),
                "trial_active", trialActive(u, now), "trial_remaining_seconds", left,
                "trial_ends_at", apiTime(u.trialEndsAt), "trial_duration_minutes", u.trialMinutes,
                "trial_remaining_hms", hms(left), "trial_duration_hms", hms(u.trialMinutes * 60L));
    }

    private List<Map<String, Object>> plans() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Plan p : seed.plans) {
            double discount = Math.round((1 - p.yearlyPrice() / (12 * p.monthlyPrice())) * 100);
            out.add(map("id", p.id(), "name", p.name(), "description", p.description(),
                    "monthly_price", p.monthlyPrice(), "yearly_price", p.yearlyPrice(), "currency", p.currency(),
                    "discount_percent", discount, "features", p.features(), "device_label", p.deviceLabel()));
        }
        return out;
    }

    private Res purchase(User me, JsonObject b) {
        if (me.banned) return err(403, "This account has been banned.", "is_banned", true);
        Seed.Plan plan = seed.plan(lower(str(b, "plan_id")));
        String period = lower(str(b, "billing_period"));
        if (plan == null) return err(422, "Unknown plan. Choose basic, premium or platinum.");
        if (!"monthly".equals(period) && !"yearly".equals(period)) {
            return err(422, "The billing period must be monthly or yearly.");
        }
        Tx t = new Tx();
        t.id = "TXN-" + hex(randomBytes(8)).toUpperCase();
        t.userId = me.id;
        t.planId = plan.id();
        t.period = period;
        t.amount = period.equals("yearly") ? plan.yearlyPrice() : plan.monthlyPrice();
        t.currency = plan.currency();
        t.status = "pending";
        t.createdAt = Instant.now();
        transactions.put(t.id, t);
        return res(201, map("status", t.status, "transaction_id", t.id, "plan_id", t.planId,
                "billing_period", t.period, "amount", t.amount, "currency", t.currency,
                "customer_name", me.name, "customer_email", me.email,
                "payment_description", plan.name() + " plan (" + period + ")",
                "message", "Payment started."));
    }

    private Res verifyPayment(User me, JsonObject b) {
        Tx t = findTx(str(b, "transaction_id"));
        if (t == null || t.userId != me.id) return err(404, "Transaction not found.");
        if (t.status.equals("pending")) {
            return err(402, "Payment is not completed yet.", "status", "pending", "transaction_id", t.id);
        }
        Instant now = Instant.now();
        if (t.status.equals("paid")) {
            // A paid plan runs on from the end of the current one, so renewing early loses nothing.
            Instant from = paidActive(me, now) ? me.planExpires : now;
            me.planExpires = t.period.equals("yearly") ? from.atZone(Seed.UTC).plusYears(1).toInstant()
                    : from.atZone(Seed.UTC).plusMonths(1).toInstant();
            me.plan = t.planId;
            me.trialEndsAt = null;
            me.updatedAt = now;
            t.status = "applied";
        }
        return ok(subscriptionJson(me));
    }

    private Tx findTx(String ref) {
        if (ref == null) return null;
        for (Tx t : transactions.values()) {
            if (ref.equals(t.id)) return t;
        }
        return null;
    }

    // ---------------------------------------------------------------- devices and reports

    private Res registerDevice(User me, JsonObject b) {
        String id = str(b, "device_id");
        if (blank(id)) return err(422, "The device id field is required.");
        Integer owner = deviceOwner.get(id);
        if (owner != null && owner != me.id) {
            return err(409, "This device is registered to another account.", "device_locked", true);
        }
        deviceOwner.put(id, me.id);
        Map<String, Object> d = devices.get(id);
        if (d == null) {
            d = map("id", nextDeviceId++, "user_id", me.id, "device_id", id);
            devices.put(id, d);
        }
        for (String k : List.of("device_type", "device_name", "os_version", "os_type", "app_version", "fcm_token")) {
            if (str(b, k) != null) d.put(k, str(b, k));
        }
        d.put("last_used_at", apiTime(Instant.now()));
        d.put("is_active", true);
        if (str(b, "fcm_token") != null) me.fcmToken = str(b, "fcm_token");
        return ok(map("success", true, "message", "Device registered.", "device", new LinkedHashMap<>(d)));
    }

    private List<Map<String, Object>> devicesOf(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : devices.values()) {
            if (d.get("user_id").equals(u.id)) out.add(new LinkedHashMap<>(d));
        }
        return out;
    }

    private Res reportPresence(User me, JsonObject b) {
        Map<String, Object> r = map("email", me.email, "device_id", str(b, "device_id"),
                "channel_name", str(b, "channel_name"), "is_playing", b.has("is_playing") && b.get("is_playing").getAsBoolean(),
                "reported_at", apiTime(Instant.now()));
        presence.add(r);
        Map<String, Object> d = devices.get(str(b, "device_id"));
        if (d != null && d.get("user_id").equals(me.id)) d.put("last_used_at", r.get("reported_at"));
        return res(204, null);
    }

    private Res logError(User me, JsonObject b) {
        if (blank(str(b, "message")) && blank(str(b, "details"))) return err(422, "The message field is required.");
        errorLog.add(map("type", str(b, "type"), "message", str(b, "message"), "details", str(b, "details"),
                "device_id", str(b, "device_id"), "device_type", str(b, "device_type"),
                "email", me == null ? null : me.email, "received_at", apiTime(Instant.now())));
        return res(204, null);
    }

    // ---------------------------------------------------------------- catalogue

    private List<Map<String, Object>> categories() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Category c : seed.categories) out.add(categoryJson(c));
        return out;
    }

    private Map<String, Object> categoryJson(Seed.Category c) {
        return map("id", c.id(), "name", c.name(), "access_type", c.accessType(), "type", c.accessType(),
                "position", c.position(), "is_active", true, "image_url", seed.base + "logos/category-" + c.id() + ".png");
    }

    Map<String, Object> channelJson(Seed.Channel ch, User me) {
        Seed.Category c = seed.category(ch.categoryId());
        return map("id", ch.id(), "title", ch.title(), "description", ch.description(), "position", seed.channels.indexOf(ch) + 1,
                "stream_url", seed.base + ch.stream(), "logo_url", seed.base + "logos/channel-" + ch.id() + ".png",
                "category_id", ch.categoryId(), "category", categoryJson(c), "category_name", c.name(),
                "category_access_type", c.accessType(), "is_active", true,
                "is_favorite", me != null && me.favorites.contains("channel:" + ch.id()));
    }

    private List<Map<String, Object>> channels(User me, String categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Channel ch : seed.channels) {
            if (categoryId == null || String.valueOf(ch.categoryId()).equals(categoryId)) out.add(channelJson(ch, me));
        }
        return out;
    }

    private List<Map<String, Object>> items(User me, String kind, List<Seed.Item> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Item i : list) out.add(itemJson(i, kind, me));
        return out;
    }

    private Map<String, Object> itemJson(Seed.Item i, String kind, User me) {
        Map<String, Object> m = map("id", i.id(), "title", i.title(), "description", i.description(),
                "poster_url", seed.base + "logos/" + kind + "-" + i.id() + ".png",
                "backdrop_url", seed.base + "logos/" + kind + "-" + i.id() + "-backdrop.png",
                "rating", i.rating(),
                "category_id", i.categoryId(), "category", categoryJson(seed.category(i.categoryId())),
                "is_favorite", me != null && me.favorites.contains(kind + ":" + i.id()));
        if (kind.equals("movie")) {
            m.putAll(map("video_url", seed.base + i.stream(), "release_date", i.releaseDate(), "duration", i.duration()));
        } else {
            m.putAll(map("episodes", i.episodes(), "seasons", i.seasons()));
        }
        return m;
    }

    /** page 0 counts as page 1; a page past the end is an empty list, which ends the client's paging. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> q, int defaultSize) {
        int page = Math.max(1, intOr(q.get("page"), 1));
        int size = Math.max(1, Math.min(500, intOr(q.get("per_page"), defaultSize)));
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Res playback(User me, String path) {
        String id = path.substring("channels/".length(), path.length() - "/playback".length());
        Seed.Channel ch = seed.channel(intOr(id, -1));
        if (ch == null) return err(404, "Channel not found.");
        String access = seed.category(ch.categoryId()).accessType();
        if ("subscription".equalsIgnoreCase(access)) {
            if (me == null) return err(401, "Unauthenticated.");
            if (me.banned) return err(403, "This account has been banned.", "is_banned", true);
            if (!hasAccess(me, Instant.now())) {
                return err(403, "This is a premium channel. Please subscribe to access it.");
            }
        }
        return ok(map("channel_id", String.valueOf(ch.id()), "category_access_type", access,
                "stream_url", seed.base + ch.stream()));
    }

    private Res schedules(Map<String, String> q) {
        Instant now = Instant.now();
        Instant from = Seed.parseTime(q.get("from")), to = Seed.parseTime(q.get("to"));
        if ((q.get("from") != null && from == null) || (q.get("to") != null && to == null)) {
            return err(422, "from and to must look like 2026-01-01T00:00:00Z.");
        }
        if (from == null) from = now;
        if (to == null) to = from.plus(Duration.ofDays(1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Seed.Schedule s : seed.schedules) {
            Instant start = seed.at(s.startOffsetMinutes()), end = seed.at(s.endOffsetMinutes());
            if (start.isBefore(from) || start.isAfter(to)) continue;
            Seed.Channel ch = seed.channel(s.channelId());
            String status = now.isBefore(start) ? "upcoming" : now.isBefore(end) ? "live" : "finished";
            out.add(map("id", s.id(), "title", s.title(), "description", s.description(),
                    "match_date", Seed.DAY.format(start), "match_time", Seed.CLOCK.format(start),
                    "start_time", Seed.ISO_Z.format(start), "end_time", Seed.ISO_Z.format(end),
                    "channel_id", s.channelId(), "channel_name", ch == null ? "" : ch.title(),
                    "stream_url", ch == null ? null : seed.base + ch.stream(), "status", status,
                    "created_at", apiTime(seed.startedAt), "updated_at", apiTime(seed.startedAt)));
        }
        return ok(out);
    }

    private Map<String, Object> homeContent(User me) {
        Instant now = Instant.now();
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (String g : List.of("sliders", "notices", "banners", "ads")) groups.put(g, new ArrayList<>());
        for (Seed.HomeItem h : seed.homeContent) {
            Instant start = seed.at(h.startOffsetMinutes()), end = seed.at(h.endOffsetMinutes());
            if (now.isBefore(start) || !now.isBefore(end)) continue;
            Seed.Channel ch = seed.channel(h.linkChannelId());
            groups.get(h.type() + "s").add(map("id", h.id(), "title", h.title(), "subtitle", h.subtitle(),
                    "content", h.content(), "type", h.type(), "position", h.position(), "is_active", true,
                    "image_url", seed.base + "logos/home-" + h.id() + ".png",
                    "link_url", ch == null ? null : seed.base + ch.stream(),
                    "starts_at", apiTime(start), "ends_at", apiTime(end)));
        }
        Map<String, Object> out = new LinkedHashMap<>(groups);
        List<Object> mustWatch = new ArrayList<>();
        for (int id : seed.mustWatchChannelIds) mustWatch.add(channelJson(seed.channel(id), me));
        out.put("must_watch_channels", mustWatch);
        return out;
    }

    // ---------------------------------------------------------------- favourites

    private Res favorite(User me, String type, String id, boolean add) {
        String key = itemKey(type, id);
        if (key == null) return err(422, "Unknown item: type must be channel, movie or series with an existing id.");
        if (add) me.favorites.add(key);
        else if (!me.favorites.remove(key)) return err(404, "That item is not in your favorites.");
        return ok(map("success", true, "message", add ? "Added to favorites." : "Removed from favorites."));
    }

    private String itemKey(String type, String id) {
        String t = lower(type);
        int n = intOr(id, -1);
        boolean exists = "channel".equals(t) ? seed.channel(n) != null
                : "movie".equals(t) ? seed.item(seed.movies, n) != null
                : "series".equals(t) && seed.item(seed.series, n) != null;
        return exists ? t + ":" + n : null;
    }

    private Map<String, Object> favorites(User me) {
        List<Object> channels = new ArrayList<>(), movies = new ArrayList<>(), series = new ArrayList<>();
        for (String f : me.favorites) {
            String[] p = f.split(":");
            int id = Integer.parseInt(p[1]);
            switch (p[0]) {
                case "channel": channels.add(channelJson(seed.channel(id), me)); break;
                case "movie": movies.add(itemJson(seed.item(seed.movies, id), "movie", me)); break;
                default: series.add(itemJson(seed.item(seed.series, id), "series", me)); break;
            }
        }
        return map("channels", channels, "movies", movies, "series", series);
    }

    // ---------------------------------------------------------------- releases and served files

    private Map<String, Object> latestRelease() {
        Seed.Release r = seed.release;
        if (r == null) return map("has_update", false);
        return map("has_update", true, "version_code", r.versionCode(), "version_name", r.versionName(),
                "is_force_update", r.isForceUpdate(), "changelog", r.changelog(), "apk_url", seed.base + apkPath(r),
                "file_size", apk(r).length, "release_date", apiTime(seed.at(r.releaseOffsetMinutes())));
    }

    synchronized void publishRelease(int versionCode, String versionName) {
        seed.release = new Seed.Release(versionCode, versionName, "What's new in " + versionName + ".", false,
                Duration.between(seed.startedAt, Instant.now()).toMinutes());
    }

    private static String apkPath(Seed.Release r) {
        return "downloads/dalnelix-tv-" + r.versionCode() + ".apk";
    }

    /** The download is a small zip named as the release; it is not a signed app. */
    private static byte[] apk(Seed.Release r) {
        return BackendServer.zip("release.txt", ("com.dalnelix.tv " + r.versionName() + " (" + r.versionCode() + ")\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    synchronized Res file(String path) {
        Seed.Release r = seed.release;
        if (r != null && path.equals(apkPath(r))) return new Res(200, null, apk(r), "application/vnd.android.package-archive");
        return null;
    }

    // ---------------------------------------------------------------- operator hooks

    synchronized User need(String email) {
        User u = byEmail(lower(email));
        if (u == null) throw new IllegalArgumentException("No account for " + email);
        return u;
    }

    synchronized void ban(String email) {
        User u = need(email);
        u.banned = true;
        u.bannedReason = "Violation of the terms of service";
    }

    synchronized void lockDevice(String email) {
        need(email).lockedDevice = "locked-" + hex(randomBytes(6));
    }

    synchronized void markPaid(String ref) {
        Tx t = findTx(ref);
        if (t == null) throw new IllegalArgumentException("No transaction " + ref);
        if (t.status.equals("pending")) t.status = "paid";
    }

    synchronized void setPlan(String email, String type, String expiresAt) {
        User u = need(email);
        String t = lower(type);
        Instant at = Seed.parseTime(expiresAt);
        boolean paid = seed.plan(t) != null;
        if (!paid && !"trial".equals(t) && !"free".equals(t)) throw new IllegalArgumentException("Unknown plan " + type);
        if (paid && at == null) throw new IllegalArgumentException("A paid plan needs an expiry date: " + expiresAt);
        u.plan = paid ? t : null;
        u.planExpires = paid ? at : null;
        if ("trial".equals(t)) u.trialEndsAt = at != null ? at : Instant.now();
        u.updatedAt = Instant.now();
    }

    synchronized void expireTrial(String email) {
        User u = need(email);
        u.trialEndsAt = Instant.now();
        u.updatedAt = u.trialEndsAt;
    }

    synchronized String verificationCode(String email) {
        User u = need(email);
        return u.verifyCode != null && Instant.now().isBefore(u.verifyExpires) ? u.verifyCode : null;
    }

    synchronized String resetCode(String email) {
        User u = need(email);
        return u.resetCode != null && Instant.now().isBefore(u.resetExpires) ? u.resetCode : null;
    }

    synchronized String fcmToken(String email) {
        return need(email).fcmToken;
    }

    synchronized List<Map<String, Object>> errorLog() {
        return copy(errorLog);
    }

    synchronized List<Map<String, Object>> presence() {
        return copy(presence);
    }

    synchronized List<Map<String, Object>> devices(String email) {
        return devicesOf(need(email));
    }

    synchronized List<Map<String, Object>> pendingPurchases() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Tx t : transactions.values()) {
            if (t.status.equals("applied")) continue;
            out.add(map("transaction_id", t.id, "email", users.get(t.userId).email,
                    "plan_id", t.planId, "billing_period", t.period, "amount", t.amount, "currency", t.currency,
                    "status", t.status, "created_at", apiTime(t.createdAt)));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equals(email)) return u;
        }
        return null;
    }

    private String issueToken(User u) {
        String t = hex(randomBytes(24));
        tokens.put(t, u.id);
        return t;
    }

    private void newVerificationCode(User u) {
        u.verifyCode = uniqueCode();
        u.verifyExpires = Instant.now().plus(Duration.ofMinutes(seed.verificationCodeMinutes));
        System.out.println("[backend] verification code for " + u.email + ": " + u.verifyCode);
    }

    /** Codes are kept unique, because email/verify may name the account by its code alone. */
    private String uniqueCode() {
        String c = String.format("%06d", RANDOM.nextInt(1_000_000));
        for (User u : users.values()) {
            if (c.equals(u.verifyCode) || c.equals(u.resetCode)) return uniqueCode();
        }
        return c;
    }

    private static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10_000, 256);
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hms(long s) {
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static String str(JsonObject b, String k) {
        JsonElement e = b == null ? null : b.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Res ok(Object json) {
        return new Res(200, json, null, null);
    }

    static Res res(int status, Object json) {
        return new Res(status, json, null, null);
    }

    static Res err(int status, String message, Object... extra) {
        Map<String, Object> m = map("success", false, "message", message);
        m.putAll(map(extra));
        return new Res(status, m, null, null);
    }
}
