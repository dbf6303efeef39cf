package com.valralin.gunsimulator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
