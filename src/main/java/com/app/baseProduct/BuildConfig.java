package com.app.baseProduct;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.baseProduct";
  public static final String BUILD_TYPE = "release";
}
