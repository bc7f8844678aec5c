package com.obvadex.farmworlds;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
