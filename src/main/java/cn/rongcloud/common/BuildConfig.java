package cn.rongcloud.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "cn.rongcloud.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "v2.0.1";
  public static final String App_server =
      "https://meeting-server.example/sealmeeting/api/v2/";
  @Deprecated
  public static final String APPLICATION_ID = "cn.rongcloud.common";
}
