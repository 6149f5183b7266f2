/*
 * Fills the profile screen once, in onCreate, from a new AuthManager: name, e-mail, one status
 * line, an expiry line, and four clickable views that each start another screen. Nothing is read
 * again afterwards, so changes made elsewhere appear only when this activity is created again.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's account at a glance, read from AuthManager, with rows into favourites, watch history
 * and the subscription screen.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        AuthManager authManager = new AuthManager(this);
        ((TextView) findViewById(R.id.profileName)).setText(authManager.getUserName());
        ((TextView) findViewById(R.id.profileEmail)).setText(authManager.getUserEmail());

        // The checks run in order, so an active subscription is reported even when the free-trial
        // check would also pass; the trial line appears only when there is no active subscription.
        String status;
        if (authManager.hasActiveSubscription()) {
            status = "Plan: " + authManager.getSubscriptionType();
        } else if (authManager.isOnFreeTrial()) {
            status = "Free trial: " + authManager.getRemainingTrialTime() + " left";
        } else {
            status = "No active subscription";
        }
        ((TextView) findViewById(R.id.subscriptionStatusLabel)).setText(status);
        // A null expiry leaves the label blank instead of showing "Expires: null".
        String expires = authManager.getSubscriptionExpires();
        ((TextView) findViewById(R.id.subscriptionExpiry)).setText(expires != null ? "Expires: " + expires : "");

        findViewById(R.id.favoritesRow).setOnClickListener(v -> startActivity(new Intent(this, FavoritesActivity.class)));
        findViewById(R.id.watchHistoryRow).setOnClickListener(v -> startActivity(new Intent(this, HistoryActivity.class)));
        findViewById(R.id.myPlanRow).setOnClickListener(v -> startActivity(new Intent(this, MySubscriptionActivity.class)));
        findViewById(R.id.viewSubscriptionDetailsBtn).setOnClickListener(v -> startActivity(new Intent(this, MySubscriptionActivity.class)));
    }
}
