/*
 * Runnable that downloads one URL into a file, reporting percentage progress to the owning
 * DownloadService under a notification id, then cancels that notification and asks the service to
 * install the file and save its package. On any failure it deletes the partial file and cancels
 * the notification, so a failed run leaves neither behind.
 */
package com.draritro.webgamepush.service;

import com.draritro.webgamepush.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务：下载完成后安装并保存包名
 */
final class DownloadTask implements Runnable {
    private static String logTag = "DownloadTask";
    private final DownloadService service;
    private final String url;
    private final File dir;
    private final int notificationId;
    private final String fileName;

    DownloadTask(final DownloadService service, final String url, final File dir,
            final int notificationId, final String fileName) {
        this.service = service;
        this.url = url;
        this.dir = dir;
        this.notificationId = notificationId;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // 先下载到临时文件，完整后再改名，失败时不留下不完整的apk
        File part = new File(fileName + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length; progress then stays 0 and the
            // completeness check below is skipped.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long done = 0;
            int shown = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Reports only when the whole percentage rises, so there are at most about 100
                // updates: with total 2000, reading 1000 bytes gives 1000*100/2000 = 50.
                if (progress > shown) {
                    shown = progress;
                    service.updateProgress(notificationId, progress);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            // With a known length a short read is a failure, e.g. 1500 of 2000 bytes; a failed
            // rename also ends in the catch.
            if ((total >= 0 && done != total) || !part.renameTo(new File(fileName))) {
                throw new IOException("下载不完整：" + done + "/" + total);
            }
            DebugLog.debug(logTag, "下载完成：" + fileName);
            service.cancelNotification(notificationId);
            service.installAndSave(fileName, String.valueOf(notificationId));
        } catch (Exception e) {
            DebugLog.debug(logTag, "下载失败：" + e);
            part.delete();
            service.cancelNotification(notificationId);
        }
    }
}
