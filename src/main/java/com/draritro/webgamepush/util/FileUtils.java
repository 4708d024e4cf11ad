/*
 * Reports whether a file or directory exists at the given path.
 */
package com.draritro.webgamepush.util;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtils {
    public static boolean exists(final String fileName) {
        return new File(fileName).exists();
    }
}
