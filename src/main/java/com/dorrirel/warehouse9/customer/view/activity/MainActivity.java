/*
 * Hosts the customer app's main screen: four tab fragments in one container, a footer whose icon
 * and text show the selected tab, a cart badge and a loading overlay. onCreate binds the views,
 * tints the status bar, builds or reuses the fragments and selects the home tab, then checks for
 * updates and starts the MQTT service for a logged-in user. Tab changes, cart and message
 * refreshes, city checks and forced logout are driven both by clicks and by events arriving in
 * onEventMainThread. Results of server calls are posted back on the EventBus as keyed EventBusInfo
 * objects, some of which this class handles itself. selectIndex is the shared state that
 * changeFooterState keeps and that survives recreation.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorrirel.library.App;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.NetUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.MQTTService;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.presenter.UpdatePresenter;
import com.dorrirel.warehouse9.customer.view.BaseView;
import com.dorrirel.warehouse9.customer.view.fragment.HomeFragment;
import com.dorrirel.warehouse9.customer.view.fragment.OrderFragment;
import com.dorrirel.warehouse9.customer.view.fragment.ShopFragment;
import com.dorrirel.warehouse9.customer.view.fragment.UserFragment;
import com.dorrirel.warehouse9.customer.view.widget.RegisterActionDialog;
import com.dorrirel.warehouse9.customer.view.widget.UpdateProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsActivity implements BaseView {

    @InjectView(R.id.main_content)
    FrameLayout mainContent;
    @InjectView(R.id.main_home_icon)
    ImageView mainHomeIcon;
    @InjectView(R.id.main_home_text)
    TextView mainHomeText;
    @InjectView(R.id.main_order_icon)
    ImageView mainOrderIcon;
    @InjectView(R.id.main_order_text)
    TextView mainOrderText;
    @InjectView(R.id.main_shop_icon)
    ImageView mainShopIcon;
    @InjectView(R.id.main_shop_text)
    TextView mainShopText;
    @InjectView(R.id.main_user_icon)
    ImageView mainUserIcon;
    @InjectView(R.id.main_user_text)
    TextView mainUserText;
    @InjectView(R.id.cart_num)
    TextView cartNum;
    @InjectView(R.id.loading)
    ImageView loading;
    /**
     * Time of the last back press that showed the exit hint; starts at 0, so the first press never
     * counts as a double press.
     */
    private long clickTime;
    private List<Fragment> fragmentList;
    /**
     * Index of the visible tab; -1 means none yet, which makes the first changeFooterState(0) call
     * pass its guard.
     */
    private int selectIndex = -1;
    private FragmentManager fragmentManager;
    /**
     * Stays null below KitKat, which is why every use in changeFooterState checks it.
     */
    private SystemBarTintManager tintManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // Runs before the view is built, so the main screen is in place before any other work
        // starts.
        myApplication.exitOtherActivity(this);

        // The translucent status flag and the tint only exist from API 19 on; older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(mActivity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0x99000000);
        }
        initView();
        //检测新版本
        UpdatePresenter updatePresenter = new UpdatePresenter(this);
        updatePresenter.getNewVersion();

        // The MQTT service starts once per login, only when the stored login flag is set and the
        // service is not already running; the same check is repeated on the UserIsLogin event.
        if (SharedUtils.getBoolean("UserIsLogin", false) && !App.isServiceRunning(MQTTService.class.getName())) {
            mActivity.startService(new Intent(mActivity, MQTTService.class));
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the tab index goes into the same bundle that
        // onRestoreInstanceState gets back.
        outState.putInt("selectIndex", selectIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Clears the container's top margin after a recreation before the saved tab is
            // restored.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mainContent.getLayoutParams();
            p.topMargin = 0;
            mainContent.requestLayout();
            // onCreate already selected tab 0, so a saved index of 0 is a no-op, while a saved 2
            // switches the footer and fragments to the shop tab.
            changeFooterState(savedInstanceState.getInt("selectIndex", 0));
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent bit, leaving the window's other flags as they
            // are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        fragmentList = new ArrayList<Fragment>();
        fragmentManager = getSupportFragmentManager();
        // After a recreation the system has restored the four tabs under these tags: they are
        // reused, so no second set overlaps them.
        String[] tags = {"home", "sort", "shop", "user"};
        // The home tag alone decides; if it is found, the other three tags are assumed to be
        // present as well, and list positions 0 to 3 match the footer order.
        if (fragmentManager.findFragmentByTag(tags[0]) != null) {
            for (String tag : tags) {
                fragmentList.add(fragmentManager.findFragmentByTag(tag));
            }
        } else {
            fragmentList.add(HomeFragment.newInstance());
            fragmentList.add(OrderFragment.newInstance());
            fragmentList.add(ShopFragment.newInstance());
            fragmentList.add(UserFragment.newInstance());
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // New fragments are all added hidden; changeFooterState below shows the home one in a
            // separate transaction.
            fragmentTransaction.add(R.id.main_content, fragmentList.get(0), "home")
                    .add(R.id.main_content, fragmentList.get(1), "sort")
                    .add(R.id.main_content, fragmentList.get(2), "shop")
                    .add(R.id.main_content, fragmentList.get(3), "user")
                    .hide(fragmentList.get(0))
                    .hide(fragmentList.get(1))
                    .hide(fragmentList.get(2))
                    .hide(fragmentList.get(3))
                    .commit();
        }

        changeFooterState(0);
        //默认位置的校验
        checkOpenCity();
        if (SharedUtils.getBoolean("UserIsLogin", false)) {
            // The default-login flag is cleared before syncing, so the cart merge and message
            // count run once for that login, not on every start.
            if (SharedUtils.getBoolean("UserIsDefaultLogin", false)) {
                SharedUtils.put("UserIsDefaultLogin", false);
                updateCart();
                updateMessage();
            }
        }
    }

    /**
     * 是否弹出注册活动窗口
     */
    private void chickRegisterAct() {
        // The register-activity promo is only checked for guests; a successful answer then needs a
        // second request for the image before the dialog opens.
        if (!SharedUtils.getBoolean("UserIsLogin", false)) {
            APIManager.chickRegisterAct(mActivity, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String userAttrId) {
                    if (abs.isSuccess()) {
                        //1、弹出注册活动窗口
                        APIManager.getRegisterImagePath(mActivity, new OKHttpCallBack<String>() {
                            @Override
                            public void onSuccess(String imagePath, String userAttrId) {
                                new RegisterActionDialog(mActivity, imagePath).show();
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * 取消所有的消息栏
     */
    private void cancelNotify() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NOTIFYID is read as a count: with 3 stored, ids 0, 1 and 2 are cancelled, and with 0
        // nothing is. A failing cancel is logged and the loop goes on.
        int ids = SharedUtils.getInt("NOTIFYID", 0);
        for (int i = 0; i < ids; i++) {
            try {
                mNotificationManager.cancel(i);
            } catch (Exception e) {
                Log.e(e.getMessage());
            }
        }
    }

    @OnClick({R.id.main_home_layout, R.id.main_order_layout, R.id.main_shop_layout, R.id.main_user_layout, R.id.loading})
    public void onClick(View view) {
        // Clicks go through isCanClick first; the loading image falls to the default branch, so
        // clicking it only absorbs the touch.
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.main_home_layout:
                    changeFooterState(0);
                    break;
                case R.id.main_order_layout:
                    // The order tab needs a login: loginOrDo runs the callback that switches to
                    // tab 1.
                    loginOrDo(new ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            changeFooterState(1);
                        }
                    });
                    break;
                case R.id.main_shop_layout:
                    changeFooterState(2);
                    break;
                case R.id.main_user_layout:
                    changeFooterState(3);
                    // Selecting the user tab also posts the MessageListActivity key, which
                    // onEventMainThread answers with updateMessage.
                    EventBus.getDefault().post(new EventBusInfo(MessageListActivity.class.getName()));
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * position must be 0 to 3, since it indexes fragmentList; picking the current tab again does
     * nothing.
     */
    private void changeFooterState(int position) {
        if (position != selectIndex) {
            //切换新的图标
            switch (position) {
                case 0:
                    if (tintManager != null) {
                        // Home and user tabs set their own status bar tint, orders and shop reuse
                        // the color set in onCreate.
                        tintManager.setStatusBarTintResource(android.R.color.transparent);//通知栏所需颜色
                    }
                    mainHomeIcon.setSelected(true);
                    mainHomeText.setSelected(true);
                    break;
                case 1:
                    if (tintManager != null) {
                        tintManager.setStatusBarTintColor(0x99000000);
                    }
                    mainOrderIcon.setSelected(true);
                    mainOrderText.setSelected(true);
                    break;
                case 2:
                    if (tintManager != null) {
                        tintManager.setStatusBarTintColor(0x99000000);
                    }
                    mainShopIcon.setSelected(true);
                    mainShopText.setSelected(true);
                    break;
                case 3:
                    if (tintManager != null) {
                        tintManager.setStatusBarTintResource(R.color.common_red);//通知栏所需颜色
                    }
                    mainUserIcon.setSelected(true);
                    mainUserText.setSelected(true);
                    break;
                default:
                    break;

            }


            //取消原来的Tab选中状态
            switch (selectIndex) {
                case 0:
                    mainHomeIcon.setSelected(false);
                    mainHomeText.setSelected(false);
                    break;
                case 1:
                    mainOrderIcon.setSelected(false);
                    mainOrderText.setSelected(false);

                    break;
                case 2:
                    mainShopIcon.setSelected(false);
                    mainShopText.setSelected(false);
                    break;
                case 3:
                    mainUserIcon.setSelected(false);
                    mainUserText.setSelected(false);
                    break;
                default:
                    break;
            }

            // Hiding every fragment, not just the old one, keeps exactly one visible even when the
            // restored fragments came back in an unknown state.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                fragmentTransaction.hide(fragment);
            }
            // commitAllowingStateLoss lets the switch go through when it is triggered by an event
            // after the state has been saved.
            fragmentTransaction.show(fragmentList.get(position)).commitAllowingStateLoss();

            selectIndex = position;
            // Moving focus to the container takes it away from any input field in the tab just
            // hidden.
            mainContent.setFocusable(true);
            mainContent.setFocusableInTouchMode(true);
            mainContent.requestFocus();

        }

    }

    @Override
    public void Back() {
        long newClickTime = System.currentTimeMillis();
        // Two presses less than 1000 ms apart exit: with clickTime 5000, a press at 5600 gives 600
        // and exits, a press at 6200 gives 1200 and only updates clickTime and shows the hint
        // again.
        if (newClickTime - clickTime < 1000) {
            //应用程序最小化
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Sending the home intent first moves the task to the background before notifications
            // are cancelled and the app is shut down.
            startActivity(intent);
            //App退出
            cancelNotify();
            myApplication.exit();
        } else {
            clickTime = newClickTime;
            ToastUtils.show(mContext, getResources().getString(R.string.exit_hint));
        }
    }


    /**
     * Fixed answers to AbsActivity's hooks: the main screen cannot be swiped away, and it uses the
     * event bus that delivers to onEventMainThread.
     */
    @Override
    public boolean hasSwipeFinish() {
        return false;
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Each branch compares the incoming event with one key through EventBusInfo.equals; the
        // first match wins and unknown keys are ignored.
        if (eventBusInfo.equals("UserIsLogin")) {
            updateCart();
            updateMessage();
            // A fresh login refreshes the cart and message count, then starts MQTT under the same
            // rule as onCreate.
            if (SharedUtils.getBoolean("UserIsLogin", false) && !App.isServiceRunning(MQTTService.class.getName())) {
                mActivity.startService(new Intent(mActivity, MQTTService.class));
            }
        } else if (eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum")
                || eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")) {
            initCartNum();
        } else if (eventBusInfo.equals(GoodsDetailActivity.class.getName())) {
            changeFooterState(0);
            myApplication.exitOtherActivity(this);
        } else if (eventBusInfo.equals("Location")) {
            checkOpenCity();
        } else if (eventBusInfo.equals(MessageListActivity.class.getName()) || eventBusInfo.equals("waymem.accountHandler.isPaySuccess")) {
            updateMessage();
        } else if (eventBusInfo.equals(OrderFragment.class.getName())) {
            // Only an order event that carries data switches to the order tab.
            if (eventBusInfo.getData() != null) {
                changeFooterState(1);
                myApplication.exitOtherActivity(this);
            }
        } else if (eventBusInfo.equals("waysale.cartOrderHandler.userfragment")) {
            changeFooterState(3);
            myApplication.exitOtherActivity(this);
        } else if (eventBusInfo.equals("waymem.memLoginHandler.getAndroidReleaseVersion")) {
            // Data false, after a version check, leads to the register-activity promo; null or
            // true skips it.
            if (eventBusInfo.getData() != null && !(Boolean) eventBusInfo.getData()) {//没有更新
                chickRegisterAct();
            }
        } else if (eventBusInfo.equals(UpdateProgressDialog.class.getName())) {
            myApplication.exit();


        } else if (eventBusInfo.equals("LOGINEXCEPTION")) {
            // Both exception keys log out; the number 1 or 2 is passed through to the login
            // screen.
            logout(1);
        } else if (eventBusInfo.equals("JIUHAOMSG")) {
            // Message counts are fetched 3000 ms after the event instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMessage();
                }
            }, 3000);

        } else if (eventBusInfo.equals("MQTTEXCEPTION")) {
            logout(2);
        }
    }


    /**
     * Does nothing unless a login is stored. The flag is cleared before any request, so a second
     * exception event arriving meanwhile returns at once.
     */
    private void logout(final int showExceptionType) {
        if (SharedUtils.getBoolean("UserIsLogin", false)) {
            if (NetUtils.isConnected()) {
                // The overlay is only shown when a network is present, but both logout callbacks
                // hide it anyway.
                hasProgress(View.VISIBLE);
            }
            SharedUtils.put("UserIsLogin", false);
            APIManager.invokeLogout(mActivity, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String userAttrId) {
                    // The second logout call runs whatever invokeLogout answers.
                    APIManager.logout(mActivity, new OKHttpCallBack<Abs>() {
                        @Override
                        public void onSuccess(Abs abs, String userAttrId) {
                            // Refused or not, the login is already cleared.
                            EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
                            hasProgress(View.GONE);
                            myApplication.exitOtherActivity(MainActivity.this);
                            StartActivity(UserLoginActivity.class, showExceptionType);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            hasProgress(View.GONE);
                            ToastUtils.show(mActivity, strMsg);
                            // The login is already cleared, so a failed logout request still ends on the login screen
                            EventBus.getDefault().post(new EventBusInfo("UserIsLogin"));
                            myApplication.exitOtherActivity(MainActivity.this);
                            StartActivity(UserLoginActivity.class, showExceptionType);
                        }
                    });
                }

                @Override
                public void onFailure(String strMsg) {
                    // A failed first request still hides the overlay and runs the second request
                    onSuccess(null, null);
                }
            });
        }
    }

    /**
     * The loading image's drawable must be an AnimationDrawable; the animation is started or
     * stopped along with the image's visibility.
     */
    private void hasProgress(int visibility) {
        AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
        if (visibility == View.VISIBLE) {
            anim.start();
        } else {
            anim.stop();
        }
        loading.setVisibility(visibility);
    }

    /**
     * 校验当前城市是否开通
     */
    private void checkOpenCity() {
        hasProgress(View.VISIBLE);
        // Without a stored city code the value "1" is sent. The result is posted as a boolean, and
        // a failed request posts false.
        APIManager.checkOpendCity(mActivity, SharedUtils.getString("LocationCityCode", "1"), new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String userAttrId) {
                hasProgress(View.GONE);
                EventBus.getDefault().post(new EventBusInfo("waymem.locationHandler.checkOpendCity", abs.isSuccess()));
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                EventBus.getDefault().post(new EventBusInfo("waymem.locationHandler.checkOpendCity", false));
            }
        });
    }

    /**
     *  获取购物车商品数量
     */
    private void initCartNum() {
        APIManager.getCartGoodsNum(mActivity, new OKHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer, String userAttrId) {
                // Counts above 99 show the more_ string, so 150 becomes that text, 5 shows "5",
                // and 0 or less hides the badge.
                if (integer > 0) {
                    cartNum.setVisibility(View.VISIBLE);
                    cartNum.setText(integer > 99 ? getString(R.string.more_) : String.valueOf(integer));
                } else {
                    cartNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * 更新用户和服务器的购物车
     */
    private void updateCart() {
        // A successful merge posts the key that onEventMainThread answers with initCartNum, so the
        // badge refreshes afterwards.
        APIManager.updateMemCartForUserLogin(mActivity,new OKHttpCallBack() {
            @Override
            public void onSuccess(Object o,String userAttrId) {
               EventBus.getDefault().post(new EventBusInfo("waysale.cartOrderHandler.updateMemCartForUserLogin"));
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    /**获取消息的数量*/
    private void updateMessage(){
        if (SharedUtils.getBoolean("UserIsLogin", false)) {
            APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
                @Override
                public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                    // Posts true only when a count came back with a total above zero; a null
                    // result posts false.
                    EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", memMsgCount != null && memMsgCount.totalNum > 0));
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                }
            });
        }
    }

    /**
     * BaseView callbacks: the context is the activity, and progress is shown through the same
     * loading overlay as this screen's own requests.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void showProgress() {
        hasProgress(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(View.GONE);
    }

    @Override
    public void exitActivity() {
        //App退出
        cancelNotify();
        // Back then applies its double-press rule, so this exits only when it follows a recent
        // back press.
        Back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying an intent is posted as the unionpay event, whatever the request and
        // result codes.
        if (data != null) {
            /**
             * 银联的回调
             */
            EventBus.getDefault().post(new EventBusInfo("unionpay", data));
        }
    }
}
