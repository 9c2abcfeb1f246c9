/*
 * Drives the game's ad calls from the activity's static entry points or from JfSdkUtil. Each call
 * is checked either by counting the interstitial success log line or by the callback order that a
 * Heard records. ShadowLooper moves fake time across the 7 s gap between shows and the 3 s wait
 * for an answer.
 */
package com.garsalin.mnsgd;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lhzf.UnitedPay_lite;
import com.umeng.analytics.sdk.ApiS_Common;
import com.umeng.analytics.sdk.Listener;
import com.umeng.analytics.sdk.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import game.qyg.sdk.JfSdkUtil;

public class AdTest extends GameTestBase {
    private static final String TAG = ConstantsGame.BiaoQian[ConstantsGame.GameID];

    /** How many interstitials the game has had presented so far. */
    private static int presented() {
        // Runs posted work first, since a show logs only when that work runs; the count is
        // cumulative for the whole test.
        ShadowLooper.idleMainLooper();
        return logCount("jf  插屏广告  展示成功");
    }

    @Test
    public void gameAdSlotShowsWhenItsSwitchIsOn() {
        openGame();
        UnitedPay_lite.enable(TAG, "gg5k");
        UnityPlayerActivity.OnShowAd(5);
        assertEquals(1, presented());
    }

    @Test
    public void adSlotSwitchOnThenOffThenDefault() {
        openGame();
        // This switch keeps slot 2 silent; gg2k below lets it show.
        UnitedPay_lite.enable(TAG, "gg2g");
        UnityPlayerActivity.OnShowAd(2);
        assertEquals(0, presented());

        UnitedPay_lite.enable(TAG, "gg2k");
        UnityPlayerActivity.OnShowAd(2);
        assertEquals(1, presented());

        // Passes the 7 s interval, so the next result reflects the slot alone.
        ShadowLooper.idleMainLooper(7000, MILLISECONDS);
        // Slots 3 and 1 have no switch, so their defaults decide: 3 shows and 1 does not.
        UnityPlayerActivity.OnShowAd(3);
        assertEquals(2, presented());
        ShadowLooper.idleMainLooper(7000, MILLISECONDS);
        UnityPlayerActivity.OnShowAd(1);
        assertEquals(2, presented());
    }

    @Test
    public void interstitialFromAnyThreadReachesItsListener() throws InterruptedException {
        openGame();
        // Called off the main thread; the one show counted after join proves that the call reached
        // the main looper.
        Thread gameScript = new Thread(() -> UnityPlayerActivity.ShowAd(3));
        gameScript.start();
        gameScript.join();
        assertEquals(1, presented());
    }

    @Test
    public void interstitialIsLimitedToOneIn7sAndTimesOutAfter3s() {
        UnityPlayerActivity game = openGame();
        Heard heard = new Heard();
        JfSdkUtil.getInstance().showChaPing(game, 1, heard);
        ShadowLooper.idleMainLooper();
        // Falls within 7 s of the first show, so it ends as quDao:7秒; the later close still
        // reaches heard.
        JfSdkUtil.getInstance().showChaPing(game, 1, heard);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        ApiS_Common.intervalListener.onAdClosed("interval 1");
        assertEquals(Arrays.asList("present:interval 1", "quDao:7秒", "closed:interval 1"), heard.answers);

        ShadowLooper.idleMainLooper(4000, MILLISECONDS);
        heard.answers.clear();
        JfSdkUtil.getInstance().showChaPing(game, 1, heard);
        // The no-fill text comes back as noAd, then ends the show as quDao, with no timeout after.
        ApiS_Common.intervalListener.onAdNoAd("no fill");
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(Arrays.asList("noAd:no fill", "quDao:no fill"), heard.answers);

        ShadowLooper.idleMainLooper(4000, MILLISECONDS);
        heard.answers.clear();
        // This listener swallows every call, so the SDK never answers and the 3 s wait ends with
        // quDao:超时.
        ApiS_Common.intervalListener = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(),
                new Class<?>[]{Listener.class}, (sdk, method, args) -> null);
        JfSdkUtil.getInstance().showChaPing(game, 1, heard);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(Arrays.asList("quDao:超时"), heard.answers);
    }

    @Test
    public void adSplashStartsFromTheApplication() {
        Application application = RuntimeEnvironment.getApplication();
        JfSdkUtil.getInstance().onApplication(application, true);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoHasItsOwnLimit() {
        UnityPlayerActivity game = openGame();
        Heard heard = new Heard();
        // The interstitial just before does not block the video; only the second video within 7 s
        // is refused.
        JfSdkUtil.getInstance().showChaPing(game, 1, new Heard());
        JfSdkUtil.getInstance().showShipin(game, heard);
        ShadowLooper.idleMainLooper();
        JfSdkUtil.getInstance().showShipin(game, heard);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(Arrays.asList("present:video 0", "quDao:7秒"), heard.answers);
    }

    @Test
    public void adFlagQueryIsLoggedAndAnswersFalse() {
        openGame();
        assertFalse(UnityPlayerActivity.GetAdFlag(4));
        assertEquals(1, logCount("GetAdFlag:4"));
    }
}
