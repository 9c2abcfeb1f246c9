package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for Huawei's service: the answer to a payment.
 */
public interface PayHandler {
    void onResult(int rCode, PayResultInfo payResultInfo);
}
