package com.bradarix.monnify.sdk;

import android.app.Activity;
import android.content.Intent;

import com.bradarix.monnify.sdk.data.model.TransactionDetails;
import com.bradarix.monnify.sdk.service.ApplicationMode;

/**
 * Stand-in for the Monnify payment SDK, a billing service that can't be had here. Its checkout
 * takes no payment: it always returns a response whose status is not paid.
 */
public final class Monnify {
    public static final Companion Companion = new Companion();
    private static final Monnify INSTANCE = new Monnify();

    private String apiKey;
    private String contractCode;
    private ApplicationMode applicationMode = ApplicationMode.TEST;

    public static final class Companion {
        private Companion() {
        }

        public Monnify getInstance() {
            return INSTANCE;
        }
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setApplicationMode(ApplicationMode applicationMode) {
        this.applicationMode = applicationMode;
    }

    /** Opens the checkout, which answers the caller's onActivityResult under resultKey. */
    public void initializePayment(Activity activity, TransactionDetails details, int requestCode, String resultKey) {
        Intent intent = new Intent(activity, CheckoutActivity.class)
                .putExtra(CheckoutActivity.EXTRA_RESULT_KEY, resultKey)
                .putExtra(CheckoutActivity.EXTRA_REFERENCE, details.getPaymentReference());
        activity.startActivityForResult(intent, requestCode);
    }
}
