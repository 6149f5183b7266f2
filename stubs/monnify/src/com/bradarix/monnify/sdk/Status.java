package com.bradarix.monnify.sdk;

/** Stand-in for the Monnify SDK's transaction status. */
public enum Status {
    PAID,
    OVERPAID,
    PENDING
}
