/*
 * Shows the user's current plan name and an expiry line. loadSubscriptionInfo runs in onCreate and
 * again on every resume. With a stored token it asks the backend asynchronously and renders the
 * reply through displaySubscriptionInfo. With no token, an unsuccessful reply or a network
 * failure, it renders AuthManager's locally stored state through loadSubscriptionInfoLocal
 * instead. Both renderers write the same two TextViews. A main-looper Handler can tick a
 * one-second countdown into the expiry view, and onPause stops it.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySubscriptionActivity extends AppCompatActivity {
    private AuthManager authManager;
    private ApiService apiService;
    private TextView countdownView;
    /**
     * Bound to the main looper, so the runnable it runs may update views directly.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds still to show. A negative value means no countdown: the runnable then returns
     * without drawing or reposting.
     */
    private long displayedTrialSeconds = -1L;

    /**
     * Each run draws the current value, then decrements it and reposts itself one second later. At
     * 0 it draws once more and stops. Example: starting at 2 shows 2, 1, 0 over about two seconds,
     * then there is no further repost.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownView == null || displayedTrialSeconds < 0L) {
                return;
            }
            countdownView.setText("Remaining: " + AuthManager.formatTrialDuration(displayedTrialSeconds));
            if (displayedTrialSeconds > 0L) {
                displayedTrialSeconds -= 1L;
                countdownHandler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);

        authManager = new AuthManager(this);
        apiService = RetrofitClient.getApiService();

        TextView tvPlanName = findViewById(R.id.currentPlanName);
        TextView tvPlanExpiry = findViewById(R.id.currentPlanExpiry);
        // The expiry view is also the countdown target, so a running countdown overwrites whatever
        // text the plan renderers put there.
        countdownView = tvPlanExpiry;
        Button btnUpgrade = findViewById(R.id.upgradePlanBtn);

        // Load subscription info from backend, falling back to local data
        loadSubscriptionInfo(tvPlanName, tvPlanExpiry);

        if (btnUpgrade != null) {
            btnUpgrade.setOnClickListener(v -> {
                Intent intent = new Intent(MySubscriptionActivity.this, ChoosePlanActivity.class);
                startActivity(intent);
            });
        }

        View floatingWhatsAppButton = findViewById(R.id.fabWhatsApp);
        if (floatingWhatsAppButton != null) {
            floatingWhatsAppButton.setOnClickListener(v -> AuthManager.openWhatsAppSupport(this));
        }
    }

    private boolean isTvDevice() {
        int uiMode = getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The views are passed in and captured by the callbacks. On Android, Retrofit delivers enqueue
     * callbacks on the main thread by default, so setText inside them is allowed.
     */
    private void loadSubscriptionInfo(TextView planNameView, TextView planExpiryView) {
        String authToken = authManager.getToken();
        // An empty token is treated like a missing one, so no request is sent and only local data
        // is shown.
        if (authToken == null || authToken.isEmpty()) {
            // User not logged in - show local data
            loadSubscriptionInfoLocal(planNameView, planExpiryView);
            return;
        }

        // Fetch current subscription from backend
        apiService.getCurrentSubscription("Bearer " + authToken)
            .enqueue(new Callback<ApiService.SubscriptionResponse>() {
                @Override
                public void onResponse(Call<ApiService.SubscriptionResponse> call, Response<ApiService.SubscriptionResponse> response) {
                    // Any non-2xx status or an empty body falls back to local state rather than
                    // showing an error.
                    if (response.isSuccessful() && response.body() != null) {
                        ApiService.SubscriptionResponse subResponse = response.body();
                        displaySubscriptionInfo(planNameView, planExpiryView, subResponse);
                    } else {
                        // Fallback to local data
                        loadSubscriptionInfoLocal(planNameView, planExpiryView);
                    }
                }

                @Override
                public void onFailure(Call<ApiService.SubscriptionResponse> call, Throwable t) {
                    Log.w("MySubscriptionActivity", "Failed to load subscription from backend", t);
                    // Fallback to local data
                    loadSubscriptionInfoLocal(planNameView, planExpiryView);
                }
            });
    }

    private void displaySubscriptionInfo(TextView planNameView, TextView planExpiryView, ApiService.SubscriptionResponse response) {
        String planName;
        String planExpiry;

        // The ban is checked first, so a banned account shows BANNED even if its paid fields are
        // set. A null reason is shown as "Contact support".
        if (response.is_banned) {
            planName = "BANNED";
            planExpiry = response.banned_reason != null ? response.banned_reason : "Contact support";
        } else if (response.isPaidCurrentlyActive()) {
            // Paid subscription - show plan type and expiry date
            String planType = "basic".equalsIgnoreCase(response.type) ? "Basic Plan" : "Premium Plan";
            // planType labels every type other than "basic" as Premium, ignoring case and
            // including null. The raw type is appended as well. Example: type "BASIC" gives "Basic
            // Plan - BASIC".
            planName = planType + " - " + response.type;
            planExpiry = "Expires: " + response.expires_at;
        } else {
            // Trial state is queried, but every non-paid case shows the free plan
            if (!response.isTrialCurrentlyActive() && !response.trial_active) {
                response.getRemainingTrialSeconds();
            }
            planName = "Free Plan";
            planExpiry = "Subscribe to unlock premium channels";
        }

        planNameView.setText(planName);
        planExpiryView.setText(planExpiry);
    }

    private void loadSubscriptionInfoLocal(TextView planNameView, TextView planExpiryView) {
        String planName;
        String planExpiry;

        // Same precedence as the backend path: ban first, then paid, then free. Local state
        // carries no ban reason, so the second line is always "Contact support".
        if (authManager.isBanned()) {
            planName = "BANNED";
            planExpiry = "Contact support";
        } else if (authManager.hasActiveSubscription()) {
            // Paid subscription - show plan type and expiry date
            String subscriptionType = authManager.getSubscriptionType();
            // Unlike the backend path, only the label is shown here, without the raw type
            // appended.
            String planType = "basic".equalsIgnoreCase(subscriptionType) ? "Basic Plan" : "Premium Plan";
            planName = planType;
            
            String subscriptionExpires = authManager.getSubscriptionExpires();
            // A null or empty stored expiry gets a fixed label instead of a bare "Expires: ".
            if (subscriptionExpires != null && !subscriptionExpires.isEmpty()) {
                planExpiry = "Expires: " + subscriptionExpires;
            } else {
                planExpiry = "Active - No expiry date";
            }
        } else {
            // Trial state is queried, but every non-paid case shows the free plan
            boolean onFreeTrial = authManager.isOnFreeTrial();
            if (!onFreeTrial || authManager.isTrialExpired()) {
                authManager.isTrialExpired();
            }
            planName = "Free Plan";
            planExpiry = "Subscribe to unlock premium channels";
        }

        planNameView.setText(planName);
        planExpiryView.setText(planExpiry);
    }

    private String formatSeconds(long totalSeconds) {
        return AuthManager.formatTrialDuration(totalSeconds);
    }

    private void startTrialCountdown(long initialSeconds) {
        displayedTrialSeconds = Math.max(0L, initialSeconds);
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler.post(countdownRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the info is requested twice.
        // Later resumes, such as returning from ChoosePlanActivity, refresh the display.
        TextView tvPlanName = findViewById(R.id.currentPlanName);
        TextView tvPlanExpiry = findViewById(R.id.currentPlanExpiry);
        if (tvPlanName != null && tvPlanExpiry != null) {
            loadSubscriptionInfo(tvPlanName, tvPlanExpiry);
        }
    }

    @Override
    protected void onPause() {
        // Stops the one-second reposting while hidden. displayedTrialSeconds keeps its value.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onPause();
    }
}
