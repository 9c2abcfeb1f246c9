package com.lhzf;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the online switch service. There is no such server here, so a switch is on only
 * when its tag and key are in this table, which stays empty unless a caller sets one.
 */
public class UnitedPay_lite {
    public static final Set<String> enabled = new HashSet<>();

    public static void enable(String tag, String key) {
        enabled.add(tag + " " + key);
    }

    public static boolean serviceTagEnabled(Context context, String tag, String key) {
        return enabled.contains(tag + " " + key);
    }
}
