/*
 * Receives the WeChat SDK's callback after a payment and forwards the result over EventBus while a
 * looping spinner runs. onCreate and onNewIntent pass the current intent through initView to the
 * SDK, which calls onResp. A payment response, type 5, is posted whole as a wxpay event and the
 * screen exits through Back; other types are only logged and leave it open.
 */
package com.dorrirel.warehouse9.customer.wxapi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.Log;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends AbsActivity implements IWXAPIEventHandler {


    @InjectView(R.id.loading)
    ImageView loading;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        ButterKnife.inject(this);
        initView();

        Log.e("微信支付结果返回");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // initView reads getIntent(), which would still hold the old response
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        IWXAPI mWeixinAPI = myApplication.getIWXAPI();
        mWeixinAPI.handleIntent(getIntent(), this);
        // The spinner drawable is cast on first use and restarted for each new intent.
        if (animationDrawable == null)
            animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("onReq 回执类型：" + req.getType() + " 回执编码：" + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e("onResp 回执类型：" + resp.getType() + " 回执编码：" + resp.errCode);

        switch (resp.getType()) {
            case 5://支付返回
                // The whole BaseResp goes out with the event, so subscribers read errCode
                // themselves; this screen makes no success check.
                EventBus.getDefault().post(new EventBusInfo("wxpay", resp));
                Back();
                break;
        }
    }

    @Override
    public boolean hasSwipeFinish() {
        return false;
    }
}
