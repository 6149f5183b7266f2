/*
 * Exercises plan purchase on ChoosePlanActivity against the local backend. open waits for the
 * server's prices. buyPremium taps the premium button, picks a billing period from the dialog and
 * captures the checkout intent the activity started for a result. Each test then feeds a result
 * back through receiveResult and checks the toast, the backend's pending purchases and the
 * subscription type AuthManager stores. setUp starts the backend and signs in the same account
 * before every test.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bradarix.monnify.sdk.CheckoutActivity;
import com.bradarix.monnify.sdk.MonnifyTransactionResponse;
import com.bradarix.monnify.sdk.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** Choose a plan and pay, through the Monnify stand-in; the branches ChoosePlanActivity tells apart. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePlanActivityTest {
    /**
     * The account setUp signs in and bannedUserCannotBuy bans.
     */
    private static final String EMAIL = "buyer@example.com";
    private BackendServer backend;
    /**
     * Returned by signIn; read to check the subscription type the app stores after a checkout
     * result.
     */
    private AuthManager authManager;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        authManager = TestBackend.signIn(EMAIL);
    }

    /** The stand-in checkout answers unpaid: the purchase stays pending and the plan unchanged. */
    @Test
    public void notPaidLeavesThePlanUnchanged() {
        ChoosePlanActivity activity = open();
        // Period 1 is yearly. A pending purchase already exists on the server by the time checkout
        // is started, and it is read back below.
        ShadowActivity.IntentForResult checkout = buyPremium(activity, 1);
        assertEquals(CheckoutActivity.class.getName(), checkout.intent.getComponent().getClassName());
        Map<String, Object> purchase = backend.pendingPurchases().get(0);
        assertEquals("premium", purchase.get("plan_id"));
        assertEquals("yearly", purchase.get("billing_period"));

        // Runs the checkout screen itself on the captured intent and relays the result code and
        // data it set, so the unpaid answer comes from the checkout code rather than from the
        // test.
        Activity checkoutScreen = Robolectric.buildActivity(CheckoutActivity.class, checkout.intent).setup().get();
        shadowOf(activity).receiveResult(checkout.intent, shadowOf(checkoutScreen).getResultCode(), shadowOf(checkoutScreen).getResultIntent());

        assertEquals("Payment was not completed.", ShadowToast.getTextOfLatestToast());
        // An unpaid result leaves the server record pending rather than removing it.
        assertEquals("pending", backend.pendingPurchases().get(0).get("status"));
        assertEquals("trial", authManager.getSubscriptionType());
    }

    /** Paid only because the test says so: the provider marks it paid and the checkout answers PAID. */
    @Test
    public void paidIsVerifiedByTheServer() {
        ChoosePlanActivity activity = open();
        ShadowActivity.IntentForResult checkout = buyPremium(activity, 0);
        String transactionId = (String) backend.pendingPurchases().get(0).get("transaction_id");
        // Marks the transaction paid on the server before the result arrives, because the
        // activity's success path checks with the server.
        backend.markPaymentPaid(transactionId);

        // The transaction id ties the checkout response to the pending purchase created by the
        // tap.
        Intent result = new Intent().putExtra("ambs_monnify_result", new MonnifyTransactionResponse(Status.PAID, transactionId));
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, result);

        // Verification finishes asynchronously, so the test polls until the stored subscription
        // becomes premium.
        TestBackend.await(() -> "premium".equals(authManager.getSubscriptionType()));
        assertEquals("Payment verified. Subscription activated.", ShadowToast.getTextOfLatestToast());
        // Once verified, the purchase leaves the pending list.
        assertTrue(backend.pendingPurchases().isEmpty());
    }

    /** A checkout closed without data clears the purchase lock: the next tap starts a new purchase. */
    @Test
    public void cancelledThenBuyAgain() {
        ChoosePlanActivity activity = open();
        ShadowActivity.IntentForResult checkout = buyPremium(activity, 0);
        // RESULT_CANCELED with null data is the checkout closed without data.
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Payment was cancelled.", ShadowToast.getTextOfLatestToast());

        buyPremium(activity, 0);
        // Two records: the cancelled one stays, and the second tap created another, which shows
        // the lock was released.
        assertEquals(2, backend.pendingPurchases().size());
    }

    @Test
    public void bannedUserCannotBuy() {
        // Banned before the screen opens, so the account check made when the screen starts sees
        // the ban.
        backend.banUser(EMAIL);
        ChoosePlanActivity activity = open();
        Button premium = activity.findViewById(R.id.btnAndroidBox);
        // The premium button is hidden once the ban is known; the click below is still made to
        // show that the handler refuses as well.
        TestBackend.await(() -> premium.getVisibility() == View.GONE);

        premium.performClick();
        assertEquals("Your account is banned. Please contact support.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.pendingPurchases().isEmpty());
    }

    /** Opens the screen and waits for the server's monthly prices on the plan buttons. */
    private ChoosePlanActivity open() {
        ChoosePlanActivity activity = Robolectric.buildActivity(ChoosePlanActivity.class).setup().get();
        Button basic = activity.findViewById(R.id.btnPhone);
        // The label ends with the monthly price only after the server's prices arrive, so waiting
        // for it means the plans have loaded.
        TestBackend.await(() -> basic.getText().toString().endsWith("NGN 1500.00"));
        return activity;
    }

    /** Taps Premium, picks the period (0 monthly, 1 yearly) and waits for the checkout to be started. */
    private ShadowActivity.IntentForResult buyPremium(ChoosePlanActivity activity, int period) {
        activity.findViewById(R.id.btnAndroidBox).performClick();
        // The period chooser is the latest dialog, an AlertDialog list of two periods.
        ListView periods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Monthly - NGN 3000.00", periods.getAdapter().getItem(0).toString());
        assertEquals("Yearly - NGN 30000.00", periods.getAdapter().getItem(1).toString());
        // Passes the period as both position and id; the activity then creates the purchase and
        // starts checkout asynchronously.
        periods.performItemClick(null, period, period);

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep what it polled;
        // getNextStartedActivityForResult removes the entry, so the returned value is the only
        // copy.
        TestBackend.await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The checkout is started with an explicit component, which the tests compare by class
        // name.
        assertNotNull(started[0].intent.getComponent());
        return started[0];
    }
}
