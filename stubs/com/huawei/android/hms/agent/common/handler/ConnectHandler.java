package com.huawei.android.hms.agent.common.handler;

/**
 * Stand-in for Huawei's service: the answer to a connect.
 */
public interface ConnectHandler {
    void onConnect(int rst);
}
