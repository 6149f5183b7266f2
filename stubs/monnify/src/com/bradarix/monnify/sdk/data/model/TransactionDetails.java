package com.bradarix.monnify.sdk.data.model;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the Monnify SDK's checkout request. The stand-in takes no payment, so of the
 * details it keeps only the reference its answer carries back.
 */
public class TransactionDetails {
    private final String paymentReference;

    public TransactionDetails(BigDecimal amount, String customerName, String customerEmail,
                              String paymentReference, String paymentDescription, String currencyCode,
                              HashMap<String, String> metaData, List<String> paymentMethods,
                              List<Object> incomeSplitConfig) {
        this.paymentReference = paymentReference;
    }

    public String getPaymentReference() {
        return paymentReference;
    }
}
