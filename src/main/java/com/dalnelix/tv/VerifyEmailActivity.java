/*
 * Joins six one-digit boxes into a code and posts it with ApiService.verifyEmail. On success it
 * sets the verified and pending flags in AuthManager, stores any session the response carries, and
 * clears the task into Home or Login. The address comes from the "email" extra or, when that is
 * blank, from AuthManager, and is used only for display and for resendCode. Resending disables the
 * link until the server answers; a success then starts a 60-second CountDownTimer that re-enables
 * it, and onDestroy cancels that timer. Network callbacks move to the UI thread before they touch
 * views.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.tv.databinding.ActivityVerifyEmailBinding;
import com.dalnelix.tv.databinding.ActivityVerifyEmailTvBinding;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the six-digit code mailed at registration (or sent again from here) and marks the address
 * verified; then Home when a session exists, else Login. Reached with a cleared task, so Back leaves
 * the app.
 */
public class VerifyEmailActivity extends AppCompatActivity {

    private static final String TAG = "VerifyEmailActivity";
    /**
     * Sixty seconds, counted down in one-second ticks by startCooldown.
     */
    private static final long RESEND_COOLDOWN_MS = 60_000L;

    private EditText[] codeBoxes;
    private Button btnVerify;
    private ProgressBar progressBar;
    private TextView tvMessage, tvResendCode, tvTimer;
    private AuthManager authManager;
    private ApiService apiService;
    private String email;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = new AuthManager(this);
        apiService = RetrofitClient.getApiService();

        // Both layouts hold the same twelve views under the same ids; the TV one is laid out for
        // the D-pad.
        setContentView(TvDeviceDetector.isTvDevice(this)
                ? ActivityVerifyEmailTvBinding.inflate(getLayoutInflater()).getRoot()
                : ActivityVerifyEmailBinding.inflate(getLayoutInflater()).getRoot());
        // Array order is digit order: verifyCode joins the boxes from etCode1 to etCode6, and the
        // focus moves use the index plus or minus one.
        codeBoxes = new EditText[]{findViewById(R.id.etCode1), findViewById(R.id.etCode2), findViewById(R.id.etCode3),
                findViewById(R.id.etCode4), findViewById(R.id.etCode5), findViewById(R.id.etCode6)};
        btnVerify = findViewById(R.id.btnVerify);
        progressBar = findViewById(R.id.progressBar);
        TextView tvEmail = findViewById(R.id.tvEmail);
        tvMessage = findViewById(R.id.tvMessage);
        tvResendCode = findViewById(R.id.tvResendCode);
        tvTimer = findViewById(R.id.tvTimer);

        // Splash and MainActivity send the stored address; the Register timeout path sends only
        // the form's, as nothing was saved.
        email = getIntent().getStringExtra("email");
        // A missing or whitespace-only extra falls back to the stored address, which may itself be
        // null.
        if (email == null || email.trim().isEmpty()) {
            email = authManager.getUserEmail();
        }
        tvEmail.setText(email != null ? email : "");
        // The extra defaults to false, so only callers that set from_registration get the "Account
        // created" wording.
        tvMessage.setText(getIntent().getBooleanExtra("from_registration", false)
                ? "Account created. Enter the 6-digit code we sent to your e-mail."
                : "Enter the 6-digit code we sent to your e-mail.");
        progressBar.setVisibility(View.GONE);
        tvTimer.setVisibility(View.GONE);

