package com.huawei.android.hms.agent.game.handler;

/**
 * Stand-in for Huawei's service: the answer to a login sign check.
 */
public interface ICheckLoginSignHandler {
    void onCheckResult(String playerId, String sign, boolean isSigned);
}
