package com.zallaza.whois;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
