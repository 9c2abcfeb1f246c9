/*
 * Checks what the app sets up at start, how the splash asks for permissions, and how the game
 * activity hosts the Unity player and passes it lifecycle, memory, input and quit calls. The SDK
 * classes it reads keep what the app did in public static fields, so each assertion inspects one
 * of those fields or a Robolectric shadow.
 */
package com.garsalin.mnsgd;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.huawei.android.hms.agent.HMSAgent;
import com.jeho.CGAP;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppTest extends GameTestBase {

    @Test
    public void appStartSetsUpPayAndAdSdksOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The application object comes from the manifest, and its onCreate has already run by the
        // time the test starts.
        assertTrue(app instanceof MyApplication);
        assertSame(app, HMSAgent.application);
        assertSame(app, CGAP.application);
        assertEquals("chaoya", CGAP.channel);
        assertNull(shadowOf(app).getNextStartedActivity());

        HMSAgent.application = null;
        // A second onCreate leaves the cleared field null, so the set-up is not repeated once
        // done.
        app.onCreate();
        assertNull(HMSAgent.application);
    }

    @Test
    public void splashAsksMissingPermissionsThenOpensGame() {
        // Only storage is then missing, so only it is asked for, with request code 10000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(R.drawable.game_jiankang, shadowOf(splash.iv.getBackground()).getCreatedFromResId());

        // The splash waits 3 s: at 2.9 s it is still open, and at 3 s it starts the game and
        // finishes.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Writes down the outcome that FirstActivity is told of. */
    public static class RecordingSplash extends FirstActivity {
        final List<String> outcomes = new ArrayList<>();

        /**
         * Neither override calls super, so the record replaces FirstActivity's own reaction.
         */
        @Override
        public void requestPermissionsSuccess() {
            outcomes.add("success");
        }

        @Override
        public void requestPermissionsFail() {
            outcomes.add("fail");
        }
    }

    @Test
    public void permissionAnswerReachesTheSplash() {
        RecordingSplash splash = Robolectric.buildActivity(RecordingSplash.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        assertTrue(splash.outcomes.isEmpty());

        // 0 is granted and -1 is denied. One denial gives fail, all granted gives success, and the
        // answer to request code 1 is ignored.
        splash.onRequestPermissionsResult(10000, asked, new int[]{0, -1});
        splash.onRequestPermissionsResult(10000, asked, new int[]{0, 0});
        splash.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertEquals(Arrays.asList("fail", "success"), splash.outcomes);

        // With everything granted beforehand, no request is made and success is called straight
        // from setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        RecordingSplash granted = Robolectric.buildActivity(RecordingSplash.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(Arrays.asList("success"), granted.outcomes);
    }

    @Test
    public void gameScreenHostsUnityAndStartsAnalyticsAndAds() {
        UnityPlayerActivity game = openGame();

        assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(game.mUnityPlayer.isFocused());
        assertEquals("开心水果大战_huawei", TalkingDataGA.channelId);
        assertEquals(TalkingDataGA.getDeviceId(game), TDGAAccount.current.accountId);
        assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);
        assertEquals("1.01", TDGAAccount.current.gameServer);

        // The two ad inits log only after the looper runs, so their set-up is posted rather than
        // done inside onCreate.
        ShadowLooper.idleMainLooper();
        assertEquals(1, logCount("jf  插屏广告  初始化成功"));
        assertEquals(1, logCount("jf  视频广告  初始化成功"));
    }

    @Test
    public void unityPlayerFollowsTheActivity() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer player = controller.get().mUnityPlayer;
        // setup ends in resume, which shows the float window; pause hides it and resume shows it
        // again.
        assertTrue(HMSAgent.Game.floatWindowShown);

        controller.pause();
        assertTrue(player.paused);
        assertFalse(HMSAgent.Game.floatWindowShown);
        controller.resume();
        assertFalse(player.paused);
        assertTrue(HMSAgent.Game.floatWindowShown);

        controller.get().onLowMemory();
        assertEquals(1, player.lowMemoryCalls);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The assertSame below shows that the activity got onConfigurationChanged instead of being
        // recreated, which Robolectric does only when the manifest lists the change in
        // configChanges. The player then gets the new configuration.
        controller.configurationChange(landscape);
        assertSame(player, controller.get().mUnityPlayer);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, player.configuration.orientation);
        controller.windowFocusChanged(true);
        assertTrue(player.windowFocus);

        controller.pause().stop().destroy();
        assertTrue(player.quit);
    }

    @Test
    public void unityGetsInputAndOnlyCriticalTrimMemory() {
        UnityPlayerActivity game = openGame();
        UnityPlayer player = game.mUnityPlayer;

        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player, as one lowMemory call; RUNNING_LOW
        // is dropped.
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, player.lowMemoryCalls);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(1, player.lowMemoryCalls);

        // ACTION_MULTIPLE with count 3, so forwarding is checked for that action as well as for
        // down and up.
        KeyEvent multiple = new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(game.dispatchKeyEvent(multiple));
        assertTrue(game.dispatchKeyEvent(down));
        assertTrue(game.dispatchKeyEvent(up));
        assertTrue(game.onTouchEvent(touch));
        assertTrue(game.onGenericMotionEvent(touch));
        // The touch is listed twice because both onTouchEvent and onGenericMotionEvent hand it on,
        // in call order.
        assertEquals(Arrays.asList(multiple, down, up, touch, touch), player.events);
    }

    @Test
    @SuppressWarnings("removal")
    public void quitFinishesTheGameAndEndsTheProcess() {
        UnityPlayerActivity game = openGame();
        final List<Integer> exits = new ArrayList<>();
        // Lets every check pass but turns System.exit into a recorded status and a
        // SecurityException, so the JVM survives. Setting it needs a Java that still permits a
        // SecurityManager, which from Java 18 takes -Djava.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            // Empty, so every other check passes, including the one made by
            // setSecurityManager(null) below.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            // The exception leaves QuiteGame at System.exit; isFinishing being true afterwards
            // shows that finish ran before the exit.
            UnityPlayerActivity.QuiteGame();
            fail("the process should have ended");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally, so that later tests can exit and set managers as usual.
            System.setSecurityManager(null);
        }
        assertTrue(game.isFinishing());
        assertEquals(Arrays.asList(0), exits);
    }
}
