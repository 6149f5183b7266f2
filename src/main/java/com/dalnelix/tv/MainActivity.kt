/*
 * Acts as a launch trampoline: onCreate creates the AuthManager and ApiService, sends a logged-in
 * user whose verification is pending or whose email is unverified to VerifyEmailActivity in a
 * fresh task, and otherwise starts an asynchronous subscription refresh and hands off to
 * HomeActivity, finishing itself in both cases. The refresh result is only logged, and
 * HomeActivity starts without waiting for it. The remaining helpers share the "ambs_prefs"
 * preferences file: a file picker whose chosen file's text is added to the saved_playlists set, a
 * five-minute Gson category cache, and a channel refresh that stores rows through RowCacheManager.
 * Playlist and channel updates both send a REFRESH_CHANNELS broadcast.
 */
package com.dalnelix.tv

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity() {

    private lateinit var authManager: AuthManager
    private lateinit var apiService: ApiService
    private val TAG = "MainActivity"
    private val gson = Gson()
    
    // Category cache settings
    private val categoryCacheValidityMs = 5 * 60_000L // 5 minutes
    /**
     * Holds the category list as Gson JSON; the timestamp key next to it records when that JSON
     * was written.
     */
    private val categoryCacheKey = "cached_categories"
    private val categoryCacheTimestampKey = "cached_categories_timestamp"
    
    // File picker launcher
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only a successful result with a non-null data Uri is read; a cancelled picker does
            // nothing.
            val uri: Uri? = result.data?.data
            uri?.let { fileUri ->
                try {
                    // A null stream returns from the callback without any toast.
                    val inputStream = contentResolver.openInputStream(fileUri) ?: return@registerForActivityResult
                    // use closes the reader even on failure; readText loads the whole file into
                    // one string.
                    inputStream.bufferedReader().use { reader ->
                        val content = reader.readText()
                        addUploadedPlaylist(content)
                        Toast.makeText(this, "Uploaded playlist added", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    // Any exception while opening or reading the file, or while storing the
                    // playlist, shows this toast instead.
                    Toast.makeText(this, "Failed to read file", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        authManager = AuthManager(this)
        apiService = RetrofitClient.getApiService()

        // Unlike EntryRouter, either condition alone redirects here, and only for logged-in users.
        if (authManager.isLoggedIn() && (authManager.isVerificationPending() || !authManager.isEmailVerified())) {
            val intent = Intent(this, VerifyEmailActivity::class.java)
            intent.putExtra("email", authManager.getUserEmail())
            // Clearing the task removes this activity's stack; the finish and return below keep
            // HomeActivity from being started as well.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            return
        }
        
        // Refresh the trial state from the server on launch when logged in
        if (authManager.isLoggedIn()) {
            android.util.Log.d(TAG, "User is logged in, forcing refresh from server")
            // Runs asynchronously, so its callbacks may arrive after this activity has already
            // finished.
            forceRefreshTrialFromServer()
        } else {
            android.util.Log.d(TAG, "User not logged in, skipping refresh")
        }

        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
    
    /**
     * Refreshes the subscription state from the server and logs the result.
     */
    private fun forceRefreshTrialFromServer() {
        // Only a null token stops the refresh here; a blank one is still passed on.
        if (authManager.getToken() == null) {
            android.util.Log.e(TAG, "forceRefreshTrialFromServer: No token found")
            return
        }
        
        android.util.Log.d(TAG, "forceRefreshTrialFromServer: Fetching latest user data")
        
        authManager.refreshSubscriptionFromServer(apiService, object : AuthManager.SubscriptionRefreshCallback {
            override fun onSuccess(subscription: ApiService.SubscriptionResponse) {
                android.util.Log.d(TAG, "forceRefreshTrialFromServer: Server response received")
                android.util.Log.d(TAG, "  - Trial duration minutes from server: ${subscription.trial_duration_minutes}")
                android.util.Log.d(TAG, "  - Subscription type: ${subscription.type}")
                android.util.Log.d(TAG, "  - Trial expires: ${subscription.trial_ends_at}")
                
                // The match is case-insensitive, so "Trial" also counts; neither branch changes
                // any state.
                if (subscription.type.equals("trial", ignoreCase = true)) {
                    android.util.Log.d(TAG, "forceRefreshTrialFromServer: Trial synced from canonical subscription endpoint")
                } else {
                    android.util.Log.d(TAG, "forceRefreshTrialFromServer: Server state is non-trial; local trial override is blocked")
                }
            }
            
            override fun onError(error: String) {
                android.util.Log.e(TAG, "forceRefreshTrialFromServer: Subscription refresh failed - $error")
            }
        })
    }
    
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            // Any MIME type is accepted; the openable category limits the picker to content that
            // openInputStream can read.
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        
        val chooser = Intent.createChooser(intent, "Select M3U file")
        filePickerLauncher.launch(chooser)
    }
    
    private fun addUploadedPlaylist(content: String) {
        val prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE)
        val existing = prefs.getStringSet("saved_playlists", mutableSetOf()) ?: mutableSetOf()
        // The set returned by getStringSet must not be modified, so additions go into a copy.
        val newSet = HashSet<String>(existing)
        
        // For example, content "#EXTM3U" is stored as "Uploaded Playlist|||#EXTM3U"; because this
        // is a set, uploading identical content twice keeps one entry.
        val entry = "Uploaded Playlist|||$content"
        newSet.add(entry)
        
        prefs.edit().putStringSet("saved_playlists", newSet).apply()
        
        // Broadcast refresh
        try {
            // A failed broadcast is ignored, and the playlist stays saved.
            sendBroadcast(Intent("REFRESH_CHANNELS"))
        } catch (e: Exception) {}
    }

    private fun prefetchCategoriesIfNeeded() {
        val cached = loadCachedCategories()
        // An empty cached list counts as a miss and triggers a network fetch.
        if (!cached.isNullOrEmpty()) {
            android.util.Log.d(TAG, "Using cached categories for fast startup")
            return
        }

        apiService.getCategories().enqueue(object : Callback<List<ApiService.Category>> {
            override fun onResponse(
                call: Call<List<ApiService.Category>>,
                response: Response<List<ApiService.Category>>
            ) {
                // Only a successful response with a body is cached; HTTP errors are dropped
                // silently and network failures are only logged.
                if (response.isSuccessful && response.body() != null) {
                    saveCachedCategories(response.body()!!)
                }
            }

            override fun onFailure(call: Call<List<ApiService.Category>>, t: Throwable) {
                android.util.Log.w(TAG, "Unable to prefetch categories: ${t.message}")
            }
        })
    }

    private fun loadCachedCategories(): List<ApiService.Category>? {
        return try {
            val prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE)
            val json = prefs.getString(categoryCacheKey, null)
            val timestamp = prefs.getLong(categoryCacheTimestampKey, 0L)

            // A missing timestamp reads as 0, so the age is huge and the cache misses. For a save
            // at time t, a read at t + 300000 ms is still valid, since only an age greater than
            // the window expires.
            if (json.isNullOrBlank() || System.currentTimeMillis() - timestamp > categoryCacheValidityMs) {
                null
            } else {
                // The TypeToken keeps the element type so Gson builds Category objects rather than
                // maps.
                val type = object : TypeToken<List<ApiService.Category>>() {}.type
                // Malformed JSON throws and falls through to the catch, which returns null.
                gson.fromJson(json, type)
            }
        } catch (e: Exception) {
            android.util.Log.w(TAG, "Failed to read cached categories", e)
            null
        }
    }

    private fun saveCachedCategories(categories: List<ApiService.Category>) {
        try {
            val prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE)
            val type = object : TypeToken<List<ApiService.Category>>() {}.type
            val json = gson.toJson(categories, type)
            // The JSON and its timestamp go into one edit so they change together; apply writes to
            // disk asynchronously.
            prefs.edit()
                .putString(categoryCacheKey, json)
                .putLong(categoryCacheTimestampKey, System.currentTimeMillis())
                .apply()
        } catch (e: Exception) {
            android.util.Log.w(TAG, "Failed to save cached categories", e)
        }
    }

    private fun forceRefreshChannels() {
        try {
            val token = authManager.getToken()
            // Unlike forceRefreshTrialFromServer, this check also skips a blank token.
            if (token.isNullOrBlank()) {
                android.util.Log.w(TAG, "Skipping channel refresh because no auth token is available")
                return
            }

            val service = RetrofitClient.getApiService()
            service.getChannels("Bearer $token", 1, 25)
                .enqueue(object : retrofit2.Callback<List<ApiService.Channel>> {
                    override fun onResponse(
                        call: retrofit2.Call<List<ApiService.Channel>>,
                        response: retrofit2.Response<List<ApiService.Channel>>
                    ) {
                        if (response.isSuccessful && response.body() != null) {
                            val list = response.body()!!
                            try {
                                // A cache failure is ignored, and the broadcast below is still
                                // sent.
                                RowCacheManager(this@MainActivity).saveRow("full_inbuilt_channels", list)
                            } catch (_: Exception) {}
                            // Notify listeners to refresh channels
                            try {
                                sendBroadcast(Intent("REFRESH_CHANNELS"))
                            } catch (_: Exception) {}
                        } else {
                            // Covers both error statuses and a successful response without a body.
                            android.util.Log.w(TAG, "Channels refresh failed with status=${response.code()} message=${response.message()}")
                        }
                    }

                    override fun onFailure(call: retrofit2.Call<List<ApiService.Channel>>, t: Throwable) {
                        android.util.Log.w(TAG, "Channels refresh failed", t)
                    }
                })
        } catch (e: Exception) {
            // Only catches exceptions thrown while building or enqueueing the call; exceptions
            // raised later inside the callbacks are not caught here.
            android.util.Log.w(TAG, "Unable to refresh channels", e)
        }
    }
}
