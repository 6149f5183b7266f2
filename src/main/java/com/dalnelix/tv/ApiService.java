/*
 * Declares the HTTP contract of a streaming TV client for Retrofit, and the plain data holders
 * that its request and response bodies are built from. Each abstract method maps one server route
 * to a Call. A caller builds a request object, passes an Authorization header value where the
 * route needs one, then executes or enqueues the Call and reads the response through public fields
 * named in the server's snake_case style. Several holders add getters that reconcile overlapping
 * server fields, such as a channel's several possible stream URL keys, or trial and subscription
 * expiry held both as timestamps and as second counts. Those getters read only their own fields
 * and the current clock, so their results drift as time passes without any new request.
 */
package com.dalnelix.tv;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Route paths have no leading slash, so Retrofit resolves each one against the base URL's path
 * rather than the host root. Classes declared inside an interface are implicitly public and
 * static, so callers write ApiService.LoginRequest without any ApiService instance. Where a method
 * takes an Authorization header, the caller supplies the complete header value, because nothing
 * here adds a prefix.
 */
public interface ApiService {

    // =====================================================
    // AUTHENTICATION ROUTES
    // =====================================================

    @POST("register")
    Call<AuthResponse> register(@Body RegisterRequest body);

    /**
     * Every route in this section returns AuthResponse, so success and message are read the same
     * way at each step; the token and requires_verification fields are only meaningful where the
     * server fills them.
     */
    @POST("login")
    Call<AuthResponse> login(@Body LoginRequest body);

    /**
     * Resending the verification code and starting a password reset both send only an email, so
     * they share EmailRequest.
     */
    @POST("email/verification-notification")
    Call<AuthResponse> resendVerificationCode(@Body EmailRequest body);

    /**
     * Unlike the password-reset check below, this body carries the code alone, with no email and
     * no Authorization header.
     */
    @POST("email/verify")
    Call<AuthResponse> verifyEmail(@Body VerifyCodeRequest body);

    @POST("password/forgot")
    Call<AuthResponse> sendPasswordResetCode(@Body EmailRequest body);

    /**
     * The reset flow has three steps: request a code by email, check the email and code here, then
     * send both again with the new password.
     */
    @POST("password/verify-code")
    Call<AuthResponse> verifyPasswordResetCode(@Body PasswordResetCodeRequest body);

    /**
     * The final reset body repeats the email and code already checked by verifyPasswordResetCode,
     * so the caller has to keep both from the previous step.
     */
    @POST("password/reset")
    Call<AuthResponse> resetPassword(@Body PasswordResetRequest body);

    // =====================================================
    // FCM TOKEN ROUTES
    // =====================================================

    // POST /user/fcm-token
    @POST("user/fcm-token")
    Call<Void> registerFcmToken(
            @Header("Authorization") String token,
            @Body FcmTokenRequest body
    );

    /**
     * The user-level token route above sends the token alone, while this one ties it to a
     * device_id through UpdateFcmRequest.
     */
    @POST("devices/fcm-token")
    Call<Void> updateDeviceFcmToken(
            @Header("Authorization") String token,
            @Body UpdateFcmRequest body
    );

    // =====================================================
    // USER / PROFILE ROUTES
    // =====================================================

    @GET("user")
    Call<User> getCurrentUser(@Header("Authorization") String token);

    @Multipart
    @POST("user/profile-picture")
    Call<User> uploadProfilePicture(
            @Header("Authorization") String token,
            @Part MultipartBody.Part profilePicture
    );

    // =====================================================
    // HOME / DATA ROUTES
    // =====================================================

    @GET("home-content")
    Call<HomeContentResponse> getHomeContent();

    /**
     * The plan list, home content, categories and app version routes send no Authorization header
     * and can be called before sign-in.
     */
    @GET("subscription/plans")
    Call<List<SubscriptionPlan>> getAvailablePlans();

    /**
     * The transaction_id returned here is sent back by verifyPayment together with the same
     * plan_id and billing_period, so the caller keeps all three between the two calls.
     */
    @POST("subscription/purchase")
    Call<PurchaseResponse> initiatePurchase(
            @Header("Authorization") String token,
            @Body PurchaseRequest body
    );

