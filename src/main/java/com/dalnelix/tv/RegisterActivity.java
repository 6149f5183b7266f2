/*
 * Runs the registration screen: it validates a name, email, country-specific phone number and
 * password, then posts them to the backend through Retrofit. Countries come from PricingCatalog
 * and feed both the spinner and a searchable picker dialog, and choosing one prefills the phone's
 * dial code. On success the token, trial state, user data and region are stored through
 * AuthManager, and the user goes to email verification with the task cleared. Network timeouts
 * also lead there, and certificate failures open a help dialog. On TV devices the fields get
 * larger text and a fixed, wrapping D-pad focus order, and a TVFocusNavigator receives interaction
 * and cleanup calls.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private EditText etName, etEmail, etPassword, etConfirmPassword, etPhone;
    private Spinner spCountry;
    private Button btnRegister;
    private TextView tvLogin;
    private ApiService apiService;
    private AuthManager authManager;
    private CheckBox cbShowPassword;
    private TVFocusNavigator tvFocusNavigator;
    /**
     * Full country list, shared by the spinner adapter, the picker dialog and index lookups; it
     * must be non-empty once onCreate passes its checks.
     */
    private List<PricingCatalog.CountryOption> countries;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TvNavigationHelper.install(this);
        
        authManager = new AuthManager(this);
        apiService = RetrofitClient.getApiService();
        
        etName = findViewById(R.id.etFullName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        spCountry = findViewById(R.id.spCountry);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        cbShowPassword = findViewById(R.id.cbShowPassword);
        btnRegister = findViewById(R.id.btnRegister);
        tvLogin = findViewById(R.id.tvLogin);

        // Any failure loading countries ends the screen, because the spinner, picker and phone
        // validation all depend on this list.
        try {
            countries = PricingCatalog.getCountries();
        } catch (Throwable e) {
            Log.e("RegisterActivity", "Unable to load country list", e);
            showSafeToast("Country list unavailable. Please try again.");
            finish();
            return;
        }

        if (spCountry == null || etPhone == null || countries == null || countries.isEmpty()) {
            showSafeToast("Registration form could not be loaded. Please try again.");
            finish();
            return;
        }

        ArrayAdapter<PricingCatalog.CountryOption> countryAdapter = new ArrayAdapter<>(
            this,
            android.R.layout.simple_spinner_item,
            countries
        );
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(countryAdapter);
        // Defaults to "US"; findCountryIndex falls back to the first entry when no such code
        // exists.
        spCountry.setSelection(findCountryIndex("US"));
        // Returning true consumes every touch, so the spinner's own dropdown never opens; a finger
        // lift opens the searchable picker instead.
        spCountry.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showCountryPicker();
            }
            return true;
        });
        spCountry.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                PricingCatalog.CountryOption country = countries.get(position);
                // The dial code is written only when the field is empty or already starts with
                // "+". A number typed without a prefix is kept, but a previously prefilled code is
                // replaced with the new country's code followed by a space.
                if (etPhone.getText().toString().trim().isEmpty()
                    || etPhone.getText().toString().startsWith("+")) {
                    etPhone.setText(country.dialCode + " ");
                    etPhone.setSelection(etPhone.length());
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        
        // Show/hide password toggle
        cbShowPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Show password
                etPassword.setTransformationMethod(null);
                etConfirmPassword.setTransformationMethod(null);
            } else {
                // Hide password
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Keep cursor at end
            etPassword.setSelection(etPassword.getText().length());
            etConfirmPassword.setSelection(etConfirmPassword.getText().length());
        });
        
        btnRegister.setOnClickListener(v -> attemptRegister());
        
        tvLogin.setOnClickListener(v -> {
            // The register screen is finished so Back from login does not return here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        
        // Setup TV-specific optimizations
        if (isTVDevice()) {
            // The TV setup runs after every listener is attached; the posted focus request runs
            // after layout, so the name field ends up focused.
            optimizeForTV();
            setupRemoteFocusNavigation();
            initializeTVNavigator();
            
            // Auto-focus first field for TV
            etName.post(() -> etName.requestFocus());
        }
    }

    /**
     * Remote D-pad Up/Down/Left/Right on form fields moves focus exactly one field
     * through a fixed, wrapping order.
     */
    private void setupRemoteFocusNavigation() {
        // Nine views in visual order; Down/Right moves to the next and Up/Left to the previous,
        // wrapping at both ends.
        View[] order = new View[] {
                etName, etEmail, spCountry, etPhone, etPassword, etConfirmPassword,
                cbShowPassword, btnRegister, tvLogin
        };
        final int n = order.length;
        for (int i = 0; i < n; i++) {
            final int index = i;
            View v = order[index];
            // A missing view gets no listener, and a neighbour that is null leaves the key
            // unhandled, so normal focus search takes over.
            if (v == null) {
                continue;
            }
            v.setFocusable(true);
            v.setFocusableInTouchMode(false);
            // For n = 9, the last view (index 8) has next = 0 and the first view has prev = 8.
            final int next = (index + 1) % n;
            final int prev = (index == 0) ? (n - 1) : (index - 1);
            v.setOnKeyListener((vw, keyCode, event) -> {
                // Only key-down moves focus; key-up is passed on so a single press moves exactly
                // one field.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        View t = order[next];
                        if (t != null) {
                            t.requestFocus();
                            return true;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        View t = order[prev];
                        if (t != null) {
                            t.requestFocus();
                            return true;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        // Select on the spinner opens the searchable picker because its touch
                        // handling is replaced; the other views get a normal click.
                        if (vw == spCountry) {
                            showCountryPicker();
                            return true;
                        }
                        vw.performClick();
                        return true;
                    default:
                        break;
                }
                return false;
            });
        }
    }
    
    private void initializeTVNavigator() {
        // Both views may be absent from the layout; a null arrow only skips the back-button setup
        // here.
        ImageView tvNavigatorArrow = findViewById(R.id.tvNavigatorArrow);
        ScrollView registerScrollView = findViewById(R.id.register_scroll_view);
        
        // Setup back button
        if (tvNavigatorArrow != null) {
            tvNavigatorArrow.setFocusable(true);
            tvNavigatorArrow.setFocusableInTouchMode(false);
            tvNavigatorArrow.setOnClickListener(v -> finish());
            tvNavigatorArrow.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The arrow acts as a back control: select, Enter or Back all close the
                    // screen.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                        keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                }
                return false;
            });
        }
        
        // Initialize TV Focus Navigator with scroll view
        tvFocusNavigator = new TVFocusNavigator(this, tvNavigatorArrow, registerScrollView);
        
        // Attach focusable elements
        tvFocusNavigator.attach(
            etName,
            etEmail,
            etPassword,
            etConfirmPassword,
            cbShowPassword,
            btnRegister,
            tvLogin
        );
    }
    
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The navigator exists only on TV devices, so the null check covers phones and tablets.
        if (tvFocusNavigator != null) {
            tvFocusNavigator.onUserInteraction();
        }
    }
    
    @Override
    protected void onDestroy() {
        if (tvFocusNavigator != null) {
            tvFocusNavigator.cleanup();
        }
        super.onDestroy();
    }

    private boolean canUseUi() {
        // Used before every toast and before starting another activity, since network callbacks
        // can arrive after the screen has closed.
        return !isFinishing() && !isDestroyed();
    }

    private void showSafeToast(String message) {
        if (!canUseUi()) {
            return;
        }
        // The application context is used, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Catches anything thrown while validating or building the request and puts the button back
     * into its idle state so the user can try again.
     */
    private void attemptRegister() {
        try {
            attemptRegisterSafely();
        } catch (Throwable thrown) {
            Log.e("RegisterActivity", "Registration submission crashed", thrown);
            btnRegister.setEnabled(true);
            btnRegister.setText("Create My Account");
            showSafeToast("Registration could not start. Please check your details and try again.");
        }
    }

    private void attemptRegisterSafely() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // The phone text may still hold the dial code inserted by the country listener.
        String local_phone = etPhone.getText().toString().trim();
        // Both passwords are trimmed, so leading or trailing spaces are not sent and do not count
        // toward the eight-character minimum.
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        
        // The confirmation field is not checked for emptiness here; an empty confirmation fails
        // the match check below.
        if (name.isEmpty() || email.isEmpty() || local_phone.isEmpty()
            || password.isEmpty() || spCountry.getSelectedItem() == null) {
            showSafeToast("All fields are required");
            return;
        }

        PricingCatalog.CountryOption selectedCountry =
            (PricingCatalog.CountryOption) spCountry.getSelectedItem();
        String phone;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The selected country's ISO code is the default region. A number with a "+" prefix is
            // parsed by its own dial code, so a number from another country is rejected by the
            // region check.
            Phonenumber.PhoneNumber parsedPhone = phoneUtil.parse(local_phone, selectedCountry.countryCode);
            if (!phoneUtil.isValidNumberForRegion(parsedPhone, selectedCountry.countryCode)) {
                showSafeToast("Enter a valid phone number for " + selectedCountry.name);
                return;
            }
            // The request carries the E.164 form, for example "+" followed by the country code and
            // national number with no spaces.
            phone = phoneUtil.format(parsedPhone, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException npe) {
            showSafeToast("Enter a valid phone number for " + selectedCountry.name);
            return;
        }
        
        // Validation order is fields, phone, match, then length, so only the first failing rule is
        // reported.
        if (!password.equals(confirmPassword)) {
            showSafeToast("Passwords do not match");
            return;
        }
        
        if (password.length() < 8) {
            showSafeToast("Password must be at least 8 characters");
            return;
        }
        
        // Show loading state
        btnRegister.setEnabled(false);
        btnRegister.setText("Creating Account...");
        // The button stays disabled until a response or failure arrives, which blocks double
        // submission; the overlay is optional in the layout.
        if (findViewById(R.id.loading_overlay) != null) {
            findViewById(R.id.loading_overlay).setVisibility(View.VISIBLE);
        }
        
        // Prepare device information
        String deviceId = authManager.getDeviceId();
        // Without a stored device ID, the platform ANDROID_ID is used and saved so later requests
        // reuse the same value.
        if (deviceId == null) {
            deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            authManager.saveDeviceId(deviceId);
        }
        String deviceType = AuthManager.getDeviceType(this);
        
        ApiService.RegisterRequest request = new ApiService.RegisterRequest(
            name, email, password, confirmPassword, deviceId, deviceType, selectedCountry.countryCode, phone
        );
        
        apiService.register(request).enqueue(new Callback<ApiService.AuthResponse>() {
            @Override
            public void onResponse(Call<ApiService.AuthResponse> call, Response<ApiService.AuthResponse> response) {
                // The overlay is hidden before the lifecycle check, and the button is restored
                // only while the screen can still be used.
                if (findViewById(R.id.loading_overlay) != null) {
                    findViewById(R.id.loading_overlay).setVisibility(View.GONE);
                }
                if (!canUseUi()) {
                    return;
                }
                btnRegister.setEnabled(true);
                btnRegister.setText("Create My Account");
                
                if (response.isSuccessful() && response.body() != null) {
                    ApiService.AuthResponse authResponse = response.body();
                    ApiService.User user = authResponse.user;
                    
                    Log.d("REGISTER_DEBUG", "========== REGISTRATION RESPONSE ==========");
                    Log.d("REGISTER_DEBUG", "requires_verification: " + authResponse.requires_verification);
                    Log.d("REGISTER_DEBUG", "token exists: " + (authResponse.token != null));
                    Log.d("REGISTER_DEBUG", "user email: " + (user != null ? user.email : "null"));
                    if (user != null) {
                        Log.d("REGISTER_DEBUG", "✅ TRIAL DATA FROM BACKEND:");
                        Log.d("REGISTER_DEBUG", "  subscription_type: " + user.subscription_type);
                        Log.d("REGISTER_DEBUG", "  subscription_expires_at: " + user.subscription_expires_at);
                        Log.d("REGISTER_DEBUG", "  trial_duration_minutes: " + user.trial_duration_minutes);
                        Log.d("REGISTER_DEBUG", "  trial_active: " + user.trial_active);
                        Log.d("REGISTER_DEBUG", "  trial_ends_at: " + user.trial_ends_at);
                    }
                    Log.d("REGISTER_DEBUG", "==========================================");
                    
                    // Save token
                    if (authResponse.token != null && !authResponse.token.isEmpty()) {
                        // An empty or missing token is not stored.
                        App.saveAuthToken(authResponse.token);
                    }
                    
                    // Sync trial state from backend user data.
                    if (user != null) {
                        // Either of the two backend trial flags counts as an active trial.
                        authManager.syncTrialStateFromBackend(
                            user.subscription_type,
                            user.subscription_expires_at,
                            user.trial_duration_hours,
                            user.trial_duration_minutes,
                            user.trial_active || user.is_trial_active,
                            user.trial_ends_at
                        );

                        if (user.subscription_type != null
                            && user.subscription_type.equalsIgnoreCase("trial")) {
                            Log.d("REGISTER_DEBUG",
                                "✅ Trial applied from backend: "
                                + user.trial_duration_minutes + " minutes");
                            Log.d("REGISTER_DEBUG", "✅ Trial ends at: " + user.trial_ends_at);
                        } else {
                            Log.d("REGISTER_DEBUG", "⚠️ Backend did NOT return an active trial");
                        }
                    } else {
                        Log.d("REGISTER_DEBUG",
                            "⚠️ No user data from backend; trial cannot be started locally");
                    }
                    
                    // Save full user data
                    String token = authResponse.token != null ? authResponse.token : "";
                    // Subscription type and expiry are read back after the sync, so the stored
                    // user data reflects the synced state, with "trial" used when no type is set.
                    String trialType = authManager.getSubscriptionType();
                    String trialExpires = authManager.getSubscriptionExpires();
                    // Without a user object, the id falls back to 0 and the name and email to the
                    // trimmed form values.
                    authManager.saveFullUserData(token, user != null ? user.id : 0,
                        user != null ? user.name : etName.getText().toString().trim(),
                        user != null ? user.email : etEmail.getText().toString().trim(),
                        trialType != null ? trialType : "trial",
                        trialExpires,
                        authManager.getDeviceId(),
                        user != null && user.is_banned);
                    authManager.saveRegistrationRegion(selectedCountry.countryCode, phone);
                    
                    // Set to unverified state and navigate to email verification
                    authManager.setEmailVerified(false);
                    // The account starts as unverified with verification pending, whatever the
                    // backend returned.
                    authManager.setVerificationPending(true);
                    
                    Log.d("REGISTER_DEBUG", "✅ SENDING USER TO EMAIL VERIFICATION");
                    
                    // Show trial message if applicable
                    if (authManager.isOnFreeTrial()) {
                        // The toast reflects trial state as stored locally after the sync.
                        String trialTime = authManager.getRemainingTrialTime();
                        showSafeToast("Account created! You have free trial: " + trialTime);
                    } else {
                        showSafeToast("Account created! Please check your email for verification code.");
                    }
                    
                    // The toast is shown first, but navigation is skipped if the screen closed
                    // meanwhile.
                    if (!canUseUi()) {
                        return;
                    }
                    // Navigate to Email Verification
                    Intent intent = new Intent(RegisterActivity.this, VerifyEmailActivity.class);
                    // Clearing the task removes this screen and anything below it, so Back from
                    // verification cannot return to the form.
                    intent.putExtra("email", user != null ? user.email : etEmail.getText().toString().trim());
                    intent.putExtra("user_id", user != null ? user.id : 0);
                    intent.putExtra("from_registration", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // The error body is read once here, because extractErrorMessage consumes it.
                    String errorMessage = extractErrorMessage(response);
                    Log.w("RegisterActivity", "Registration error code=" + response.code() + ": " + errorMessage);
                    
                    // A message containing "password" or "validation", case-insensitive, gets a
                    // prefix asking the user to check their details; other errors, including 409,
                    // are shown as returned.
                    if (response.code() == 409) {
                        // Duplicate account
                        showSafeToast(errorMessage);
                    } else if (errorMessage.toLowerCase().contains("password") || errorMessage.toLowerCase().contains("validation")) {
                        // Password mismatch or validation error
                        showSafeToast("Please check your information: " + errorMessage);
                    } else {
                        showSafeToast(errorMessage);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<ApiService.AuthResponse> call, Throwable t) {
                // Same cleanup order as onResponse: overlay first, then the lifecycle check before
                // touching the button.
                if (findViewById(R.id.loading_overlay) != null) {
                    findViewById(R.id.loading_overlay).setVisibility(View.GONE);
                }
                if (!canUseUi()) {
                    return;
                }
                btnRegister.setEnabled(true);
                btnRegister.setText("Create My Account");
                ErrorReporter.reportException(RegisterActivity.this, t);
                
                // A failure without a message uses a generic text, so the keyword checks below
                // never see null.
                String errorMsg = t.getMessage() != null ? t.getMessage() : "Unable to connect to the server";
                // A timeout may come after the server already sent a code, so the user goes to
                // verification with the typed email and no user id.
                if (t instanceof java.net.SocketTimeoutException
                    || errorMsg.toLowerCase().contains("timeout")
                    || errorMsg.toLowerCase().contains("timed out")) {
                    showSafeToast("Your OTP may already have been sent. Enter it to finish registration.");
                    Intent intent = new Intent(RegisterActivity.this, VerifyEmailActivity.class);
                    intent.putExtra("email", etEmail.getText().toString().trim());
                    intent.putExtra("from_registration", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }

                // Handshake and certificate-path failures, matched by type or message text, open
                // the certificate help dialog instead of a toast.
                if (t instanceof SSLHandshakeException
                    || errorMsg.toLowerCase().contains("trust anchor")
                    || errorMsg.toLowerCase().contains("certpath")) {
                    showCertificateErrorDialog();
                    return;
                }

                showSafeToast("Network error: " + errorMsg);
            }
        });
    }

    private int findCountryIndex(String isoCode) {
        // Matching ignores case, so "us" finds "US"; an unknown code gives index 0.
        for (int index = 0; index < countries.size(); index++) {
            if (countries.get(index).countryCode.equalsIgnoreCase(isoCode)) {
                return index;
            }
        }
        return 0;
    }

    private void showCountryPicker() {
        SearchView searchView = new SearchView(this);
        searchView.setQueryHint("Search country or dial code");

        ListView listView = new ListView(this);
        // The adapter gets a copy of the list, so filtering changes only the dialog's view and
        // never the shared field.
        ArrayAdapter<PricingCatalog.CountryOption> adapter =
            new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                new ArrayList<>(countries)
            );
        listView.setAdapter(adapter);

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // Padding and the list's zero height with weight 1 make the list fill the dialog space
        // below the search box.
        container.setPadding(16, 4, 16, 4);
        container.addView(
            searchView,
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        );
        container.addView(
            listView,
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1
            )
        );

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle("Select country")
            .setView(container)
            .setNegativeButton("Cancel", null)
            .create();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // ArrayAdapter's default filter keeps items whose text, or any word in it, starts
                // with the typed text, ignoring case.
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions refer to the filtered list, so the item is looked up in the full list; for
            // example, a single match at position 0 maps to its real spinner index.
            PricingCatalog.CountryOption selected = adapter.getItem(position);
            if (selected != null) {
                spCountry.setSelection(countries.indexOf(selected));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showCertificateErrorDialog() {
        new AlertDialog.Builder(this)
            .setTitle("Secure connection unavailable")
            .setMessage("This device cannot verify the server certificate. Check that"
                + " Date & Time are set automatically, install any available system"
                + " updates, then try registration again.")
            .setNegativeButton("Close", null)
            .setNeutralButton("Date & Time", (dialog, which) -> {
                try {
                    // Falls back to the general settings screen if the date settings screen cannot
                    // be opened.
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            })
            .setPositiveButton("Retry", (dialog, which) -> attemptRegister())
            .show();
    }
    
    /**
     * Check if this is a TV device
     */
    private boolean isTVDevice() {
        return TvDeviceDetector.isTvDevice(this);
    }
    
    /**
     * Optimize UI for TV devices with larger text and better navigation
     */
    private void optimizeForTV() {
        // Increase text sizes for TV readability
        if (etName != null) {
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(false);
            etName.setTextSize(18);
        }
        
        if (etEmail != null) {
            etEmail.setFocusable(true);
            etEmail.setFocusableInTouchMode(false);
            etEmail.setTextSize(18);
        }
        
        if (etPassword != null) {
            etPassword.setFocusable(true);
            etPassword.setFocusableInTouchMode(false);
            etPassword.setTextSize(18);
        }
        
        if (etConfirmPassword != null) {
            etConfirmPassword.setFocusable(true);
            etConfirmPassword.setFocusableInTouchMode(false);
            etConfirmPassword.setTextSize(18);
        }
        
        if (btnRegister != null) {
            btnRegister.setFocusable(true);
            btnRegister.setFocusableInTouchMode(false);
            // The minimum height is given in pixels, not density-independent units.
            btnRegister.setMinHeight(72); // Larger for TV
            btnRegister.setTextSize(20);
        }
        
        if (cbShowPassword != null) {
            cbShowPassword.setFocusable(true);
            cbShowPassword.setFocusableInTouchMode(false);
            cbShowPassword.setTextSize(16);
        }
        
        if (tvLogin != null) {
            tvLogin.setFocusable(true);
            tvLogin.setFocusableInTouchMode(false);
            tvLogin.setTextSize(16);
        }
        
        // Auto-focus first input for TV
        if (etName != null) {
            etName.requestFocus();
        }
    }

    /**
     * Extract the backend-provided error message from a failed response.
     * Falls back to a sensible default when parsing fails or no message exists.
     */
    private String extractErrorMessage(Response<ApiService.AuthResponse> response) {
        try {
            if (response.errorBody() != null) {
                // The error body is read as a string here, so it can be read only once per
                // response.
                String body = response.errorBody().string();
                if (body != null && !body.trim().isEmpty()) {
                    org.json.JSONObject errorJson = new org.json.JSONObject(body);
                    // Only a non-blank "message" key is used; malformed JSON or a missing key
                    // falls through to the defaults below.
                    if (errorJson.has("message") && !errorJson.getString("message").trim().isEmpty()) {
                        return errorJson.getString("message");
                    }
                }
            }
        } catch (Exception e) {
            Log.w("RegisterActivity", "Failed to parse registration error body", e);
        }

        // With no usable message, 409 gets a fixed duplicate-account text and every other code
        // gets a generic failure text.
        if (response.code() == 409) {
            return "You already have an account registered on this device. "
                + "Please log in with your existing email and password instead of trying to register again. "
                + "If you forgot your password, use the Forgot Password option.";
        }

        return "Registration failed. Please try again.";
    }
    
    private void preloadFullChannelsForInbuiltLoad(String source) {
        // Enqueues background prefetch of the channel catalog, passing this activity as context.
        ChannelCatalogPrefetchWorker.enqueue(this);
    }
}
