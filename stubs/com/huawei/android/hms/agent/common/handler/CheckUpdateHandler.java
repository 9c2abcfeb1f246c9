package com.huawei.android.hms.agent.common.handler;

/**
 * Stand-in for Huawei's service: the answer to an update check.
 */
public interface CheckUpdateHandler {
    void onResult(int rst);
}
