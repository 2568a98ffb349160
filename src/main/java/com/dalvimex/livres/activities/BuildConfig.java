package com.dalvimex.livres.activities;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
