package cn.rongcloud.sealmeetinglib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.rongcloud.sealmeetinglib";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "cn.rongcloud.sealmeetinglib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "v2.0.1";
  // Fields from the variant
  public static final String App_server = "https://app-server.example/sealmeeting/api/v2/";
  public static final String Rong_key = "YOUR_RONG_APP_KEY";
}
