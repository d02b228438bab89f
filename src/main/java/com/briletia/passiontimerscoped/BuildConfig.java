package com.briletia.passiontimerscoped;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briletia.passiontimerscoped";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "23.5.4";
  public static final int VERSION_CODE = 2354;
}
