/*
 * Signs a user in with email and password, stores the session, then opens email verification or
 * the home screen. onCreate wires up the form; on TV devices it also adds a wrapping D-pad focus
 * ring and a focus navigator. attemptLogin sends the credentials with a saved or Android ID device
 * id. Its callback validates the reply, rejects banned or inactive users, stores the token plus
 * paid or trial state, registers the device, and starts the next activity. The forgot-password
 * flow chains three dialogs and calls: request a code, verify the code, reset the password.
 */
package com.dalnelix.tv;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private EditText etEmail, etPassword;
    private Button btnLogin;
    private CheckBox cbShowPassword;
    private android.widget.TextView tvForgot;
    private android.widget.TextView tvCreateAccount;
    private AuthManager authManager;
    private ApiService apiService;
    /**
     * Created only in initializeTVNavigator on TV devices and null otherwise, which is why
     * onUserInteraction and onDestroy check it.
     */
    private TVFocusNavigator tvFocusNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TvNavigationHelper.install(this);

        authManager = new AuthManager(this);
        apiService = RetrofitClient.getApiService();

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        cbShowPassword = findViewById(R.id.cbShowPassword);
        tvForgot = findViewById(R.id.tvForgotPassword);
        tvCreateAccount = findViewById(R.id.tvCreateAccount);

        btnLogin.setOnClickListener(v -> attemptLogin());

        cbShowPassword.setOnCheckedChangeListener((b, isChecked) -> {
            if (isChecked) {
                // A null transformation shows the password as plain text.
                etPassword.setTransformationMethod(null);
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the caret back at the end of the password after the transformation is swapped.
            etPassword.setSelection(etPassword.getText().length());
        });

        tvCreateAccount.setOnClickListener(v -> {
            startActivity(new Intent(this, RegisterActivity.class));
            // Finishing here means pressing back on the registration screen does not return to
            // this login screen.
            finish();
        });

        tvForgot.setOnClickListener(v -> {
            showForgotPasswordDialog();
        });

        if (isTVDevice()) {
            optimizeForTV();
            setupRemoteFocusNavigation();
            initializeTVNavigator();
            // Posting delays the focus request until after the queued layout work, so the email
            // field gets focus once it is ready.
            etEmail.post(() -> etEmail.requestFocus());
        }
    }

    /**
     * Makes the six controls a ring for D-pad keys, where down/right moves to the next control and
     * up/left to the previous one, wrapping at both ends. For six views, i=5 gives next=(5+1)%6=0,
     * which is the email field, and i=0 gives previous=5, which is the create-account link.
     */
    private void setupRemoteFocusNavigation() {
        View[] views = { etEmail, etPassword, cbShowPassword, btnLogin, tvForgot, tvCreateAccount };
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            // A null control gets no listener but keeps its slot, so a neighbour pointing at it
            // returns false and the system's own focus search handles that key.
            if (view == null) continue;
            view.setFocusable(true);
            view.setFocusableInTouchMode(false);
            final int next = (i + 1) % views.length;
            final int previous = (i == 0) ? views.length - 1 : i - 1;
            view.setOnKeyListener((v, keyCode, event) -> {
                // Only key-down is handled, so each press moves focus once and not again on key
                // release.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    View target = views[next];
                    if (target != null) {
                        target.requestFocus();
                        return true;
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View target = views[previous];
                    if (target != null) {
                        target.requestFocus();
                        return true;
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // Center or Enter clicks the focused control; on the login button this runs
                    // attemptLogin.
                    v.performClick();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Makes the arrow image act as a back control: clicking it, or pressing center, Enter or Back
     * while it has focus, closes this screen. findViewById may return null for either view, yet
     * the navigator is built in both cases and attached to the same six controls as the focus
     * ring.
     */
    private void initializeTVNavigator() {
        android.widget.ImageView arrowView = findViewById(R.id.tvNavigatorArrow);
        android.widget.ScrollView scrollView = findViewById(R.id.login_scroll_view);
        if (arrowView != null) {
            arrowView.setFocusable(true);
            arrowView.setFocusableInTouchMode(false);
            arrowView.setOnClickListener(v -> finish());
            arrowView.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                        || keyCode == KeyEvent.KEYCODE_BACK)) {
                    finish();
                    return true;
                }
                return false;
            });
        }

        tvFocusNavigator = new TVFocusNavigator(this, arrowView, scrollView);
        tvFocusNavigator.attach(etEmail, etPassword, cbShowPassword, btnLogin, tvForgot, tvCreateAccount);
    }

    private void attemptLogin() {
        String email = etEmail.getText().toString().trim();
        // The password is trimmed like the email, so leading and trailing spaces are dropped
        // before sending.
        String password = etPassword.getText().toString().trim();

        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabling the button blocks repeat submits while the request is in flight; both
        // onResponse and onFailure re-enable it.
        btnLogin.setEnabled(false);
        btnLogin.setText("Logging in...");
// Use the saved device id, falling back to the Android ID
        String tempDeviceId = authManager.getDeviceId();
        if (tempDeviceId == null || tempDeviceId.isEmpty()) {
            tempDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Saving the Android ID means later logins read the stored id instead of querying it
            // again.
            authManager.saveDeviceId(tempDeviceId);
        }
        final String deviceId = tempDeviceId; // Make it final for use in inner class
        final String deviceType = AuthManager.getDeviceType(this);
        ApiService.LoginRequest request = new ApiService.LoginRequest(email, password, deviceId, deviceType);

        apiService.login(request).enqueue(new Callback<ApiService.AuthResponse>() {
            @Override
            public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                btnLogin.setEnabled(true);
                btnLogin.setText("Login");

                if (response.isSuccessful() && response.body() != null) {
                    ApiService.AuthResponse authResponse = response.body();

                    // success=false counts as a failure here only when the token or user is
                    // missing; if both are present the login continues. The next check catches
                    // success=true replies that lack them.
                    if (!authResponse.success && (authResponse.token == null || authResponse.user == null)) {
                        String msg = authResponse.message != null ? authResponse.message : "Login failed";
                        showLoginError("Login Failed", msg);
                        return;
                    }

                    if (authResponse.token == null || authResponse.user == null) {
                        showLoginError("Login Failed", "Invalid server response: missing auth token or user.");
                        return;
                    }

                        ApiService.User u = authResponse.user;
                        boolean isBanned = u.is_banned;
                        String bannedReason = null;
                        try { bannedReason = u.banned_reason; } catch (Exception ignore) {}

                        // Banned takes priority over inactive for the message; a banned user with
                        // no reason shows "Account banned: Violation". Calling logout clears any
                        // earlier local session before returning.
                        if (isBanned || !u.is_active) {
                            Toast.makeText(LoginActivity.this,
                                isBanned ? ("Account banned: " + (bannedReason == null ? "Violation" : bannedReason)) : "This account is blocked. Please contact the administrator.",
                                Toast.LENGTH_LONG).show();
// Ensure local state is cleared and don't proceed
                            authManager.logout();
                            return;
                        }

                        // The token goes both to App and into authManager's full user record
                        // before any subscription handling.
                        App.saveAuthToken(authResponse.token);
                        authManager.saveFullUserData(authResponse.token, authResponse.user.id, authResponse.user.name,
                                authResponse.user.email, u.subscription_type, u.subscription_expires_at, deviceId, u.is_banned);

// If backend already indicates a paid subscription with an expiry date,
                    // treat it as paid and remove any local trial state.
                    boolean hasPaid = (u.subscription_type != null)
                            && (u.subscription_type.equalsIgnoreCase("basic")
                                || u.subscription_type.equalsIgnoreCase("premium")
                                || u.subscription_type.equalsIgnoreCase("standard")
                                || u.subscription_type.equalsIgnoreCase("paid")
                                || u.subscription_type.equalsIgnoreCase("gold")
                                || u.subscription_type.equalsIgnoreCase("platinum"))
                            && (u.subscription_expires_at != null);

                    // Paid requires one of six tier names, compared case-insensitively, and a
                    // non-null expiry: "Premium" with no expiry date goes to the trial sync branch
                    // instead.
                    if (hasPaid) {
                        Log.d("LoginActivity", "✅ PAID SUBSCRIPTION detected: " + u.subscription_type);
                        // Writes the tier and expiry again through the dedicated setters, then
                        // resets the trial grant flag and start time to false and 0.
                        authManager.setSubscriptionType(u.subscription_type);
                        authManager.setSubscriptionExpires(u.subscription_expires_at);
                        authManager.setTrialGranted(false);
                        authManager.setTrialStartedAt(0L);
                        // Clear any cached trial state so nothing lingers locally
                        authManager.forceClearTrialCache();
                    } else {
                        // Otherwise, sync trial state from backend
                        authManager.syncTrialStateFromBackend(
                                u.subscription_type,
                                u.subscription_expires_at,
                                u.trial_duration_hours,
                                u.trial_duration_minutes,
                                u.trial_active || u.is_trial_active,
                                u.trial_ends_at
                        );
                    }

                    // The verified flag is stored before branching, so both the verify screen and
                    // the home path see the current value.
                    boolean emailVerified = u.isEmailVerified();
                    authManager.setEmailVerified(emailVerified);

// Register device on backend after login
                    String token = authResponse.token;
                    // The device registration is not awaited: navigation below goes ahead straight
                    // away, and its outcome is only logged.
                    registerDeviceOnBackend(token, deviceId, deviceType);

                    // Unverified users go to VerifyEmailActivity with their email and user id;
                    // NEW_TASK|CLEAR_TASK empties the back stack, so back cannot return to login.
                    if (!emailVerified) {
                        authManager.setVerificationPending(true);
                        Intent verifyIntent = new Intent(LoginActivity.this, VerifyEmailActivity.class);
                        verifyIntent.putExtra("email", u.email);
                        verifyIntent.putExtra("user_id", u.id);
                        verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(verifyIntent);
                        finish();
                        return;
                    }

                    authManager.setVerificationPending(false);
                    // The user refresh and the channel prefetch job only start for verified users,
                    // just before the home screen opens.
                    authManager.refreshUserFromServer(apiService);
                    ChannelCatalogPrefetchWorker.enqueue(LoginActivity.this);

                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                } else {
                    // Starts from a generic message, replaces it with the JSON "message" if that
                    // is non-blank, then overrides it for specific status and flag pairs. Example:
                    // a 403 body {"is_banned":true,"banned_reason":"spam"} gives the banned text
                    // followed by "\nReason: spam". A body that is not JSON, including the "No
                    // details" fallback, makes JSONObject throw; the catch logs it and whatever
                    // message was set so far stays.
                    String errorMsg = "Unable to sign in. Please check your email and password.";
                    try {
                        int code = response.code();
                        String errBody = response.errorBody() != null ? response.errorBody().string() : "No details";
                        org.json.JSONObject errJson = new org.json.JSONObject(errBody);

                        String description = errJson.optString("message", "").trim();
                        if (!description.isEmpty()) {
                            errorMsg = description;
                        }

                        if (code == 404 && errJson.optBoolean("account_not_found", false)) {
                            errorMsg = "No account was found for this email address. Please register first.";
                        }

// Append banned reason if present on login failure
                        if (code == 403 && errJson.optBoolean("is_banned", false)) {
                            errorMsg = "This account has been banned. Please contact the administrator." +
                                    (errJson.optString("banned_reason", "").isEmpty() ? "" :
                                            ("\nReason: " + errJson.optString("banned_reason")));
                        } else if (code == 409 && errJson.optBoolean("device_locked", false)) {
                            errorMsg = "This device is already registered or locked. Only one account can use this device.";
                        }

                        Log.e("LoginActivity", "Login error: " + code + " " + errorMsg);
                    } catch (Exception ex) {
                        Log.e("LoginActivity", "Error parsing login response", ex);
                    }

                    // The dialog is chosen by status code alone, so any 404 offers registration,
                    // even without the account_not_found flag.
                    if (response.code() == 404) {
                        showAccountNotFoundPrompt(errorMsg);
                    } else {
                        showLoginError("Login Failed", errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                btnLogin.setEnabled(true);
                btnLogin.setText("Login");
                Log.e("LoginActivity", "Login error", t);

                String errorMsg = t.getMessage();
                if (t instanceof HtmlChallengeException) {
                    errorMsg = "Server returned an HTML challenge or blocked response. Please verify your backend URL and network access.";
                }
                if (errorMsg == null || errorMsg.isEmpty()) {
                    errorMsg = "Unknown network error occurred during login.";
                }

                // The exception is reported before the dialog opens, whichever message the user
                // ends up seeing.
                ErrorReporter.reportException(LoginActivity.this, t);

                showLoginError("Login Error", errorMsg);
            }
        });
    }

    /**
     * AlertDialog buttons dismiss the dialog, so with an empty email the user gets a toast and
     * must reopen the dialog from the link.
     */
    private void showForgotPasswordDialog() {
        android.widget.EditText input = new android.widget.EditText(this);
        input.setHint("Enter your email");
        input.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        new AlertDialog.Builder(this)
                .setTitle("Reset Password")
                .setMessage("Enter your email address. We will send a 6-digit code to your inbox or spam folder.")
                .setView(input)
                .setPositiveButton("Send Code", (dialog, which) -> {
                    String email = input.getText().toString().trim();
                    if (email.isEmpty()) {
                        Toast.makeText(this, "Please enter your email", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    requestPasswordResetCode(email);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * First step of the reset flow: the code dialog opens only when the reply is HTTP-successful,
     * has a body and has success=true. On failure the raw error body text is shown as the toast,
     * with the default used when it is blank.
     */
    private void requestPasswordResetCode(String email) {
        ApiService.EmailRequest request = new ApiService.EmailRequest(email);
        apiService.sendPasswordResetCode(request).enqueue(new Callback<ApiService.AuthResponse>() {
            @Override
            public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                    String errorMsg = "Unable to send reset code.";
                    try {
                        if (response.errorBody() != null) errorMsg = response.errorBody().string();
                    } catch (Exception ignored) {}
                    if (errorMsg == null || errorMsg.trim().isEmpty()) errorMsg = "Unable to send reset code.";
                    Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(LoginActivity.this, response.body().message != null ? response.body().message : "Reset code sent.", Toast.LENGTH_LONG).show();
                showResetCodeDialog(email);
            }

            @Override
            public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Second step: checks run on the client before any request. A code must be exactly 6
     * characters, so "12345" is rejected. The new password must be at least 8 characters after
     * trimming, so " pass1234 " passes, and it must equal the confirmation.
     */
    private void showResetCodeDialog(String email) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_reset_password, null);
        final android.widget.EditText etCode = dialogView.findViewById(R.id.etResetCode);
        final android.widget.EditText etNewPassword = dialogView.findViewById(R.id.etNewPassword);
        final android.widget.EditText etConfirmNewPassword = dialogView.findViewById(R.id.etConfirmNewPassword);

        new AlertDialog.Builder(this)
                .setTitle("Enter Reset Code")
                .setMessage("Check your inbox or spam folder, then enter the 6-digit code and your new password.")
                .setView(dialogView)
                .setPositiveButton("Reset Password", (dialog, which) -> {
                    String code = etCode.getText().toString().trim();
                    String newPassword = etNewPassword.getText().toString().trim();
                    String confirmPassword = etConfirmNewPassword.getText().toString().trim();

                    if (code.length() != 6) {
                        Toast.makeText(this, "Enter the 6-digit reset code", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (newPassword.length() < 8) {
                        Toast.makeText(this, "Password must be at least 8 characters", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!newPassword.equals(confirmPassword)) {
                        Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    resetPasswordWithCode(email, code, newPassword);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Third step: the code is verified first, and the reset call only runs if that succeeds. The
     * new password is sent as both the password and its confirmation. A successful reset closes
     * this screen.
     */
    private void resetPasswordWithCode(String email, String code, String newPassword) {
        ApiService.PasswordResetCodeRequest verifyRequest = new ApiService.PasswordResetCodeRequest(email, code);
        apiService.verifyPasswordResetCode(verifyRequest).enqueue(new Callback<ApiService.AuthResponse>() {
            @Override
            public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                    String errorMsg = "Invalid or expired reset code.";
                    try {
                        // Any error body replaces the default message as-is, so the toast shows
                        // the server's raw reply text.
                        if (response.errorBody() != null) errorMsg = response.errorBody().string();
                    } catch (Exception ignored) {}
                    Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    return;
                }

                ApiService.PasswordResetRequest resetRequest = new ApiService.PasswordResetRequest(email, code, newPassword, newPassword);
                apiService.resetPassword(resetRequest).enqueue(new Callback<ApiService.AuthResponse>() {
                    @Override
                    public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                        if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                            String errorMsg = "Password reset failed.";
                            try {
                                if (response.errorBody() != null) errorMsg = response.errorBody().string();
                            } catch (Exception ignored) {}
                            Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                            return;
                        }

                        Toast.makeText(LoginActivity.this, response.body().message != null ? response.body().message : "Password reset successful.", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shared error dialog for login failures; OK only dismisses it, leaving the form as it was for
     * another try.
     */
    private void showLoginError(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Register opens RegisterActivity without finishing this screen, unlike the create-account
     * link, so back returns here.
     */
    private void showAccountNotFoundPrompt(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Account Not Found")
                .setMessage(message)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Register", (dialog, which) -> {
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                })
                .show();
    }

    private boolean isTVDevice() {
        return TvDeviceDetector.isTvDevice(this);
    }

    /**
     * setTextSize takes sp by default, while setMinHeight takes raw pixels. Each control is
     * checked for null before use.
     */
    private void optimizeForTV() {
        // Optimize EditText fields for TV
        if (etEmail != null) {
            etEmail.setFocusable(true);
            etEmail.setFocusableInTouchMode(false);
            etEmail.setHintTextColor(0xFFCBD5E1); // Lighter hint for TV
            etEmail.setTextSize(18); // Larger text for TV
        }
        
        if (etPassword != null) {
            etPassword.setFocusable(true);
            etPassword.setFocusableInTouchMode(false);
            etPassword.setHintTextColor(0xFFCBD5E1);
            etPassword.setTextSize(18);
        }
        
        // Optimize buttons for TV
        if (btnLogin != null) {
            btnLogin.setFocusable(true);
            btnLogin.setFocusableInTouchMode(false);
            btnLogin.setMinHeight(72); // Larger for TV
            btnLogin.setTextSize(20);
        }
        
        if (cbShowPassword != null) {
            cbShowPassword.setFocusable(true);
            cbShowPassword.setFocusableInTouchMode(false);
            cbShowPassword.setTextSize(16);
        }
        
        if (tvForgot != null) {
            tvForgot.setFocusable(true);
            tvForgot.setFocusableInTouchMode(false);
            tvForgot.setTextSize(16);
        }
        
        if (tvCreateAccount != null) {
            tvCreateAccount.setFocusable(true);
            tvCreateAccount.setFocusableInTouchMode(false);
            tvCreateAccount.setTextSize(16);
        }
        
        // Request focus on first field for immediate TV navigation
        if (etEmail != null) {
            // This focus request runs right away; onCreate also posts a second one for etEmail
            // after layout.
            etEmail.requestFocus();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Forwards every key or touch interaction to the navigator, which exists only on TV
        // devices.
        if (tvFocusNavigator != null) {
            tvFocusNavigator.onUserInteraction();
        }
    }

    @Override
    protected void onDestroy() {
        if (tvFocusNavigator != null) {
            // The navigator is cleaned up before super.onDestroy tears down the activity.
            tvFocusNavigator.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Starts paging from page 1 with an empty list; the pages gather asynchronously and are stored
     * under the "full_inbuilt_channels" cache row.
     */
    private void preloadFullChannels() {
        try {
            RowCacheManager cacheManager = new RowCacheManager(this);
            preloadChannelsPage(1, new ArrayList<>(), cacheManager);
        } catch (Exception e) {
            Log.e("LoginActivity", "Cache preload failed", e);
        }
    }

    /**
     * Requests 100 channels per page; a full page asks for page+1, and a shorter page saves the
     * list and stops. For 230 channels: pages 1 and 2 return 100 each, page 3 returns 30, and 230
     * are saved. For exactly 200, page 3 comes back empty and 200 are saved.
     */
    private void preloadChannelsPage(int page, ArrayList<ApiService.Channel> accumulator, RowCacheManager cacheManager) {
        apiService.getChannels(page, 100).enqueue(new Callback<List<ApiService.Channel>>() {
            @Override
            public void onResponse(Call<List<ApiService.Channel>> call, Response<List<ApiService.Channel>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    // On an error, the pages already gathered are still saved; an error on page 1
                    // saves nothing.
                    if (!accumulator.isEmpty()) {
                        cacheManager.saveRow("full_inbuilt_channels", accumulator);
                    }
                    return;
                }

                List<ApiService.Channel> pageItems = response.body();
                if (pageItems != null && !pageItems.isEmpty()) {
                    accumulator.addAll(pageItems);
                }

                if (pageItems != null && pageItems.size() >= 100) {
                    preloadChannelsPage(page + 1, accumulator, cacheManager);
                } else {
                    cacheManager.saveRow("full_inbuilt_channels", accumulator);
                }
            }

            @Override
            public void onFailure(Call<List<ApiService.Channel>> call, Throwable t) {
                if (!accumulator.isEmpty()) {
                    cacheManager.saveRow("full_inbuilt_channels", accumulator);
                }
            }
        });
    }

    /**
     * Builds the device record from the Build fields, using "1.0" when the package version cannot
     * be read. The FCM token is added only when it is non-null. The call uses a Bearer header
     * built from the new token. The outer try makes any failure here log an error instead of
     * interrupting the login flow.
     */
    private void registerDeviceOnBackend(String token, String deviceId, String deviceType) {
        try {
            ApiService.RegisterDeviceRequest reqBody = new ApiService.RegisterDeviceRequest();
            reqBody.device_id = deviceId;
            reqBody.device_name = Build.MANUFACTURER + " " + Build.MODEL;
            reqBody.device_type = deviceType;
            reqBody.os_type = "Android";
            reqBody.os_version = Build.VERSION.RELEASE;
            try {
                reqBody.app_version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (Exception e) {
                reqBody.app_version = "1.0";
            }
            // attempt to include FCM token if available
            try {
                String fcmToken = authManager.getFcmToken();
                if (fcmToken != null) reqBody.fcm_token = fcmToken;
            } catch (Exception ignored) {
                Log.w("LoginActivity", "FCM token not available", ignored);
            }

            apiService.registerDevice("Bearer " + token, reqBody).enqueue(new Callback<ApiService.DeviceResponse>() {
                @Override
                public void onResponse(Call<ApiService.DeviceResponse> call, Response<ApiService.DeviceResponse> response) {
                    // Only success is logged; a non-2xx reply produces no log or message.
                    if (response.isSuccessful()) {
                        Log.d("LoginActivity", "✅ Device registered: " + deviceId);
                    }
                }

                @Override
                public void onFailure(Call<ApiService.DeviceResponse> call, Throwable t) {
                    Log.w("LoginActivity", "Device registration failed", t);
                }
            });
        } catch (Exception e) {
            Log.e("LoginActivity", "Error registering device", e);
        }
    }
}
