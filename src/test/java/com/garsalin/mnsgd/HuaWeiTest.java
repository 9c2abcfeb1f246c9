/*
 * Covers sign-in and pay through HuaWeiPayUtil, steering outcomes with the codes set on HMSAgent
 * and GameLoginSignUtil. Their answers are posted to the main looper, so each step is followed by
 * an idle. Only then does the test check state, the recorded answers, or the pay ids kept in
 * preferences.
 */
package com.garsalin.mnsgd;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import game.qyg.sdk.huaweipay.HuaWeiPayUtil;

public class HuaWeiTest extends GameTestBase {

    @Test
    public void gameScreenSignsInAfter5s() {
        openGame();
        HMSAgent.Game.floatWindowShown = false;
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertFalse(UnityPlayerActivity.isLogin);

        // Login starts 5 s after the game opens; the extra idle then runs the posted login and
        // sign-check answers.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(1, logCount("rst:0"));
        assertTrue(UnityPlayerActivity.isLogin);
        assertTrue(HMSAgent.Game.floatWindowShown);
    }

    @Test
    public void failedOrUnsignedLoginLeavesThePlayerSignedOut() {
        UnityPlayerActivity game = openGame();
        ShadowLooper.idleMainLooper(6000, MILLISECONDS);
        assertTrue(UnityPlayerActivity.isLogin);

        // A nonzero login code, or a failed sign check below, leaves isLogin false.
        HMSAgent.Game.loginCode = 2001;
        HuaWeiPayUtil.getInstance().login(game, 1, null, null);
        ShadowLooper.idleMainLooper();
        assertFalse(UnityPlayerActivity.isLogin);

        HMSAgent.Game.loginCode = 0;
        GameLoginSignUtil.signed = false;
        HuaWeiPayUtil.getInstance().login(game, 1, null, null);
        ShadowLooper.idleMainLooper();
        assertFalse(UnityPlayerActivity.isLogin);
    }

    @Test
    public void payLogsInFirstAndKeepsTheUnpaidOrder() {
        UnityPlayerActivity game = openGame();
        HMSAgent.Game.floatWindowShown = false;
        Heard heard = new Heard();
        // German formatting uses a decimal comma, so "6.00" shows that the amount is formatted
        // without the default locale.
        Locale.setDefault(Locale.GERMANY);
        HuaWeiPayUtil.getInstance().pay(game, 7, "gold", 6, "merchant", heard);

        PayReq payReq = HMSAgent.Pay.lastRequest;
        assertEquals("6.00", payReq.amount);
        // The id is 20 digits followed by the pay index as two digits, so index 7 ends in "07".
        assertTrue(payReq.requestId, payReq.requestId.matches("\\d{20}07"));
        assertFalse(payReq.sign.isEmpty());
        // The id is kept from the moment of the request, before any answer arrives.
        assertEquals(Collections.singleton(payReq.requestId), keptPayIds());

        ShadowLooper.idleMainLooper();
        assertTrue(HMSAgent.Game.floatWindowShown);
        // UNPAID reaches failed, and the id stays kept.
        assertEquals(Arrays.asList("failed:" + HMSAgent.UNPAID), heard.answers);
        assertEquals(Collections.singleton(payReq.requestId), keptPayIds());
    }

    @Test
    public void payAnswerPaidOrUnknown() {
        UnityPlayerActivity game = openGame();
        ShadowLooper.idleMainLooper(6000, MILLISECONDS);
        Heard heard = new Heard();
        HMSAgent.Pay.payCode = 0;
        HuaWeiPayUtil.getInstance().pay(game, 8, "gold", 1, "merchant", heard);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("success:8"), heard.answers);
        // Paid: success with index 8, and the id is removed.
        assertTrue(keptPayIds().isEmpty());

        // 30099 does not fail the pay. It leads to an order check, which with code 0 reports
        // success:12 and removes the id.
        HMSAgent.Pay.payCode = 30099;
        HMSAgent.Pay.orderCode = 0;
        HuaWeiPayUtil.getInstance().pay(game, 12, "gold", 1, "merchant", heard);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("success:8", "success:12"), heard.answers);
        assertTrue(keptPayIds().isEmpty());
    }

    @Test
    public void ordersKeptFromTheLastRunAreCheckedAfterLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).edit()
                .putStringSet("UN_CHECK_PAY_REQUEST_IDS", new HashSet<>(Arrays.asList("2026121501020300012345", "2026121501020300067803"))).commit();
        // The application's onCreate runs again after the ids are written, as on a fresh start.
        RuntimeEnvironment.getApplication().onCreate();
        UnityPlayerActivity game = openGame();
        Heard heard = new Heard();
        HMSAgent.Pay.orderCode = 0;
        HuaWeiPayUtil.getInstance().login(game, 1, null, heard);
        ShadowLooper.idleMainLooper();
        // Each kept id is checked after login, and with order code 0 both pass. The index is read
        // from the last two digits, 45 and 03, giving success:45 and success:3, and the set
        // compare allows either order.
        assertEquals(new HashSet<>(Arrays.asList("success:45", "success:3")), new HashSet<>(heard.answers));
        assertTrue(keptPayIds().isEmpty());

        // Nothing is kept now, so login adds no answers and logs "检查为空" once.
        HuaWeiPayUtil.getInstance().login(game, 1, null, heard);
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.answers.size());
        assertEquals(1, logCount("检查为空"));
    }
}
