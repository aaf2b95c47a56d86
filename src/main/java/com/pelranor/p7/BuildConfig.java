package com.pelranor.p7;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
