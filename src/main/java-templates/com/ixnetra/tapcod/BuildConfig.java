package com.ixnetra.tapcod;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixnetra.tapcod";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String TAPCOD_API_BASE_URL = "${tapcod.api.base.url}";
    public static final String TAPCOD_UPDATE_API_URL = "${tapcod.update.api.url}";
    public static final String TAPCOD_WEB_BASE_URL = "https://web.example";
    public static final String TAPCOD_AUTH_PATH = "/auth.html";
    public static final String TAPCOD_WORKSPACE_PATH = "/app.html";
    public static final String TAPCOD_BUY_PATH = "/auth.html?intent=buy&product=NFC_CARD";
    public static final String TAPCOD_PUBLIC_PROFILE_PATH = "/p/";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
