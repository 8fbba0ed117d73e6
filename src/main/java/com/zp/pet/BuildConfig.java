package com.zp.pet;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
