package com.dalnelix.tv;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder for one Retrofit client and one ApiService, both built lazily. The static
 * fields persist until clearInstance or setBaseUrl sets them back to null.
 */
public class RetrofitClient {
    private static Retrofit retrofit = null;
    private static ApiService apiService = null;
    private static final String DEFAULT_BASE_URL = "https://api.streamhost.example/api/";
    
    // Fallback URL if primary fails
    private static final String FALLBACK_BASE_URL = "https://api.streamhost.example/api/";

    // App safety guard against OOM.
    private static final long MAX_API_RESPONSE_BYTES = 8 * 1024 * 1024L; // 8MB
    
    // Current base URL
    private static String currentBaseUrl = null;
    // One cache on the folder for every client built, since two would contend for its files.
    private static Cache httpCache = null;

    /**
     * Reads the token on every request, so a login or logout applies without rebuilding the
     * client. A null or empty token sends no Authorization header, and header() replaces any
     * Authorization value already on the request, except an empty one: that marks a request
     * meant to go out without a token (ChannelCatalogPrefetchWorker's anonymous retry).
     */
    private static Interceptor authInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();

            String token = App.getAuthToken();
            if ("".equals(original.header("Authorization"))) {
                builder.removeHeader("Authorization");
            } else if (token != null && !token.isEmpty()) {
                builder.header("Authorization", "Bearer " + token);
            }

