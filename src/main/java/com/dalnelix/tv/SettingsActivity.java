/*
 * Builds the settings screen: it reads user and subscription state from AuthManager to paint the
 * account block, and wires toggles and pickers that save choices through DataSaverManager,
 * ThemeManager, AccessibilityManager, SubtitlesManager and shared preferences. onCreate paints
 * once from liveSubscription, which is still null then, so cached AuthManager values decide the
 * status. It then asks the server. A successful reply is kept in liveSubscription and repainted on
 * the UI thread, and onResume repaints from that same field. The avatar uses a document picker
 * whose result returns through onActivityResult and is saved as a URI string.
 */
package com.dalnelix.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Arrays;
import java.util.List;

/**
 * Settings Screen
 * Shows subscription status, device info, and app settings
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any setup method runs; every account check and the logout go
     * through it.
     */
    private AuthManager authManager;
    private ParentalControlManager parentalManager;
    /**
     * Set in setupProfileHeader and null when the layout has no avatar view, which
     * onActivityResult checks before using it.
     */
    private ImageView profileAvatar;

    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the image
     * pick.
     */
    private static final int PICK_IMAGE_REQUEST = 1001;
    private static final int REQ_RECORD_AUDIO = 1002;

    /**
     * Latest server record, null until a refresh succeeds; while null, setupAccountSection relies
     * only on cached AuthManager fields. The refresh callback writes it and then posts the repaint
     * to the UI thread.
     */
    private ApiService.SubscriptionResponse liveSubscription;

    private final List<String> categories = Arrays.asList("Adult", "Movies", "Sports", "Entertainment",
            "News", "Kids", "Music", "Religious", "International");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        authManager = new AuthManager(this);
        parentalManager = new ParentalControlManager(this);

        // Every lookup on this screen is null-checked, so a layout missing a row still loads and
        // simply skips that wiring.
        View btnBack = findViewById(R.id.backBtn);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }

        setupProfileHeader();

        // Initial paint from local snapshot, then refresh from server so
        // subscription status reflects the latest record.
        setupAccountSection();
        setupPlaybackSection();
        setupLiveMatchNotificationsSection();
        setupAppearanceSection();
        setupPlaylistManagement();
        setupSupport();
        setupLegal();
        setupAbout();

        // Optional extra; when present it only shows a long toast naming the plan and changes no
        // state.
        String suggestedPlan = getIntent().getStringExtra("suggested_plan");
        if (suggestedPlan != null) {
            Toast.makeText(this, "Contact admin to assign: " + suggestedPlan, Toast.LENGTH_LONG).show();
        }

        // Runs after the first paint; on success the reply is stored and the account block is
        // rebuilt through runOnUiThread, because views may only be touched on the main thread.
        authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(),
            new AuthManager.SubscriptionRefreshCallback() {
                @Override public void onSuccess(ApiService.SubscriptionResponse subscription) {
                    liveSubscription = subscription;
                    runOnUiThread(() -> setupAccountSection(subscription));
                }
                // liveSubscription is left unchanged, so later onResume repaints keep using the
                // previous value, or null.
                @Override public void onError(String message) {
                    // Keep the cached view
                    android.util.Log.w("SettingsActivity", "Subscription refresh failed: " + message);
                }
            });
    }

    /**
     * Repaints with whatever live record is held, which is null before the first successful
     * refresh.
     */
    private void setupAccountSection() {
        setupAccountSection(liveSubscription);
    }

    /**
     * Rebuilds the whole account block and re-registers its click listeners on each call, so
     * repeated calls from onCreate, the refresh callback and onResume just overwrite the earlier
     * text and listeners.
     */
    private void setupAccountSection(ApiService.SubscriptionResponse subscription) {
        TextView profileName = findViewById(R.id.profileName);
        TextView profileEmail = findViewById(R.id.profileEmail);

        if (profileName != null) {
            profileName.setText(authManager.getUserName());
        }
        if (profileEmail != null) {
            profileEmail.setText(authManager.getUserEmail());
        }

        // Subscription status — prefer the live server response when we have it.
        TextView subscriptionStatus = findViewById(R.id.subscriptionStatus);
        if (subscriptionStatus != null) {
            String statusText;
            int statusColor;

            // The first matching branch wins: server-record checks (ban, trial, paid) come before
            // the cached AuthManager checks. A non-null record that is neither banned nor active
            // falls through to the cache. For example, a record with is_banned false and no active
            // trial or plan, plus a cache that reports an active subscription, shows the cached
            // "Active" text.
            if (subscription != null && subscription.is_banned) {
                statusText = "BANNED • Contact Support";
                statusColor = 0xFFFF4444;
            } else if (subscription != null && subscription.isTrialCurrentlyActive()) {
                statusText = "Free Plan • Subscribe for premium channels";
                statusColor = 0xFF4CAF50;
            } else if (subscription != null && subscription.isPaidCurrentlyActive()) {
                String t = subscription.type;
                // Any type other than "basic" (compared case-insensitively) shows as Premium,
                // including a null type, since equalsIgnoreCase(null) is false.
                statusText = "basic".equalsIgnoreCase(t) ? "Basic Active" : "Premium Active";
                statusColor = 0xFF4CAF50;
            } else if (authManager.isBanned()) {
                statusText = "BANNED • Contact Support";
                statusColor = 0xFFFF4444;
            } else if (authManager.hasActiveSubscription()) {
                String subType = authManager.getSubscriptionType();
                String expires = authManager.getSubscriptionExpires();

                // This trial match is case-sensitive, unlike the "basic" check, so a stored
                // "Trial" goes to the next branch and shows as Premium Active.
                if (subType != null && subType.equals("trial")) {
                    statusText = "Free Trial Active";
                } else if (subType != null && !subType.equals("trial")) {
                    statusText = "basic".equalsIgnoreCase(subType) ? "Basic Active" : "Premium Active";
                } else {
                    // Reached only when the cached type is null.
                    statusText = "Subscription Active";
                }

                // The expiry is appended exactly as stored, e.g. "Basic Active • Expires: " plus
                // the value; a null or empty value adds no suffix.
                if (expires != null && !expires.isEmpty()) {
                    statusText += " • Expires: " + expires;
                }
                statusColor = 0xFF4CAF50;
            } else if (authManager.isOnFreeTrial() && !authManager.isTrialExpired()) {
                statusText = "Free Plan • Subscribe for premium channels";
                statusColor = 0xFF4CAF50;
            } else if (authManager.isTrialExpired()) {
                statusText = "Free Plan • Subscribe for premium channels";
                statusColor = 0xFFFF9800; // orange
            } else {
                statusText = "Free Plan • Subscribe for premium channels";
                statusColor = 0xFFFF9800;
            }

            subscriptionStatus.setText(statusText);
            subscriptionStatus.setTextColor(statusColor);
        }

        // Device status
        TextView deviceStatus = findViewById(R.id.deviceStatus);
        if (deviceStatus != null) {
            String deviceId = authManager.getDeviceId();
            if (deviceId != null && !deviceId.isEmpty()) {
                // Shows at most the first 8 characters plus "..."; Math.min stops substring from
                // throwing on a short id, so a 5-character id shows all 5 followed by "...".
                deviceStatus.setText("Device ID: " + deviceId.substring(0, Math.min(8, deviceId.length())) + "...");
            } else {
                deviceStatus.setText("No Device Bound");
            }
        }

        // Resend Verification Code button — shown when not yet verified
        // or when browsing is limited.
        Button resendBtn = findViewById(R.id.resendVerificationBtn);
        if (resendBtn != null) {
            boolean verified = authManager.isEmailVerified();
            boolean limited = authManager.isLimitedBrowsing();
            if (verified && !limited) {
                resendBtn.setVisibility(View.GONE);
            } else {
                resendBtn.setVisibility(View.VISIBLE);
            }
            // The listener is attached even while the button is hidden. Both outcomes toast the
            // returned message, posted to the UI thread.
            resendBtn.setOnClickListener(v -> {
                authManager.resendVerificationCode(RetrofitClient.getApiService(),
                    new AuthManager.VerificationCallback() {
                        @Override public void onSuccess(String message) {
                            runOnUiThread(() -> Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_LONG).show());
                        }
                        @Override public void onError(String message) {
                            runOnUiThread(() -> Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_LONG).show());
                        }
                    });
            });
        }

        // Upgrade Button
        Button upgradeBtn = findViewById(R.id.upgradeFromSettingsBtn);
        if (upgradeBtn != null) {
            upgradeBtn.setOnClickListener(v -> {
                // Opens the plan chooser without finishing, so Back returns here and onResume
                // repaints the status.
                android.content.Intent intent = new android.content.Intent(this, ChoosePlanActivity.class);
                startActivity(intent);
            });
        }

        // Change Password row
        View changePasswordRow = findViewById(R.id.changePasswordRow);
        if (changePasswordRow != null) {
            changePasswordRow.setOnClickListener(v -> showChangePasswordDialog());
        }

        // Logout button
        Button logoutBtn = findViewById(R.id.logoutBtn);
        if (logoutBtn != null) {
            logoutBtn.setOnClickListener(v -> {
                // Clears the stored session first. NEW_TASK plus CLEAR_TASK drops every activity
                // in the task, so Back cannot reach signed-in screens, and finish closes this one
                // as well.
                authManager.logout();
                android.content.Intent intent = new android.content.Intent(this, WelcomeActivity.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            });
        }

        // WhatsApp Support
        View fabWhatsApp = findViewById(R.id.fabWhatsApp);
        if (fabWhatsApp != null) {
            // Uses the same static support helper as the Contact Us row in setupSupport.
            fabWhatsApp.setOnClickListener(v -> AuthManager.openWhatsAppSupport(this));
        }
    }

    private void setupPlaybackSection() {
        // This switch only shows a toast; its state is neither saved nor read back here, so it
        // starts from the layout default each time.
        android.widget.Switch autoPlaySwitch = findViewById(R.id.autoPlaySwitch);
        if (autoPlaySwitch != null) {
            autoPlaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Toast.makeText(this, "Auto Play: " + (isChecked ? "On" : "Off"), Toast.LENGTH_SHORT).show();
            });
        }

        // Data Saver toggle + quality selector
        android.widget.Switch dataSaverSwitch = findViewById(R.id.dataSaverSwitch);
        if (dataSaverSwitch != null) {
            // The saved value is applied before the listener is attached, so restoring it fires no
            // toast and no extra write.
            dataSaverSwitch.setChecked(DataSaverManager.isEnabled(this));
            dataSaverSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                DataSaverManager.setEnabled(this, isChecked);
                Toast.makeText(this, isChecked ? "Data Saver ON" : "Data Saver OFF", Toast.LENGTH_SHORT).show();
            });
        }

        TextView qualityLabel = findViewById(R.id.dataQualityLabel);
        if (qualityLabel != null) {
            // Shows the stored quality string as returned, without mapping it to the option list.
            qualityLabel.setText(DataSaverManager.getPreferredQuality(this));
        }

        View qualityRow = findViewById(R.id.dataQualityRow);
        if (qualityRow != null) {
            qualityRow.setOnClickListener(v -> showQualitySelector());
        }
    }

    private void showQualitySelector() {
        String[] options = {"SD", "HD", "4K", "8K"};
        String current = DataSaverManager.getPreferredQuality(this);
        // Index 0 (SD) stays preselected when the stored value matches no option; the comparison
        // ignores case, so a stored "hd" preselects HD.
        int checked = 0;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equalsIgnoreCase(current)) { checked = i; break; }
        }
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Data Saver Quality")
            .setSingleChoiceItems(options, checked, (dialog, which) -> {
                DataSaverManager.setPreferredQuality(this, options[which]);
                TextView qualityLabel = findViewById(R.id.dataQualityLabel);
                if (qualityLabel != null) qualityLabel.setText(options[which]);
                Toast.makeText(this, "Video quality set to " + options[which], Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            })
            .show();
    }

    private void setupLiveMatchNotificationsSection() {
        android.widget.Switch liveMatchNotificationsSwitch = findViewById(R.id.liveMatchNotificationsSwitch);
        if (liveMatchNotificationsSwitch != null) {
            // Key defaults to true, so notifications count as on until the user turns them off;
            // the checked state is set before the listener for the same reason as the data saver
            // switch.
            android.content.SharedPreferences prefs =
                getSharedPreferences("com.dalnelix.tv", MODE_PRIVATE);
            liveMatchNotificationsSwitch.setChecked(
                prefs.getBoolean("live_match_notifications_enabled", true));
            liveMatchNotificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                prefs.edit().putBoolean("live_match_notifications_enabled", isChecked).apply();
                Toast.makeText(this,
                    isChecked ? "Live match notifications enabled" : "Live match notifications disabled",
                    Toast.LENGTH_SHORT).show();
            });
        }
    }

    private void setupAppearanceSection() {
        // Theme selector
        View themeRow = findViewById(R.id.themeRow);
        if (themeRow != null) {
            themeRow.setOnClickListener(v -> showThemeSelector());
        }
        // Runs once at setup; showThemeSelector calls it again after each pick.
        updateThemeLabel();

        // High Contrast
        android.widget.Switch highContrastSwitch = findViewById(R.id.highContrastSwitch);
        if (highContrastSwitch != null) {
            // One instance serves both the initial read and the listener.
            AccessibilityManager accessibilityManager = new AccessibilityManager(this);
            highContrastSwitch.setChecked(accessibilityManager.isHighContrastEnabled());
            highContrastSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                accessibilityManager.setHighContrast(isChecked);
                Toast.makeText(this, "High Contrast: " + (isChecked ? "ON" : "OFF"), Toast.LENGTH_SHORT).show();
                // recreate reruns onCreate, which reads the saved contrast value back into the
                // switch.
                recreate(); // Apply theme change
            });
        }

        // Text size
        View textSizeRow = findViewById(R.id.textSizeRow);
        if (textSizeRow != null) {
            textSizeRow.setOnClickListener(v -> showTextSizeSelector());
        }
        updateTextSizeLabel();

        // Subtitle settings
        View subtitleRow = findViewById(R.id.subtitleRow);
        if (subtitleRow != null) {
            subtitleRow.setOnClickListener(v -> showSubtitleSettings());
        }
    }

    private void showThemeSelector() {
        ThemeManager themeManager = new ThemeManager(this);
        String[] themes = {"Light", "Dark", "System Default"};
        // Matches themes by index, so the dialog's which selects the mode at the same position.
        int[] nightModes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES,
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};

        // Any stored value other than MODE_NIGHT_NO or MODE_NIGHT_YES preselects "System Default".
        int currentTheme = themeManager.getTheme();
        int currentIndex = currentTheme == AppCompatDelegate.MODE_NIGHT_YES ? 1
                : (currentTheme == AppCompatDelegate.MODE_NIGHT_NO ? 0 : 2);

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Select Theme")
            .setSingleChoiceItems(themes, currentIndex, (dialog, which) -> {
                // Saves the mode and updates the label, then recreate rebuilds the activity in the
                // new mode.
                themeManager.setTheme(nightModes[which]);
                updateThemeLabel();
                recreate();
                dialog.dismiss();
            })
            .show();
    }

    private void updateThemeLabel() {
        TextView themeLabel = findViewById(R.id.themeLabel);
        if (themeLabel != null) {
            // The label text comes from ThemeManager's own name for the stored mode, not from the
            // themes array in showThemeSelector.
            ThemeManager themeManager = new ThemeManager(this);
            themeLabel.setText(themeManager.getThemeName());
        }
    }

    private void showTextSizeSelector() {
        AccessibilityManager accessibilityManager = new AccessibilityManager(this);
        float currentSize = accessibilityManager.getTextSizeMultiplier();

        String[] sizes = {"Small (80%)", "Normal (100%)", "Large (120%)", "Extra Large (150%)"};
        // Matches sizes by index; the dialog's which selects both the label and the multiplier.
        float[] multipliers = {0.8f, 1.0f, 1.2f, 1.5f};

        int currentIndex = 1; // Default to Normal
        // Compares floats within 0.01. A stored multiplier matching none of them, such as 1.3,
        // leaves Normal preselected.
        for (int i = 0; i < multipliers.length; i++) {
            if (Math.abs(multipliers[i] - currentSize) < 0.01f) {
                currentIndex = i;
                break;
            }
        }

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Select Text Size")
            .setSingleChoiceItems(sizes, currentIndex, (dialog, which) -> {
                accessibilityManager.setTextSizeMultiplier(multipliers[which]);
                updateTextSizeLabel();
                Toast.makeText(this, sizes[which], Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            })
            .show();
    }

    private void updateTextSizeLabel() {
        TextView textSizeLabel = findViewById(R.id.textSizeLabel);
        if (textSizeLabel != null) {
            AccessibilityManager accessibilityManager = new AccessibilityManager(this);
            float size = accessibilityManager.getTextSizeMultiplier();
            // Uses upper bounds, not exact matches, so values in between take the next name up:
            // 0.9 shows Normal, 1.1 shows Large, and anything above 1.2 shows Extra Large.
            if (size <= 0.8f) textSizeLabel.setText("Small");
            else if (size <= 1.0f) textSizeLabel.setText("Normal");
            else if (size <= 1.2f) textSizeLabel.setText("Large");
            else textSizeLabel.setText("Extra Large");
        }
    }

    private void showSubtitleSettings() {
        SubtitlesManager subtitlesManager = new SubtitlesManager(this);
        // Read once when the menu opens; the toggle writes the inverse of this snapshot, and the
        // toast names that new state.
        boolean enabled = subtitlesManager.areSubtitlesEnabled();

        String[] options = {"Enable Subtitles", "Subtitle Language", "Subtitle Size"};

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Subtitle Settings")
            .setItems(options, (dialog, which) -> {
                // setItems closes this menu on tap; the language and size choices open their own
                // dialogs.
                if (which == 0) {
                    // Toggle subtitles
                    subtitlesManager.setSubtitlesEnabled(!enabled);
                    Toast.makeText(this, "Subtitles: " + (!enabled ? "Enabled" : "Disabled"), Toast.LENGTH_SHORT).show();
                } else if (which == 1) {
                    // Language selector
                    showLanguageSelector(subtitlesManager);
                } else if (which == 2) {
                    // Size selector
                    showSubtitleSizeSelector(subtitlesManager);
                }
            })
            .show();
    }

    private void showLanguageSelector(SubtitlesManager subtitlesManager) {
        String[] languages = {"English", "Spanish", "French", "Arabic"};
        String[] languageCodes = {"en", "es", "fr", "ar"};

        // indexOf returns -1 for an unknown or null code, and Math.max turns that into 0, so
        // English is preselected.
        int currentIndex = Math.max(0, Arrays.asList(languageCodes).indexOf(subtitlesManager.getSubtitleLanguage()));

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Subtitle Language")
            .setSingleChoiceItems(languages, currentIndex, (dialog, which) -> {
                subtitlesManager.setSubtitleLanguage(languageCodes[which]);
                Toast.makeText(this, "Subtitle Language: " + languages[which], Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            })
            .show();
    }

    private void showSubtitleSizeSelector(SubtitlesManager subtitlesManager) {
        String[] sizes = {"Small", "Normal", "Large"};
        // The stored size is used directly as the checked index (0 Small, 1 Normal, 2 Large), and
        // the picked index is what gets saved.
        int currentSize = subtitlesManager.getSubtitleSize();

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Subtitle Size")
            .setSingleChoiceItems(sizes, currentSize, (dialog, which) -> {
                subtitlesManager.setSubtitleSize(which);
                Toast.makeText(this, "Subtitle Size: " + sizes[which], Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            })
            .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass; no request code is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setupSupport() {
        View contactUsRow = findViewById(R.id.contactUsRow);
        if (contactUsRow != null) {
            contactUsRow.setOnClickListener(v -> AuthManager.openWhatsAppSupport(this));
        }
    }

    private void setupLegal() {
        View privacyRow = findViewById(R.id.privacyRow);
        // Each legal row opens the same address through openWeb.
        if (privacyRow != null) privacyRow.setOnClickListener(v -> openWeb("https://orbit-tv.example/app"));
        View termsRow = findViewById(R.id.termsRow);
        if (termsRow != null) termsRow.setOnClickListener(v -> openWeb("https://orbit-tv.example/app"));

        View disclaimerRow = findViewById(R.id.disclaimerRow);
        if (disclaimerRow != null) disclaimerRow.setOnClickListener(v -> openWeb("https://orbit-tv.example/app"));
    }

    private void setupAbout() {
        TextView aboutVersion = findViewById(R.id.aboutVersion);
        // The version text is a fixed string, not read from the installed package.
        if (aboutVersion != null) aboutVersion.setText("Version 4.6");
        
        View websiteRow = findViewById(R.id.websiteRow);
        if (websiteRow != null) websiteRow.setOnClickListener(v -> openWeb("https://orbit-tv.example/app"));
        TextView websiteLabel = findViewById(R.id.websiteLabel);
        if (websiteLabel != null) websiteLabel.setText("Website: orbit-tv.example/app");
    }

    private void openWeb(String url) {
        // An implicit ACTION_VIEW intent lets the system choose which app opens the address.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        startActivity(intent);
    }

    private void showChangePasswordDialog() {
        Toast.makeText(this, "Change Password feature requires backend API update", Toast.LENGTH_LONG).show();
    }

    private void setupPlaylistManagement() {
    }

    private void setupProfileHeader() {
        profileAvatar = findViewById(R.id.profileAvatar);
        Button changePhoto = findViewById(R.id.changePictureBtn);
        // Returns before wiring the change button or the long-press when the avatar view is
        // absent, so neither works in that layout.
        if (profileAvatar == null) return;

        // Load saved profile picture if any
        android.content.SharedPreferences prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE);
        // A different prefs file from the notification setting; onActivityResult writes this key
        // and the long-press removes it.
        String uri = prefs.getString("profile_picture_uri", null);
        if (uri != null) {
            // Any exception while parsing or loading the saved URI is swallowed, leaving the
            // layout's default image.
            try {
                profileAvatar.setImageURI(android.net.Uri.parse(uri));
            } catch (Exception ignored) {}
        }

        if (changePhoto != null) {
            changePhoto.setOnClickListener(v -> {
                // A document pick can be kept readable across restarts; onActivityResult takes that grant.
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
                // The result arrives in onActivityResult under PICK_IMAGE_REQUEST.
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            });
        }

        // Asks for confirmation, then resets the avatar to the launcher foreground drawable and
        // removes the saved key; returning true consumes the long click.
        profileAvatar.setOnLongClickListener(v -> {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Remove Profile Picture")
                .setPositiveButton("Remove", (d, w) -> {
                    profileAvatar.setImageResource(R.drawable.ic_launcher_foreground);
                    prefs.edit().remove("profile_picture_uri").apply();
                    Toast.makeText(this, "Profile picture removed", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("Cancel", null)
                .show();
            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold, so a cancelled or empty pick changes nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            android.net.Uri imageUri = data.getData();
            // The read grant is taken before the URI string is saved, so setupProfileHeader can
            // load it again after a restart.
            getContentResolver().takePersistableUriPermission(imageUri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (profileAvatar != null) profileAvatar.setImageURI(imageUri);
            // Persist URI
            getSharedPreferences("ambs_prefs", MODE_PRIVATE)
                .edit().putString("profile_picture_uri", imageUri.toString()).apply();
            Toast.makeText(this, "Profile picture updated", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints on every return from the last live record or null, rereading AuthManager's
        // cached values; no server request is made here.
        setupAccountSection(liveSubscription);
    }
}
