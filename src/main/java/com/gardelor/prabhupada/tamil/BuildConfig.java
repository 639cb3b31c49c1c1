package com.gardelor.prabhupada.tamil;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
