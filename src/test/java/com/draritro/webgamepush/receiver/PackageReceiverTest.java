/*
 * Checks that PackageReceiver, given PACKAGE_ADDED through the manifest's declared filter,
 * launches an app only when its package matches the one saved for this device.
 */
package com.draritro.webgamepush.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.SharedPrefs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers PACKAGE_ADDED to the receivers that the manifest declares for it, as Android does
     * (Robolectric's own broadcasts leave the manifest's data scheme out of the filter).
     */
    private void packageAdded(String packageName) throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        // Fails unless the manifest routes PACKAGE_ADDED with a package: data URI to
        // PackageReceiver first.
        assertEquals(PackageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        for (ResolveInfo receiver : receivers)
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
    }

    @Test
    public void packageAddedOpensTheSavedPackageOnly() throws Exception {
        // Saves the app's own package under the same ANDROID_ID-prefixed key the receiver reads,
        // so the install below resolves to a real launch intent.
        new SharedPrefs(app).putString(AppInfoUtil.getUserName(app) + "packageName", app.getPackageName());

        packageAdded("com.other.game");
        assertNull(shadowOf(app).getNextStartedActivity());

        packageAdded(app.getPackageName());
        // The launch intent comes from this app's manifest, which makes hjsanguo the launcher.
        assertEquals("com.android.hjsanguo.hjsanguo", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
