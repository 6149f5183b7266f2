/*
 * Runs the account screens under Robolectric against a BackendServer started for each test by
 * TestBackend, reached through RetrofitClient, which the activities and the account helper share.
 * Each test opens activities, types into views and clicks them. It then waits with
 * TestBackend.await for the effect: the next started intent, a toast, a dialog, a text change or
 * server state. Launches go through SplashActivity as the launcher would and advance the main
 * looper past its delay. Server helpers hand out the verification and reset codes, and can publish
 * a release, lock a device or ban a user to provoke each refusal.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** Launch, update, terms, welcome, register, verify, login and password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // A new server for each test; verificationCode, resetCode and devices are read from this
        // instance.
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, which the app sends as its device id; Robolectric has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    // ---- helpers: what the host does between screens

    /** The activity the app asked for next, after waiting for it. */
    private Intent awaitStarted() {
        // A one-element array lets the lambda keep what it found. getNextStartedActivity removes
        // each intent from Robolectric's queue, so consecutive calls see consecutive starts and no
        // intent is returned twice.
        Intent[] next = new Intent[1];
        TestBackend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so onCreate's listeners
        // are in place on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app as the launcher does and lets the splash's three seconds pass. */
    private Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asserts that the manifest's launcher entry is SplashActivity before starting it with the
        // same intent.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);
        open(SplashActivity.class, launcher.setClassName(app, name));
        // Advances the paused main looper's clock three seconds, running whatever the splash
        // posted with a delay in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return awaitStarted();
    }

    private void acceptTerms() {
        // commit() rather than apply(), so the flag is written before the method returns and the
        // next activity reads it.
        app.getSharedPreferences("ambs_prefs", Activity.MODE_PRIVATE).edit().putBoolean("terms_accepted", true).commit();
    }

    private void awaitToast(String text) {
        // Polls the latest toast's text; putting the expected string first in equals allows for no
        // toast yet (null).
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a new framework AlertDialog and returns its message. */
    private String awaitDialogMessage(AlertDialog previous) {
        // Compares by identity with the dialog seen before; pass null when none has been shown.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Creates an account on the server as registration does, verified or not; no session is kept. */
    private void account(String email, boolean verified) throws Exception {
        ApiService api = RetrofitClient.getApiService();
        // The device id is built from the address, so each account registers under a different
        // one.
        api.register(new ApiService.RegisterRequest("Ada Test", email, "password1", "password1",
                "device-" + email, "phone")).execute();
        if (verified) {
            // The code is read from the server, as the user would read it from the e-mail.
            api.verifyEmail(new ApiService.VerifyCodeRequest(server.verificationCode(email))).execute();
        }
    }

    private LoginActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    // ---- launch and terms

    @Test
    public void freshInstallShowsTermsThenWelcome() {
        // Nothing is stored yet, so the splash routes to the terms gate; after accepting, with no
        // session, the next screen is Welcome.
        Intent next = launch();
        assertEquals(TermsAcceptanceActivity.class.getName(), next.getComponent().getClassName());

        TermsAcceptanceActivity terms = open(TermsAcceptanceActivity.class, next);
        terms.findViewById(R.id.acceptBtn).performClick();
        assertTrue(app.getSharedPreferences("ambs_prefs", Activity.MODE_PRIVATE).getBoolean("terms_accepted", false));
        assertEquals(WelcomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesStraightHomeWithTrialToast() throws Exception {
        acceptTerms();
        // After TestBackend.signIn the launch goes to Home, and the latest toast reports the
        // trial.
        TestBackend.signIn("ada@example.com");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Free trial active: "));
    }

    @Test
    public void declineLeavesTheAppWithoutStoring() {
        TermsAcceptanceActivity terms = open(TermsAcceptanceActivity.class, new Intent());
        terms.findViewById(R.id.declineBtn).performClick();
        // finishAffinity finishes the activity, and the flag stays at its default false.
        assertTrue(terms.isFinishing());
        assertFalse(app.getSharedPreferences("ambs_prefs", Activity.MODE_PRIVATE).getBoolean("terms_accepted", false));
    }

    // ---- update

    @Test
    public void newerReleaseOffersUpdateAndDownloadsIt() {
        acceptTerms();
        // The arguments describe a release that the splash must treat as newer than the installed
        // app.
        server.publishRelease(137, "4.7");
        // Back on the optional dialog goes on with startup.
        open(SplashActivity.class, new Intent());
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // Cancelling the optional dialog, as Back would, lets startup go on to Welcome after the
        // splash delay.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(WelcomeActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Remembered so the await below waits for the second launch's dialog, not this one.
        Dialog first = ShadowDialog.getLatestDialog();
        open(SplashActivity.class, new Intent());
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != first);
        // The update dialog is the AppCompat AlertDialog, so its message is found by view id
        // rather than through ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("AMBS TV version 4.7 is available."));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the download, and the toast appears once the looper is idled.
        assertEquals("Downloading update...", ShadowToast.getTextOfLatestToast());
        // The stub's file is not signed like the app: it arrives whole, then the check refuses it.
        awaitToast("Update download failed. Please try again.");
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream()
                .anyMatch(l -> l.throwable instanceof SecurityException));
        // No activity was started after the refused file, neither an installer nor another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- welcome

    @Test
    public void welcomeOpensLoginAndRegister() {
        // Both buttons start screens while Welcome itself stays unfinished beneath them.
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        welcome.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        welcome.findViewById(R.id.btnCreateAccount).performClick();
        assertEquals(RegisterActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertFalse(welcome.isFinishing());
    }

    // ---- register

    @Test
    public void registerChecksTheFormThenOpensVerification() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // Checks come in order: an empty form fails first, then the phone number, then the
        // password match. Each step fixes one field and reveals the next message.
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());

        type(register, R.id.etFullName, "Ada Test");
        type(register, R.id.etEmail, "ada@example.com");
        // Too short to pass for the country named in the toast, although it starts with +1.
        type(register, R.id.etPhone, "+1 555");
        type(register, R.id.etPassword, "password1");
        type(register, R.id.etConfirmPassword, "password2");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter a valid phone number for United States", ShadowToast.getTextOfLatestToast());

        // A full-length number in the +1 plan passes, leaving the mismatched confirmation to fail.
        type(register, R.id.etPhone, "+1 201 555 0123");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        type(register, R.id.etConfirmPassword, "password1");
        register.findViewById(R.id.btnRegister).performClick();
        Intent next = awaitStarted();
        assertEquals(VerifyEmailActivity.class.getName(), next.getComponent().getClassName());
        // Registration passes the typed address on, and the server has issued a code for it.
        assertEquals("ada@example.com", next.getStringExtra("email"));
        assertNotNull(server.verificationCode("ada@example.com"));

        // The server's refusal of a second account with the address is shown.
        RegisterActivity again = open(RegisterActivity.class, new Intent());
        // Copies every field from the first form, so the only difference is that the address is
        // now taken.
        for (int id : new int[] {R.id.etFullName, R.id.etEmail, R.id.etPhone, R.id.etPassword, R.id.etConfirmPassword}) {
            type(again, id, ((EditText) register.findViewById(id)).getText().toString());
        }
        again.findViewById(R.id.btnRegister).performClick();
        awaitToast("An account with this email already exists. Please log in instead.");
    }

    // ---- verify e-mail

    @Test
    public void codeFromServerVerifiesAndOpensHome() throws Exception {
        acceptTerms();
        account("ada@example.com", false);
        // A session is created through the API and stored by hand, marked pending, so the launch
        // routes to verification rather than Home.
        ApiService.AuthResponse auth = RetrofitClient.getApiService()
                .login(new ApiService.LoginRequest("ada@example.com", "password1", "device-ada@example.com", "phone"))
                .execute().body();
        AuthManager am = new AuthManager(app);
        am.saveFullUserData(auth.token, auth.user.id, auth.user.name, auth.user.email, "trial", null, null, false);
        am.setVerificationPending(true);

        Intent next = launch();
        assertEquals(VerifyEmailActivity.class.getName(), next.getComponent().getClassName());
        VerifyEmailActivity verify = open(VerifyEmailActivity.class, next);
        TextView status = verify.findViewById(R.id.tvMessage);

        verify.findViewById(R.id.tvResendCode).performClick();
        // A successful resend changes the status text and shows the countdown.
        TestBackend.await(() -> status.getText().toString().startsWith("A new verification code was sent"));
        assertTrue(verify.findViewById(R.id.tvTimer).isShown());

        // Read after the resend, so this is the code the server holds now.
        String code = server.verificationCode("ada@example.com");
        // Differs from the real code in its first digit only: 123456 becomes 923456 and 912345
        // becomes 012345.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        int[] boxes = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4, R.id.etCode5, R.id.etCode6};
        for (int i = 0; i < 6; i++) {
            type(verify, boxes[i], wrong.substring(i, i + 1));
        }
        verify.findViewById(R.id.btnVerify).performClick();
        // A refusal leaves the entered digits in place and shows the server's text.
        TestBackend.await(() -> status.getText().toString().equals("The verification code is invalid or has expired."));

        // Only the first box is retyped; boxes two to six already hold the right digits.
        type(verify, R.id.etCode1, code.substring(0, 1));
        verify.findViewById(R.id.btnVerify).performClick();
        next = awaitStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The exact flag set is compared, so adding any other flag would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(am.isEmailVerified());
        assertFalse(am.isVerificationPending());
    }

    // ---- log in

    @Test
    public void loginRegistersDeviceQueuesPrefetchAndOpensHome() throws Exception {
        account("ada@example.com", true);
        // Logging in a verified account leads to Home; the device registration on the server is
        // awaited separately.
        login("ada@example.com", "password1");
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        TestBackend.await(() -> !server.devices("ada@example.com").isEmpty());
        // The prefetch is unique work, so exactly one entry under this name is expected.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("channel_catalog_prefetch").get();
        assertEquals(1, work.size());
    }

    @Test
    public void loginRefusalsEachShowTheirOwnMessage() throws Exception {
        LoginActivity empty = login("", "");
        // Empty fields fail with a toast rather than a dialog.
        assertEquals("Enter email and password", ShadowToast.getTextOfLatestToast());
        empty.finish();

        account("ada@example.com", true);
        login("ada@example.com", "wrong-password");
        // null is the previous dialog, since none has been shown in this test yet.
        assertEquals("The password is incorrect.", awaitDialogMessage(null));

        // Each later refusal is told apart by comparing with the dialog shown before it.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        login("nobody@example.com", "password1");
        assertEquals("No account was found for this email address. Please register first.", awaitDialogMessage(last));
        assertEquals("Account Not Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Locking the device makes the correct password fail too.
        server.lockDevice("ada@example.com");
        last = ShadowAlertDialog.getLatestAlertDialog();
        login("ada@example.com", "password1");
        assertEquals("This device is already registered or locked. Only one account can use this device.",
                awaitDialogMessage(last));

        server.banUser("ada@example.com");
        last = ShadowAlertDialog.getLatestAlertDialog();
        login("ada@example.com", "password1");
        assertTrue(awaitDialogMessage(last).startsWith("This account has been banned."));

        // An unverified account is sent to verification, with its address as the extra, instead of
        // to Home.
        account("bob@example.com", false);
        login("bob@example.com", "password1");
        Intent next = awaitStarted();
        assertEquals(VerifyEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob@example.com", next.getStringExtra("email"));
    }

    // ---- forgot password

    @Test
    public void resetCodeSetsANewPasswordThatLogsIn() throws Exception {
        account("ada@example.com", true);
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tvForgotPassword).performClick();
        // The prompt's view is the bare EditText, so it is cast and filled directly.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("ada@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until a dialog newer than the prompt appears, which the next line takes as the
        // reset form.
        awaitDialogMessage(ask);
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reset.findViewById(R.id.etResetCode)).setText(server.resetCode("ada@example.com"));
        ((EditText) reset.findViewById(R.id.etNewPassword)).setText("fresh-pass1");
        ((EditText) reset.findViewById(R.id.etConfirmNewPassword)).setText("fresh-pass1");
        // The reset code comes from the server, and both password fields match.
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Password reset successful. You can now log in.");
        // A successful reset also finishes the login screen it was started from.
        assertTrue(login.isFinishing());

        // A fresh login with the new password shows that the server kept it.
        login("ada@example.com", "fresh-pass1");
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