            return chain.proceed(builder.build());
        }
    };

    /**
     * The first call builds the client and runs a blocking DNS lookup on the calling thread.
     * Interceptors run in the order they are added. The size and HTML check wraps all the later
     * ones, so it inspects the final network response. Logging runs last and sees the request
     * after the browser headers and auth have been applied.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers, so the bearer token
            // stays out of the log.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Enable cookie management to maintain session cookies across requests
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

            // Create cache for HTTP responses (10MB cache)
            File cacheDir = new File(App.getAppContext().getCacheDir(), "http_cache");
            // 10 * 1024 * 1024 = 10,485,760 bytes, stored on disk under cacheDir/http_cache.
            int cacheSize = 10 * 1024 * 1024; // 10 MB
            if (httpCache == null) httpCache = new Cache(cacheDir, cacheSize);

            // Create OkHttpClient with timeouts and retry logic
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(httpCache)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)        // Auto-retry on connection failure
                    // Reject oversized responses and detect HTML challenge pages early
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);

                            ResponseBody body = response.body();
                            if (body == null) return response;

                            // contentLength is -1 when the server sends no length, for example
                            // with a chunked body, so such bodies pass this check at any size. 8
                            // MB is 8,388,608 bytes.
                            long contentLength = body.contentLength();
                            if (contentLength > MAX_API_RESPONSE_BYTES) {
                                // Closing before throwing releases the connection. The caller gets
                                // an IOException instead of a Response.
                                body.close();
                                throw new IOException("API response is too large for this device");
                            }

                            MediaType type = body.contentType();
                            // A missing content type becomes "", which never contains "html", so
                            // the response passes through unchanged.
                            String mediaType = type != null ? type.toString().toLowerCase() : "";

                            if (mediaType.contains("html")) {
                                // Don't interfere with API endpoints
                                String requestUrl = response.request().url().toString();
                                // This is a substring match anywhere in the URL. Every URL
                                // containing "/api/", including those under the default base URL,
                                // skips the scan.
                                boolean isIptvApi = requestUrl.contains("/api/");
                                
                                if (!isIptvApi) {
                                    // Only check for firewall challenges on non-API endpoints
                                    BufferedSource source = body.source();
                                    source.request(Long.MAX_VALUE);
                                    // source.request buffers the whole HTML body. Reading from a
                                    // clone of the buffer leaves the bytes in place, so the
                                    // returned response can still be consumed.
                                    String snippet = source.getBuffer().clone().readString(StandardCharsets.UTF_8);

                                    String lower = snippet.toLowerCase();
                                    // Any one of these markers counts as a challenge. The full
                                    // body text goes into the exception and the response is never
                                    // returned.
                                    if (lower.contains("<script")
                                            || lower.contains("document.cookie")
                                            || lower.contains("please enable javascript")) {
                                        Log.w("RetrofitClient", "HTML challenge detected");
                                        throw new HtmlChallengeException("HTML challenge detected", snippet);
                                    }
                                }
                            }
                            return response;
                        }
                    })
                    // Store and reuse cookies between requests
                    .cookieJar(new JavaNetCookieJar(cookieManager))
                    // Browser-like default headers
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            // header() replaces existing values, so these override any Accept,
                            // User-Agent or X-Requested-With set on the service interface.
                            Request request = original.newBuilder()
                                    .header("Accept", "application/json")
                                    .header("User-Agent", "Mozilla/5.0 (Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36")
                                    .header("X-Requested-With", "XMLHttpRequest")
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(authInterceptor)
                    .addInterceptor(logging)
                    .build();

            // Resolve the default host; any failure is logged and the fallback URL is used. A base
            // URL given through setBaseUrl is kept as it is.
            String baseUrl = currentBaseUrl != null ? currentBaseUrl : DEFAULT_BASE_URL;
            // Only whether the lookup succeeds matters; the resolved address is discarded. Every
            // failure branch ends on FALLBACK_BASE_URL.
            if (currentBaseUrl == null) {
                try {
                    URL urlObject = new URL(DEFAULT_BASE_URL);
                    String host = urlObject.getHost();
                    InetAddress.getByName(host);
                    Log.d("RetrofitClient", "Using base URL: " + baseUrl);
                } catch (MalformedURLException e) {
                    Log.w("RetrofitClient", "Malformed default base URL, using fallback: " + e.getMessage());
                    baseUrl = FALLBACK_BASE_URL;
                } catch (UnknownHostException e) {
                    Log.w("RetrofitClient", "DNS lookup failed for default host, falling back: " + e.getMessage());
                    baseUrl = FALLBACK_BASE_URL;
                } catch (Exception e) {
                    Log.w("RetrofitClient", "Unexpected error resolving default host, falling back: " + e.getMessage());
                    baseUrl = FALLBACK_BASE_URL;
                }
            }
            
            // Always set currentBaseUrl to ensure getBaseUrl() works
            currentBaseUrl = baseUrl;

            // Retrofit rejects a base URL that does not end in "/"; both constants do.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Get base URL for backend host (without /api/)
     * @return Base URL (e.g., "https://api.streamhost.example")
     */
    public static synchronized String getBaseUrl() {
        if (retrofit == null) {
            getClient();
        }
        if (currentBaseUrl != null) {
            // Return host only by removing a trailing /api/ if present
            String base = currentBaseUrl;
            if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
            // 4 is the length of "/api".
            if (base.endsWith("/api")) base = base.substring(0, base.length() - 4);
            Log.d("RetrofitClient", "getBaseUrl: " + base);
            return base;
        }
        return "https://api.streamhost.example";
    }

    /**
     * Get API base URL (with /api/)
     * @return API base URL (e.g., "https://api.streamhost.example/api/")
     */
    public static synchronized String getApiBaseUrl() {
        if (retrofit == null) {
            // Initialize if needed
            getClient();
        }
        return currentBaseUrl != null ? currentBaseUrl : DEFAULT_BASE_URL;
    }
    
    /**
     * Clear current instance to force recreation with new URL
     */
    public static synchronized void clearInstance() {
        // The next getClient builds a new OkHttpClient and CookieManager on the same Cache. Cookies held in
        // the old in-memory cookie store are not carried over.
        retrofit = null;
        apiService = null;
        currentBaseUrl = null;
    }

    /**
     * The service is cached, and both clearing paths null it together with retrofit, so it never
     * outlives the client it came from.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = getClient().create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Set a custom base URL for API requests
     * @param baseUrl The base URL to use (e.g., "https://backend.streamhost.example/api/")
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        // A null or empty argument leaves all state unchanged.
        if (baseUrl != null && !baseUrl.isEmpty()) {
            // Ensure URL ends with / and contains /api/
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            if (!baseUrl.contains("/api/")) {
                if (baseUrl.endsWith("/")) {
                    baseUrl = baseUrl + "api/";
                } else {
                    baseUrl = baseUrl + "/api/";
                }
            }
            currentBaseUrl = baseUrl;
            // Clear existing instances to force recreation with new URL
            retrofit = null;
            apiService = null;
            Log.d("RetrofitClient", "Base URL updated to: " + currentBaseUrl);
        }
    }
    
    /**
     * Check if current base URL is reachable (DNS resolves)
     * @return true if URL is reachable
     */
    public static boolean isBaseUrlReachable() {
        // Checks only that the host resolves in DNS, not that it answers HTTP. The call blocks the
        // calling thread, may build the client first through getBaseUrl, and returns false on any
        // exception.
        try {
            URL urlObject = new URL(getBaseUrl());
            String host = urlObject.getHost();
            InetAddress.getByName(host);
            return true;
        } catch (Exception e) {
            Log.e("RetrofitClient", "Base URL not reachable: " + e.getMessage());
            return false;
        }
    }
}
