package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

/**
 * Stand-in for Huawei's service: the answer to an order check.
 */
public interface GetOrderHandler {
    void onResult(int rCode, OrderResult orderResult);
}
