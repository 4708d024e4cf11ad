package com.draritro.webgamepush.config;

import android.os.Environment;

/**
 * 存储路径
 */
public final class StoragePaths {
    /** 下载文件的根目录，在SD卡上 */
    public static final String basePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/webgamepush";
}
