package com.dalbelio.walmartvolt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalbelio.walmartvolt";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1694469144;
  public static final String VERSION_NAME = "5.6.10";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
