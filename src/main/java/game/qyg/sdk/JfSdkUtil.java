/*
 * Wraps the ApiS_Common ad SDK in one lazily created instance so callers can show interstitial
 * ("ChaPing") and video ("ShiPin") ads, each with its own per-call listener. onApplication runs
 * first, from the Application, and may start SplashActivity. initChaPing, meant for onCreate,
 * requests the general ad init and registers two fixed SDK Listener objects that forward events to
 * whichever caller listener is currently stored. Each show call blocks a repeat of the same ad
 * kind for 7 seconds and starts a 3 second timer. In both Handlers, message what 0 means
 * interstitial and 1 means video.
 */
package game.qyg.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jeho.CGAP;
import com.umeng.analytics.sdk.ApiS_Common;
import com.umeng.analytics.sdk.Listener;
import com.umeng.analytics.sdk.SplashActivity;

import game.qyg.sdk.listener.ChaPingListener;
import game.qyg.sdk.listener.InitListener;
import game.qyg.sdk.listener.ShiPinListener;

public class JfSdkUtil {
    private static JfSdkUtil jfSdkUtil;
    /**
     * Listener from the latest showChaPing call; it is set to null once a final outcome (timeout,
     * failure or no ad) has been reported, so that outcome reaches the caller only once.
     */
    private ChaPingListener chaPingShowListener;
    private ShiPinListener shiPinShowListener;

