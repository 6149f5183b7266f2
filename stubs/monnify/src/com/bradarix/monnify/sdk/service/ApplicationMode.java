package com.bradarix.monnify.sdk.service;

/** Stand-in for the Monnify SDK's mode setting; the stand-in behaves the same in both. */
public enum ApplicationMode {
    TEST,
    LIVE
}
