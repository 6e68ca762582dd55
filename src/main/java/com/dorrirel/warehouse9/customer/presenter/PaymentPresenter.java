/*
 * Drives one payment from the server request to a confirmed result. requestCharge or requestPay
 * asks the server to open a payment, keeps the returned payment number and the chosen type, then
 * switches on the type to a prepare step for alipay, wxpay, unionpay or local; that step fetches
 * channel data and then either launches the channel's SDK or opens a password dialog. Results that
 * come back later arrive through handleEventBus, which turns each channel's outcome into onFail or
 * into getIsPayed. getIsPayed polls the server with the stored payment number until it confirms or
 * the retry limit is passed. onSucc and onFail hide the progress shown when a request starts, and
 * onDestroy drops the view so that null-checked view calls are skipped afterwards.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsS;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.Base64Utils;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.AlipayResult;
import com.dorrirel.warehouse9.customer.bean.UnionResult;
import com.dorrirel.warehouse9.customer.bean.WXPayResult;
import com.dorrirel.warehouse9.customer.view.PaymentView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付调用
 */
public class PaymentPresenter {

    /**
     * Receives type lists, progress and success updates; onDestroy sets it to null, and from then
     * on only the null-checked calls are skipped.
     */
    private PaymentView view;
    /**
     * Read from the view once, at construction, and never cleared; it serves as context for API
     * calls, SDK launches, dialogs and toasts.
     */
    private Activity activity;
    /**
     * Channel key of the latest requestCharge or requestPay; the server callbacks read this field,
     * not their argument, to pick the prepare step.
     */
    private String paymentType;
    /**
     * Payment number taken from the server's target field; each later status poll in getIsPayed
     * sends it.
     */
    private String paymentNo;
    /**
     * Number of unconfirmed polls so far in getIsPayed; once it exceeds 30, polling stops with a
     * failure.
     */
    private int payCheckCount = 0;

    /**
     * The view must already return its activity when the presenter is built, because the activity
     * is captured here and not looked up again.
     */
    public PaymentPresenter(PaymentView view) {
        this.view = view;
        this.activity = view.getActivity();
    }

