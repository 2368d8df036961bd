package com.meldatra.android.santoordemo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
