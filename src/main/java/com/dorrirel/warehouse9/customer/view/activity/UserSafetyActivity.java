/*
 * Shows the account security screen: the stored member's phone, e-mail, linked WeChat nickname and
 * password state, and sends taps to the screens that change them. onCreate binds the views, fills
 * them from the local database record keyed by the OpenId in shared preferences, and then asks the
 * server for fresh member data, which is only written to the database. The views pick up changes
 * only when initDate runs again, which onEventMainThread does for a MemDetail or UserIsPAYPwd
 * event. Linking WeChat sends an auth request and later stores the data of a UserWXBack event into
 * the record's wxLoginInfo.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.db.DbException;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.bean.MemWeixin;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/***
 * 账户安全Activity
 */
public  class UserSafetyActivity extends AbsActionbarActivity {

    @InjectView(R.id.safety_tel)
    TextView safetyTel;
    @InjectView(R.id.safety_email)
    TextView safetyEmail;
    @InjectView(R.id.safety_weixin)
    TextView safetyWeixin;
    @InjectView(R.id.update_pwd_layout)
    RelativeLayout updatePwdLayout;
    @InjectView(R.id.safety_password_forget)
    TextView safetyPasswordForget;
    @InjectView(R.id.set_pwd_text)
    TextView setPwdText;
    @InjectView(R.id.line)
    View line;


    /**
     * Stays false until initDate finds a record with hasPwd == 1. It picks the password row's
     * wording and is passed along when UserPwdForgotActivity is opened.
     */
    private boolean hasPassword;
    /**
     * This is the primary key for every MemDetail lookup. The UserWXBack handler reuses it, so
     * that handler depends on initDate having run first.
     */
    private String OpenId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safety);
        ButterKnife.inject(this);
        setTitle(R.string.user_safety);
        // The cached record is shown first; the network result that follows only updates the
        // database and does not touch the views.
        initDate();
        getMemData();
    }

    private void initDate() {
        OpenId = SharedUtils.getString("UserOpenId", null);
        try {
            MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, OpenId);

            if (memDetail != null) {
                // Only the value 1 counts as having a password, so 0 or any other value selects
                // the set-password layout.
                hasPassword = memDetail.hasPwd == 1;

                if (hasPassword) {
                    // With a password, the update row and its divider are shown and the lower row
                    // offers recovery. Without one, GONE hides both and frees their space, and the
                    // lower row offers setting a password with an empty hint.
                    setVisibility(View.VISIBLE, updatePwdLayout, line);
                    setPwdText.setText(R.string.password_forget);
                    safetyPasswordForget.setText(R.string.password_forget_find);
                } else {
                    setVisibility(View.GONE, updatePwdLayout, line);
                    setPwdText.setText(R.string.password_set);
                    safetyPasswordForget.setText("");
                }

                // Empty or null values skip setText, so the view keeps whatever text it already
                // had from the layout or from an earlier initDate run.
                if (!TextUtils.isEmpty(memDetail.mobile)) {//手机号码
                    safetyTel.setText(memDetail.mobile);
                }
                if (!TextUtils.isEmpty(memDetail.email)) {// the bound e-mail
                    safetyEmail.setText(memDetail.email);
                }

                if (!TextUtils.isEmpty(memDetail.wxLoginInfo)) {
                    // wxLoginInfo holds MemWeixin JSON, the same string the UserWXBack handler
                    // stores.
                    MemWeixin memWeixin = JSON.parseObject(memDetail.wxLoginInfo, MemWeixin.class);
                    safetyWeixin.setText(memWeixin.userNickName);
                }

            }
        } catch (DbException e) {
            // A database error is only logged, and the views keep the text they already had.
            e.printStackTrace();
        }
    }

    private void getMemData() {
        APIManager.getMemData(mActivity, new OKHttpCallBack<MemDetail>() {
            @Override
            public void onSuccess(MemDetail memDetail, String userAttrId) {
                try {
                    // A null result is not saved, so the cached record stays as it was.
                    if (memDetail != null) {
                        DBUtils.getInstance().saveOrUpdate(memDetail);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.safety_tel, R.id.safety_email, R.id.safety_weixin, R.id.safety_password_update, R.id.password_set_layout})
    public void onClick(View v) {
        // Every tap passes through isCanClick first; when it returns false, nothing happens.
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.safety_weixin://关联微信
                    if (myApplication.getIWXAPI().isWXAppInstalled()) {
                        // The progress shown here is hidden again either by the UserWXBack event
                        // or by onResume when the user returns to this screen.
                        hasProgress(View.VISIBLE);
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo requests the user's profile, and WeChat echoes state
                        // back in its response.
                        req.scope = "snsapi_userinfo";
                        req.state = "warehouse9_customer";
                        myApplication.getIWXAPI().sendReq(req);
                    } else {
                        ToastUtils.show(mActivity, "您还未安装微信,请安装后再试.");
                    }
                    break;
                case R.id.safety_tel: //手机号码
                    StartActivity(UserMobileActivity.class);
                    break;
                case R.id.safety_email: // 邮箱
                    StartActivity(UserEmailActivity.class);
                    break;
                case R.id.safety_password_update: //修改密码
                    StartActivity(UserPwdUpdateActivity.class);
                    break;
                case R.id.password_set_layout: //设置密码、忘记密码
                    StartActivity(UserPwdForgotActivity.class,hasPassword);
                    break;
            }


        }
    }

    @Override
    public boolean hasEventBus() {
        // The answer is true for this screen; onEventMainThread below handles the events it
        // receives.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This hides any progress left over from the WeChat tap, so coming back without a
        // UserWXBack event does not leave it spinning.
        hasProgress(View.GONE);
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        if (eventBusInfo.equals(MemDetail.class.getName()) || eventBusInfo.equals("UserIsPAYPwd")) {// 设置支付密码成功返回
            initDate();
        } else if (eventBusInfo.equals("UserIsLogin")) {
            // A UserIsLogin event closes this screen through Back.
            Back();
        } else if (eventBusInfo.equals("UserWXBack")) {
            hasProgress(View.GONE);
           // Null data means the link returned nothing, so only the progress is hidden.
           if(eventBusInfo.getData()!=null) {
               try {
                   MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, OpenId);
                   if (memDetail != null) {
                       // The stored text is the data's toString form. The nickname only shows
                       // after a later initDate run, because this branch does not call it.
                       memDetail.wxLoginInfo = eventBusInfo.getData().toString();
                       DBUtils.getInstance().saveOrUpdate(memDetail);
                   }
               } catch (Exception e) {
                   // Any failure during the lookup or the save is only logged, and the record
                   // stays unchanged.
                   e.printStackTrace();
               }
           }

        }

    }
}
