package com.selmeria.idealOA;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
