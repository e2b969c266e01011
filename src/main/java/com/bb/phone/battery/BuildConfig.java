package com.bb.phone.battery;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
