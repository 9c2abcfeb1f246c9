package com.tendcloud.tenddata;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the TalkingData game analytics SDK: it keeps what it is given and sends nothing.
 */
public class TalkingDataGA {
    public static String appId;
    public static String channelId;
    private static String deviceId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
