/*
 * Thin wrappers that write debug and info messages to the Android log under a tag.
 */
package com.draritro.webgamepush.util;

import android.util.Log;

/**
 * 日志
 */
public final class DebugLog {
    public static void debug(final String tag, final String msg) {
        Log.d(tag, msg);
    }

    public static void info(final String tag, final String msg) {
        Log.i(tag, msg);
    }
}
