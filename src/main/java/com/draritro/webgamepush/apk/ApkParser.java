/*
 * Reads the package name declared inside an APK file on disk through the package manager, without
 * installing it.
 */
package com.draritro.webgamepush.apk;

import android.content.Context;

/**
 * apk文件解析
 */
public final class ApkParser {
    /** apk文件里的包名 */
    public static String getPackageName(final Context context, final String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0).packageName;
    }
}
