package com.galrifen.affirmation;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrifen.affirmation";
  public static final String BUILD_TYPE = "release";
  public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
  public static final String REMOTE_CONF_URL = "https://remote-config.example/affirmation/affirmation-1.0.bs";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.4";
  public static final String SKU_PRO_INAPP = "iam_pro_upgrade";
}
