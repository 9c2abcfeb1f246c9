package com.huawei.hms.support.api.pay;

/**
 * Stand-in for Huawei's service: the details of a payment, of which the app reads none.
 */
public class PayResultInfo {
}
