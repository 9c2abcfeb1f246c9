package com.umeng.analytics.sdk;

/**
 * Stand-in for the ad SDK's callback interface.
 */
public interface Listener {
    void onAdInitSucessed(String s);

    void onAdInitFailed(String s);

    void onAdClick(String s);

    void onAdFailed(String s);

    void onAdClosed(String s);

    void onAdNoAd(String s);

    void onAdPresent(String s);
}
