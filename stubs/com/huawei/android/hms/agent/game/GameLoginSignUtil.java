package com.huawei.android.hms.agent.game;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

/**
 * Stand-in for Huawei's login sign check. It answers later on the main thread: signed, unless a
 * caller sets signed to false. No key is checked.
 */
public class GameLoginSignUtil {
    public static boolean signed = true;

    public static void checkLoginSign(String appId, String cpId, String privateKey, String publicKey,
                                      final GameUserData userData, final ICheckLoginSignHandler handler) {
        final boolean isSigned = signed;
        new Handler(Looper.getMainLooper()).post(() -> handler.onCheckResult(userData.getPlayerId(), null, isSigned));
    }
}
