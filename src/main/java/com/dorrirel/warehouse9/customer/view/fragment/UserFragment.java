/*
 * Shows the member-centre screen. On view creation it fills the avatar and nickname from the
 * locally stored member record when logged in, or a guest placeholder otherwise. It then asks the
 * server for order counts, balance and which optional rows to show. Badges, the unread-message dot
 * and the header's background alpha are updated in place as replies, scroll events and EventBus
 * posts arrive. All clicks land in onClick, which opens screens directly or through the activity's
 * loginOrDo gate, or posts order-tab events.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.db.DbException;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.pulltorefresh.PullableScrollView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.AccountBalance;
import com.dorrirel.warehouse9.customer.bean.MemCenterMsg;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.bean.MemOrderCount;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.AddressActivity;
import com.dorrirel.warehouse9.customer.view.activity.ChargeActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommonScrollActivity;
import com.dorrirel.warehouse9.customer.view.activity.FeedbackActivity;
import com.dorrirel.warehouse9.customer.view.activity.InviteActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.SettingActivity;
import com.dorrirel.warehouse9.customer.view.activity.TabListActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserLoginActivity;
import com.dorrirel.warehouse9.customer.view.activity.UserManageActivity;
import com.dorrirel.warehouse9.customer.view.activity.WalletActivity;
import com.dorrirel.warehouse9.customer.view.widget.ContactDialog;

import de.greenrobot.event.EventBus;

/**
 * 我的
 */
public class UserFragment extends AbsActionbarFragment implements AdapterView.OnItemClickListener {

    /**
     * Each annotated field is assigned by the binder on inject and nulled on reset, so these
     * fields are null outside the view's lifetime.
     */
    @InjectView(R.id.user_face)
    ImageView userFace;
    @InjectView(R.id.user_nickname)
    TextView userNickname;
    @InjectView(R.id.message_has)
    TextView messageHas;
    @InjectView(R.id.user_waitPayment_num)
    TextView userWaitPaymentNum;
    @InjectView(R.id.user_waitDelivery_num)
    TextView userWaitDeliveryNum;
    @InjectView(R.id.user_waitReceiving_num)
    TextView userWaitReceivingNum;
    @InjectView(R.id.user_waitEvaluation_num)
    TextView userWaitEvaluationNum;
    @InjectView(R.id.my_wallet_balance)
    TextView myWalletBalance;
    @InjectView(R.id.my_spread_ad)
    TextView mySpreadAd;
    @InjectView(R.id.my_spread)
    LinearLayout mySpread;
    @InjectView(R.id.my_invitation_ad)
    TextView myInvitationAd;
    @InjectView(R.id.my_invitation)
    LinearLayout myInvitation;
    @InjectView(R.id.my_charge_ad)
    TextView myChargeAd;
    @InjectView(R.id.my_charge)
    LinearLayout myCharge;
    @InjectView(R.id.my_hot_line_number)
    TextView myHotLineNumber;
    @InjectView(R.id.my_shop)
    LinearLayout myShop;
    @InjectView(R.id.my_express)
    LinearLayout myExpress;
    @InjectView(R.id.user_top_layout)
    RelativeLayout userTopLayout;
    @InjectView(R.id.user_scroll_view)
    PullableScrollView userScrollView;
    @InjectView(R.id.user_info_layout)
    LinearLayout userInfoLayout;

    /**
     * Last vertical scroll offset, clamped at zero so overscroll above the top counts as
     * unscrolled. Only the scroll listener writes and reads it.
     */
    private int scrollY;
    /**
     * Cached copy of the UserIsLogin preference, refreshed only when initView runs (on view
     * creation and on the UserIsLogin event). The profile click in onClick reads this copy, not
     * the preference.
     */
    private boolean isLogin = false;

