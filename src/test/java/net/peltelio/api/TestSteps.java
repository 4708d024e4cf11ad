/*
 * Helpers shared by the Robolectric tests: a polling wait that also runs main-looper work, a reset
 * of the SDK's static state, typing and clicking inside dialogs, and a full registration through
 * the login dialog.
 */
package net.peltelio.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.alnoRen.api.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps the tests share: waiting on the main looper, a fresh SDK, a new account through the login dialog. */
public final class TestSteps {

    /** Runs the main looper until done holds; the SDK's answers come from other threads. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds with an AssertionError; between checks it sleeps 20 ms and
        // runs queued main-looper tasks, which is how replies posted by worker threads get
        // delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Robolectric keeps static fields between tests: the SDK starts again with no object. */
    public static void resetSdk() throws Exception {
        // The field is private, so reflection sets it to null and the next test starts as if the
        // SDK had never been used.
        Field api = LeApiObject.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
        PayTypes.czktype = null;
        AliPay.callbackUrl = null;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Registers name through the login dialog as a player does, waits for the answer; answers the dialog. */
    static Dialog register(Activity game, LoginListner listener, List<String> answers, String name, String pwd)
            throws Exception {
        LeApiObject.login(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.user_register_button);
        type(dialog, R.id.user_rec_name, name);
        type(dialog, R.id.user_rec_pass, pwd);
        type(dialog, R.id.user_rec_rec_pass, pwd);
        // Counting the answers before the click lets the wait notice exactly one new answer, even
        // when the list already holds earlier ones.
        int before = answers.size();
        click(dialog, R.id.user_register_button2);
        until(() -> answers.size() > before);
        return dialog;
    }
}
