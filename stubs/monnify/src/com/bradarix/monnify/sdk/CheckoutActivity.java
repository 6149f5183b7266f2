package com.bradarix.monnify.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The stand-in's checkout screen: no payment can be taken here, so it returns at once with a
 * pending (unpaid) response for the transaction it was given.
 */
public class CheckoutActivity extends Activity {
    static final String EXTRA_RESULT_KEY = "monnify_result_key";
    static final String EXTRA_REFERENCE = "monnify_payment_reference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonnifyTransactionResponse response = new MonnifyTransactionResponse(
                Status.PENDING, getIntent().getStringExtra(EXTRA_REFERENCE));
        setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra(EXTRA_RESULT_KEY), response));
        finish();
    }
}
