/*
 * Takes an APK download request from a start intent. If the file is already cached under
 * StoragePaths.basePath/<this package>/, it is installed directly. Otherwise a non-clearable
 * progress notification keyed by the ad id is shown, and the URL, directory, notification id and
 * target file go to a DownloadTask on a new thread. The task is also given this service, so it can
 * reach updateProgress, cancelNotification and installAndSave. noticeType and contentText are
 * per-instance state set on each start, so a newer request replaces the text and type used by
 * downloads already running.
 */
package com.draritro.webgamepush.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.draritro.webgamepush.apk.ApkParser;
import com.draritro.webgamepush.config.StoragePaths;
import com.draritro.webgamepush.notify.NotificationHelper;
import com.draritro.webgamepush.receiver.PackageReceiver;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.DebugLog;
import com.draritro.webgamepush.util.FileUtils;
import com.draritro.webgamepush.util.SharedPrefs;

import java.io.File;

/**
 * 下载服务
 */
public final class DownloadService extends Service {
    private static String logTag = "DownloadService";
    private static final int notifyId = 2;
    /**
     * Default progress text, replaced on every non-null start intent by the "contentText" extra;
     * when that extra is absent the field becomes null and appears as "null" in the notification
     * text.
     */
    String contentText = "请等待，正在下载应用!";
    /** 通知的类型 */
    private String noticeType = "";

    @Override
    public final IBinder onBind(final Intent intent) {
        // Started-only service: binding yields no binder.
        return null;
    }

