package com.melteza.vlcc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
