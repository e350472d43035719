package com.drarara.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.drarara.base";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "trtcCameraBaidu";

  public static final String FLAVOR_ai = "baidu";

  public static final String FLAVOR_camera = "trtcCamera";

  public static final String DEEP_LINK_SCHEME = "drarara";

}