    /**
     * The fragment takes no arguments, so nothing is put in a Bundle.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        // Inflates without attaching to container, since the framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds again on the same view. This reassigns the same fields and sets fresh click
        // listeners, which replace the ones set during onCreateView.
        ButterKnife.inject(this, view);
        hasActionBar(View.GONE);
        // initView runs first so the layout and the login-dependent defaults are in place before
        // the asynchronous reply from initData can overwrite them.
        initView();

        initData();
    }

    private void initView() {
        // From KitKat on, the top bar is made taller by the status-bar height and padded down by
        // the same amount, so its 52dp content row starts below the status bar. Example: with 52dp
        // = 156px and a 72px status bar, the bar is 228px tall with 72px top padding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(52) + ScreenUtils.getStatusBarHeight());
            userTopLayout.setLayoutParams(params);
            userTopLayout.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);

            // Top padding adds the status-bar height to the 52dp bar height, so the info content
            // begins below the full top bar; the sides and bottom get 16dp.
            userInfoLayout.setPadding(ScreenUtils.dp2px(16), ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(52), ScreenUtils.dp2px(16), ScreenUtils.dp2px(16));
        }

        // mutate() gives each view its own drawable state, so changing alpha does not change other
        // users of the same background drawable. The header starts fully transparent and the info
        // block fully opaque.
        userTopLayout.getBackground().mutate().setAlpha(0);
        userInfoLayout.getBackground().mutate().setAlpha(255);

        isLogin = SharedUtils.getBoolean("UserIsLogin", false);

        if(isLogin) {
            initUserData();
        }
        else {
            // Guest state: placeholder avatar, a register/login prompt in place of the nickname,
            // and all badges hidden until initDataDetail or an event shows them.
            Glide.with(mActivity).load(R.drawable.user_avatar).into(userFace);
            userNickname.setText(R.string.user_register_login);

            userWaitPaymentNum.setVisibility(View.GONE);
            userWaitDeliveryNum.setVisibility(View.GONE);
            userWaitReceivingNum.setVisibility(View.GONE);
            userWaitEvaluationNum.setVisibility(View.GONE);
            messageHas.setVisibility(View.GONE);
        }

        userScrollView.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollView.scrollTo(x, y);

                // A negative y (pulling past the top) is treated as 0, so the header stays
                // transparent during overscroll.
                scrollY = y <= 0 ? 0 : y;
                int height = userInfoLayout.getHeight();

                // Before layout, height is 0, so every offset falls to the else branch and the
                // header is opaque. Otherwise alpha grows linearly from 0 at the top to 255 once
                // the info block has scrolled out. Example: height 400 and scrollY 100 give scale
                // 0.75 and alpha (int)(255 * 0.25) = 63. Because the branch requires scrollY <
                // height, the division never uses a zero height.
                if (scrollY < height) {
                    float scale = (height - scrollY) / (height*1.0f);
                    userTopLayout.getBackground().mutate().setAlpha((int) (255 * Math.abs(1 - scale)));
                } else {
                    userTopLayout.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    /**
     * Shows the progress indicator and fetches the member-centre summary. Both callbacks hide the
     * indicator, and a null entity on success leaves the screen unchanged. It runs on view
     * creation and again after login, order-change and payment events.
     */
    private void initData() {
        hasProgress(View.VISIBLE);
        APIManager.getMemCenterMsg(mActivity, new OKHttpCallBack<MemCenterMsg>() {

            @Override
            public void onSuccess(MemCenterMsg entity, String userAttrId) {
                hasProgress(View.GONE);
                if(entity != null) {
                    initDataDetail(entity);

                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                // After the toast, the callback's default failure handling also runs.
                super.onFailure(strMsg);
            }
        });

    }

    /**
     * Applies one summary to the screen: the four badges, the message dot, the balance, and
     * visibility of the promotion, invitation, delivery-signup, shop-signup and top-up rows. Each
     * optional row is set to VISIBLE or GONE on every call, so a later reply can hide it again.
     * The message dot is only turned on here, never off.
     */
    private void initDataDetail(MemCenterMsg detail) {
        initOrderNumberDetail(detail.waitPayOrderNum, detail.waitSendOrderNum, detail.waitReceiveOrderNum, detail.waitCommentOrderNum);

        if(detail.totalMsgNum > 0) messageHas.setVisibility(View.VISIBLE);

        // String.valueOf prints the balance as the field holds it; no currency or decimal
        // formatting is applied here.
        myWalletBalance.setText(String.valueOf(detail.totalBlance));

        // The description text is set only when the row is shown; a hidden row keeps whatever text
        // it had before.
        if(detail.showRebate) {
            mySpread.setVisibility(View.VISIBLE);
            mySpreadAd.setText(detail.rebateDesc);
        }
        else mySpread.setVisibility(View.GONE);

        if(detail.showInvitation) {
            myInvitation.setVisibility(View.VISIBLE);
            myInvitationAd.setText(detail.invitationDesc);
        }
        else myInvitation.setVisibility(View.GONE);

        // Charge text and hot-line number are set on every reply, whatever the show flags say. The
        // hot-line text view is later the source of the number passed to the contact dialog.
        myChargeAd.setText(detail.chargeDesc);

        myHotLineNumber.setText(detail.kfTel);

        if(detail.showAndSd)
            myExpress.setVisibility(View.VISIBLE);
        else
            myExpress.setVisibility(View.GONE);

        if(detail.showAndSj)
            myShop.setVisibility(View.VISIBLE);
        else
            myShop.setVisibility(View.GONE);

        if(detail.showCharge)
            myCharge.setVisibility(View.VISIBLE);
        else
            myCharge.setVisibility(View.GONE);
    }

    /**
     * Loads the member record cached in the local database under the stored openid and shows its
     * avatar, circle-cropped with a placeholder, and its nickname. If a record is found and the
     * login preference is set, it also fetches the account balance, but only to store whether a
     * payment password exists. A database error is printed and leaves the header as it was.
     */
    private void initUserData() {
        String openid = SharedUtils.getString("UserOpenId", null);

        try {
            MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, openid);

            if(memDetail != null) {
                // With no avatar URL, the placeholder resource is set directly instead of going
                // through Glide.
                if(memDetail.avatarImage != null)
                    GlideUtils.getCircleImageToUrl(mActivity, memDetail.avatarImage, userFace, R.drawable.user_avatar);
                else
                    userFace.setImageResource(R.drawable.user_avatar);

                // The nickname format falls back to the mobile number when the nickname is null or
                // empty.
                userNickname.setText(String.format(getString(R.string.user_nickname), TextUtils.isEmpty(memDetail.nickName) ? memDetail.mobile : memDetail.nickName));

                // Rechecks the preference rather than isLogin, because this method also runs from
                // the MemDetail event without initView refreshing the cached flag.
                if(SharedUtils.getBoolean("UserIsLogin", false)) {
                    APIManager.getAccountBalance(mActivity, new OKHttpCallBack<AccountBalance>() {

                        @Override
                        public void onSuccess(AccountBalance entity, String userAttrId) {
                            if(entity != null) {
                                // Only hasPayPwd is kept from the reply, stored under UserIsPAYPwd
                                // in shared preferences.
                                SharedUtils.put("UserIsPAYPwd", entity.hasPayPwd);
                            }
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            ToastUtils.show(mActivity, strMsg);
                        }
                    });
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes only the four order badges from the order-count endpoint. It shows no progress and
     * does not override onFailure, so failures get the callback's default handling.
     */
    private void initUserOrderNum() {
        APIManager.getMemOrderCount(mActivity, new OKHttpCallBack<MemOrderCount>() {

            @Override
            public void onSuccess(MemOrderCount entity, String userAttrId) {
                if(entity != null) {
                    initOrderNumberDetail(entity.waitPayNum, entity.waitSendNum, entity.waitReceiveNum, entity.waitCommentNum);
                }
            }
        });
    }

    /**
     * A badge shows only for a positive count; zero or negative hides it. Counts above 99 show the
     * more_ string instead of the number: 5 shows "5", 100 shows the more_ text, 0 hides the
     * badge. Both the summary reply and the order-count reply come through here, so both use the
     * same format.
     */
    private void initOrderNumberDetail(int waitPayOrderNum, int waitSendOrderNum, int waitReceiveOrderNum, int waitCommentOrderNum) {
        if(waitPayOrderNum > 0) {
            userWaitPaymentNum.setVisibility(View.VISIBLE);
            userWaitPaymentNum.setText(waitPayOrderNum > 99 ? getString(R.string.more_) : String.valueOf(waitPayOrderNum));
        } else userWaitPaymentNum.setVisibility(View.GONE);

        if(waitSendOrderNum > 0) {
            userWaitDeliveryNum.setVisibility(View.VISIBLE);
            userWaitDeliveryNum.setText(waitSendOrderNum > 99 ? getString(R.string.more_) : String.valueOf(waitSendOrderNum));
        } else userWaitDeliveryNum.setVisibility(View.GONE);

        if(waitReceiveOrderNum > 0) {
            userWaitReceivingNum.setVisibility(View.VISIBLE);
            userWaitReceivingNum.setText(waitReceiveOrderNum > 99 ? getString(R.string.more_) : String.valueOf(waitReceiveOrderNum));
        } else userWaitReceivingNum.setVisibility(View.GONE);

        if(waitCommentOrderNum > 0) {
            userWaitEvaluationNum.setVisibility(View.VISIBLE);
            userWaitEvaluationNum.setText(waitCommentOrderNum > 99 ? getString(R.string.more_) : String.valueOf(waitCommentOrderNum));
        } else userWaitEvaluationNum.setVisibility(View.GONE);
    }

    @OnClick({R.id.order_layout, R.id.my_shop, R.id.user_message, R.id.user_header_settings,
            R.id.user_waitPayment, R.id.user_waitDelivery, R.id.user_waitReceiving, R.id.user_waitEvaluation,
            R.id.my_wallet, R.id.user_info_layout, R.id.my_express, R.id.my_invitation,
            R.id.my_coupont, R.id.my_focus, R.id.my_address, R.id.my_charge, R.id.my_opinion, R.id.my_hot_line})
    public void onClick(View view) {
        // isCanClick must pass before any case runs. This check comes on top of the binder's
        // debouncing listener.
        if(isCanClick(view)) {
            switch (view.getId()) {
                // Login-gated entries wrap their action in loginOrDo as a callback. The profile
                // area, feedback, hot line, shop, express and settings entries act without that
                // wrapper.
                case R.id.user_message:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            goMessage();
                        }
                    });

                    break;
                // Chooses between the account screen and the login screen using the cached isLogin
                // flag.
                case R.id.user_info_layout:
                    if(isLogin)
                        ((AbsActivity) mActivity).StartActivity(UserManageActivity.class);
                    else
                        ((AbsActivity) mActivity).StartActivity(UserLoginActivity.class);

                    break;
                // Order entries post an EventBusInfo keyed by OrderFragment's class name with a
                // tab index: 0 for order_layout, then 1 to 4 for the payment, delivery, receiving
                // and evaluation entries, in the same order as the badges.
                case R.id.order_layout:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 0));
                        }
                    });

                    break;
                case R.id.user_waitPayment:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 1));
                        }
                    });

                    break;
                case R.id.user_waitDelivery:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 2));
                        }
                    });

                    break;
                case R.id.user_waitReceiving:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 3));
                        }
                    });

                    break;
                case R.id.user_waitEvaluation:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            EventBus.getDefault().post(new EventBusInfo(OrderFragment.class.getName(), 4));
                        }
                    });

                    break;
                case R.id.my_wallet:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((AbsActivity) mActivity).StartActivity(WalletActivity.class);
                        }
                    });

                    break;
                case R.id.my_invitation:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((AbsActivity) mActivity).StartActivity(InviteActivity.class);
                        }
                    });

                    break;
                case R.id.my_charge:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((AbsActivity) mActivity).StartActivity(ChargeActivity.class);
                        }
                    });

                    break;
                // The coupon and focus entries open the same TabListActivity; the string passed as
                // the second argument is the only difference between them.
                case R.id.my_coupont:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((AbsActivity) mActivity).StartActivity(TabListActivity.class, "我的优惠券");
                        }
                    });

                    break;
                case R.id.my_focus:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((AbsActivity) mActivity).StartActivity(TabListActivity.class, "我的关注");
                        }
                    });

                    break;
                case R.id.my_address:
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((AbsActivity) mActivity).StartActivity(AddressActivity.class);
                        }
                    });

                    break;
                case R.id.my_opinion:
                    ((AbsActivity) mActivity).StartActivity(FeedbackActivity.class);

                    break;
                case R.id.my_hot_line:
                    // The number comes from the hot-line text view. It is whatever initDataDetail
                    // last set, or the layout's own text before any reply.
                    new ContactDialog(mActivity, "9号仓库", myHotLineNumber.getText().toString()).show();

                    break;
                case R.id.my_shop:
                    // The shop and express entries fetch an intro text first and open the
                    // scrolling page with it only on success. On failure, the progress indicator
                    // is hidden and the message is shown as a toast.
                    hasProgress(View.VISIBLE);
                    APIManager.getJhsjIntro(mActivity, new OKHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String o, String userAttrId) {
                            hasProgress(View.GONE);
                            ((AbsActivity) mActivity).StartActivity(CommonScrollActivity.class, "商家入驻", o, true);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            hasProgress(View.GONE);
                            ToastUtils.show(mActivity, strMsg);
                            super.onFailure(strMsg);
                        }
                    });

                    break;
                case R.id.my_express:
                    hasProgress(View.VISIBLE);
                    APIManager.getJhsdIntro(mActivity, new OKHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String o, String userAttrId) {
                            hasProgress(View.GONE);
                            ((AbsActivity) mActivity).StartActivity(CommonScrollActivity.class, "配送人员入驻", o, true);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            hasProgress(View.GONE);
                            ToastUtils.show(mActivity, strMsg);
                            super.onFailure(strMsg);
                        }
                    });

                    break;
                case R.id.user_header_settings:
                    ((AbsActivity) mActivity).StartActivity(SettingActivity.class);

                    break;
            }
        }
    }

    /**
     * Opens the message list, hides the unread dot at once, and posts the message-count event with
     * false. The handler below has a branch for that name with non-null data, which sets the dot
     * from the Boolean and refreshes the order badges.
     */
    private void goMessage() {
        ((AbsActivity) mActivity).StartActivity(MessageListActivity.class);
        messageHas.setVisibility(View.GONE);
        EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted EventBusInfo, so it can
     * update views directly. Branches are tested in order and at most one runs: login reruns
     * initView and initData, a MemDetail update refreshes only the header, order changes refresh
     * counts and summary, the message-count event needs non-null data, and payment success
     * refreshes the summary.
     */
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        if(eventBusInfo.equals("UserIsLogin")) {
            initView();
            initData();
        }
        else if(eventBusInfo.equals(MemDetail.class.getName()))
            initUserData();
        else if(eventBusInfo.equals("jiuhao.cartOrderHandler.createOrder")
                || eventBusInfo.equals("waysale.memOrderHandler.cancelMOrder")
                || eventBusInfo.equals("jiuhao.memOrderHandler.doGoodsComment")
                || eventBusInfo.equals("jiuhao.memOrderHandler.confrimMOrder")) {
            // initUserOrderNum updates the badges from the count endpoint, while initData
            // refreshes the whole summary, badges included.
            initUserOrderNum();
            initData();
        }
        else if(eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount") && eventBusInfo.getData() != null) {
            // The data is cast to Boolean, so a post with this name must carry a Boolean or the
            // cast throws ClassCastException.
            messageHas.setVisibility((Boolean) eventBusInfo.getData() ? View.VISIBLE : View.GONE);
            initUserOrderNum();
        }
        else if(eventBusInfo.equals("waymem.accountHandler.isPaySuccess"))
            initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, nulling the bound fields so the fragment no longer holds views from
        // the destroyed layout.
        ButterKnife.reset(this);
    }
}
