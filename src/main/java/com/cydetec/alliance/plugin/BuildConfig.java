package com.cydetec.alliance.plugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cydetec.alliance.plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fjh";
  public static final int VERSION_CODE = 53620;
  public static final String VERSION_NAME = "5.36.20";
  // Fields from default config.
  public static final String ALL_MODULES = "app,m_common,m_platform,m_negotiation,m_tenant,m_customer,m_business,m_house";
}
