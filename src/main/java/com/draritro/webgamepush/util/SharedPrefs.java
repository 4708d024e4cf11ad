/*
 * Stores and reads strings in one private preferences file that every instance of this class
 * shares.
 */
package com.draritro.webgamepush.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在应用的SharedPreferences里的数据
 */
public final class SharedPrefs {
    private final SharedPreferences prefs;

    public SharedPrefs(final Context context) {
        prefs = context.getSharedPreferences("webgamepush", Context.MODE_PRIVATE);
    }

    public void putString(final String key, final String value) {
        // commit writes synchronously, so the value is readable as soon as this returns.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(final String key) {
        // An absent key gives null.
        return prefs.getString(key, null);
    }
}
