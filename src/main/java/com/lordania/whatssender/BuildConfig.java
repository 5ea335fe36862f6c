package com.lordania.whatssender;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lordania.whatssender";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "2.24";
}
