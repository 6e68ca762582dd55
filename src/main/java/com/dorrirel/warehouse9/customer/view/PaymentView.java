/*
 * Payment screen contract independent of BaseView: it lists payment types, shows progress, exposes
 * its Activity and the WeChat API handle, and is told when a payment succeeds.
 */
package com.dorrirel.warehouse9.customer.view;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public interface PaymentView {

    void setPaymentTypes(List<String> payList);

    void showProgress();

    void hideProgress();

    Activity getActivity();

    /**
     * 获取微信API
     *
     * @return IWXAPI
     */
    IWXAPI getIWXAPI();

    void onPaymentSuccess();
}
