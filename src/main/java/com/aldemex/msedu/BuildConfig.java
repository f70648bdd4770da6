package com.aldemex.msedu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aldemex.msedu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 31001;
  public static final String VERSION_NAME = "1.5.2";
  public static final String BASE_API = "http://api.example";
  public static final String IM_BASE_API = "https://service.example/";
  public static final String SCHEDULE_BASE_API = "https://service.example/";
  public static final String appId = "YOUR_APP_ID";
  public static final String packageEnv = "prod";
  public static final String updateServerEnv = "prod";
}
