/*
 * Drives DownloadService against a local HTTP server that serves a built APK, checking the
 * notification count, the saved file, the installer intent and the saved package for a normal
 * download, a 404, a file already present and missing external storage.
 */
package com.draritro.webgamepush.service;

import static net.peltelio.api.TestSteps.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.draritro.webgamepush.config.StoragePaths;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /** An APK made by the build: the resource APK that aapt writes. */
    private static final File APK = new File("target/resources.ap_");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server handler waits on this latch, so a test can check the service's state while the
     * download is still pending.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, which start reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = Files.readAllBytes(APK.toPath());
            // Any path containing "missing" gets a 404, which makes the download fail; the body is
            // sent either way.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private File start(String name) {
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("noticetype", "1")
                .putExtra("contentText", "三国")
                .putExtra("adId", "7")
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/" + name);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // Where the service is expected to save the file: the storage base, then this app's
        // package, then the file name.
        return new File(StoragePaths.basePath + "/" + app.getPackageName() + "/" + name);
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private void assertInstallerStartedFor(File file) {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is opened with ACTION_VIEW on the file's URI and the APK MIME type, and
        // the package name of the test APK must be saved under the device key.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("com.android.hjsanguo.lequ", new SharedPrefs(app).getString(AppInfoUtil.getUserName(app) + "packageName"));
    }

    @Test
    public void downloadsShowsProgressThenInstallsAndSavesThePackage() throws Exception {
        // A unique name keeps a file left from an earlier run from taking the already-downloaded
        // path.
        File file = start("game" + System.nanoTime() + ".apk");
        // One notification shows while the server holds back the response.
        assertEquals(1, notifications());
        release.countDown();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(0, notifications());
        assertInstallerStartedFor(file);
    }

    @Test
    public void failedDownloadLeavesNoFileAndNoNotification() throws Exception {
        File file = start("missing" + System.nanoTime() + ".apk");
        release.countDown();
        until(() -> notifications() == 0);
        // Gives any late work of the download thread time to show up before the checks.
        Thread.sleep(200);
        assertFalse(file.exists());
        assertFalse(new File(file + ".part").exists());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void fileAlreadyThereInstallsAtOnce() throws Exception {
        File file = new File(StoragePaths.basePath + "/" + app.getPackageName() + "/there.apk");
        file.getParentFile().mkdirs();
        Files.copy(APK.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        start("there.apk");
        // A file already in place installs at once, with no notification.
        assertEquals(0, notifications());
        assertInstallerStartedFor(file);
    }

    @Test
    public void storageNotMountedOnlyToasts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start("nocard.apk");
        // Without mounted storage the service only shows a toast: no notification, no install.
        assertEquals("SDCard不存在或者写保护", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notifications());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