    @Override
    public final void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        setForeground(true);
        try {
            DebugLog.debug(logTag, "intent" + intent);
            if (intent != null) {
                noticeType = intent.getStringExtra("noticetype");
                contentText = intent.getStringExtra("contentText");
                // 获取传过来的数据
                String adId = intent.getStringExtra("adId");
                String urlPath = intent.getStringExtra("url"); // 下载的apk的路径
                String pName = getApplicationContext().getPackageName();
                String path = StoragePaths.basePath + "/" + pName + "/";
                // The cache name is the URL's last path segment: for "a/b/game.apk" the index
                // points at the last slash and fileName becomes basePath/<package>/game.apk; a URL
                // with no slash gives index -1 and keeps the whole string; a null url extra throws
                // here and the catch below swallows it.
                int index = urlPath.lastIndexOf("/");
                String fileName = path
                        + urlPath.substring(index + 1);
                DebugLog.debug(logTag, "fileName=" + fileName);
                // An existing file with the same name is reused without checking its content, so
                // different URLs ending in the same segment share one cached file.
                if (FileUtils.exists(fileName)) {
                    // 覆盖安装
                    DebugLog.debug(logTag, "文件存在，不用下载，直接安装打开");
                    installAndSave(fileName, adId);
                } else {
                    DebugLog.debug(logTag, "文件不存在，下载完后，安装打开");
                    // Downloading needs mounted external storage; otherwise only a toast is shown
                    // and no notification is created.
                    boolean state = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    if (state) {
                        // The ad id doubles as the notification id, so progress updates and
                        // cancelation for one ad hit the same notification; a missing or
                        // non-numeric id throws NumberFormatException, caught below, before any
                        // notification or thread starts.
                        int notificationId = Integer.parseInt(adId);// 固定通知ID
                        DebugLog.debug(logTag, "notificationId=" + notificationId);
                        // Posted before the thread starts so the 0% entry exists before the first
                        // progress update.
                        showProgressNotification(notificationId);
                        File dir = new File(path);
                        new Thread(new DownloadTask(this, urlPath, dir,
                                notificationId, fileName)).start();
                    } else {
                        Toast.makeText(getApplicationContext(), "SDCard不存在或者写保护",
                                Toast.LENGTH_SHORT).show();
                        DebugLog.debug(logTag, "SDCard不存在或者写保护");
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in a request is only printed; the service keeps running and the sender
            // learns nothing.
            e.printStackTrace();
        }
    }

    /**
     * 显示通知
     */
    private void showProgressNotification(final int notificationId) {
        try {
            String progressNowText = "0%  " + contentText;
            NotificationHelper.show(getApplicationContext(), "",
                    notificationId, android.R.drawable.stat_sys_download,
                    "下载", "正在下载...", progressNowText, "", "", "", Notification.FLAG_NO_CLEAR, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新进度显示
     */
    void updateProgress(final int notificationId, final int progress) {
        // Package-private so code in this package, such as the DownloadTask given this service,
        // can post updates; failures are caught here and never reach the caller.
        try {
            long t = System.currentTimeMillis();
            String title = "正在下载...";
            // Even and odd millisecond timestamps pick three or six dots, so repeated updates make
            // the title appear animated.
            if (t % 2 == 0) {
                title = "正在下载......";
            }
            // For progress 40, id 7 and text T this reads "40%  T7"; unlike the initial 0% text,
            // the notification id is appended.
            String progressNowText = progress + "%  " + contentText + notificationId;
            NotificationHelper.show(getApplicationContext(), "",
                    notificationId, android.R.drawable.stat_sys_download,
                    "下载", title, progressNowText, "", "", "", Notification.FLAG_NO_CLEAR, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装打开指定路径程序
     */
    private void installApk(final String fileName) {
        try {
            DebugLog.debug(logTag, "默认安装并打开指定路径");
            File file = new File(fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            DebugLog.debug(logTag, "开始安装...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件已存在则直接安装，否则先下载再安装
     */
    private void downloadAndInstall(final String aId, final String path) {
        try {
            String pName = getApplicationContext().getPackageName();
            String path2 = StoragePaths.basePath + "/" + pName
                    + "/";
            int index = path.lastIndexOf("/");
            String fileName = path2
                    + path.substring(index + 1);
            DebugLog.debug(logTag, "fileName=" + fileName);
            if (FileUtils.exists(fileName)) {
                // 覆盖安装
                DebugLog.debug(logTag, "文件存在，不用下载，直接安装打开");
                installAndSave(fileName, aId);
            } else {
                DebugLog.debug(logTag, "文件不存在，下载完后，安装打开");
                boolean state = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                if (state) {
                    int notificationId = Integer.parseInt(aId);// 固定通知ID
                    DebugLog.debug(logTag, "notificationId=" + notificationId);
                    try {
                        String progressNowText = "0%  " + contentText;
                        NotificationHelper.show(getApplicationContext(),
                                "", notificationId, android.R.drawable.stat_sys_download,
                                "下载", "正在下载...", progressNowText, "",
                                "", "", Notification.FLAG_NO_CLEAR, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File dir = new File(path2);
                    new Thread(new DownloadTask(this, path, dir, notificationId,
                            fileName)).start();
                } else {
                    Toast.makeText(getApplicationContext(), "SDCard不存在或者写保护",
                            Toast.LENGTH_SHORT).show();
                    DebugLog.debug(logTag, "SDCard不存在或者写保护");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装程序，并保存apk的包名
     */
	final void installAndSave(final String fileName, final String aId) {
		try {
			DebugLog.debug(logTag, "默认安装并打开指定路径");
			File file = new File(fileName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			DebugLog.debug(logTag, "开始安装...");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 安装失败时也保存包名
		try {
			// The key is the user name followed by "packageName", so each user keeps one saved
			// package, overwritten by every later call; if reading the APK throws, nothing is
			// saved and the PackageReceiver fields stay unchanged.
			String userName = AppInfoUtil.getUserName(getApplicationContext());
			String packageName = ApkParser.getPackageName(getApplicationContext(), fileName);
			DebugLog.info(logTag, "获取apk文件的包名：" + packageName);
			SharedPrefs mSp = new SharedPrefs(getApplicationContext());
			mSp.putString(userName + "packageName", packageName);
			// These static fields hold only the latest call's ad id and notice type; a later call
			// replaces them regardless of which download finished first.
			PackageReceiver.adId = aId;
			PackageReceiver.noticeType = noticeType;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 取消通知显示
     */
    void cancelNotification(final int notificationId) {
        // Uses the same ad-derived id as the progress notification, so it removes that
        // notification.
        try {
            NotificationHelper.cancel(getApplicationContext(), notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
