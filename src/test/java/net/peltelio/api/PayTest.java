/*
 * Tests the pay dialog after a player has registered: the Alipay path with a server order id, the
 * YibaoPay page, the phone-card form and its cancel, missing amounts, and paying before login.
 */
package net.peltelio.api;

import static net.peltelio.api.TestSteps.click;
import static net.peltelio.api.TestSteps.type;
import static net.peltelio.api.TestSteps.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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
public class PayTest {
    private Activity game;
    private final OrderInfo oi = new OrderInfo();

    @Before
    public void setUp() throws Exception {
        TestSteps.resetSdk();
        game = Robolectric.buildActivity(YeahLoginActivity.class).setup().get();
        oi.setSubject("元宝");
        oi.setBody("100元宝");
        // A unique transaction id per test, so the server makes a new order each time.
        oi.setTransactid("T" + System.nanoTime());
    }

    /** Logs a new player in, then opens the pay dialog as a game does. */
    private Dialog payTypes() throws Exception {
        List<String> answers = new ArrayList<>();
        // Registering through the login dialog logs the player in; payBeforeLoginOpensNothing
        // shows that pay opens nothing without it.
        TestSteps.register(game, (s, uid, uname, msg) -> answers.add(s + " " + uid), answers, "payer" + System.nanoTime(), "pw");
        // Status 0 must come first; on failure the message lists all answers.
        assertTrue(answers.toString(), answers.get(0).startsWith("0 "));
        LeApiObject.pay(game, oi);
        return ShadowDialog.getLatestDialog();
    }

    /** Pays amount by one of the pay types that go through step one. */
    private Dialog pay(int payType, String amount) throws Exception {
        Dialog dialog = payTypes();
        // payType is the id of a pay-type button; btpay then submits the typed amount.
        click(dialog, payType);
        type(dialog, R.id.payamountinput, amount);
        click(dialog, R.id.btpay);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alipayGetsTheServerOrderAndShowsNotPaid() throws Exception {
        Dialog dialog = pay(R.id.paytype1, "10");
        until(() -> ShadowToast.getTextOfLatestToast() != null);

        // The server assigns the order id, so it is on oi only after the request; its prefix shows
        // where it came from.
        assertTrue(oi.getOrderid().startsWith("LQ"));
        assertEquals("https://pay.example/api/notify.php", AliPay.callbackUrl);
        String answer = ShadowToast.getTextOfLatestToast();
        // The toast is the PayTask result and is expected to contain the order string AliPay.pay
        // built, so its fields can be checked: the typed 10 becomes total_fee "10".
        assertTrue(answer, answer.startsWith("resultStatus={6001}"));
        assertTrue(answer, answer.contains("out_trade_no=\"" + oi.getOrderid() + "\""));
        assertTrue(answer, answer.contains("total_fee=\"10\""));
        assertTrue(answer, answer.contains("notify_url=\"https://pay.example/api/notify.php\""));
        // The pay dialog closes once the order is handed on.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yibaoLoadsTheServerPage() throws Exception {
        pay(R.id.paytype2, "30");
        // The YibaoPay dialog opens only after the server answers, so the test waits for it before
        // reading its WebView.
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof YibaoPay));
        Dialog yibao = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof YibaoPay).findFirst().get();
        WebView web = (WebView) yibao.findViewById(R.id.yibaoview);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://pay.example/api/yibao.php?orderid=" + oi.getOrderid(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void phoneCardSubmitShowsServerMsgAndCancelClears() throws Exception {
        Dialog dialog = payTypes();
        click(dialog, R.id.paytype3);
        // paytype3 shows the card-type choice, then pay31 shows the card form titled for that card
        // type.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.chongzhika).getVisibility());
        click(dialog, R.id.pay31);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.chongzhika2).getVisibility());
        assertEquals("电信充值卡支付", text(dialog, R.id.paytitle));

        type(dialog, R.id.pay3_cardid, "1234567890123456789");
        type(dialog, R.id.pay3_cardpwd, "123456789012345678");
        type(dialog, R.id.pay3_amount, "50");
        click(dialog, R.id.chongzhikasubmit);
        until(() -> !text(dialog, R.id.czkresult).isEmpty());
        // The server's refusal is shown in the result view, not as a toast.
        assertEquals("充值卡支付未成功，请核对卡号和密码", text(dialog, R.id.czkresult));

        click(dialog, R.id.chongzhikacancel);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.paytypes).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.chongzhika2).getVisibility());
        // Cancel returns to the pay types and clears all three card fields.
        assertEquals("", text(dialog, R.id.pay3_cardid) + text(dialog, R.id.pay3_cardpwd) + text(dialog, R.id.pay3_amount));
    }

    @Test
    public void payWithoutAnAmountDropsTheSpinner() throws Exception {
        Dialog dialog = pay(R.id.paytype1, "");
        // The latest dialog is the progress spinner; with no amount it must already be closed, as
        // must the one the card submit opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(dialog, R.id.btback);
        click(dialog, R.id.paytype3);
        click(dialog, R.id.pay31);
        click(dialog, R.id.chongzhikasubmit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入正确的充值卡面额", text(dialog, R.id.czkresult));
    }

    @Test
    public void payBeforeLoginOpensNothing() {
        LeApiObject.getInstance("hjsanguo", game);
        LeApiObject.pay(game, oi);
        // Without a logged-in player, pay shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