        wireCodeBoxes();
        btnVerify.setOnClickListener(v -> verifyCode());
        tvResendCode.setOnClickListener(v -> resendCode());
    }

    /** One digit per box: typing moves on, Delete on an empty box moves back. */
    private void wireCodeBoxes() {
        for (int i = 0; i < codeBoxes.length; i++) {
            final int index = i;
            codeBoxes[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Advances only when the box holds exactly one character and is not the last;
                    // at index 5 focus stays put, and a box holding two characters does not
                    // advance.
                    if (s.length() == 1 && index < codeBoxes.length - 1) {
                        codeBoxes[index + 1].requestFocus();
                    }
                }
            });
            codeBoxes[i].setOnKeyListener((v, keyCode, event) -> {
                // Reacts on key down only, so one press moves back one box. With the third box
                // empty, Delete focuses the second and clears it, and returning true consumes the
                // key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && codeBoxes[index].getText().length() == 0 && index > 0) {
                    codeBoxes[index - 1].requestFocus();
                    codeBoxes[index - 1].setText("");
                    return true;
                }
                return false;
            });
        }
    }

    private void verifyCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : codeBoxes) {
            // Each box is trimmed, so a stray space counts as nothing rather than as a character.
            code.append(box.getText().toString().trim());
        }
        // Exactly six ASCII digits are required. An empty box gives five characters and a box
        // holding "12" gives seven; either stops here with no request sent.
        if (!code.toString().matches("\\d{6}")) {
            tvMessage.setText("Please enter the 6-digit code.");
            return;
        }

        // The verify button stays disabled until a callback runs, so a second tap cannot send the
        // code twice.
        setBusy(true);
        apiService.verifyEmail(new ApiService.VerifyCodeRequest(code.toString()))
                .enqueue(new Callback<ApiService.AuthResponse>() {
                    @Override
                    public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                        // A null error means success; on failure the text comes from
                        // AuthManager.serverMessage with this fallback.
                        String error = response.isSuccessful() ? null : AuthManager.serverMessage(response, "Invalid or expired code.");
                        // Retrofit calls back on the main thread only on Dalvik.
                        runOnUiThread(() -> {
                            setBusy(false);
                            if (error != null) {
                                tvMessage.setText(error);
                                return;
                            }
                            // body() may be null here; onVerified still sets the flags and
                            // navigates in that case.
                            onVerified(response.body());
                        });
                    }

                    @Override
                    public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                        Log.w(TAG, "Verification request failed", t);
                        runOnUiThread(() -> {
                            setBusy(false);
                            tvMessage.setText("Unable to connect. Please check your connection and try again.");
                        });
                    }
                });
    }

    private void onVerified(ApiService.AuthResponse body) {
        // Without both flags Splash and MainActivity would send the user back here on every launch.
        authManager.setEmailVerified(true);
        authManager.setVerificationPending(false);

        // The server adds a session when the caller had none (the Register timeout path).
        if (body != null && body.token != null && body.user != null) {
            ApiService.User u = body.user;
            App.saveAuthToken(body.token);
            // The device id is read from AuthManager, not from the response, so the stored value
            // is kept.
            authManager.saveFullUserData(body.token, u.id, u.name, u.email, u.subscription_type,
                    u.subscription_expires_at, authManager.getDeviceId(), u.is_banned);
            // Either of the two trial booleans marks the trial active.
            authManager.syncTrialStateFromBackend(u.subscription_type, u.subscription_expires_at,
                    u.trial_duration_hours, u.trial_duration_minutes, u.trial_active || u.is_trial_active, u.trial_ends_at);
        }

        Toast.makeText(this, "E-mail verified", Toast.LENGTH_SHORT).show();
        // Checked after the save above, so a session just supplied by the response leads to Home;
        // without one the user signs in on Login.
        Intent next = new Intent(this, authManager.isLoggedIn() ? HomeActivity.class : LoginActivity.class);
        // Clearing the task leaves this screen off the back stack.
        next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(next);
        finish();
    }

    private void resendCode() {
        if (email == null || email.trim().isEmpty()) {
            tvMessage.setText("No e-mail address to send the code to.");
            return;
        }
        // Disabled before the request so repeated taps send one request. A failure re-enables it
        // at once; a success re-enables it only when the countdown ends.
        tvResendCode.setEnabled(false);
        // The extra, not AuthManager's stored address: on the Register timeout path none is stored.
        apiService.resendVerificationCode(new ApiService.EmailRequest(email))
                .enqueue(new Callback<ApiService.AuthResponse>() {
                    @Override
                    public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                        ApiService.AuthResponse body = response.body();
                        // On success the server's message is preferred, with a default when the
                        // body or its message is null.
                        String message = response.isSuccessful()
                                ? (body != null && body.message != null ? body.message : "A new code has been sent.")
                                : AuthManager.serverMessage(response, "Could not send a new code.");
                        runOnUiThread(() -> {
                            tvMessage.setText(message);
                            if (response.isSuccessful()) {
                                startCooldown();
                            } else {
                                tvResendCode.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                        Log.w(TAG, "Resend request failed", t);
                        runOnUiThread(() -> {
                            tvMessage.setText("Unable to connect. Please try again.");
                            tvResendCode.setEnabled(true);
                        });
                    }
                });
    }

    /** Keeps the resend link off until the cool-down ends, counting down in tvTimer. */
    private void startCooldown() {
        tvTimer.setVisibility(View.VISIBLE);
        resendTimer = new CountDownTimer(RESEND_COOLDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors: with 59,400 ms left the label shows "Resend in 59s".
                tvTimer.setText("Resend in " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvTimer.setVisibility(View.GONE);
                tvResendCode.setEnabled(true);
            }
        }.start();
    }

    private void setBusy(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        btnVerify.setEnabled(!busy);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from touching the views of a destroyed screen.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }
}
