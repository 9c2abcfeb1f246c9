/*
 * Hosts the Unity player view and forwards lifecycle, key, touch and memory events to it. It also
 * exposes static methods the Unity side calls to show interstitial ads or quit. On create it sets
 * up TalkingData analytics and the JfSdkUtil ad SDK, and five seconds later its handler connects
 * to HuaWei and logs in, recording the outcome in isLogin. The static methods go through
 * mActivity, so they need this activity to have been created first.
 */
package com.garsalin.mnsgd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.lhzf.UnitedPay_lite;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import game.qyg.sdk.JfSdkUtil;
import game.qyg.sdk.huaweipay.HuaWeiPayUtil;
import game.qyg.sdk.huaweipay.listener.HuaWeiCheckUpdateListneer;
import game.qyg.sdk.huaweipay.listener.HuaWeiConnectListener;
import game.qyg.sdk.huaweipay.listener.HuaWeiLoginResultListener;
import game.qyg.sdk.huaweipay.listener.HuaWeiPayResultListener;
import game.qyg.sdk.listener.ChaPingListener;
import game.qyg.sdk.listener.InitListener;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    /**
     * Set in onCreate; every static method reaches the activity through it.
     */
    private static Activity mActivity;
    /**
     * Fallback for each ad slot when the tag query gives no answer. Slot i reads index i-1, so gg2
     * and gg3 default to shown, and valid slots run from 1 to 10.
     */
    static boolean[] ad_flag_default = new boolean[]{false, true, true, false, false, false, false, false, false, false};

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Five seconds later mHandler starts the HuaWei connect and login; it ignores the message
        // number.
        mHandler.sendEmptyMessageDelayed(1, 5000);

        // The channel label is chosen by ConstantsGame.GameID.
        TalkingDataGA.init(mActivity, "YOUR_TALKINGDATA_APP_ID", ConstantsGame.ChannelID[ConstantsGame.GameID]);
        // Uses the device id as an anonymous account and records the game version as its server.
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mActivity));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        account.setGameServer(ConstantsGame.version);

        JfSdkUtil.getInstance().initChaPing(mActivity, new InitListener() {
            @Override
            public void initChaPingSuccess() {
                Log.d("qygad", "jf  插屏广告  初始化成功");
            }

            @Override
            public void initChaPintFailed(String s) {
                Log.d("qygad", "jf  插屏广告  初始化失败" + s);
            }

            @Override
            public void initShiPinSuccess() {
                Log.d("qygad", "jf  视频广告  初始化成功");
            }

            @Override
            public void initShiPinFailed(String s) {
                Log.d("qygad", "jf  视频广告  初始化失败" + s);
            }
        });

    }

    /**
     * Logs the slot and returns false for every i.
     */
    public static boolean GetAdFlag(int i) {
        Log.e("ryw", "GetAdFlag:" + i);
        return false;
    }

    /**
     * Checks whether tag gg<i>k (open) or gg<i>g (closed) is enabled. Open shows the ad, closed
     * shows nothing, and if neither is enabled the default table decides. For example, i = 2 with
     * no answer reads ad_flag_default[1], which is true, so the ad shows. An i outside 1..10
     * throws in that fallback.
     */
    public static void OnShowAd(int i) {
        Log.d("qygad", "OnShowAd:" + i);
        String biaoqian = "gg" + i;
        if (UnitedPay_lite.serviceTagEnabled(mActivity, ConstantsGame.BiaoQian[ConstantsGame.GameID], biaoqian + "k")) {
            Log.d("qygad", "查询广告位成功      gg" + i + "   开启");
            ShowAd(i);
        } else if (UnitedPay_lite.serviceTagEnabled(mActivity, ConstantsGame.BiaoQian[ConstantsGame.GameID], biaoqian + "g")) {
            Log.d("qygad", "查询广告位成功      gg" + i + "   关闭");
        } else {
            Log.d("qygad", "查询广告位失败      gg" + i + (ad_flag_default[i - 1] ? "    默认开启" : "    默认关闭"));
            if (ad_flag_default[i - 1])
                ShowAd(i);
        }
    }

    /**
     * Unity may call this off the UI thread, so the ad is posted with runOnUiThread. i is not
     * passed on; every call hands the same fixed 1 to showChaPing.
     */
    public static void ShowAd(int i) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JfSdkUtil.getInstance().showChaPing(mActivity, 1, new ChaPingListener() {
                    @Override
                    public void onAdClosed(String s) {
                        Log.d("qygad", "jf  插屏广告  关闭广告");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.d("qygad", "jf  插屏广告  展示失败" + s);
                    }

                    @Override
                    public void onAdNoAd(String s) {
                        Log.d("qygad", "jf  插屏广告  无广告" + s);
                    }

                    @Override
                    public void onAdPresent(String s) {
                        Log.d("qygad", "jf  插屏广告  展示成功");
                    }

                    @Override
                    public void onAdClick(String s) {
                        Log.d("qygad", "jf  插屏广告  点击广告");
                    }

                    @Override
                    public void onShowQuDao(String s) {

                    }
                });
            }
        });
    }

    /**
     * Sends i as a string to the videoSuccess method of the Unity object named SDK.
     */
    private static void videoSuccess(int i) {
        UnityPlayer.UnitySendMessage("SDK", "videoSuccess", "" + i);
    }



    /**
     * Finishes the activity and then ends the whole process.
     */
    public static void QuiteGame() {
        Log.d("qygad", "QuiteGame:");
        mActivity.finish();
        System.exit(0);
    }

    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
    }

    protected void onDestroy() {
        // Shuts the Unity player down before the activity itself is destroyed.
        mUnityPlayer.quit();

        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Pauses Unity and hides the HuaWei float window; onResume undoes both.
        mUnityPlayer.pause();
        HuaWeiPayUtil.getInstance().onPauseHideFloatWindow(mActivity);
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        HuaWeiPayUtil.getInstance().onResumeShowFloatWindow(mActivity);
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical trim level while running is passed on to Unity as low memory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go to Unity here; single presses reach it through onKeyDown
        // and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Every message, whatever its number, connects and checks for updates. On connect it logs in,
     * setting isLogin true on success and false on failure or an account change. The pay and
     * update-check callbacks are empty.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            HuaWeiPayUtil.getInstance().connectAndCheckUpdate(UnityPlayerActivity.mActivity, new HuaWeiConnectListener() {
                        @Override
                        public void onConnect(int rst) {
                            Log.e("ryw", "rst:" + rst);
                            HuaWeiPayUtil.getInstance().login(mActivity, 1, new HuaWeiLoginResultListener() {
                                @Override
                                public void onSuccess() {
                                    isLogin = true;
                                }

                                @Override
                                public void onFailed() {
                                    isLogin = false;
                                }

                                @Override
                                public void onChange() {
                                    isLogin = false;
                                }
                            }, new HuaWeiPayResultListener() {
                                @Override
                                public void success(int payIndexId) {

                                }

                                @Override
                                public void failed(int errorCode) {
                                }
                            });
                        }
                    }
                    , new HuaWeiCheckUpdateListneer() {
                        @Override
                        public void result(int flag) {
                        }
                    });
        }
    };

    /**
     * Starts false and becomes true only after a successful HuaWei login.
     */
    public static boolean isLogin = false;


}
