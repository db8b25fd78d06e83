package com.pelratro.strong.learning;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.pelratro.strong.learning";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.2.3";

  public static final int VERSION_CODE = 32;
}
