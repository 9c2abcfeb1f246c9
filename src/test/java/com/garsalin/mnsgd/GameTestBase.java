/*
 * Subclasses get the Robolectric runner, an after-each reset, and helpers that open the game
 * activity. Results are then checked by counting exact log lines, by reading the pay ids kept in
 * shared preferences, or by comparing the callback text that a Heard recorded in order.
 */
package com.garsalin.mnsgd;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.lhzf.UnitedPay_lite;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import game.qyg.sdk.JfSdkUtil;
import game.qyg.sdk.huaweipay.HuaWeiPayUtil;
import game.qyg.sdk.huaweipay.listener.HuaWeiPayResultListener;
import game.qyg.sdk.listener.ChaPingListener;
import game.qyg.sdk.listener.ShiPinListener;

/**
 * Robolectric keeps static fields from one test to the next; the app's singletons and the
 * stand-ins' settings are set back after each test, so that every test starts the app anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    @After
    public void resetStatics() throws Exception {
        // Reflection is needed because these fields are private; clearing the singletons makes the
        // next getInstance build fresh ones. A misspelt name fails every test in teardown with
        // NoSuchFieldException.
        setStatic(JfSdkUtil.class, "jfSdkUtil", null);
        setStatic(HuaWeiPayUtil.class, "huaWeiPayUtil", null);
        setStatic(HuaWeiPayUtil.class, "mApplication", null);
        setStatic(HuaWeiPayUtil.class, "isInited", false);
        UnityPlayerActivity.isLogin = false;
        // These three and signed match the values that HMSAgent and GameLoginSignUtil start with,
        // so a test that changes them leaves nothing behind.
        HMSAgent.Game.loginCode = 0;
        HMSAgent.Pay.payCode = HMSAgent.UNPAID;
        HMSAgent.Pay.orderCode = HMSAgent.UNPAID;
        GameLoginSignUtil.signed = true;
        // Clears the slot switches turned on with UnitedPay_lite.enable.
        UnitedPay_lite.enabled.clear();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static UnityPlayerActivity openGame() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    static int logCount(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Uses whole-message equality, so a line that merely contains the text is not counted.
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    /** The pay request ids that are kept until the pay service answers for them. */
    static Set<String> keptPayIds() {
        // Gives an empty set when nothing has been stored yet; SharedPreferences forbids changing
        // the set it returns.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE)
                .getStringSet("UN_CHECK_PAY_REQUEST_IDS", new HashSet<String>());
    }

    /** Writes down each answer that reaches it, as "callback:value". */
    static class Heard implements ChaPingListener, ShiPinListener, HuaWeiPayResultListener {
        /**
         * Answers keep arrival order. failed(int) and onAdFailed share the prefix, so
         * "failed:30000" alone does not tell which was called.
         */
        final List<String> answers = new ArrayList<>();

        public void onAdClosed(String s) {
            answers.add("closed:" + s);
        }

        public void onAdFailed(String s) {
            answers.add("failed:" + s);
        }

        public void onAdNoAd(String s) {
            answers.add("noAd:" + s);
        }

        public void onAdPresent(String s) {
            answers.add("present:" + s);
        }

        public void onAdClick(String s) {
            answers.add("click:" + s);
        }

        public void onShowQuDao(String s) {
            answers.add("quDao:" + s);
        }

        public void success(int index) {
            answers.add("success:" + index);
        }

        public void failed(int code) {
            answers.add("failed:" + code);
        }
    }
}