    /**
     * 获取收款类型
     */
    public void getChargeTypes() {
        // Only onSuccess is overridden, so request failures fall to the default OKHttpCallBack
        // handling and show no toast from this class.
        APIManager.supportedChargeTypes(activity, new OKHttpCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> types, String userAttrId) {
                setPaymentTypes(types);
            }
        });
    }

    /**
     * 获取付款类型
     */
    public void getPayTypes() {
        // Same handling as getChargeTypes; only the endpoint differs, and both lists go to the
        // same view method.
        APIManager.supportedPayTypes(activity, new OKHttpCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> types, String userAttrId) {
                setPaymentTypes(types);
            }
        });
    }

    private void setPaymentTypes(List<String> paymentTypes) {
        if (view != null) {
            view.setPaymentTypes(paymentTypes);
        }
    }

    /**
     * Starts a top-up of the given amount. On server success it stores the payment number and runs
     * the channel's prepare step; on a refusal or a network error it calls onFail.
     */
    public void requestCharge(String paymentType, double amount) {
        this.paymentType = paymentType;
        showProgress();
        APIManager.requestCharge(activity, paymentType, amount, new OKHttpCallBack<AbsS>() {
            @Override
            public void onSuccess(AbsS absS, String userAttrId) {
                if (absS.isSuccess()) {
                    // Must be set before dispatch, because every channel's path can end in
                    // getIsPayed, which polls with this number.
                    paymentNo = absS.target;
                    // String switch compares exactly and case-sensitively, e.g. "Alipay" matches
                    // no case, and then no prepare step runs.
                    switch (PaymentPresenter.this.paymentType) {
                        case "alipay":
                            prepareAlipay();
                            break;
                        case "wxpay":
                            prepareWxpay();
                            break;
                        case "unionpay":
                            prepareUnionpay();
                            break;
                        case "local":
                            prepareLocalpay();
                            break;
                    }
                } else {
                    // onFail hides the progress and shows the server's message as a toast.
                    onFail(absS.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Same flow as requestCharge, except the server is asked to pay the given orders; orderIds is
     * passed on as a single string, unparsed.
     */
    public void requestPay(String paymentType, String orderIds) {
        this.paymentType = paymentType;
        showProgress();
        APIManager.requestPay(activity, paymentType, orderIds, new OKHttpCallBack<AbsS>() {
            @Override
            public void onSuccess(AbsS absS, String userAttrId) {
                if (absS.isSuccess()) {
                    paymentNo = absS.target;
                    switch (PaymentPresenter.this.paymentType) {
                        case "alipay":
                            prepareAlipay();
                            break;
                        case "wxpay":
                            prepareWxpay();
                            break;
                        case "unionpay":
                            prepareUnionpay();
                            break;
                        case "local":
                            prepareLocalpay();
                            break;
                    }
                } else {
                    onFail(absS.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Checks whether WeChat is installed before contacting the server; when the view has no IWXAPI
     * the check is skipped and the request still goes out.
     */
    private void prepareWxpay() {
        if (view.getIWXAPI() != null && (!view.getIWXAPI().isWXAppInstalled())) {
            onFail("您还未安装微信,请安装后再试.");
            return;
        }
        // The server supplies every signed field of the PayReq; the client only copies them
        // across, so nothing is signed locally on this path.
        APIManager.prepareWxpay(activity, new OKHttpCallBack<WXPayResult>() {
            @Override
            public void onSuccess(WXPayResult wxpayResult, String userAttrId) {
                if (wxpayResult != null) {
                    if (wxpayResult.success) {
                        // An order the server reports as already paid, or a missing view or API,
                        // goes straight to onSucc without polling the server.
                        if (!wxpayResult.payed && view != null && view.getIWXAPI() != null) {
                            PayReq request = new PayReq();
                            request.appId = wxpayResult.wxpayAppId;
                            request.partnerId = wxpayResult.wxpayPartnerId;
                            request.prepayId = wxpayResult.wxpayPrepayId;
                            request.packageValue = wxpayResult.wxpayPackage;
                            request.nonceStr = wxpayResult.wxpayNoncestr;
                            request.timeStamp = wxpayResult.wxpayTimestamp;
                            request.sign = wxpayResult.wxpaySign;
                            // Progress stays shown after the request is sent; the outcome comes
                            // back as a wxpay event, which handleEventBus handles.
                            view.getIWXAPI().sendReq(request);
                        } else {
                            onSucc();
                        }
                    } else {
                        onFail(wxpayResult.returnMsg);
                    }
                } else {
                    onFail("支付失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Fetches partner, seller, order, amount, notify and key data from the server, then builds and
     * signs the Alipay order on the device.
     */
    private void prepareAlipay() {
        APIManager.prepareAlipay(activity, new OKHttpCallBack<AlipayResult>() {
            @Override
            public void onSuccess(AlipayResult alipayResult, String userAttrId) {
                if (alipayResult != null) {
                    // chargeDesc fills both the subject and the body of the order.
                    alipay(alipayResult.alipayPrivateKey, alipayResult.alipayPartner, alipayResult.alipaySellerEmail
                            , alipayResult.orderNo, alipayResult.chargeDesc, alipayResult.chargeDesc, alipayResult.totalFee
                            , alipayResult.alipayNotifyUrl);
                } else {
                    onFail("支付失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    private void prepareUnionpay() {
        APIManager.prepareUnionpay(activity, new OKHttpCallBack<UnionResult>() {
            @Override
            public void onSuccess(UnionResult unionResult, String userAttrId) {
                // If startPay returns PLUGIN_NOT_FOUND, no payment starts and a dialog offers
                // installation. Otherwise handleEventBus expects the outcome as a unionpay event
                // carrying an Intent.
                if (unionResult != null) {
                    /*
                     * mode -- “00”＝代表接入生产环境；“01”＝代表接入开发测试环境
                     */
                    String mode = "00";

                    // 调用银联支付插件，tn 由后台请求得到
                    if (UPPayAssistEx.startPay(activity, null, null, unionResult.tn, mode) == UPPayAssistEx.PLUGIN_NOT_FOUND) {
                        // 未安装银联支付插件
                        new SWDialog.Builder(activity, SWDialog.MESSAGE).setTitle("提示")
                                .setMessageText("完成购买需要安装银联支付控件，是否安装？").setButtomVisibility()
                                // installs on the confirm button
                                .setOnClickListener(new SWDialog.OnClickListener() {
                                    @Override
                                    public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                                        UPPayAssistEx.installUPPayPlugin(activity);
                                    }
                                }).show();
                    }
                } else {
                    onFail("支付失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Builds the quoted order string, signs it with the key from the server, URL-encodes the
     * signature and appends it with sign_type. The Alipay call runs on a new thread because pay
     * only returns once the user is done; its result string is then posted as an alipay event for
     * handleEventBus.
     */
    private void alipay(String alipayPrivateKey, String alipayPartner, String alipaySellerEmail
            , String orderNo, String chargeSubject, String chargeBody, double chargeAmount, String alipayNotifyTarget) {
        String orderInfo = getOrderInfo(alipayPartner, alipaySellerEmail, orderNo, chargeSubject, chargeBody, chargeAmount, alipayNotifyTarget);
        String sig = sign(orderInfo, alipayPrivateKey);
        try {
            // Encoding turns the Base64 characters '+', '/' and '=' into percent escapes so they
            // survive inside the quoted parameter; if encoding throws, the unencoded signature is
            // used.
            sig = URLEncoder.encode(sig, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Result looks like
        // partner="…"&…&return_url="m.alipay.com"&sign="ab%2Bc…"&sign_type="RSA"; the signature
        // covers only the text before &sign.
        final String payInfo = orderInfo + "&sign=\"" + sig + "\"&" + "sign_type=\"RSA\"";
        Log.e(payInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口
                String result = alipay.pay(payInfo, true);
                // Posted from the worker thread; the thread on which subscribers receive it
                // depends on their EventBus thread mode.
                EventBus.getDefault().post(new EventBusInfo("alipay", result));
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Joins the fields in a fixed order, each value in double quotes and separated by &. The
     * signature covers exactly this text, so changing the order, quoting or formatting changes
     * what is signed. total_fee uses Java's double-to-string conversion, e.g. 12.5 gives "12.5"
     * and 100 gives "100.0". An empty notify_url falls back to a fixed default.
     */
    private String getOrderInfo(String partner, String seller, String out_trade_no, String subject
            , String body, double total_fee, String notify_url) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + (TextUtils.isEmpty(notify_url) ? "http://notify.msp.hk/notify.htm" : notify_url) + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    /**
     * Decodes the Base64 PKCS#8 key, signs the UTF-8 bytes of content with SHA1withRSA and returns
     * the signature in Base64; any exception is printed and null is returned.
     */
    private String sign(String content, String key) {
        String signed = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Utils.decode(key));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signBuf = signature.sign();
            signed = Base64Utils.encode(signBuf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signed;
    }

    /**
     * After the server approves a local payment, a password dialog opens; only the right-hand
     * button submits, passing the typed text as data.
     */
    private void prepareLocalpay() {
        APIManager.prepareLocalpay(activity, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                if (abs.isSuccess()) {
                    new SWDialog.Builder(activity, SWDialog.EDIT).setTitle("支付密码").setEditHint("请输入支付密码")
                            .setButtomVisibility(true, true).setOnClickListener(new SWDialog.OnClickListener() {
                        @Override
                        public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                            switch (view.getId()) {
                                case R.id.dialog_button_right:
                                    // The entered text is sent as the payment password unchanged,
                                    // with no local checks.
                                    doLocalpay(data.toString());
                                    break;
                            }
                        }
                    }).show();
                } else {
                    onFail(abs.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * A successful answer still goes through getIsPayed, so the server's payment record decides
     * the final result.
     */
    private void doLocalpay(String payPwd) {
        APIManager.doLocalpay(activity, payPwd, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                if (abs.isSuccess()) {
                    getIsPayed();
                } else {
                    onFail(abs.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Routes a channel result by comparing the event with each channel key. Expected data: a
     * BaseResp for wxpay, a result string for alipay and an Intent for unionpay; other keys are
     * ignored.
     */
    public void handleEventBus(EventBusInfo eventbusInfo) {
        if (eventbusInfo.equals("wxpay")) {
            BaseResp baseResp = (BaseResp) eventbusInfo.getData();
            // Codes 0 and -2 are singled out; any other code shows the SDK's errStr.
            switch (baseResp.errCode) {
                case 0://成功
                    getIsPayed();
                    break;
                case -2://取消支付
                    onFail("支付取消");
                    break;
                default:
                    onFail(baseResp.errStr);
                    break;
            }
        } else if (eventbusInfo.equals("alipay")) {
            String result = eventbusInfo.getData().toString();
            if (!TextUtils.isEmpty(result)) {
                // Fields are split on ';', e.g. "resultStatus={6001};memo={}" gives 6001: the text
                // between "resultStatus={" and the last '}' of that field.
                String[] resultParams = result.split(";");
                // Starts at 9000, so a non-empty result with no resultStatus field goes to polling
                // instead of failing.
                String resultStatus = "9000";
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        String prefix = "resultStatus={";
                        resultStatus = resultParam.substring(resultParam.indexOf(prefix) + prefix.length(), resultParam.lastIndexOf("}"));
                    }
                }
                switch (resultStatus) {
                    // 判断resultStatus 为“9000”则代表支付成功
                    case "9000":
                        getIsPayed();
                        break;
                    // 8000 is also polled rather than failed, leaving the decision to the server.
                    case "8000":
                        getIsPayed();
                        break;
                    case "6001":
                        onFail("支付取消");
                        break;
                    case "6002":
                        onFail("网络连接出错");
                        break;
                    // Any code not listed, including a parse result such as an empty status, ends
                    // as a generic order failure.
                    default:
                        onFail("订单支付失败");
                        break;
                }
            } else {
                onFail("支付失败");
            }
        } else if (eventbusInfo.equals("unionpay")) {
            /*************************************************
             * 处理银联手机支付控件返回的支付结果
             ************************************************/
            hindProgress();
            // Progress was hidden just above, before parsing, so the verify and poll paths show it
            // again only through getIsPayed.
            Intent data = (Intent) eventbusInfo.getData();
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            assert str != null;
            Log.e("union.str" + str);
            // A pay_result other than success, fail or cancel matches no branch, and only the
            // progress is hidden.
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    Log.e("union.result" + result);
                    // 将结果数据交给后台验签
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String sign = resultJson.getString("sign");
                        // The result JSON goes to the server for checking, and only a server-side
                        // success leads on to polling; malformed JSON or a missing sign fails at
                        // once.
                        verify(resultJson.toString(), sign, "00");
                    } catch (JSONException e) {
                        msg = "支付失败";
                        onFail(msg);
                    }
                } else {
                    // Without result_data, the server poll alone decides.
                    getIsPayed();
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败";
                onFail(msg);
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "支付取消";
                onFail(msg);
            }
        }
    }

    private void verify(String msg, String sign64, String mode) {
        APIManager.verifyUnionpay(activity, msg, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                if (abs.isSuccess()) {
                    getIsPayed();
                } else {
                    onFail("支付失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Polls isPaySuccess with paymentNo every 5 seconds while the payment is unconfirmed. The
     * count starts at 0 and the limit check is > 30, so there are 31 retries: up to 32 requests,
     * about 155 seconds, before "支付失败".
     */
    private void getIsPayed() {
        // Called on each attempt, so the progress stays up throughout polling.
        showProgress();
        APIManager.isPaySuccess(activity, paymentNo, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                if (abs.isSuccess()) {
                    onSucc();
                } else {
                    if (payCheckCount > 30) {
                        onFail("支付失败");
                    } else {
                        payCheckCount++;
                        // new Handler() uses the Looper of the thread running this callback; that
                        // thread must have one, or the constructor throws.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getIsPayed();
                            }
                        }, 5000);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                // A network failure ends polling at once, with no retry.
                onFail(strMsg);
            }
        });
    }

    public void showProgress() {
        if (view != null) {
            view.showProgress();
        }
    }

    private void hindProgress() {
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * The global success event is posted whether or not the view is still attached, so subscribers
     * hear of it after onDestroy too.
     */
    public void onSucc() {
        hindProgress();
        EventBus.getDefault().post(new EventBusInfo("waymem.accountHandler.isPaySuccess"));
        if (view != null) {
            view.onPaymentSuccess();
        }
    }

    /**
     * The toast uses activity, which is never cleared, so failures still show after onDestroy.
     */
    public void onFail(String strMsg) {
        hindProgress();
        ToastUtils.show(activity, strMsg);
    }

    /**
     * Only the view is dropped; requests already in flight and scheduled polls keep running.
     */
    public void onDestroy() {
        view = null;
    }
}
