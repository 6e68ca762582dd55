/*
 * Binds a new phone number to the account. doSetMobile validates the SMS code and sends the number
 * and code to the server. On success, onSucc stores the number as the quick-login name, updates
 * the cached MemDetail row and closes the screen. The number is kept in a field between the
 * request and onSucc because onSucc takes no arguments.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.MobileView;

import de.greenrobot.event.EventBus;

/**
 * 手机设置
 */
public class MobileSetPresenter extends MobilePresenter {
    private String mobile;

    public MobileSetPresenter(MobileView view) {
        // Passing true makes isRegister ask the server whether the number is still free before
        // enabling the buttons.
        super(view, true);
    }

    /**
     * 设置手机号
     */
    public void doSetMobile(String mobile, String authCode) {
        // 验证
        if (TextUtils.isEmpty(authCode)) {
            setCaptchaError(R.string.error_field_required);
        } else if (!ValidUtils.isCaptcha(authCode)) {
            setCaptchaError(R.string.error_field_format);
        } else {
            // Only the code is validated here; the number is stored for onSucc before the request
            // starts.
            this.mobile = mobile;
            showProgress();
            APIManager.doSetMobile(context, mobile, authCode, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String userAttrId) {
                    if (abs.isSuccess()) {
                        onSucc();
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
    }

    /**
     * 验证码输入错误
     */
    public void setCaptchaError(@StringRes int strRes) {
        if (null != view) {
            view.setCaptchaError(context.getString(strRes));
        }
    }

    @Override
    public void onSucc() {
        super.onSucc();
        SharedUtils.put("UserAccount", mobile);// 快捷登录名
        //更新本地账号
        try {
            // The local record is looked up by the saved UserOpenId; if none is found, only the
            // quick-login name changes.
            MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, SharedUtils.getString("UserOpenId", ""));
            if (null != memDetail) {
                memDetail.mobile = mobile;
                // Only the mobile column is written back.
                DBUtils.getInstance().update(memDetail, "mobile");
                EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName())); // the account security screen shows the new number
            }
        } catch (Exception e) {
            // Storage errors are printed and swallowed so the screen still closes below.
            e.printStackTrace();
        }
        if (null != view) {
            view.exitActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
