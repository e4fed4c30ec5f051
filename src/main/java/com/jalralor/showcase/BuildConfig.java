package com.jalralor.showcase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalralor.IDEA";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "IDEA";
  public static final int VERSION_CODE = 6150;
  public static final String VERSION_NAME = "6.1.5";
  // Fields from build type: release
  // Fields from product flavor: IDEA
  public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
  public static final String PROJECT_ID = "YOUR_PROJECT_ID";
  public static final String TITLE = "ExpoCon";
}
