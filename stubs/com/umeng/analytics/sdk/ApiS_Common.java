package com.umeng.analytics.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK. It keeps the listeners it is given and, like the SDK, answers later on
 * the main thread: every init succeeds and every show is presented. No ad is fetched or drawn.
 */
public class ApiS_Common {
    public static Listener intervalListener;
    public static Listener videoListener;

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void adInit(Activity activity, final Listener listener) {
        later(() -> listener.onAdInitSucessed("init"));
    }

    public static void adIntervalInit(Activity activity, final Listener listener) {
        intervalListener = listener;
        later(() -> listener.onAdInitSucessed("interval"));
    }

    public static void adVideoInit(Activity activity, final Listener listener) {
        videoListener = listener;
        later(() -> listener.onAdInitSucessed("video"));
    }

    public static void adIntervalShow(Activity activity, final int point) {
        later(() -> intervalListener.onAdPresent("interval " + point));
    }

    public static void adVideoShow(Activity activity, final int point) {
        later(() -> videoListener.onAdPresent("video " + point));
    }
}
