/*
 * Exercises the login dialog with the server's replies: registering then logging in, refusals,
 * input checks that send nothing, and the channel, instance and DES helpers of LeApiObject.
 */
package net.peltelio.api;

import static net.peltelio.api.TestSteps.click;
import static net.peltelio.api.TestSteps.type;
import static net.peltelio.api.TestSteps.until;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.zalneno.common.YeahLoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.alnoRen.api.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity game;
    private final List<String> answers = new ArrayList<>();
    /**
     * Records each LoginOk as "status uid uname msg", so asserts compare one string per answer.
     */
    private final LoginListner listener = (status, uid, uname, msg) -> answers.add(status + " " + uid + " " + uname + " " + msg);
    /**
     * A fresh name per test object keeps registration from colliding with accounts made by earlier
     * runs.
     */
    private final String name = "player" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TestSteps.resetSdk();
        game = Robolectric.buildActivity(YeahLoginActivity.class).setup().get();
    }

    private Dialog logIn(String pwd) throws Exception {
        LeApiObject.login(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.user_user_name, name);
        type(dialog, R.id.user_user_pass, pwd);
        int before = answers.size();
        click(dialog, R.id.user_login_button);
        until(() -> answers.size() > before);
        return dialog;
    }

    @Test
    public void registerThenLogInBringsTheGameItsUid() throws Exception {
        assertFalse(TestSteps.register(game, listener, answers, name, "pw1").isShowing());
        // The uid is the second field of the recorded answer and must be all digits; login must
        // bring back the same uid.
        String uid = answers.get(0).split(" ")[1];
        assertTrue(uid.matches("[0-9]+"));
        assertEquals("0 " + uid + " " + name + " 注册成功", answers.get(0));

        assertFalse(logIn("pw1").isShowing());
        assertEquals("0 " + uid + " " + name + " 登录成功", answers.get(1));
    }

    @Test
    public void serverRefusalsShowItsMsgAndGiveNoUid() throws Exception {
        TestSteps.register(game, listener, answers, name, "pw1");

        assertTrue(logIn("wrong").isShowing());
        // A refusal keeps the dialog open, toasts the server's message and reports status 1 with
        // no uid or name.
        assertEquals("1 null null 用户名或密码错误", answers.get(1));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        assertTrue(TestSteps.register(game, listener, answers, name, "pw2").isShowing());
        assertEquals("1 null null 用户名已存在", answers.get(2));
    }

    @Test
    public void emptyFieldsAndDifferingPasswordsSendNothing() throws Exception {
        LeApiObject.login(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.user_user_name, name);
        click(dialog, R.id.user_login_button);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

        click(dialog, R.id.user_register_button);
        type(dialog, R.id.user_rec_name, name);
        type(dialog, R.id.user_rec_pass, "pw1");
        type(dialog, R.id.user_rec_rec_pass, "pw2");
        click(dialog, R.id.user_register_button2);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Waits, then runs the main looper once, so any reply that had been sent would reach the
        // listener before the check that none came.
        Thread.sleep(500);
        until(() -> true);
        assertTrue(answers.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void channelAndInstanceComeFromTheManifest() {
        assertEquals("", LeApiObject.getChannel());
        LeApiObject api = LeApiObject.getInstance("hjsanguo", game);
        assertNotNull(api);
        // getInstance returns the same object on repeated calls, and the channel stays empty until
        // the first call.
        assertSame(api, LeApiObject.getInstance("hjsanguo", game));
        assertEquals("lequ", LeApiObject.getChannel());
    }

    @Test
    public void desCryptoPadsTheKeyAndFillsWholeBlocks() {
        // Output is rounded up to whole 8-byte blocks, and input that already fills a block gets a
        // full extra one: 5 bytes give 8, 8 bytes give 16.
        assertEquals(8, LeApiObject.desCrypto("12345".getBytes(), "ab").length);
        assertEquals(16, LeApiObject.desCrypto("12345678".getBytes(), "a longer key").length);
    }
}
