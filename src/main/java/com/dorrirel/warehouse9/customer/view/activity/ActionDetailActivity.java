package com.dorrirel.warehouse9.customer.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.ActivityDetailMsg;
import com.dorrirel.warehouse9.customer.bean.ActivityGoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.view.adapter.GoodsBuyAdapter;
import com.dorrirel.warehouse9.customer.view.widget.NestListView;

import de.greenrobot.event.EventBus;

/**
 * 活动详情
 */
public class ActionDetailActivity extends AbsActionbarActivity implements PullToRefreshView.OnRefreshListener,View.OnClickListener{
    @InjectView(R.id.action_detail_ad_image)
    ImageView actionDetailAdImage;
    @InjectView(R.id.action_detail_goods_list)
    NestListView actionDetailList;
    @InjectView(R.id.common_pulltorefresh)
    PullToRefreshView commonPulltorefresh;
    @InjectView(R.id.action_detail_rule_image)
    ImageView actionDetailRuleImage;
    @InjectView(R.id.action_detail_layout)
    RelativeLayout actionDetailLayout;
    @InjectView(R.id.action_detail_list_layout)
    LinearLayout actionDetailListLayout;
    private TextView messageHas;
    private TextView cartNumber;

    private GoodsBuyAdapter goodsAdapter;
    private int pageNo;
    private long activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            // A recreated activity keeps the id it was opened with, read back from the "p0" key
            // that onSaveInstanceState writes.
            activityId = savedInstanceState.getLong("p0");
        } else {
            // Without a "p0" extra the id is 0, and that value is still sent to the detail and
            // goods requests.
            activityId= getIntent().getLongExtra("p0",0);
        }
        setTitle("");
        initView();
        setBackgroundByRes(R.color.action_bar_gray_light);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same "p0" key as the intent extra, so both paths in onCreate read the
        // same value.
        outState.putLong("p0", activityId);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        /**
         * 快捷购物车
         */
        ImageView cartIcon = (ImageView) findViewById(R.id.main_shop_icon);
        cartNumber = (TextView) findViewById(R.id.cart_num);
        cartIcon.setOnClickListener(this);
        updateCartNumber();
        /**
         * 快捷未读消息
         */
        View messageView = mActivity.getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView messageIcon = (ImageView) messageView.findViewById(R.id.user_message);
        messageHas = (TextView) messageView.findViewById(R.id.message_has);
        messageIcon.setOnClickListener(this);
        addMenuItme(messageView);
        updateMessage();
        // This runs last because the detail request touches views that were bound above.
        initData();
    }

    /**
     * 更新未读消息
     */
    private void updateMessage() {
        // 0 is View.VISIBLE, so the progress indicator shows while the unread count loads.
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String strMsg) {
                hasProgress(View.GONE);
                // The badge shows only when the count is non-null and totalNum is at least 1.
                messageHas.setVisibility(memMsgCount != null && memMsgCount.totalNum > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
            }
        });
    }

    /**
     * 更新快捷购物车数量
     */
    private void updateCartNumber() {
        APIManager.getCartGoodsNum(mActivity, new OKHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer number, String strMsg) {
                if (number > 0) {
                    cartNumber.setVisibility(View.VISIBLE);
                    // Counts above 99 show the more_ string instead of digits; for example, 150
                    // shows more_ and 42 shows "42".
                    cartNumber.setText(number > 99 ? mContext.getString(R.string.more_) : String.valueOf(number));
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

    private void initData() {
        goodsAdapter = new GoodsBuyAdapter(mActivity, 1);
        actionDetailList.setAdapter(goodsAdapter);
        commonPulltorefresh.setOnRefreshListener(this);

        hasProgress(View.VISIBLE);
        // The goods list is requested only after this succeeds with non-null data. The progress
        // shown above is hidden by the goods callbacks or by onFailure here.
        APIManager.getActivityDetailMsg(mActivity, activityId, new OKHttpCallBack<ActivityDetailMsg>() {
            @Override
            public void onSuccess(ActivityDetailMsg data, String strMsg) {
                if (data!=null) {
                    setTitle(data.activityName);
                    GlideUtils.getScreenWidthImageToUrl(mActivity, data.pubImagePath, actionDetailAdImage,0);
                    GlideUtils.getScreenWidthImageToUrl(mActivity, data.ruleImagePath, actionDetailRuleImage,0);
                    // A colour is applied only when it is exactly 7 characters and contains '#',
                    // such as "#1A2B3C". Any other value keeps the layout's own background.
                    if (!data.bgColor.isEmpty()&&data.bgColor.contains("#")&&data.bgColor.length()==7) {
                        actionDetailListLayout.setBackgroundColor(Color.parseColor(data.bgColor));
                        actionDetailLayout.setBackgroundColor(Color.parseColor(data.bgColor));
                    }
                    initGoodsListData();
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

    private void initGoodsListData(){
        // When no location is stored, these fixed coordinates are sent instead.
        String longitude = SharedUtils.getString("LocationLong","106.539814");
        String latitude = SharedUtils.getString("LocationLat","29.634476");
        // Pages hold 10 items. pageNo is 0 on the first load, 1 after a refresh and increments on
        // load-more.
        APIManager.getActivityGoodsPageMsg(mActivity, longitude, latitude, activityId, pageNo, 10, new OKHttpCallBack<ActivityGoodsPageMsg>() {
            @Override
            public void onSuccess(ActivityGoodsPageMsg data, String strMsg) {
                hasProgress(View.GONE);
                actionDetailLayout.setVisibility(View.VISIBLE);

                if(data!=null){
                    // The page number the server returns replaces the local one, so the next
                    // load-more counts from it.
                    pageNo=data.pageNo;
                    // Page 1 replaces the adapter contents and ends the refresh gesture. Any later
                    // page is appended and ends the load-more gesture.
                    if (pageNo==1){
                        commonPulltorefresh.refreshFinish(true);
                        goodsAdapter.clearDatas();
                    }else {
                        commonPulltorefresh.loadmoreFinish(true);
                    }

                    goodsAdapter.addDatas(data.goodsItems);
                    goodsAdapter.notifyDataSetChanged();
                    // The list height is recomputed after every change in its contents.
                    goodsAdapter.changeListHeight(actionDetailList);

                    // The rule image appears only once the last page is shown. For example, page 3
                    // of 3 disables load-more and reveals the image, while page 2 of 3 hides it.
                    if(data.pageNo<data.totalPageNo){
                        commonPulltorefresh.setPullLoadEnable(true);
                        actionDetailRuleImage.setVisibility(View.GONE);
                    }else {
                        commonPulltorefresh.setPullLoadEnable(false);
                        actionDetailRuleImage.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
                // This ends whichever gesture matches pageNo: the refresh gesture for page 1, the
                // load-more gesture otherwise.
                if(pageNo==1){
                    commonPulltorefresh.refreshFinish(false);
                }else{
                    commonPulltorefresh.loadmoreFinish(false);
                    if (pageNo > 1)
                        pageNo--;
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshLayout) {
        // Setting page 1 before the request makes the success branch clear the old items.
        pageNo=1;
        initGoodsListData();
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
        pageNo++;
        initGoodsListData();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Events are matched by name. A cart change or a cart update on login reloads the badge
        // and page 1, so the purchase counts shown per item are refreshed.
        if (eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum") || eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")) {
            updateCartNumber();
            /**
             * 购物车变更，刷新本页商品购买数量
             */
            pageNo=1;
            hasProgress(View.VISIBLE);
            initGoodsListData();
        } else if (eventBusInfo.equals(MessageListActivity.class.getName())) {
            updateMessage();
        } else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount")) {
            if (eventBusInfo.getData() != null) {
                // The event data must be a Boolean; any other type throws ClassCastException.
                messageHas.setVisibility((Boolean) eventBusInfo.getData() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_shop_icon:
                StartActivity(CartActivity.class);
                break;
            case R.id.user_message:
                loginOrDo(new ActivityForResultCallBack() {
                    @Override
                    public void onActivityForResultCallBack() {
                        ((AbsActivity) mActivity).StartActivity(MessageListActivity.class);
                        // The badge is hidden here, and the same event is posted with false so
                        // other listeners hide theirs. This activity receives that event too and
                        // sets the badge to GONE again.
                        messageHas.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
                    }
                });
                break;
        }
    }
}
