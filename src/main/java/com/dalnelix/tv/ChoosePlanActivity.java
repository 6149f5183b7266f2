/*
 * Offers three subscription plans, priced from a plan list fetched from the server, and runs the
 * purchase. Choosing a plan leads, after an upgrade confirmation for active subscribers, to a
 * monthly or yearly choice. The server then creates a transaction and the Monnify checkout opens.
 * onActivityResult sends the resulting reference back to the server for verification. The pending
 * fields carry the purchase between these steps, and paymentRequestInProgress blocks a second
 * purchase until one of them ends.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradarix.monnify.sdk.Monnify;
import com.bradarix.monnify.sdk.MonnifyTransactionResponse;
import com.bradarix.monnify.sdk.Status;
import com.bradarix.monnify.sdk.data.model.TransactionDetails;
import com.bradarix.monnify.sdk.service.ApplicationMode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoosePlanActivity extends AppCompatActivity {

    private static final String TAG = "ChoosePlanActivity";
    /**
     * The result key and request code are used both to launch checkout and to read its result in
     * onActivityResult, so the values must match in both places.
     */
    private static final String MONNIFY_RESULT_KEY = "ambs_monnify_result";
    private static final int MONNIFY_REQUEST_CODE = 4107;
    private AuthManager authManager;
    /**
     * Set when the server creates the transaction; replaced by the checkout's own reference when
     * payment succeeds.
     */
    private String pendingTransactionId;
    private String pendingPlanId;
    private String pendingBillingPeriod;
    /**
     * Set when a purchase starts; every failure, cancellation and verification outcome resets it.
     */
    private boolean paymentRequestInProgress;
    /**
     * Keyed by the lowercased plan id; priceFor looks up the lowercased display name, so a plan is
     * priced only when its id equals its name, as in "premium".
     */
    private final Map<String, ApiService.SubscriptionPlan> configuredPlans = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_plan);
        
        // Initialize AuthManager to check subscription status
        authManager = new AuthManager(this);

        // The fetch is asynchronous, so prices read "Loading price..." until the reply arrives and
        // updatePlanButtonPrices relabels the buttons.
        loadConfiguredPlans();
        
        // Update UI based on subscription status
        updateSubscriptionUI();
        setupPlanButtons();
        // Buttons are first drawn from locally stored subscription state, then redrawn on the UI
        // thread once the server copy is refreshed.
        authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(), new AuthManager.SubscriptionRefreshCallback() {
            @Override
            public void onSuccess(ApiService.SubscriptionResponse subscription) {
                runOnUiThread(() -> updateSubscriptionUI());
            }

            @Override
            public void onError(String error) {
                android.util.Log.w(TAG, "Subscription refresh failed: " + error);
            }
        });
    }

    private static class Plan {
        String name;
        String device;
        String price;

        Plan(String name, String device) {
            this.name = name;
            this.device = device;
        }
    }

    /**
     * Array order matches the indexes the buttons pass to handlePlanSelection: 0 Basic, 1 Premium,
     * 2 Platinum.
     */
    private static final Plan[] PLANS = new Plan[]{
            new Plan("Basic", "Phone only"),
            new Plan("Premium", "Phone + 1 additional device"),
            new Plan("Platinum", "All devices and multiple streams")
    };
    
    private String priceFor(String planName, boolean yearly) {
        ApiService.SubscriptionPlan plan = configuredPlans.get(planName.toLowerCase(Locale.US));
        if (plan != null) {
            // For example, a monthly_price of 1500 with currency "EUR" gives "EUR 1500.00", and a
            // null currency gives " 1500.00".
            double amount = yearly ? plan.yearly_price : plan.monthly_price;
            String currency = plan.currency != null ? plan.currency : "";
            return currency + " " + String.format(Locale.US, "%.2f", amount);
        }
        return "Loading price...";
    }

    private void loadConfiguredPlans() {
        RetrofitClient.getApiService().getAvailablePlans().enqueue(new Callback<List<ApiService.SubscriptionPlan>>() {
            @Override
            public void onResponse(Call<List<ApiService.SubscriptionPlan>> call, Response<List<ApiService.SubscriptionPlan>> response) {
                // A failed or empty reply keeps whatever plans were loaded before.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The map is replaced as a whole, so plans missing from the new reply stop being
                // priced.
                configuredPlans.clear();
                for (ApiService.SubscriptionPlan plan : response.body()) {
                    // Entries without an id are dropped because they cannot be looked up.
                    if (plan != null && plan.id != null) {
                        configuredPlans.put(plan.id.toLowerCase(Locale.US), plan);
                    }
                }
                runOnUiThread(ChoosePlanActivity.this::updatePlanButtonPrices);
            }

            @Override
            public void onFailure(Call<List<ApiService.SubscriptionPlan>> call, Throwable t) {
                Log.w(TAG, "Configured pricing unavailable; using local fallback", t);
            }
        });
    }

    private void updatePlanButtonPrices() {
        Button phone = findViewById(R.id.btnPhone);
        Button device = findViewById(R.id.btnAndroidBox);
        Button tv = findViewById(R.id.btnAndroidTv);
        setPlanButtonText(phone, "Basic");
        setPlanButtonText(device, "Premium");
        setPlanButtonText(tv, "Platinum");
    }

    private void setPlanButtonText(Button button, String planName) {
        if (button == null) return;
        String currentType = authManager.getSubscriptionType();
        boolean isActive = authManager.hasActiveSubscription();
        String label;
        // The label prefix depends on the subscription: an active "premium" user sees "Current
        // Premium" on that button and "Upgrade to Basic" on another; the price shown is always the
        // monthly one.
        if (isActive && currentType != null && currentType.equalsIgnoreCase(planName)) {
            label = "Current " + planName;
        } else if (isActive) {
            label = "Upgrade to " + planName;
        } else {
            label = planName;
        }
        button.setText(label + " - " + priceFor(planName, false));
    }
    
    /**
     * Detects if the app is running on Android TV
     */
    private boolean isTvDevice() {
        android.content.res.Configuration config = getResources().getConfiguration();
        // Masks out the device-type bits of uiMode and compares them with the television type.
        return (config.uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK) 
                == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }
    
    private void updateSubscriptionUI() {
        String subType = authManager.getSubscriptionType();
        boolean isActive = authManager.hasActiveSubscription();
        boolean isBanned = authManager.isBanned();
        // Only these six type names count as a paid subscription; any other value, or null, is
        // treated as unpaid.
        boolean isPremium = subType != null && (
                subType.equalsIgnoreCase("basic") ||
                subType.equalsIgnoreCase("premium") ||
                subType.equalsIgnoreCase("standard") ||
                subType.equalsIgnoreCase("paid") ||
                subType.equalsIgnoreCase("gold") ||
                subType.equalsIgnoreCase("platinum")
        );
        
        Button btnPhone = findViewById(R.id.btnPhone);
        Button btnDevice = findViewById(R.id.btnAndroidBox);
        Button btnTv = findViewById(R.id.btnAndroidTv);
        
        // If banned, don't show subscription options
        if (isBanned) {
            if (btnPhone != null) btnPhone.setVisibility(android.view.View.GONE);
            if (btnDevice != null) btnDevice.setVisibility(android.view.View.GONE);
            if (btnTv != null) btnTv.setVisibility(android.view.View.GONE);
        } else if (isPremium && isActive) {
            // Show Basic/Premium/Platinum as upgrade options (not disable completely)
            if (btnPhone != null) {
                btnPhone.setVisibility(android.view.View.VISIBLE);
                btnPhone.setOnClickListener(v -> handlePlanSelection(0));
            }
            if (btnDevice != null) {
                btnDevice.setVisibility(android.view.View.VISIBLE);
                btnDevice.setOnClickListener(v -> handlePlanSelection(1));
            }
            if (btnTv != null) {
                btnTv.setVisibility(android.view.View.VISIBLE);
                btnTv.setOnClickListener(v -> handlePlanSelection(2));
            }
            // Paid, active users get the Current or Upgrade labels from setPlanButtonText.
            updatePlanButtonPrices();
        } else {
            // Unpaid or inactive users get plain plan names with their monthly prices.
            if (btnPhone != null) {
                btnPhone.setVisibility(android.view.View.VISIBLE);
                btnPhone.setText("Basic - " + priceFor("Basic", false));
                btnPhone.setOnClickListener(v -> handlePlanSelection(0));
            }
            if (btnDevice != null) {
                btnDevice.setVisibility(android.view.View.VISIBLE);
                btnDevice.setText("Premium - " + priceFor("Premium", false));
                btnDevice.setOnClickListener(v -> handlePlanSelection(1));
            }
            if (btnTv != null) {
                btnTv.setVisibility(android.view.View.VISIBLE);
                btnTv.setText("Platinum - " + priceFor("Platinum", false));
                btnTv.setOnClickListener(v -> handlePlanSelection(2));
            }
        }
        
        Log.d(TAG, "updateSubscriptionUI: type=" + subType + ", paid=" + isPremium + ", active=" + isActive);
    }
    
    /**
     * Attaches selection listeners only for users without an active paid plan;
     * updateSubscriptionUI also sets listeners for visible buttons.
     */
    private void setupPlanButtons() {
        // These are the 3 plan selection buttons (not navigation/settings)
        Button btnPhone = findViewById(R.id.btnPhone);
        Button btnDevice = findViewById(R.id.btnAndroidBox);
        Button btnTv = findViewById(R.id.btnAndroidTv);
        
        // Plan buttons at indices 0, 1, 2
        if (btnPhone != null && !isPremiumUser()) {
            btnPhone.setOnClickListener(v -> handlePlanSelection(0));
        }
        
        if (btnDevice != null && !isPremiumUser()) {
            btnDevice.setOnClickListener(v -> handlePlanSelection(1));
        }
        
        if (btnTv != null && !isPremiumUser()) {
            btnTv.setOnClickListener(v -> handlePlanSelection(2));
        }
    }
    
    private boolean isPremiumUser() {
        String type = authManager.getSubscriptionType();
        return type != null && (
                type.equalsIgnoreCase("basic") ||
                type.equalsIgnoreCase("premium") ||
                type.equalsIgnoreCase("standard") ||
                type.equalsIgnoreCase("paid") ||
                type.equalsIgnoreCase("gold") ||
                type.equalsIgnoreCase("platinum")) && authManager.hasActiveSubscription();
    }
    
    /**
     * Validates the tapped plan and either asks for confirmation or goes straight to the billing
     * period choice.
     */
    private void handlePlanSelection(int planIndex) {
        String currentType = authManager.getSubscriptionType();
        boolean isPremium = currentType != null && (
                currentType.equalsIgnoreCase("basic") ||
                currentType.equalsIgnoreCase("premium") ||
                currentType.equalsIgnoreCase("standard") ||
                currentType.equalsIgnoreCase("paid") ||
                currentType.equalsIgnoreCase("gold") ||
                currentType.equalsIgnoreCase("platinum"));

        // If user is banned
        if (authManager.isBanned()) {
            Toast.makeText(this, "Your account is banned. Please contact support.", Toast.LENGTH_LONG).show();
            return;
        }
        
        if (planIndex < 0 || planIndex >= PLANS.length) {
            return;
        }

        Plan plan = PLANS[planIndex];

        String selectedPlan = plan.name;

        // Choosing the plan already held stops here with a message and starts no payment.
        if (isPremium && authManager.hasActiveSubscription() && currentType != null && currentType.equalsIgnoreCase(selectedPlan)) {
            Toast.makeText(this, "This is your current plan.", Toast.LENGTH_LONG).show();
            return;
        }

        // Any other plan chosen by an active paid user needs a confirmation before billing.
        if (isPremium && authManager.hasActiveSubscription()) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Existing subscription")
                    .setMessage("You already have an active " + currentType + " subscription. Do you want to upgrade to " + plan.name + "?")
                    .setPositiveButton("Continue", (d, w) -> showBillingPeriodDialog(plan))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            showBillingPeriodDialog(plan);
        }
    }

    private void showBillingPeriodDialog(Plan plan) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(plan.name + " plan")
                .setItems(new String[]{"Monthly - " + priceFor(plan.name, false), "Yearly - " + priceFor(plan.name, true)}, (d, which) -> {
                    // The item at index 1 is yearly, and anything else is monthly, matching the
                    // order of the items array.
                    String billingPeriod = which == 1 ? "yearly" : "monthly";
                    startMonnifyPayment(plan.name, billingPeriod);
                })
                .show();
    }

    private void startMonnifyPayment(String planName, String billingPeriod) {
        // Repeat taps while a purchase request or checkout is open are ignored.
        if (paymentRequestInProgress) {
            return;
        }
        paymentRequestInProgress = true;
        // The server receives the lowercased name as the plan id; for example, "Platinum" is sent
        // as "platinum".
        final String planId = planName.toLowerCase(Locale.US);
        String jwtToken = authManager.getToken();
        ApiService api = RetrofitClient.getApiService();
        api.initiatePurchase("Bearer " + jwtToken, new ApiService.PurchaseRequest(planId, billingPeriod)).enqueue(new Callback<ApiService.PurchaseResponse>() {
            @Override
            public void onResponse(Call<ApiService.PurchaseResponse> call, Response<ApiService.PurchaseResponse> response) {
                // Checkout needs a non-blank transaction id from the server; otherwise the attempt
                // ends here.
                if (response.isSuccessful() && response.body() != null && response.body().transaction_id != null && !response.body().transaction_id.trim().isEmpty()) {
                    pendingTransactionId = response.body().transaction_id;
                    pendingPlanId = planId;
                    pendingBillingPeriod = billingPeriod;
                    startNativeMonnifyCheckout(response.body());
                } else {
                    paymentRequestInProgress = false;
                    Toast.makeText(ChoosePlanActivity.this, "Unable to start payment. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiService.PurchaseResponse> call, Throwable t) {
                paymentRequestInProgress = false;
                Toast.makeText(ChoosePlanActivity.this, "Unable to connect to payment service.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void startNativeMonnifyCheckout(ApiService.PurchaseResponse purchaseResponse) {
        try {
            Monnify monnify = Monnify.Companion.getInstance();
            monnify.setApiKey("YOUR_MONNIFY_API_KEY");
            monnify.setContractCode("YOUR_MONNIFY_CONTRACT_CODE");
            monnify.setApplicationMode(ApplicationMode.TEST);

            // The amount goes through BigDecimal.valueOf, and the server's transaction id is
            // passed as the payment reference, with an empty metadata map.
            TransactionDetails details = new TransactionDetails(
                    BigDecimal.valueOf(purchaseResponse.amount),
                    purchaseResponse.customer_name,
                    purchaseResponse.customer_email,
                    purchaseResponse.transaction_id,
                    purchaseResponse.payment_description,
                    purchaseResponse.currency,
                    new HashMap<>(),
                    null,
                    null
            );

            monnify.initializePayment(this, details, MONNIFY_REQUEST_CODE, MONNIFY_RESULT_KEY);
        } catch (Exception error) {
            Log.e(TAG, "Unable to start native Monnify checkout", error);
            paymentRequestInProgress = false;
            Toast.makeText(this, "Unable to open in-app payment.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored.
        if (requestCode != MONNIFY_REQUEST_CODE) {
            return;
        }

        // A missing Intent and a missing response extra are both treated as cancellation below.
        MonnifyTransactionResponse response = data != null ? data.getParcelableExtra(MONNIFY_RESULT_KEY) : null;
        // A result without data (checkout closed) or without a transaction response is treated as
        // cancellation.
        if (response == null) {
            paymentRequestInProgress = false;
            Toast.makeText(this, "Payment was cancelled.", Toast.LENGTH_LONG).show();
            return;
        }

        // Both PAID and OVERPAID count as success; every other status ends the attempt without
        // verification.
        if (response.getStatus() == Status.PAID || response.getStatus() == Status.OVERPAID) {
            String transactionReference = response.getTransactionReference();
            // The reference from checkout replaces the server's id only when it is non-blank.
            if (transactionReference != null && !transactionReference.trim().isEmpty()) {
                pendingTransactionId = transactionReference;
            }
            verifyMonnifyPayment();
        } else {
            paymentRequestInProgress = false;
            Toast.makeText(this, "Payment was not completed.", Toast.LENGTH_LONG).show();
        }
    }

    private void verifyMonnifyPayment() {
        // Without a pending transaction nothing is verified; the in-progress flag is left as it
        // is.
        if (pendingTransactionId == null) return;

        String jwtToken = authManager.getToken();
        ApiService api = RetrofitClient.getApiService();
        // Sends the transaction, plan and billing period recorded when the purchase started.
        api.verifyPayment("Bearer " + jwtToken, new ApiService.VerifyPaymentRequest(pendingTransactionId, pendingPlanId, pendingBillingPeriod)).enqueue(new Callback<ApiService.SubscriptionResponse>() {
            @Override
            public void onResponse(Call<ApiService.SubscriptionResponse> call, Response<ApiService.SubscriptionResponse> response) {
                if (response.isSuccessful()) {
                    paymentRequestInProgress = false;
                    Toast.makeText(ChoosePlanActivity.this, "Payment verified. Subscription activated.", Toast.LENGTH_LONG).show();
                    // The refresh runs with no callback, and updateSubscriptionUI redraws right
                    // away from the state AuthManager already holds, without waiting for the
                    // refresh.
                    authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(), null);
                    updateSubscriptionUI();
                } else {
                    paymentRequestInProgress = false;
                    Toast.makeText(ChoosePlanActivity.this, "Payment is not completed yet.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiService.SubscriptionResponse> call, Throwable t) {
                paymentRequestInProgress = false;
                Toast.makeText(ChoosePlanActivity.this, "Unable to verify payment.", Toast.LENGTH_LONG).show();
            }
        });
    }
    
    @Override
    protected void onResume() {
        // The buttons are redrawn on every return to this screen, so state changed elsewhere is
        // shown.
        super.onResume();
        // Refresh subscription UI when returning to plan activity
        updateSubscriptionUI();
    }
}
