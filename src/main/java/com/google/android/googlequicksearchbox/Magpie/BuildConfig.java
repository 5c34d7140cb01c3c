package com.google.android.googlequicksearchbox.Magpie;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
