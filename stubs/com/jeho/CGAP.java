package com.jeho;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the ad SDK's start call: it keeps the application and channel it is given.
 */
public class CGAP {
    public static Application application;
    public static String channel;

    public static void cca(Application application, String channel) {
        CGAP.application = application;
        CGAP.channel = channel;
        Log.d("CGAP", "started for channel " + channel);
    }
}
