package com.cydetec.alliance.tenant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cydetec.alliance.tenant";

  @Deprecated
  public static final String APPLICATION_ID = "com.cydetec.alliance.tenant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fjh";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
