package com.zenlavio.tekila;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenlavio.pos";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.3";
  public static final int VERSION_CODE = 119;
  public static final boolean API_PROD = true;
  public static final String ONESIGNAL_API_KEY = "ONESIGNAL_API_KEY_PLACEHOLDER";
}
