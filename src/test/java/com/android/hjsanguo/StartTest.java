/*
 * Robolectric tests that start the app as the launcher does, checking the static activity
 * reference and the login dialog, and that a YeahLoginActivity started with the CLOSE_HJ extra
 * finishes the main activity.
 */
package com.android.hjsanguo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalneno.common.YeahLoginActivity;

import net.peltelio.api.TestSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Clears SDK static state that Robolectric would otherwise carry over from earlier tests.
        TestSteps.resetSdk();
    }

    /** The launcher activity as Android finds it through the manifest's MAIN/LAUNCHER intent. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launch intent rather than being named, so
        // the test also checks that hjsanguo is the launcher.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    @Test
    public void launcherActivityOpensTheLoginDialog() throws Exception {
        Activity main = launch();
        assertSame(main, hjsanguo.getHjsanguoActivity());
        View form = ShadowDialog.getLatestDialog().findViewById(net.alnoRen.api.R.id.user_login_form);
        assertEquals(View.VISIBLE, form.getVisibility());
    }

    @Test
    public void closeHjFinishesTheMainActivityAndNothingElseDoes() throws Exception {
        Activity main = launch();
        Context context = RuntimeEnvironment.getApplication();

        // A plain YeahLoginActivity start must leave the main activity running; only the CLOSE_HJ
        // extra finishes it, and not the YeahLoginActivity itself.
        Robolectric.buildActivity(YeahLoginActivity.class, new Intent(context, YeahLoginActivity.class)).setup();
        assertFalse(main.isFinishing());

        Intent close = new Intent(context, YeahLoginActivity.class).putExtra("CLOSE_HJ", "1");
        Activity yeah = Robolectric.buildActivity(YeahLoginActivity.class, close).setup().get();
        assertTrue(main.isFinishing());
        assertFalse(yeah.isFinishing());
    }
}
