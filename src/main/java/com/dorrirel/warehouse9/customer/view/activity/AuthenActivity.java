/*
 * Collects a real name, an ID number, and an Alipay account with its holder name, checks them
 * locally and sends them as one credit-authentication request. Taps on the submit view reach
 * OnClick, which calls submitUserAuth unless an earlier request already succeeded. submitUserAuth
 * fills the shared WithdrawCredit object and stops at the first failed check with a toast;
 * otherwise it shows progress and calls APIManager. A successful reply posts an EventBusInfo keyed
 * by this class name and sets isSubmit, which blocks further submissions for the life of this
 * activity.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.WithdrawCredit;

import de.greenrobot.event.EventBus;

public class AuthenActivity extends AbsActionbarActivity {
    @InjectView(R.id.authen_real_name)
    EditText authenRealName;
    @InjectView(R.id.authen_number)
    EditText authenNumber;
    @InjectView(R.id.authen_alipay_account)
    EditText authenAlipayAccount;
    @InjectView(R.id.authen_alipay_real_name)
    EditText authenAlipayRealName;

    //信息
    private WithdrawCredit credit = new WithdrawCredit();
    /**
     * Set only after the server reports success. It is not saved, so a new instance of the screen
     * starts at false again.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authen);
        // Injection must run after setContentView so the annotated fields can be found in the
        // inflated layout.
        ButterKnife.inject(this);
        setTitle(R.string.user_authen);
        initView();
    }

    private void initView() {

    }


    @OnClick({R.id.authen_submit})
    public void OnClick(View view) {
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.authen_submit:
                    if (isSubmit) {
                        ToastUtils.show(mActivity, "您已经提交过资料了，请勿重复提交");
                    } else {
                        submitUserAuth();
                    }
                    break;
            }
        }
    }

    /***
     * 提交资料认证
     * */
    private void submitUserAuth() {
        // All four inputs are copied before any check, so credit holds the latest input even when
        // validation stops early.
        credit.certId = authenNumber.getText().toString();
        credit.alipayAccount = authenAlipayAccount.getText().toString();
        credit.alipayName = authenAlipayRealName.getText().toString();
        credit.custName = authenRealName.getText().toString();
        // Checks run in screen order, and the first failure wins: name, ID number present, ID
        // number format, Alipay account present, account shape, then Alipay holder name.
        if (TextUtils.isEmpty(credit.custName)) {
            ToastUtils.show(mActivity, R.string.error_name_required);
            return;
        }

        if (TextUtils.isEmpty(credit.certId)) {
            ToastUtils.show(mActivity, R.string.error_cert_required);
            return;
        }
        if (!ValidUtils.isIDCard(credit.certId)) {
            ToastUtils.show(mActivity, R.string.error_cert_format);
            return;
        }
        if (TextUtils.isEmpty(credit.alipayAccount)) {
            ToastUtils.show(mActivity, R.string.error_alipay_account_required);
            return;
        }
        // The account passes if it looks like either an email address or a mobile number. For
        // example, an entry of plain letters fails both tests and is rejected here.
        if (!(ValidUtils.isEmail(credit.alipayAccount)) && !(ValidUtils.isMobileNO(credit.alipayAccount))) {
            ToastUtils.show(mActivity, R.string.error_alipay_account);
            return;
        }
        if (TextUtils.isEmpty(credit.alipayName)) {
            ToastUtils.show(mActivity, R.string.error_alipay_name_required);
            return;
        }
        hasProgress(View.VISIBLE);
        APIManager.requestCreditAuth(mActivity, credit, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                hasProgress(View.GONE);
                if (abs.isSuccess()) {
                    // Listeners can match this class name to react to a completed authentication.
                    EventBus.getDefault().post(new EventBusInfo(AuthenActivity.class.getName()));
                    ToastUtils.show(mActivity, R.string.authen_success);
                    isSubmit = true;
                } else {
                    ToastUtils.show(mActivity, abs.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }


}
