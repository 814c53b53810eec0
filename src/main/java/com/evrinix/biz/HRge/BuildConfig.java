package com.evrinix.biz.HRge;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
