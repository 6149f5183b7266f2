package com.dalnelix.tv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in account: identity, subscription and the server-granted trial. Each screen, worker
 * and service holds its own instance, so every value lives in the "ambs_auth" preferences and is
 * read back on each call; the token goes through App so it is the one RetrofitClient sends.
 */
public class AuthManager {

    private static final String TAG = "AuthManager";
    private static final String PREFS = "ambs_auth";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_COUNTRY_CODE = "registration_country_code";
    private static final String KEY_PHONE = "registration_phone";
    private static final String KEY_SUB_TYPE = "subscription_type";
    private static final String KEY_SUB_EXPIRES = "subscription_expires";
    private static final String KEY_BANNED = "is_banned";
    private static final String KEY_VERIFIED = "email_verified";
    private static final String KEY_PENDING = "verification_pending";
    private static final String KEY_LIMITED = "limited_browsing";
    private static final String KEY_TRIAL_GRANTED = "trial_granted";
    private static final String KEY_TRIAL_STARTED = "trial_started_at";
    private static final String KEY_TRIAL_ENDS = "trial_ends_at_ms";
    private static final String KEY_TRIAL_MINUTES = "trial_duration_minutes";
    // The same six names as ApiService.User.hasPaidSubscription and ChoosePlanActivity.
    private static final String[] PAID_TYPES = {"basic", "premium", "standard", "paid", "gold", "platinum"};
    // No support number appears anywhere in the app; set it here. Empty, wa.me lets the user pick the chat.
    private static final String SUPPORT_WHATSAPP_NUMBER = "";

    public interface SubscriptionRefreshCallback {
        void onSuccess(ApiService.SubscriptionResponse subscription);

        void onError(String message);
    }

    public interface VerificationCallback {
        void onSuccess(String message);

        void onError(String message);
    }

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * Only the application context is kept: instances are made in the crash handler, workers and
     * the messaging service as well as in screens.
     */
    public AuthManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- session and identity ----

    /** Raw token without "Bearer ", or null; always the one RetrofitClient puts on requests. */
    public String getToken() {
        return App.getAuthToken();
    }

    public String getAuthHeader() {
        String token = getToken();
        return token != null ? "Bearer " + token : null;
    }

    public boolean isLoggedIn() {
        return getToken() != null;
    }

