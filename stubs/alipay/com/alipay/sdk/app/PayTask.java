/*
 * Stand-in for the Alipay client, which no registry serves here: only the members that
 * net.peltelio.api.AliPay calls. It takes no payment and always answers "not paid".
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Returns a fixed result instead of opening Alipay's checkout.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers the order's result: here always not paid (status 6001), with the order it was given. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={支付未完成};result={" + orderInfo + "}";
    }
}