    /**
     * Copied from onApplication; when true, adInit skips the SDK's general init call.
     */
    private boolean needSplash = false;
    private InitListener guanggaoinitListener;
    /**
     * Throttle flags: a show clears its flag, and only showAd7S sets it back after 7 seconds, so
     * each ad kind can be shown at most once per 7 second window.
     */
    private boolean ChapingcanShowAd = true;
    private boolean ShipincanShowAd = true;
    /**
     * Handler() with no argument binds to the Looper of the thread that builds this instance, so
     * the first getInstance call must come from a thread with a Looper, such as the main thread,
     * or construction throws.
     */
    private Handler showAd7S = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    ChapingcanShowAd = true;
                    Log.d("qygad","7秒已过，可再次调用JF");
                    break;
                case 1:
                    ShipincanShowAd = true;
                    Log.d("qygad","7秒已过，可再次调用JF");
                    break;
            }
        }
    };
    /**
     * Timeout: if neither onAdPresent, onAdFailed nor onAdNoAd cancels this message within 3 s,
     * the caller gets onShowQuDao("超时") and the listener is cleared, so later SDK callbacks for
     * that show reach nobody.
     */
    private Handler showQuDaoAd3S = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (chaPingShowListener!=null){
                        chaPingShowListener.onShowQuDao("超时");
                        chaPingShowListener = null;
                    }
                    break;
                case 1:
                    if (shiPinShowListener!=null){
                        shiPinShowListener.onShowQuDao("超时");
                        shiPinShowListener = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set only in the init success callback, so a failed init is attempted again on the next
     * initChaPing.
     */
    private boolean adInit = false;

    private JfSdkUtil() {
    }

    public static JfSdkUtil getInstance() {

        if (jfSdkUtil == null) {
            jfSdkUtil = new JfSdkUtil();
        }
        return jfSdkUtil;
    }

    /**
     * Must run before any Activity-level call because adInit reads needSplash. The Intent needs
     * FLAG_ACTIVITY_NEW_TASK because it is started from an Application context rather than an
     * Activity.
     */
    public void onApplication(Application application, boolean needSplash) {
        this.needSplash = needSplash;
        CGAP.cca(application, "chaoya");
        if (needSplash) {
            Intent intent = new Intent();
            intent.setClass(application, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);

        }
    }

    /**
     * 广告初始化
     *
     * @param activity
     */
    private void adInit(final Activity activity) {
        // The init runs only when no splash was requested and no earlier init has succeeded; its
        // listener only logs and records success, and ignores ad events.
        if (!needSplash){
            if (adInit == false){
                ApiS_Common.adInit(activity, new Listener() {
                    @Override
                    public void onAdInitSucessed(String s) {
                        Log.e("qygad",s+">>onAdInitSucessed>>>>adInit");
                        adInit = true;
                    }

                    @Override
                    public void onAdInitFailed(String s) {
                        Log.e("qygad",s+">>>onAdInitFailed>>>adInit");
                    }

                    @Override
                    public void onAdClick(String s) {

                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    @Override
                    public void onAdClosed(String s) {

                    }

                    @Override
                    public void onAdNoAd(String s) {

                    }

                    @Override
                    public void onAdPresent(String s) {

                    }
                });
            }
        }


    }


    /**
     * 初始化广告，请在oncreate中调用
     *
     * @param activity
     */
    public void initChaPing(final Activity activity, InitListener guanggaoinitListener) {
        // The InitListener is stored before the interval and video inits are requested, so their
        // success or failure callbacks can reach it.
        adInit(activity);
        this.guanggaoinitListener = guanggaoinitListener;
        ApiS_Common.adIntervalInit(activity, chaPingAdListener);
        ApiS_Common.adVideoInit(activity, shiPinAdListener);
    }

    /**
     * 显示插屏广告(受7秒调用限制)
     *
     * @param activity
     * @param point    开关id
     */
    public void showChaPing(final Activity activity, final int point, final ChaPingListener chaPingShowListener) {
        // The field is replaced before the throttle check, so even a rejected call redirects the
        // later click, close and present callbacks of an ad already on screen to this new
        // listener.
        this.chaPingShowListener = chaPingShowListener;
        if (ChapingcanShowAd) {
            ChapingcanShowAd = false;
            // Example: a call at 0 s shows the ad and posts both timers; a second call at 5 s gets
            // onShowQuDao("7秒") at once; from 7 s on, a new show is accepted. The timers are
            // posted inside the runnable, so they start counting only when the show is issued.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("qygad","展示JF插屏广告");
                    ApiS_Common.adIntervalShow(activity, point);
                    showAd7S.sendEmptyMessageDelayed(0, 7000);
                    showQuDaoAd3S.sendEmptyMessageDelayed(0, 3000);
                }
            });
        } else {
            Log.d("qygad","7秒之内不能重复调用JF");
            if (chaPingShowListener!=null)
                chaPingShowListener.onShowQuDao("7秒");
        }

    }

    private Listener chaPingAdListener = new Listener() {

        //初始化成功回调
        @Override
        public void onAdInitSucessed(String s) {

            if (guanggaoinitListener != null) {
                Log.d("qygad", "插屏广告初始化成功 " + s);
                guanggaoinitListener.initChaPingSuccess();
            }
        }

        @Override
        public void onAdInitFailed(String s) {
            if (guanggaoinitListener != null) {
                Log.d("qygad", "插屏广告初始化失败 " + s);
                guanggaoinitListener.initChaPintFailed(s);
            }
        }

        @Override
        public void onAdClick(String s) {
            if (chaPingShowListener != null) {
                Log.d("qygad", "JF插屏广告被点击==" + s);
                chaPingShowListener.onAdClick(s);
            }

        }

        @Override
        public void onAdFailed(String s) {
            // The timeout is cancelled first so that a failure near the 3 s mark is not reported
            // twice; onShowQuDao receives the SDK's reason string.
            showQuDaoAd3S.removeMessages(0);
            if (chaPingShowListener != null) {
                Log.d("qygad", "JF插屏广告显示失败==" + s);
                chaPingShowListener.onAdFailed(s);
                chaPingShowListener.onShowQuDao(s);
                chaPingShowListener = null;
            }
        }

        @Override
        public void onAdClosed(String s) {
            // The listener is kept after close and stays the target until the next show replaces
            // it.
            if (chaPingShowListener != null) {
                Log.d("qygad", "JF插屏广告被关闭==" + s);
                chaPingShowListener.onAdClosed(s);
            }

        }

        @Override
        public void onAdNoAd(String s) {
            showQuDaoAd3S.removeMessages(0);
            if (chaPingShowListener != null) {
                Log.d("qygad", "JF插屏广告显示无广告==" + s);
                chaPingShowListener.onAdNoAd(s);
                chaPingShowListener.onShowQuDao(s);
                chaPingShowListener = null;
            }
        }

        @Override
        public void onAdPresent(String s) {
            //广告已经展示
            showQuDaoAd3S.removeMessages(0);
            // Presenting cancels the timeout but keeps the listener, because click and close
            // callbacks can still follow.
            if (chaPingShowListener != null) {
                chaPingShowListener.onAdPresent(s);
            }
        }
    };


    /**
     * Follows the same flow as showChaPing, but uses message 1 on both Handlers and always passes
     * 0 as the point to adVideoShow.
     */
    public void showShipin(final Activity activity, ShiPinListener shiPinShowListener) {
        this.shiPinShowListener = shiPinShowListener;
        if (ShipincanShowAd) {
            ShipincanShowAd = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("qygad","展示JF插屏广告");
                    ApiS_Common.adVideoShow(activity, 0);
                    showAd7S.sendEmptyMessageDelayed(1, 7000);
                    showQuDaoAd3S.sendEmptyMessageDelayed(1, 3000);
                }
            });
        } else {
            Log.d("qygad","7秒之内不能重复调用JF");
            if (shiPinShowListener!=null)
                shiPinShowListener.onShowQuDao("7秒");
        }

    }

    /**
     * Mirrors chaPingAdListener for video events without logging; init results go to
     * initShiPinSuccess or initShiPinFailed on the same stored InitListener.
     */
    private Listener shiPinAdListener = new Listener() {
        @Override
        public void onAdInitSucessed(String s) {

            if (guanggaoinitListener != null) {
                guanggaoinitListener.initShiPinSuccess();
            }
        }

        @Override
        public void onAdInitFailed(String s) {
            if (guanggaoinitListener != null) {
                guanggaoinitListener.initShiPinFailed(s);
            }
        }

        @Override
        public void onAdClick(String s) {
            if (shiPinShowListener != null) {
                shiPinShowListener.onAdClick(s);
            }
        }

        @Override
        public void onAdFailed(String s) {
            // Cancels only message 1, so a pending interstitial timeout is left untouched.
            showQuDaoAd3S.removeMessages(1);
            if (shiPinShowListener != null) {
                shiPinShowListener.onAdFailed(s);
                shiPinShowListener.onShowQuDao(s);
                shiPinShowListener = null;
            }
        }

        @Override
        public void onAdClosed(String s) {
            if (shiPinShowListener != null) {
                shiPinShowListener.onAdClosed(s);
            }
        }

        @Override
        public void onAdNoAd(String s) {
            showQuDaoAd3S.removeMessages(1);
            if (shiPinShowListener != null) {
                shiPinShowListener.onAdNoAd(s);
                shiPinShowListener.onShowQuDao(s);
                shiPinShowListener = null;
            }

        }

        @Override
        public void onAdPresent(String s) {
            showQuDaoAd3S.removeMessages(1);
            if (shiPinShowListener != null) {
                shiPinShowListener.onAdPresent(s);
            }
        }
    };
}
