/*
 * Reacts to a package being installed: if its name matches the one saved under this device's
 * ANDROID_ID, it opens that app's launch activity.
 */
package com.draritro.webgamepush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.SharedPrefs;

/**
 * 应用安装完成后，打开下载服务保存了包名的应用
 */
public final class PackageReceiver extends BroadcastReceiver {
    /** 下载服务设置：广告ID */
    public static String adId;
    /** 下载服务设置：通知的类型 */
    public static String noticeType;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        // The key is ANDROID_ID plus "packageName"; when nothing was saved this is null, the
        // equals check below is false, and nothing launches.
        String saved = new SharedPrefs(context).getString(AppInfoUtil.getUserName(context) + "packageName");
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && packageName.equals(saved)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                // A receiver has no task of its own, so starting an activity from it needs a new
                // task.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