    public void saveFullUserData(String token, int userId, String name, String email, String subscriptionType,
                                 String subscriptionExpiresAt, String deviceId, boolean isBanned) {
        App.saveAuthToken(token);
        SharedPreferences.Editor editor = prefs.edit()
                .putInt(KEY_USER_ID, userId)
                .putString(KEY_USER_NAME, name)
                .putString(KEY_USER_EMAIL, email)
                .putString(KEY_SUB_TYPE, subscriptionType)
                .putString(KEY_SUB_EXPIRES, subscriptionExpiresAt)
                .putBoolean(KEY_BANNED, isBanned);
        // A missing id must not replace the one this device already reports.
        if (deviceId != null && !deviceId.isEmpty()) {
            editor.putString(KEY_DEVICE_ID, deviceId);
        }
        editor.apply();
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, null);
    }

    public String getUserEmail() {
        return prefs.getString(KEY_USER_EMAIL, null);
    }

    public boolean isBanned() {
        return prefs.getBoolean(KEY_BANNED, false);
    }

    /**
     * Clears the token from both of App's stores, so RetrofitClient stops sending it, and all
     * account state. The device id and FCM token stay, so the next login reports the same device.
     */
    public void logout() {
        App.clearAuthToken();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!KEY_DEVICE_ID.equals(key) && !KEY_FCM_TOKEN.equals(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    // ---- device and registration data ----

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    public void saveDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public String getFcmToken() {
        return prefs.getString(KEY_FCM_TOKEN, null);
    }

    public void saveRegistrationRegion(String countryCode, String phoneE164) {
        prefs.edit().putString(KEY_COUNTRY_CODE, countryCode).putString(KEY_PHONE, phoneE164).apply();
    }

    /** "tv" for TVs and Android boxes, else "phone"; the Basic plan check uses the same split. */
    public static String getDeviceType(Context ctx) {
        return TvDeviceDetector.isTvDevice(ctx) ? "tv" : "phone";
    }

    public static void openWhatsAppSupport(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + SUPPORT_WHATSAPP_NUMBER));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "WhatsApp is not available on this device", Toast.LENGTH_SHORT).show();
        }
    }

    // ---- e-mail verification ----

    public boolean isEmailVerified() {
        return prefs.getBoolean(KEY_VERIFIED, false);
    }

    public void setEmailVerified(boolean verified) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_VERIFIED, verified);
        // MainActivity routes to verification on "pending" alone, so a verified address clears it.
        if (verified) {
            editor.putBoolean(KEY_PENDING, false);
        }
        editor.apply();
    }

    public boolean isVerificationPending() {
        return prefs.getBoolean(KEY_PENDING, false);
    }

    public void setVerificationPending(boolean pending) {
        prefs.edit().putBoolean(KEY_PENDING, pending).apply();
    }

    public boolean isLimitedBrowsing() {
        return prefs.getBoolean(KEY_LIMITED, false);
    }

    public void resendVerificationCode(ApiService api, VerificationCallback cb) {
        String email = getUserEmail();
        if (email == null || email.trim().isEmpty()) {
            cb.onError("No e-mail address is saved for this account");
            return;
        }
        api.resendVerificationCode(new ApiService.EmailRequest(email)).enqueue(new Callback<ApiService.AuthResponse>() {
            @Override
            public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                ApiService.AuthResponse body = response.body();
                if (!response.isSuccessful()) {
                    cb.onError(serverMessage(response, "Could not send the verification code"));
                } else {
                    cb.onSuccess(body != null && body.message != null ? body.message : "Verification code sent");
                }
            }

            @Override
            public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                cb.onError(t.getMessage() != null ? t.getMessage() : "Network error");
            }
        });
    }

    // ---- subscription ----

    public String getSubscriptionType() {
        return prefs.getString(KEY_SUB_TYPE, null);
    }

    public void setSubscriptionType(String type) {
        prefs.edit().putString(KEY_SUB_TYPE, type).apply();
    }

    public String getSubscriptionExpires() {
        return prefs.getString(KEY_SUB_EXPIRES, null);
    }

    public void setSubscriptionExpires(String expiresAt) {
        prefs.edit().putString(KEY_SUB_EXPIRES, expiresAt).apply();
    }

    /**
     * A paid type whose expiry is blank (shown as "No expiry date") or still ahead; an expiry that
     * cannot be read counts as ended, as in ApiService.User.isSubscriptionActive.
     */
    public boolean hasActiveSubscription() {
        if (isBanned() || !isPaidType(getSubscriptionType())) {
            return false;
        }
        String expires = getSubscriptionExpires();
        return expires == null || expires.trim().isEmpty() || parseServerDate(expires) > System.currentTimeMillis();
    }

    public boolean canAccessContent() {
        return !isBanned() && (hasActiveSubscription() || isOnFreeTrial());
    }

    /** The Basic plan is sold as "Phone only". */
    public boolean canPlayOnCurrentDevice() {
        return !"basic".equalsIgnoreCase(getSubscriptionType()) || !hasActiveSubscription()
                || !TvDeviceDetector.isTvDevice(context);
    }

    /**
     * GET subscription/current. State is stored before the callback, which runs on the main thread
     * (callers show dialogs from it); errors carry the HTTP code, on which SplashActivity logs out.
     */
    public void refreshSubscriptionFromServer(ApiService api, SubscriptionRefreshCallback cb) {
        String token = getToken();
        if (token == null) {
            deliver(cb, null, "Not logged in");
            return;
        }
        api.getCurrentSubscription("Bearer " + token).enqueue(new Callback<ApiService.SubscriptionResponse>() {
            @Override
            public void onResponse(Call<ApiService.SubscriptionResponse> call,
                                   Response<ApiService.SubscriptionResponse> response) {
                ApiService.SubscriptionResponse s = response.body();
                if (!response.isSuccessful()) {
                    deliver(cb, null, "HTTP " + response.code() + ": " + serverMessage(response, response.message()));
                    return;
                }
                if (s == null) {
                    deliver(cb, null, "Empty subscription response");
                    return;
                }
                long trialEnd = -1;
                if (!isPaidType(s.type)) {
                    // The server's remaining seconds, not its clock, so device clock skew cannot
                    // lengthen or shorten the trial; with no live trial, its past end if it sent one.
                    trialEnd = s.trial_active || isTrialType(s.type)
                            ? System.currentTimeMillis() + Math.max(0, s.trial_remaining_seconds) * 1000L
                            : parseServerDate(s.trial_ends_at);
                }
                prefs.edit()
                        .putString(KEY_SUB_TYPE, s.type)
                        .putString(KEY_SUB_EXPIRES, s.expires_at)
                        .putBoolean(KEY_BANNED, s.is_banned)
                        .apply();
                storeTrial(trialEnd, s.trial_duration_minutes > 0 ? s.trial_duration_minutes : getTrialDurationMinutes());
                deliver(cb, s, null);
            }

            @Override
            public void onFailure(Call<ApiService.SubscriptionResponse> call, Throwable t) {
                deliver(cb, null, t.getMessage() != null ? t.getMessage() : "Network error");
            }
        });
    }

    /** GET user after login; fire and forget, failures are only logged. */
    public void refreshUserFromServer(ApiService api) {
        String token = getToken();
        if (token == null) {
            return;
        }
        api.getCurrentUser("Bearer " + token).enqueue(new Callback<ApiService.User>() {
            @Override
            public void onResponse(Call<ApiService.User> call, Response<ApiService.User> response) {
                ApiService.User u = response.body();
                if (!response.isSuccessful() || u == null) {
                    Log.w(TAG, "User refresh failed: HTTP " + response.code());
                    return;
                }
                prefs.edit()
                        .putString(KEY_USER_NAME, u.name)
                        .putString(KEY_USER_EMAIL, u.email)
                        .putBoolean(KEY_BANNED, u.is_banned)
                        .apply();
                setEmailVerified(u.isEmailVerified());
                syncTrialStateFromBackend(u.subscription_type, u.subscription_expires_at, u.trial_duration_hours,
                        u.trial_duration_minutes, u.trial_active || u.is_trial_active, u.trial_ends_at);
            }

            @Override
            public void onFailure(Call<ApiService.User> call, Throwable t) {
                Log.w(TAG, "User refresh failed", t);
            }
        });
    }

    // ---- trial (granted only by the server) ----

    /**
     * Stores type and expiry as given and the trial the server describes: its end is trialEndsAt,
     * else a trial type's expiry, else now plus the granted duration when the flag is set.
     */
    public void syncTrialStateFromBackend(String subscriptionType, String subscriptionExpiresAt, int trialDurationHours,
                                          int trialDurationMinutes, boolean trialActive, String trialEndsAt) {
        int minutes = trialDurationMinutes > 0 ? trialDurationMinutes : Math.max(0, trialDurationHours) * 60;
        long trialEnd = -1;
        if (!isPaidType(subscriptionType)) {
            boolean trialType = isTrialType(subscriptionType);
            trialEnd = parseServerDate(trialEndsAt);
            if (trialEnd < 0 && trialType) {
                trialEnd = parseServerDate(subscriptionExpiresAt);
            }
            if (trialEnd < 0 && (trialType || trialActive)) {
                trialEnd = System.currentTimeMillis() + (trialActive ? minutes * 60_000L : 0);
            }
        }
        prefs.edit().putString(KEY_SUB_TYPE, subscriptionType).putString(KEY_SUB_EXPIRES, subscriptionExpiresAt).apply();
        storeTrial(trialEnd, minutes);
    }

    /** Nothing to restore: every getter reads the stored state. */
    public void loadSavedTrialState() {
    }

    /** Stays true after the trial ends; never true for a paid plan, so paid playback is not stopped. */
    public boolean isTrialGranted() {
        return prefs.getBoolean(KEY_TRIAL_GRANTED, false) && !isPaidType(getSubscriptionType());
    }

    public void setTrialGranted(boolean granted) {
        prefs.edit().putBoolean(KEY_TRIAL_GRANTED, granted).apply();
    }

    public void setTrialStartedAt(long epochMillis) {
        prefs.edit().putLong(KEY_TRIAL_STARTED, epochMillis).apply();
    }

    /** Live on every call: PlayerActivity polls it each second to stop playback. */
    public boolean isTrialExpired() {
        return isTrialGranted() && System.currentTimeMillis() >= prefs.getLong(KEY_TRIAL_ENDS, 0);
    }

    public boolean isOnFreeTrial() {
        return isTrialGranted() && !isTrialExpired() && !isBanned();
    }

    public String getRemainingTrialTime() {
        return formatTrialDuration((prefs.getLong(KEY_TRIAL_ENDS, 0) - System.currentTimeMillis()) / 1000);
    }

    public int getTrialDurationMinutes() {
        return prefs.getInt(KEY_TRIAL_MINUTES, 0);
    }

    public void forceClearTrialCache() {
        storeTrial(-1, 0);
    }

    /** HH:MM:SS, like the server's trial_remaining_hms; negatives show as zero. */
    public static String formatTrialDuration(long totalSeconds) {
        long s = Math.max(0, totalSeconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A negative end means the server granted no trial. */
    private void storeTrial(long endMillis, int minutes) {
        SharedPreferences.Editor editor = prefs.edit();
        if (endMillis < 0) {
            editor.remove(KEY_TRIAL_GRANTED).remove(KEY_TRIAL_STARTED).remove(KEY_TRIAL_ENDS).remove(KEY_TRIAL_MINUTES);
        } else {
            editor.putBoolean(KEY_TRIAL_GRANTED, true).putLong(KEY_TRIAL_ENDS, endMillis).putInt(KEY_TRIAL_MINUTES, minutes);
        }
        editor.apply();
    }

    private static boolean isPaidType(String type) {
        for (String paid : PAID_TYPES) {
            if (paid.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTrialType(String type) {
        return "trial".equalsIgnoreCase(type) || "free_trial".equalsIgnoreCase(type) || "free trial".equalsIgnoreCase(type);
    }

    /**
     * The server's UTC layouts, as ApiService parses them, but with the fraction cut to
     * milliseconds: SimpleDateFormat would read six digits as milliseconds and add minutes.
     * Returns -1 for a blank or unreadable value.
     */
    private static long parseServerDate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return -1;
        }
        String text = value.trim().replaceFirst("\\.(\\d{3})\\d*Z$", ".$1Z");
        for (String layout : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(layout, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(text).getTime();
            } catch (Exception ignored) {
                // try the next layout
            }
        }
        return -1;
    }

    /** The JSON "message" of an error body, else the fallback. */
    static String serverMessage(Response<?> response, String fallback) {
        try {
            String message = new JSONObject(response.errorBody().string()).optString("message");
            if (!message.isEmpty()) {
                return message;
            }
        } catch (Exception ignored) {
            // not JSON, or no body
        }
        return fallback;
    }

    /**
     * Retrofit calls back on the main thread only on Dalvik; callers show dialogs from these
     * callbacks, so they are posted there. A null callback (ChoosePlanActivity) only refreshes.
     */
    private static void deliver(SubscriptionRefreshCallback cb, ApiService.SubscriptionResponse s, String error) {
        if (cb == null) {
            return;
        }
        Runnable call = () -> {
            if (s != null) {
                cb.onSuccess(s);
            } else {
                cb.onError(error);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
