package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

/**
 * Stand-in for Huawei's service: the answers to a login.
 */
public interface LoginHandler {
    void onResult(int rtnCode, GameUserData userData);

    void onChange();
}
