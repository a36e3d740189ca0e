package com.jalravel.umsapp.aphone.appid213;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalravel.umsapp.aphone.appid305";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "2.0.9";
  public static final String API_HOST = "https://service.example";
  public static final String API_APP_MOP = "https://platform.example";
  public static final String CONTACTS_HOST = "https://directory.example";
  public static final String LOG_HOST = "https://logging.example";
  public static final String OSS_DIR = "lgb-oss/";
  public static final String SHARE_WX_APPID = "YOUR_WX_APPID";
}
