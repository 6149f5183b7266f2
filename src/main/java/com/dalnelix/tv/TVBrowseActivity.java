/*
 * Acts as a gate in front of HomeActivity. A logged-out user goes to WelcomeActivity; otherwise
 * the subscription is refreshed from the server, and continueAfterRefresh decides from the
 * resulting local state whether the refresh succeeded or failed. With access it shows any
 * remaining trial time and opens HomeActivity in a fresh task; without access a non-cancellable
 * dialog offers the plan screen or exit. onResume repeats the refresh after that first decision
 * and sends a user who has lost access to ChoosePlanActivity.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * TV Browse Screen
 * Refreshes subscription status on activation and validates access before showing home.
 */
public class TVBrowseActivity extends AppCompatActivity {

    private AuthManager authManager;
    // onResume runs right after onCreate; its re-check waits until onCreate's check has answered.
    private boolean firstCheckDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The home layout is shown while the access check is pending.
        setContentView(R.layout.activity_home);

        authManager = new AuthManager(this);
        // A logged-out user never reaches the refresh, and firstCheckDone stays false.
        if (!authManager.isLoggedIn()) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }

        // Refresh subscription status from backend immediately on browse screen
        authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(),
            new AuthManager.SubscriptionRefreshCallback() {
                // Both outcomes run the same check, so a failed refresh falls back to the state
                // AuthManager already holds instead of stopping the user.
                @Override
                public void onSuccess(ApiService.SubscriptionResponse response) {
                    // After refresh, check if user can access content
                    continueAfterRefresh();
                }

                @Override
                public void onError(String message) {
                    // Even if refresh fails, validate with saved state
                    continueAfterRefresh();
                }
            });
    }

    /**
     * Continue after subscription/trial validation
     */
    private void continueAfterRefresh() {
        // Set first, so a later onResume can re-check even when this call ends by showing the
        // dialog.
        firstCheckDone = true;
        // Check if user can access content
        if (!authManager.canAccessContent()) {
            String message;
            // Trial expiry picks the wording. For example, if getTrialDurationMinutes returns 30,
            // the text reads "Your 30-minute free trial has expired...".
            if (authManager.isTrialExpired()) {
                message = "Your " + authManager.getTrialDurationMinutes()
                    + "-minute free trial has expired. Please subscribe to continue watching.";
            } else {
                message = "No active subscription. Please subscribe to continue watching.";
            }
            
            // The same message appears both as a toast and in the dialog body.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            
            // Show dialog and redirect to subscription
            new AlertDialog.Builder(this)
                .setTitle("Subscription Required")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Subscribe", (dialog, which) -> {
                    // Both dialog buttons finish this activity, so from here a user without access
                    // never reaches HomeActivity.
                    startActivity(new Intent(this, ChoosePlanActivity.class));
                    finish();
                })
                .setNegativeButton("Exit", (dialog, which) -> finish())
                .show();
            
            return;
        }

        // User has access (subscription or active trial)
        if (authManager.isOnFreeTrial() && !authManager.isTrialExpired()) {
            String remainingTime = authManager.getRemainingTrialTime();
            Toast.makeText(this, "Free trial active: " + remainingTime, Toast.LENGTH_LONG).show();
        }

        // Navigate to home
        Intent intent = new Intent(this, HomeActivity.class);
        // Clearing the task removes this gate and anything beneath it, so Back from home leaves
        // the app instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-validate access when user returns to app
        if (firstCheckDone && authManager != null && authManager.isLoggedIn()) {
            authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(),
                new AuthManager.SubscriptionRefreshCallback() {
                    @Override
                    public void onSuccess(ApiService.SubscriptionResponse response) {
                        // Check if subscription/trial still valid
                        if (!authManager.canAccessContent()) {
                            // Unlike continueAfterRefresh, this text leaves out the trial length,
                            // and the user goes straight to ChoosePlanActivity with no dialog; a
                            // user who still has access sees nothing.
                            String message = authManager.isTrialExpired()
                                ? "Your free trial has expired. Please subscribe."
                                : "No active subscription. Please subscribe.";
                            Toast.makeText(TVBrowseActivity.this, message, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(TVBrowseActivity.this, ChoosePlanActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // If refresh fails, check local state
                        if (!authManager.canAccessContent()) {
                            String msg = authManager.isTrialExpired()
                                ? "Your free trial has expired. Please subscribe."
                                : "No active subscription. Please subscribe.";
                            Toast.makeText(TVBrowseActivity.this, msg, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(TVBrowseActivity.this, ChoosePlanActivity.class));
                            finish();
                        }
                    }
                });
        }
    }
}
