/*
 * Returns the device's ANDROID_ID, which PackageReceiver prefixes to the key of its saved package
 * name.
 */
package com.draritro.webgamepush.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备与应用信息
 */
public final class AppInfoUtil {
    /** 本机用户名：设备的ANDROID_ID */
    public static String getUserName(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
