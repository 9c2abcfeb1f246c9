package com.umeng.analytics.sdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's splash screen: an empty activity.
 */
public class SplashActivity extends Activity {
}
