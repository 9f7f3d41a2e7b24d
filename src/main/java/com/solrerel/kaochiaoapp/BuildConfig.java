package com.solrerel.kaochiaoapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solrerel.kaochiaoapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 177;
  public static final String VERSION_NAME = "2.94";
}
