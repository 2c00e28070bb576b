package org.norriren.roomtobreathe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