    @POST("subscription/verify-payment")
    Call<SubscriptionResponse> verifyPayment(
            @Header("Authorization") String token,
            @Body VerifyPaymentRequest body
    );

    /**
     * Both current-subscription and cancel return SubscriptionResponse, whose getters decide
     * whether trial or paid access is in effect.
     */
    @GET("subscription/current")
    Call<SubscriptionResponse> getCurrentSubscription(@Header("Authorization") String token);

    @POST("subscription/cancel")
    Call<SubscriptionResponse> cancelSubscription(@Header("Authorization") String token);

    /**
     * The no-argument overload sends no paging parameters at all. The paged overload always sends
     * page and per_page, because an int query value cannot be left out; page 0 goes out as page=0.
     */
    @GET("categories")
    Call<List<Category>> getCategories();

    @GET("categories")
    Call<List<Category>> getCategories(
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * The four getChannels overloads differ only in whether an Authorization header is sent and
     * whether per_page is added. Each one sends page.
     */
    @GET("channels")
    Call<List<Channel>> getChannels(
            @Header("Authorization") String token,
            @Query("page") int page
    );

    @GET("channels")
    Call<List<Channel>> getChannels(
            @Header("Authorization") String token,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    @GET("channels")
    Call<List<Channel>> getChannels(@Query("page") int page);

    @GET("channels")
    Call<List<Channel>> getChannels(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * Category filtering sends neither a page nor a token, so it fetches whatever page the server
     * returns by default.
     */
    @GET("channels")
    Call<List<Channel>> getChannelsByCategory(@Query("category_id") int categoryId);

    /**
     * Movies and series take a token and a page but no per_page, unlike channels.
     */
    @GET("movies")
    Call<List<Movie>> getMovies(
            @Header("Authorization") String token,
            @Query("page") int page
    );

    @GET("series")
    Call<List<Series>> getSeries(
            @Header("Authorization") String token,
            @Query("page") int page
    );

    /**
     * Both bounds are passed through as caller-formatted strings; nothing here checks their format
     * or order. Retrofit leaves out a query parameter whose value is null.
     */
    @GET("schedules/upcoming")
    Call<List<ScheduleMatch>> getUpcomingMatches(
            @Query("from") String fromDate,
            @Query("to") String toDate
    );

    @GET("app/latest")
    Call<AppVersionResponse> getLatestAppVersion();

    /**
     * The currency code goes out as a query value; CurrencyRateResponse echoes the currency with
     * its rate and source.
     */
    @GET("currency-rate")
    Call<CurrencyRateResponse> getCurrencyRate(@Query("currency") String currency);

    /**
     * No Authorization header is needed, so errors can be reported before sign-in; the Void body
     * means only the HTTP status is available.
     */
    @POST("log/error")
    Call<Void> reportError(@Body ErrorReportRequest body);

    // =====================================================
    // TRIAL / PLAYBACK ROUTES
    // =====================================================

    @POST("watch-history/record")
    Call<Void> recordWatchHistory(
            @Header("Authorization") String token,
            @Body RecordWatchRequest body
    );

    /**
     * The channel id travels as a path segment and is a String here, while Channel.id is an int,
     * so the caller converts it. The response carries the stream_url to play and the
     * category_access_type.
     */
    @POST("channels/{channelId}/playback")
    Call<PlaybackAuthorizationResponse> authorizeChannelPlayback(
            @Header("Authorization") String token,
            @Path("channelId") String channelId
    );

    // =====================================================
    // FAVORITES / RATINGS ROUTES
    // =====================================================

    @GET("favorites")
    Call<FavoritesResponse> getFavorites(@Header("Authorization") String token);

    /**
     * Adding a favorite sends type and id in a JSON body, while removing one below sends the same
     * pair as query parameters on a DELETE.
     */
    @POST("favorites/add")
    Call<FavoriteResponse> addFavorite(
            @Header("Authorization") String token,
            @Body AddFavoriteRequest body
    );

    @DELETE("favorites/remove")
    Call<Void> removeFavorite(
            @Header("Authorization") String token,
            @Query("type") String type,
            @Query("id") int id
    );

    /**
     * RatingResponse returns a rating value, so a caller can show the server's figure instead of
     * the value it submitted.
     */
    @POST("favorites/rate")
    Call<RatingResponse> rateItem(
            @Header("Authorization") String token,
            @Body RatingRequest body
    );

    // =====================================================
    // WATCH HISTORY ROUTES
    // =====================================================

    @GET("watch-history")
    Call<List<WatchHistoryItem>> getWatchHistory(@Header("Authorization") String token);

    // =====================================================
    // DEVICES
    // =====================================================

    @GET("devices")
    Call<List<Device>> getDevices(@Header("Authorization") String token);

    /**
     * RegisterDeviceRequest has no constructor, so the caller assigns its public fields before
     * passing it.
     */
    @POST("devices/register")
    Call<DeviceResponse> registerDevice(
            @Header("Authorization") String token,
            @Body RegisterDeviceRequest body
    );

    /**
     * The device identifier is a String path segment, and it is appended to devices/ in the URL.
     */
    @DELETE("devices/{deviceId}")
    Call<Void> removeDevice(
            @Header("Authorization") String token,
            @Path("deviceId") String deviceId
    );

    /**
     * PlaybackRequest reports which channel a device is playing and whether it is playing; the
     * Void body means only the status is checked.
     */
    @POST("devices/playback")
    Call<Void> updatePlayback(
            @Header("Authorization") String token,
            @Body PlaybackRequest body
    );

    // =====================================================
    // REQUEST / RESPONSE CLASSES
    // =====================================================

    class EmailRequest {
        public String email;

        public EmailRequest(String email) {
            this.email = email;
        }
    }

    /**
     * All four fields are required by the constructor; the password_confirmation parameter keeps
     * the snake_case spelling of its field.
     */
    class PasswordResetRequest {
        public String email;
        public String code;
        public String password;
        public String password_confirmation;

        public PasswordResetRequest(String email, String code, String password, String password_confirmation) {
            this.email = email;
            this.code = code;
            this.password = password;
            this.password_confirmation = password_confirmation;
        }
    }

    /**
     * Pairs the email with the code so the reset code check is bound to one account, unlike
     * VerifyCodeRequest.
     */
    class PasswordResetCodeRequest {
        public String email;
        public String code;

        public PasswordResetCodeRequest(String email, String code) {
            this.email = email;
            this.code = code;
        }
    }

    class VerifyCodeRequest {
        public String code;

        public VerifyCodeRequest(String code) {
            this.code = code;
        }
    }

    /**
     * The constructor takes camelCase parameters and stores them in snake_case fields, so the
     * order of arguments matters: email, password, deviceId, deviceType.
     */
    class LoginRequest {
        public String email;
        public String password;
        public String device_id;
        public String device_type;

        public LoginRequest(String email, String password, String deviceId, String deviceType) {
            this.email = email;
            this.password = password;
            this.device_id = deviceId;
            this.device_type = deviceType;
        }
    }

    class RegisterRequest {
        public String name;
        public String email;
        public String password;
        public String password_confirmation;
        public String device_id;
        public String device_type;
        public String country_code;
        public String phone_number;

        /**
         * This shorter constructor leaves country_code and phone_number null.
         */
        public RegisterRequest(String name, String email, String password, String passwordConfirmation,
                               String deviceId, String deviceType) {
            this.name = name;
            this.email = email;
            this.password = password;
            this.password_confirmation = passwordConfirmation;
            this.device_id = deviceId;
            this.device_type = deviceType;
        }

        /**
         * Delegates to the six-argument constructor through this(...) first, then sets the two
         * contact fields, so both constructors fill the shared fields the same way.
         */
        public RegisterRequest(String name, String email, String password, String passwordConfirmation,
                               String deviceId, String deviceType, String countryCode, String phoneNumber) {
            this(name, email, password, passwordConfirmation, deviceId, deviceType);
            this.country_code = countryCode;
            this.phone_number = phoneNumber;
        }
    }

    /**
     * A boolean the payload does not carry keeps Java's default of false unless the converter sets
     * it, so a missing requires_verification reads as false.
     */
    class AuthResponse {
        public boolean success;
        public String message;
        public User user;
        public String token;
        public boolean requires_verification;
    }

    /**
     * The server sends trial state in overlapping forms: two active flags, hours and minutes, and
     * a seconds counter next to an end timestamp. The methods below reconcile them.
     */
    class User {
        public int id;
        public String name;
        public String email;
        public String device_id;
        public String subscription_type;
        public String country_code;
        public String phone_number;
        public String subscription_expires_at;
        public boolean is_active;
        public boolean is_banned;
        public String banned_reason;
        public String created_at;
        public String updated_at;
        public String email_verified_at;
        public String avatar;
        public boolean trial_active;
        public boolean is_trial_active;
        public long trial_remaining_seconds;
        public int trial_duration_hours;
        public int trial_duration_minutes;
        public String trial_ends_at;

        /**
         * Any non-empty string counts as verified; the timestamp itself is never parsed.
         */
        public boolean isEmailVerified() {
            return email_verified_at != null && !email_verified_at.isEmpty();
        }

        /**
         * Matches six plan names case-insensitively and looks only at the label, not the expiry;
         * "Gold" returns true, while "trial" or null returns false.
         */
        public boolean hasPaidSubscription() {
            return subscription_type != null &&
                    (subscription_type.equalsIgnoreCase("basic") ||
                            subscription_type.equalsIgnoreCase("premium") ||
                            subscription_type.equalsIgnoreCase("standard") ||
                            subscription_type.equalsIgnoreCase("paid") ||
                            subscription_type.equalsIgnoreCase("gold") ||
                            subscription_type.equalsIgnoreCase("platinum"));
        }

        /**
         * Requires a paid label and an expiry string, then tries two timestamp patterns in turn;
         * when both parsers throw, the subscription counts as inactive.
         */
        public boolean isSubscriptionActive() {
            if (!hasPaidSubscription()) {
                return false;
            }

            if (subscription_expires_at == null || subscription_expires_at.isEmpty()) {
                return false;
            }

            // A new formatter is created on each call, so no formatter state is shared between
            // callers or threads.
            try {
                java.text.SimpleDateFormat sdf =
                        new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", java.util.Locale.US);
                // The 'Z' in the pattern is a quoted literal, not a zone, so setting UTC here is
                // what makes the timestamp be read as UTC instead of in the device's zone.
                sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                java.util.Date expiryDate = sdf.parse(subscription_expires_at);
                return expiryDate.after(new java.util.Date());
            } catch (Exception e) {
                // Fallback for the space-separated form: "2030-01-01 00:00:00" fails the first
                // pattern because it has no 'T', and parses here as midnight UTC.
                try {
                    java.text.SimpleDateFormat sdf2 =
                            new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
                    sdf2.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    java.util.Date expiryDate = sdf2.parse(subscription_expires_at);
                    return expiryDate.after(new java.util.Date());
                } catch (Exception e2) {
                    return false;
                }
            }
        }

        /**
         * Ban is checked before anything else. An active "basic" plan shows "Basic", while any
         * other active paid label, such as "gold", shows "Premium". A paid plan that has expired
         * falls through to "Free Plan".
         */
        public String getSubscriptionLabel() {
            if (is_banned) {
                return "Banned";
            }
            if (hasPaidSubscription() && isSubscriptionActive()) {
                return subscription_type.equalsIgnoreCase("basic") ? "Basic" : "Premium";
            }
            return "Free Plan";
        }

        /**
         * Any paid label rules out a trial, even when that subscription has expired. Otherwise the
         * result rests on the two flags alone, so a flagged trial with zero seconds left still
         * returns true.
         */
        public boolean isOnTrial() {
            if (is_banned) {
                return false;
            }

            if (hasPaidSubscription()) {
                return false;
            }

            return trial_active || is_trial_active;
        }

        /**
         * Minutes take precedence over hours. For example, 0 minutes and 2 hours gives 120, while
         * 90 minutes and 2 hours gives 90; zero or negative values in both fields give 0.
         */
        public int getTotalTrialMinutes() {
            if (trial_duration_minutes > 0) {
                return trial_duration_minutes;
            }
            if (trial_duration_hours > 0) {
                return trial_duration_hours * 60;
            }
            return 0;
        }

        /**
         * Prefers the end timestamp and computes seconds until it, using integer division. An end
         * 1999 ms ahead gives 1, and an end in the past gives 0. The stored counter, clamped at 0,
         * is used when the end time is empty or neither pattern parses.
         */
        public long getRemainingTrialSeconds() {
            if (trial_ends_at != null && !trial_ends_at.isEmpty()) {
                try {
                    java.text.SimpleDateFormat sdf =
                            new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", java.util.Locale.US);
                    sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    java.util.Date endDate = sdf.parse(trial_ends_at);
                    long currentTime = System.currentTimeMillis();
                    return Math.max(0, (endDate.getTime() - currentTime) / 1000);
                } catch (Exception e) {
                    try {
                        java.text.SimpleDateFormat sdf2 =
                                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
                        sdf2.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                        java.util.Date endDate = sdf2.parse(trial_ends_at);
                        long currentTime = System.currentTimeMillis();
                        return Math.max(0, (endDate.getTime() - currentTime) / 1000);
                    } catch (Exception e2) {
                        return Math.max(0, trial_remaining_seconds);
                    }
                }
            }
            return Math.max(0, trial_remaining_seconds);
        }

        /**
         * Rounds up, so a partial minute counts as a whole one: 61 s gives 2, 60 s gives 1 and 0 s
         * gives 0.
         */
        public long getRemainingTrialMinutes() {
            return (long) Math.ceil(getRemainingTrialSeconds() / 60.0);
        }

        /**
         * Formatting is handed to AuthManager.formatTrialDuration with the already clamped second
         * count, so it never receives a negative value.
         */
        public String getFormattedTrialTime() {
            long totalSeconds = getRemainingTrialSeconds();
            return AuthManager.formatTrialDuration(totalSeconds);
        }

        /**
         * Returns true when neither flag is set, and also when no end timestamp exists even if
         * trial_remaining_seconds is positive. Ban and paid state are not consulted, so this is
         * not simply the inverse of isOnTrial.
         */
        public boolean isTrialExpired() {
            if (!trial_active && !is_trial_active) {
                return true;
            }
            if (trial_ends_at == null || trial_ends_at.isEmpty()) {
                return true;
            }
            return getRemainingTrialSeconds() <= 0;
        }

        /**
         * Checks run in order: ban, active paid plan, trial, then "Expired". An active "basic"
         * user therefore reads "Premium ✓" here, while getSubscriptionLabel returns "Basic".
         */
        public String getTrialStatusText() {
            if (is_banned) {
                return "Banned";
            }
            if (hasPaidSubscription() && isSubscriptionActive()) {
                return "Premium ✓";
            }
            if (isOnTrial()) {
                return "Trial (" + getFormattedTrialTime() + ")";
            }
            return "Expired";
        }
    }

    /**
     * The many URL, logo and category fields mirror different key names the server may use for the
     * same value; the getEffective methods pick one.
     */
    class Channel {
        public int id;
        public int category_id;
        public String title;
        public String image;
        public String image_url;
        public String logo;
        public String logo_url;
        public String icon;
        public String background_url;
        public String link;
        public String stream;
        public String stream_url;
        public String streamUrl;
        public String url;
        public String channel_url;
        public String playlist_url;
        public String m3u_url;
        public String description;
        public int position;
        public boolean is_active;
        public boolean is_favorite;
        public String created_at;
        public String updated_at;
        public Category category;
        public String categoryName;
        public String category_name;
        public String channel_logo;
        public String category_access_type;
        public Integer categoryId;

        // Resolve values the backend may send under different field names.
        public String getEffectiveStreamUrl() {
            // Precedence follows the argument order, and the trailing empty string keeps the
            // result non-null. For example, with stream_url set to spaces, streamUrl null and
            // stream set to " x ", the result is "x".
            return firstNonEmpty(
                    stream_url,
                    streamUrl,
                    stream,
                    url,
                    link,
                    channel_url,
                    playlist_url,
                    m3u_url,
                    ""
            );
        }

        /**
         * A non-blank nested category name wins and is trimmed; otherwise category_name is tried
         * before categoryName.
         */
        public String getEffectiveCategoryName() {
            if (category != null && category.name != null && !category.name.trim().isEmpty()) {
                return category.name.trim();
            }
            return firstNonEmpty(category_name, categoryName, "");
        }

        /**
         * Zero counts as missing at each step. With category.id 0, categoryId null and category_id
         * 7, the result is 7; the last line returns category_id either way, 0 included.
         */
        public int getEffectiveCategoryId() {
            if (category != null && category.id != 0) {
                return category.id;
            }
            if (categoryId != null && categoryId != 0) {
                return categoryId;
            }
            return category_id != 0 ? category_id : 0;
        }

        /**
         * Tries the six logo or image keys in the order given, returning the first one that is not
         * blank.
         */
        public String getEffectiveLogo() {
            return firstNonEmpty(logo_url, logo, image_url, image, channel_logo, icon, "");
        }

        /**
         * Whitespace-only values count as empty and the returned value is trimmed. The null check
         * covers only a null array, since individual null entries are skipped inside the loop.
         */
        private static String firstNonEmpty(String... values) {
            if (values == null) return "";
            for (String value : values) {
                if (value != null && !value.trim().isEmpty()) return value.trim();
            }
            return "";
        }
    }

    /**
     * Category keeps a private copy of the same helper, because Channel's firstNonEmpty is private
     * and cannot be called from here.
     */
    class Category {
        public int id;
        public String name;
        public String description;
        public String icon;
        public String image;
        public String image_url;
        public String logo;
        public String type;
        public String access_type;
        public int position;
        public boolean is_active;
        public String created_at;
        public String updated_at;

        public Category() {}

        /**
         * image_url wins over image, logo and icon; the trailing empty string keeps the result
         * non-null.
         */
        public String getEffectiveImage() {
            return firstNonEmpty(image_url, image, logo, icon, "");
        }

        private static String firstNonEmpty(String... values) {
            if (values == null) return "";
            for (String value : values) {
                if (value != null && !value.trim().isEmpty()) return value.trim();
            }
            return "";
        }
    }

    /**
     * Movie and Series have no derived getters; duration is kept as a raw string and rating as a
     * double.
     */
    class Movie {
        public int id;
        public String title;
        public String description;
        public String poster_url;
        public String backdrop_url;
        public String video_url;
        public String release_date;
        public String duration;
        public double rating;
        public int category_id;
        public Category category;
        public boolean is_favorite;
        public String created_at;
        public String updated_at;
    }

    class Series {
        public int id;
        public String title;
        public String description;
        public String poster_url;
        public String backdrop_url;
        public int episodes;
        public int seasons;
        public double rating;
        public int category_id;
        public Category category;
        public boolean is_favorite;
        public String created_at;
        public String updated_at;
    }

    /**
     * is_force_update is sent separately from has_update, and file_size is a long so a byte count
     * above the int range still fits.
     */
    class AppVersionResponse {
        public boolean has_update;
        public String version_name;
        public int version_code;
        public String apk_url;
        public String changelog;
        public boolean is_force_update;
        public long file_size;
        public String release_date;
    }

    class CurrencyRateResponse {
        public String currency;
        public double rate;
        public String source;
    }

    /**
     * Carries the device identifiers alongside the error text, because the reporting route sends
     * no Authorization header to identify the user.
     */
    class ErrorReportRequest {
        public String type;
        public String message;
        public String details;
        public String device_id;
        public String device_type;

        public ErrorReportRequest(String type, String message, String details, String deviceId, String deviceType) {
            this.type = type;
            this.message = message;
            this.details = details;
            this.device_id = deviceId;
            this.device_type = deviceType;
        }
    }

    /**
     * Any of these lists can be null when the payload leaves it out, so readers check before
     * iterating.
     */
    class HomeContentResponse {
        public List<HomeContentItem> sliders;
        public List<HomeContentItem> notices;
        public List<HomeContentItem> banners;
        public List<HomeContentItem> ads;
        public List<Channel> must_watch_channels;
    }

    /**
     * starts_at, ends_at and is_active are only carried here; nothing in this class filters items
     * by them.
     */
    class HomeContentItem {
        public int id;
        public String title;
        public String subtitle;
        public String content;
        public String image_url;
        public String link_url;
        public String type;
        public int position;
        public boolean is_active;
        public String starts_at;
        public String ends_at;
        public String created_at;
        public String updated_at;
    }

    /**
     * Unlike most ids here, this id is a String, matching the String plan_id of PurchaseRequest
     * and VerifyPaymentRequest.
     */
    class SubscriptionPlan {
        public String id;
        public String name;
        public String description;
        public double monthly_price;
        public double yearly_price;
        public String currency;
        public double discount_percent;
        public List<String> features;
        public String device_label;
    }

    class PurchaseRequest {
        public String plan_id;
        public String billing_period;

        public PurchaseRequest(String planId, String billingPeriod) {
            this.plan_id = planId;
            this.billing_period = billingPeriod;
        }
    }

    /**
     * Echoes plan_id and billing_period next to transaction_id, so the caller has everything
     * VerifyPaymentRequest needs from this single response.
     */
    class PurchaseResponse {
        public String status;
        public String transaction_id;
        public String checkout_url;
        public String plan_id;
        public String billing_period;
        public double amount;
        public String currency;
        public String message;
        public String payment_description;
        public String customer_name;
        public String customer_email;
    }

    /**
     * The constructor parameters keep the snake_case field names and follow their order:
     * transaction_id, plan_id, billing_period.
     */
    class VerifyPaymentRequest {
        public String transaction_id;
        public String plan_id;
        public String billing_period;

        public VerifyPaymentRequest(String transaction_id, String plan_id, String billing_period) {
            this.transaction_id = transaction_id;
            this.plan_id = plan_id;
            this.billing_period = billing_period;
        }
    }

    /**
     * Access comes from the getters rather than from is_active alone: hasAccess is true when
     * either a live trial or a paid plan applies, and a ban blocks both.
     */
    class SubscriptionResponse {
        public boolean is_active;
        public boolean is_banned;
        public String banned_reason;
        public String type;
        public String expires_at;
        public boolean trial_active;
        public long trial_remaining_seconds;
        public String trial_ends_at;
        public int trial_duration_minutes;
        public String trial_remaining_hms;
        public String trial_duration_hms;
        public int id;

        /**
         * Needs no ban, a trial flag or trial-type label, and a positive remaining time; a trial
         * label with 0 seconds left gives false.
         */
        public boolean isTrialCurrentlyActive() {
            return !is_banned && (trial_active || isTrialType()) && getRemainingTrialSeconds() > 0;
        }

        /**
         * Needs is_active and a non-null label that is not a trial spelling; expires_at is not
         * checked. With type "trial" and is_active true, this returns false, and access then
         * depends on the trial path.
         */
        public boolean isPaidCurrentlyActive() {
            return !is_banned && is_active && type != null && !isTrialType();
        }

        public boolean hasAccess() {
            return isTrialCurrentlyActive() || isPaidCurrentlyActive();
        }

        /**
         * Accepts three spellings, case-insensitively: "trial", "free_trial" and "free trial".
         */
        private boolean isTrialType() {
            return type != null && (type.equalsIgnoreCase("trial") || type.equalsIgnoreCase("free_trial") || type.equalsIgnoreCase("free trial"));
        }

        /**
         * When a trial is flagged, the server's counter is used as given and the end time is
         * ignored, so a counter of -5 gives 0. Only an unflagged response parses trial_ends_at,
         * and the counter is the last fallback.
         */
        public long getRemainingTrialSeconds() {
            if (trial_active || isTrialType()) {
                return Math.max(0, trial_remaining_seconds);
            }
            if (trial_ends_at != null && !trial_ends_at.trim().isEmpty()) {
                try {
                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", java.util.Locale.US);
                    sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    java.util.Date endDate = sdf.parse(trial_ends_at);
                    long currentTime = System.currentTimeMillis();
                    return Math.max(0, (endDate.getTime() - currentTime) / 1000);
                } catch (Exception e) {
                    try {
                        java.text.SimpleDateFormat sdf2 = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
                        sdf2.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                        java.util.Date endDate = sdf2.parse(trial_ends_at);
                        long currentTime = System.currentTimeMillis();
                        return Math.max(0, (endDate.getTime() - currentTime) / 1000);
                    } catch (Exception ignored) {
                        // fallback below
                    }
                }
            }
            return Math.max(0, trial_remaining_seconds);
        }
    }

    /**
     * channel_id is a String here, while Channel.id is an int.
     */
    class PlaybackAuthorizationResponse {
        public String channel_id;
        public String category_access_type;
        public String stream_url;
    }

    /**
     * watched_seconds is an int, so a caller holding milliseconds or a long converts it first.
     */
    class RecordWatchRequest {
        public String content_type;
        public int content_id;
        public int watched_seconds;

        public RecordWatchRequest(String contentType, int contentId, int watchedSeconds) {
            this.content_type = contentType;
            this.content_id = contentId;
            this.watched_seconds = watchedSeconds;
        }
    }

    /**
     * channel_id is an Integer, so it can be null when a match has no linked channel, unlike the
     * int ids elsewhere.
     */
    class ScheduleMatch {
        public int id;
        public String title;
        public String description;
        public String match_date;
        public String match_time;
        public String start_time;
        public String end_time;
        public String channel_name;
        public Integer channel_id;
        public String stream_url;
        public String status;
        public String created_at;
        public String updated_at;
    }

    class FavoritesResponse {
        public List<Channel> channels;
        public List<Movie> movies;
        public List<Series> series;
    }

    class AddFavoriteRequest {
        public String type;
        public int id;

        public AddFavoriteRequest(String type, int id) {
            this.type = type;
            this.id = id;
        }
    }

    class FavoriteResponse {
        public boolean success;
        public String message;
    }

    class RatingRequest {
        public String type;
        public int id;
        public double rating;

        public RatingRequest(String type, int id, double rating) {
            this.type = type;
            this.id = id;
            this.rating = rating;
        }
    }

    class RatingResponse {
        public boolean success;
        public String message;
        public double rating;
    }

    class WatchHistoryItem {
        public int id;
        public String content_type;
        public int content_id;
        public String watched_at;
        public int watched_seconds;
    }

    /**
     * The constructor sets all three fields, and the channel is identified by name, not by id.
     */
    class PlaybackRequest {
        public String device_id;
        public String channel_name;
        public boolean is_playing;

        public PlaybackRequest(String deviceId, String channelName, boolean isPlaying) {
            this.device_id = deviceId;
            this.channel_name = channelName;
            this.is_playing = isPlaying;
        }
    }

    /**
     * Both an int id and a String device_id are present; the device routes above take a String
     * device id.
     */
    class Device {
        public int id;
        public int user_id;
        public String device_id;
        public String device_type;
        public String device_name;
        public String os_version;
        public String os_type;
        public String app_version;
        public String last_used_at;
        public boolean is_active;
        public String fcm_token;
    }

    class DeviceResponse {
        public boolean success;
        public String message;
        public Device device;
    }

    /**
     * No constructor is declared, so any field left unassigned stays null.
     */
    class RegisterDeviceRequest {
        public String device_id;
        public String device_type;
        public String os_version;
        public String os_type;
        public String app_version;
        public String device_name;
        public String fcm_token;
    }

    /**
     * Pairs the token with device_id, unlike FcmTokenRequest below, which sends the token alone.
     */
    class UpdateFcmRequest {
        public String device_id;
        public String fcm_token;

        public UpdateFcmRequest(String deviceId, String fcmToken) {
            this.device_id = deviceId;
            this.fcm_token = fcmToken;
        }
    }

    class FcmTokenRequest {
        public String fcm_token;

        public FcmTokenRequest(String fcmToken) {
            this.fcm_token = fcmToken;
        }
    }
}
