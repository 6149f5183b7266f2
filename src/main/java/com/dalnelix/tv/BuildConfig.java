package com.dalnelix.tv;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.dalnelix.tv";
  public static final String VERSION_NAME = "4.6";
  public static final int VERSION_CODE = 136;
  public static final String LIVE_MATCHES_API = "https://matches-backend.example/api/matches";
  public static final String MONNIFY_API_KEY = "YOUR_MONNIFY_API_KEY";
  public static final String MONNIFY_CONTRACT_CODE = "YOUR_MONNIFY_CONTRACT_CODE";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
