/*
 * Shows the terms text and waits for one of two buttons. Accepting stores terms_accepted in
 * ambs_prefs, asks EntryRouter where to go with the current AuthManager state and starts that
 * screen; declining closes the task.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.tv.databinding.ActivityTermsAcceptanceBinding;

/**
 * Terms gate shown by SplashActivity until the user accepts. Acceptance is stored where Splash
 * reads it; declining leaves the app without storing anything.
 */
public class TermsAcceptanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTermsAcceptanceBinding binding = ActivityTermsAcceptanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.termsText.setText(R.string.terms_content);

        binding.acceptBtn.setOnClickListener(v -> {
            getSharedPreferences("ambs_prefs", MODE_PRIVATE).edit().putBoolean("terms_accepted", true).apply();
            AuthManager authManager = new AuthManager(this);
            // The first argument is the literal true rather than a read of the preference just
            // written with apply(), so the router is not handed the value from before the write.
            Class<?> destination = EntryRouter.INSTANCE.resolveDestination(true, authManager.isLoggedIn(),
                    authManager.isLimitedBrowsing(), authManager.isVerificationPending(),
                    authManager.isEmailVerified());
            Intent intent = new Intent(this, destination);
            // Only the verify screen gets the address as an extra.
            if (destination == VerifyEmailActivity.class) {
                intent.putExtra("email", authManager.getUserEmail());
            }
            startActivity(intent);
            // Finishing removes the gate, so Back from the next screen does not return here.
            finish();
        });
        binding.declineBtn.setOnClickListener(v -> finishAffinity());
    }
}
