package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.TopMsg;
import com.dorrirel.warehouse9.customer.view.adapter.GoodsBuyAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.ShopAdapter;
import com.dorrirel.warehouse9.customer.view.widget.NestListView;
import com.dorrirel.warehouse9.customer.view.widget.PopupView;

public class ImageListActivity extends AbsActionbarActivity implements View.OnClickListener {

    private GoodsBuyAdapter goodsBuyAdapter;
    private ShopAdapter shopAdapter;
    private int comingType;
    @InjectView(R.id.image_top)
    ImageView imageTop;
    @InjectView(R.id.data_no_icon)
    ImageView dataNoIcon;
    @InjectView(R.id.data_no_text)
    TextView dataNoText;
    @InjectView(R.id.data_no_layout)
    LinearLayout dataNoLayout;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.nest_list)
    NestListView nestList;

    private TextView cartNumber;
    private View moreView;
    private PopupView popupView;
    private TextView moreHas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            comingType = savedInstanceState.getInt("p0", 0);
        } else {
            comingType = getIntent().getIntExtra("p0", 0);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("p0", comingType);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        ViewGroup.LayoutParams params = imageTop.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight() / 4;
        if (comingType != 2) {
            // 购物车
            View cartView = mActivity.getLayoutInflater().inflate(R.layout.layout_cart_num, null);
            ImageView cartIcon = (ImageView) cartView.findViewById(R.id.main_shop_icon);
            cartIcon.setImageResource(R.drawable.actionbar_cart_gray);
            cartNumber = (TextView) cartView.findViewById(R.id.cart_num);
            cartIcon.setOnClickListener(this);
            addMenuItme(cartView);
            updateCartNumber();
        }
        addMoreMenu();
        updateMessage();
        switch (comingType) {
            case 1:
                setTitle(R.string.goods_top);
                goodsBuyAdapter = new GoodsBuyAdapter(mActivity);
                nestList.setAdapter(goodsBuyAdapter);
                initGoogsTop();
                break;
            case 2:
                setTitle(R.string.shop_top);
                shopAdapter = new ShopAdapter(mActivity);
                nestList.setAdapter(shopAdapter);
                initMerchantTop();
                break;
            default:
                break;
        }

    }

    @SuppressLint("InflateParams")
    private void addMoreMenu() {
        moreView = getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView messageIcon = (ImageView) moreView.findViewById(R.id.user_message);
        messageIcon.setImageResource(R.drawable.actionbar_more);
        moreHas = (TextView) moreView.findViewById(R.id.message_has);
        messageIcon.setOnClickListener(this);
        addMenuItme(moreView);
        popupView = new PopupView(mActivity, false);

    }

    /**
     * 更新购物车数量
     */
    private void updateCartNumber() {
        APIManager.getCartGoodsNum(mActivity, new OKHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer, String userAttrId) {
                if (integer > 0) {
                    cartNumber.setVisibility(View.VISIBLE);
                    cartNumber.setText(integer > 99 ? mContext.getString(R.string.more_) : String.valueOf(integer));
                } else {
                    cartNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * 更新用户消息记录
     */
    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                hasProgress(View.GONE);
                boolean state = memMsgCount != null && memMsgCount.totalNum > 0;
                popupView.setMessageHas(state);
                moreHas.setVisibility(state ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
            }
        });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        if (eventBusInfo.equals(MessageListActivity.class.getName())) {
            updateMessage();
        } else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount") && eventBusInfo.getData() != null) {
            boolean state = (Boolean) eventBusInfo.getData();
            popupView.setMessageHas(state);
            moreHas.setVisibility(state ? View.VISIBLE : View.GONE);
        } else if (eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum") ||
                eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")) {
            // 购物车
            switch (comingType) {
                case 1:
                    updateCartNumber();
                    initGoogsTop();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 商品列表
     */
    private void initGoogsTop() {
        hasProgress(View.VISIBLE);
        APIManager.getGoodsTopMsg(mActivity, new OKHttpCallBack<TopMsg>() {
            @Override
            public void onSuccess(TopMsg topMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (topMsg != null) {
                    GlideUtils.getNormalIamgeToUrl(mActivity, topMsg.adImagePath, imageTop, 0);
                    if (!TextUtils.isEmpty(topMsg.bgColor)
                            && topMsg.bgColor.contains("#")
                            && topMsg.bgColor.length() == 7) {
                        scrollView.setBackgroundColor(Color.parseColor(topMsg.bgColor));
                    }
                    goodsBuyAdapter.setDatas(topMsg.goodsItems);
                    goodsBuyAdapter.changeListHeight(nestList);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    /**
     * 门店列表
     */
    private void initMerchantTop() {
        hasProgress(View.VISIBLE);
        APIManager.getMerchantTopMsg(mActivity, new OKHttpCallBack<TopMsg>() {
            @Override
            public void onSuccess(TopMsg topMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (topMsg != null) {
                    GlideUtils.getNormalIamgeToUrl(mActivity, topMsg.adImagePath, imageTop, 0);
                    if (!TextUtils.isEmpty(topMsg.bgColor)
                            && topMsg.bgColor.contains("#")
                            && topMsg.bgColor.length() == 7) {
                        scrollView.setBackgroundColor(Color.parseColor(topMsg.bgColor));
                    }
                    shopAdapter.setDatas(topMsg.merchantItems);
                    shopAdapter.changeListHeight(nestList);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.user_message:
                    // 点击了消息记录
                    moreHas.setVisibility(View.GONE);
                    popupView.show(moreView);
                    break;
                case R.id.main_shop_icon:
                    // 购物车
                    StartActivity(CartActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
