/*
 * Shows a flash-sale screen with one title cell and one pull-to-refresh goods list per time slot,
 * kept in step by a view pager. initTimeData fetches the slots and builds a title and a page for
 * each one, and each page then requests its first goods page. Refresh, load-more and swipes share
 * the pageNo and timeTab fields, while tabPageNos remembers each slot's last loaded page. Tapping
 * buy on an ongoing row that is not sold out checks eligibility and opens order confirmation; when
 * logged out, it parks the item and shows a login dialog, and the UserIsLogin event finishes the
 * purchase.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.adapter.ViewPagerAdapter;
import com.dorrirel.library.view.widget.CountdownView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.LimitSaleGoodsItem;
import com.dorrirel.warehouse9.customer.bean.LimitSaleGoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.LimitSaleTime;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.view.widget.LoginDialog;
import com.dorrirel.warehouse9.customer.view.widget.PopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀专区
 */
public class SecondShotActivity extends AbsActionbarActivity implements
        PullToRefreshView.OnRefreshListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    @InjectView(R.id.second_viewpager)
    ViewPager secondViewpager;
    @InjectView(R.id.second_shot_begin_layout)
    LinearLayout secondShotBeginLayout;
    private int timeTab = 0;//显示当前的tab
    /**
     * Page to request next in the current slot. It is shared by all slots, so onPageSelected
     * restores it from tabPageNos and each response overwrites it with the page the server
     * returned.
     */
    private int pageNo = 1;
    //每个时间段已加载到的页码
    private final SparseIntArray tabPageNos = new SparseIntArray();
    /**
     * Purchase parked while the user logs in: these are set from a tapped row when not logged in
     * and replayed by the UserIsLogin event, which clears limitId once it is consumed.
     */
    private Long buyGoodsId;
    private Long buyGoodsKindId;
    private int minNum;
    private Long limitId;
    /**
     * Promotion id from the "p0" extra or saved state, 0 when absent; it is passed to the
     * time-slot request.
     */
    private long promId;

    private ViewPagerAdapter pagerAdapter;
    /**
     * These lists, with promIdList, are indexed by slot position: each slot appends one entry to
     * every list in order, so index i in every list belongs to the same slot.
     */
    private List<View> pagerViews;
    private List<View> titleViews;
    private List<SecondShotAdapter> adapters;
    private List<PullToRefreshView> goodsPulltorefreshs;
    public List<ListView> goodsLists;
    //记录正在进行秒杀的时间id
    private List<Integer> isGoings = new ArrayList<>();
    private List<Long> promIdList;
    private PopupView popupView;
    private TextView cartNumber;
    private TextView moreHas;
    private View moreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_shot);
        ButterKnife.inject(this);
        setTitle(R.string.main_home_seckill);
        // Saved state takes precedence over the intent, so a recreated activity reopens the same
        // promotion and tab; both sources use the keys "p0" and "p1".
        if (savedInstanceState != null) {
            promId = savedInstanceState.getLong("p0", 0);
            timeTab = savedInstanceState.getInt("p1", 0);
        } else {
            promId = getIntent().getLongExtra("p0", 0);
            timeTab = getIntent().getIntExtra("p1", 0);
        }
        setBackgroundByRes(R.color.action_bar_gray_light);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("p0", promId);
        outState.putInt("p1", timeTab);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        adapters = new ArrayList<>();
        goodsPulltorefreshs = new ArrayList<>();
        pagerViews = new ArrayList<>();
        goodsLists = new ArrayList<>();
        titleViews = new ArrayList<>();
        promIdList = new ArrayList<>();
        // Cart icon with a count badge added to the action bar; its click reaches onClick by view
        // id.
        View cartView = mActivity.getLayoutInflater().inflate(R.layout.layout_cart_num, null);
        ImageView cartIcon = (ImageView) cartView.findViewById(R.id.main_shop_icon);
        cartIcon.setImageResource(R.drawable.actionbar_cart_gray);
        cartNumber = (TextView) cartView.findViewById(R.id.cart_num);
        cartIcon.setOnClickListener(this);
        addMenuItme(cartView);
        updateCartNumber();
        // Second action-bar item: the more icon and a dot that updateMessage and the event bus
        // show or hide.
        moreView = getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView messageIcon = (ImageView) moreView.findViewById(R.id.user_message);
        messageIcon.setImageResource(R.drawable.actionbar_more);
        moreHas = (TextView) moreView.findViewById(R.id.message_has);
        messageIcon.setOnClickListener(this);
        addMenuItme(moreView);
        // The adapter is given the pagerViews list; pages are added to that list later, each
        // followed by notifyDataSetChanged.
        pagerAdapter = new ViewPagerAdapter(pagerViews);
        secondViewpager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to another slot resumes that slot's paging and moves the title highlight
                // to match.
                timeTab = position;
                // Falls back to page 1 for a slot whose goods have never loaded successfully.
                pageNo = tabPageNos.get(position, 1);
                changeTitleView(titleViews.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        secondViewpager.addOnPageChangeListener(onPageChangeListener);
        // Runs after the pager and its listener are set up, because the slot response adds pages
        // and may select one.
        initTimeData(promId);
        updateMessage();
        popupView = new PopupView(mActivity,false);
    }

    /**
     * Rebuilds every slot from scratch by emptying all per-slot lists, the title strip and the
     * paging state, then asks the server for the slots of promId. It is also called with 0 when an
     * ongoing slot's countdown ends.
     */
    private void initTimeData(long promId) {
        titleViews.clear();
        pagerViews.clear();
        promIdList.clear();
        goodsPulltorefreshs.clear();
        adapters.clear();
        goodsLists.clear();
        // Notifying after clearing lets the pager drop its old pages before new ones are added.
        pagerAdapter.notifyDataSetChanged();
        secondShotBeginLayout.removeAllViews();
        isGoings.clear();
        pageNo = 1;
        tabPageNos.clear();
        hasProgress(View.VISIBLE);
        APIManager.getLimitSaleTime(mActivity, promId, new OKHttpCallBack<List<LimitSaleTime>>() {
            @Override
            public void onSuccess(List<LimitSaleTime> limitSaleTimes, String userAttrId) {
                hasProgress(View.GONE);
                // A null slot list builds nothing; only the progress indicator is hidden.
                if(limitSaleTimes!=null){
                    for (int i = 0; i < limitSaleTimes.size(); i++) {
                        LimitSaleTime time = limitSaleTimes.get(i);
                        View titleView = LayoutInflater.from(mActivity).inflate(R.layout.item_action_title, null);
                        TextView titleTime = (TextView) titleView.findViewById(R.id.second_shot_begin_time);
                        TextView titleText = (TextView) titleView.findViewById(R.id.second_shot_begin_text);
                        titleTime.setText(time.beginTime);
                        // Each slot takes one of three states from remainTime: finished, began
                        // (ongoing) or neither (upcoming). Ongoing slots are recorded in isGoings
                        // by index.
                        if (time.remainTime.finished) { /******************抢购时间已过****************/
                            titleText.setText(getString(R.string.already_end));
                        } else {
                            if (time.remainTime.began) {  /**************当前进行中****************/
                                isGoings.add(Integer.valueOf(i));
                                titleText.setText(getString(R.string.second_shot_ongoing));
                                titleTime.setTextSize(18);
                            } else {   /**************还没开始****************/
                                titleText.setText(getString(R.string.second_shot_begin));
                            }
                        }
                        // -2 is WRAP_CONTENT for both sizes. The width is then overridden so all
                        // cells share the screen equally; for example, 1080 px over 4 slots gives
                        // 270 px each.
                        secondShotBeginLayout.addView(titleView, -2, -2);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth() / limitSaleTimes.size();
                        titleView.setLayoutParams(params);
                        titleView.requestLayout();
                        // The tag holds the slot index, which changeTitleView reads to choose the
                        // pager page.
                        titleView.setTag(Integer.valueOf(i));
                        titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeTitleView(v);
                            }
                        });
                        titleViews.add(titleView);
                        // Per-slot entries are appended in the same order, keeping one index
                        // across lists. initPagerView also starts this slot's goods request.
                        pagerViews.add(initPagerView(i, time));
                        promIdList.add(time.promId);
                        pagerAdapter.notifyDataSetChanged();
                        // Selects only the first ongoing slot, because isGoings has size 1 only
                        // right after its first entry. For example, slots ended, ongoing, upcoming
                        // select index 1.
                        if(!time.remainTime.finished&&time.remainTime.began&&isGoings.size()==1){
                            changeTitleView(titleView);
                        }
                    }
                    // With no ongoing slot the first slot is selected; an empty slot list selects
                    // nothing.
                    if(isGoings.size()==0&&!titleViews.isEmpty()){
                        changeTitleView(titleViews.get(0));
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                super.onFailure(strMsg);
                ToastUtils.show(mActivity,strMsg);
            }
        });
    }

    /**
     * Moves the pager to the tapped slot without animation, highlights that title in red with
     * larger time text and resets the others. The loop bound is pagerViews.size(), which matches
     * titleViews.size() because both grow together.
     */
    private void changeTitleView(View v) {
        int tag = (int) v.getTag();
        secondViewpager.setCurrentItem(tag, false);
        for (int i = 0; i < pagerViews.size(); i++) {
            TextView titleTime = (TextView) titleViews.get(i).findViewById(R.id.second_shot_begin_time);
            if (tag == i) {
                titleViews.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.common_red));
                titleTime.setTextSize(18);
            } else {
                titleViews.get(i).setBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent));
                titleTime.setTextSize(16);
            }
        }
    }

    /**
     * Builds one slot's page and appends its adapter, refresh view and list to the per-slot lists,
     * so it must be called in slot order.
     */
    private View initPagerView(int i, LimitSaleTime time) {
        View view = getLayoutInflater().inflate(R.layout.layout_action_detail, null);
        PullToRefreshView orderRefresh = (PullToRefreshView) view.findViewById(R.id.common_pulltorefresh);
        PullableListView orderList = (PullableListView) view.findViewById(R.id.common_list);
        //倒计时
        RelativeLayout countLayout = (RelativeLayout) view.findViewById(R.id.count_layout);
        TextView secondShotEndTimeText= (TextView) view.findViewById(R.id.second_shot_end_time_text);
        CountdownView secondShotEndTimeCount = (CountdownView) view.findViewById(R.id.second_shot_end_time_count);
        // Adapter type 1 marks ongoing, 2 finished and 0 upcoming; SecondShotAdapter uses it for
        // row styling and to decide whether buying is allowed.
        SecondShotAdapter secondShotAdapter;
        //①未结束
        if (!time.remainTime.finished && time.remainTime.began) {
            secondShotAdapter = new SecondShotAdapter(mActivity, 1);
            countLayout.setVisibility(View.VISIBLE);
            secondShotEndTimeText.setText(String.format(getString(R.string.second_shot_end),time.endTime));
            // Countdown starts from the slot's remaining hours, minutes and seconds.
            int[] times = {time.remainTime.hour,time.remainTime.minute,time.remainTime.second};
            secondShotEndTimeCount.setTimes(times);
            secondShotEndTimeCount.setOnCountDownListener(new CountdownView.OnCountDownListener() {
                @Override
                public void onCountDownFinish() {
                    // When the countdown ends, all slots are reloaded with 0 passed as the
                    // promotion id.
                    initTimeData(0);
                }
            });
            secondShotEndTimeCount.startCountdown();
        }
        //已结束
        else if(time.remainTime.finished){
            secondShotAdapter = new SecondShotAdapter(mActivity, 2);
            countLayout.setVisibility(View.GONE);
        }
        //②未开始
        else {
            secondShotAdapter = new SecondShotAdapter(mActivity, 0);
            countLayout.setVisibility(View.GONE);
        }
        orderList.setAdapter(secondShotAdapter);
        adapters.add(secondShotAdapter);
        orderRefresh.setOnRefreshListener(this);
        orderList.setOnItemClickListener(this);
        orderList.setDivider(null);
        goodsPulltorefreshs.add(orderRefresh);
        goodsLists.add(orderList);
        // Fetches this slot's goods with the current pageNo, which initTimeData reset to 1.
        getLimitSaleGoodsPageMsg(time.promId, i);
        view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.background_white_normal));
        return view;
    }

    /**
     * Requests one page of 10 goods for a slot and applies it to that slot's adapter and refresh
     * view; position is the slot index into the per-slot lists.
     */
    private void getLimitSaleGoodsPageMsg(long promId, final int position) {
        // Last saved location and city code, with fixed fallbacks when nothing has been saved.
        String lng = SharedUtils.getString("LocationLong", "106.539814");
        String lat = SharedUtils.getString("LocationLat", "29.634476");
        String locationCode = SharedUtils.getString("LocationCityCode", "1");
        hasProgress(View.VISIBLE);
        APIManager.getLimitSaleGoodsPageMsg(mActivity, promId, locationCode, 1, lng, lat, pageNo, 10, new OKHttpCallBack<LimitSaleGoodsPageMsg>() {
            @Override
            public void onSuccess(LimitSaleGoodsPageMsg limitSaleGoodsPageMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (limitSaleGoodsPageMsg != null) {
                    // The server's page number becomes current and is stored for this slot, so
                    // swiping back resumes from it.
                    pageNo = limitSaleGoodsPageMsg.pageNo;
                    tabPageNos.put(position, pageNo);
                    PullToRefreshView goodsPulltorefresh = goodsPulltorefreshs.get(position);
                    SecondShotAdapter secondShotAdapter = adapters.get(position);
                    // Page 1 replaces the rows (a refresh); any later page is appended (load
                    // more).
                    if (pageNo == 1) {
                        goodsPulltorefresh.refreshFinish(true);
                        secondShotAdapter.clearDatas();
                    } else {
                        goodsPulltorefresh.loadmoreFinish(true);
                    }
                    secondShotAdapter.addDatas(limitSaleGoodsPageMsg.limitSaleGoodsItems);
                    secondShotAdapter.notifyDataSetChanged();
                    // Load-more stays on while pages remain; for example, page 2 of 3 keeps it on
                    // and page 3 of 3 turns it off.
                    goodsPulltorefresh.setPullLoadEnable(!(limitSaleGoodsPageMsg.pageNo >= limitSaleGoodsPageMsg.totalPageNo));
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity,strMsg);
                super.onFailure(strMsg);
                // The refresh or load-more spinner is closed in a failed state. For load more, the
                // increment from onLoadMore is rolled back so the next attempt asks for the same
                // page.
                if (pageNo == 1) {
                    goodsPulltorefreshs.get(position).refreshFinish(false);
                } else {
                    goodsPulltorefreshs.get(position).loadmoreFinish(false);
                    pageNo--;
                }
            }
        });
    }

    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                hasProgress(View.GONE);
                // The badge shows only for a positive message count; a null result hides it.
                boolean state = (memMsgCount != null && memMsgCount.totalNum > 0);
                popupView.setMessageHas(state);
                moreHas.setVisibility(state?View.VISIBLE:View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
            }
        });
    }

    private void updateCartNumber(){
        APIManager.getCartGoodsNum(mActivity, new OKHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer num, String userAttrId) {
                // Counts over 99 show the more_ string instead of the number. For example, 120
                // shows that string, 5 shows "5", and 0 hides the badge.
                if(num>0){
                    cartNumber.setVisibility(View.VISIBLE);
                    cartNumber.setText(num>99?mContext.getString(R.string.more_):String.valueOf(num));
                }
                else{
                    cartNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Events are routed by name: a message-list change refetches the count, a count event
        // carries the badge state directly, cart or login-cart changes refetch the cart count, and
        // UserIsLogin resumes a parked purchase.
        if (eventBusInfo.equals(MessageListActivity.class.getName())) { //更新消息
            updateMessage();
        }
        else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount")
                && eventBusInfo.getData() != null) {
            boolean state = (boolean) eventBusInfo.getData();
            popupView.setMessageHas(state);
            moreHas.setVisibility(state?View.VISIBLE:View.GONE);
        }
        else if(eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum")
                ||eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")){
            updateCartNumber();
        }
        else if (eventBusInfo.equals("UserIsLogin") ) {
            if(limitId!=null){
                // limitId is cleared before the request, so a later login event does not resend
                // the same check.
                Long joinLimitId = limitId;
                limitId = null;
                APIManager.checkJoinLimitGoods(mActivity, joinLimitId, new OKHttpCallBack<Abs>() {
                    @Override
                    public void onSuccess(Abs abs, String userAttrId) {
                        if(abs.isSuccess()){
                            // Buys only while both stored goods ids are set; this path does not
                            // clear them.
                            if(buyGoodsId!=null&&buyGoodsKindId!=null){
                                buyNow(buyGoodsId,buyGoodsKindId,minNum);
                            }
                        }
                        else{
                            ToastUtils.show(mActivity,abs.message);
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        super.onFailure(strMsg);
                        ToastUtils.show(mActivity,strMsg);
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshLayout) {
        // A pull-down always reloads page 1 of the visible slot, whose promotion id comes from
        // promIdList at timeTab.
        pageNo = 1;
        getLimitSaleGoodsPageMsg(promIdList.get(timeTab), timeTab);
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
        // Asks for the next page; the failure callback undoes this increment.
        pageNo++;
        getLimitSaleGoodsPageMsg(promIdList.get(timeTab), timeTab);
    }

    @Override
    public boolean hasSwipeFinish() {
        // True only while the first slot is showing.
        return timeTab==0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the row up in the adapter of the slot at timeTab.
        LimitSaleGoodsItem goodsItem = adapters.get(timeTab).getItem(position);
        StartActivity(GoodsDetailActivity.class,goodsItem.goodsId,goodsItem.goodsKindId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_shop_icon:
                StartActivity(CartActivity.class);
                break;
            case R.id.user_message:
                moreHas.setVisibility(View.GONE);
                popupView.show(moreView);
                break;
        }
    }

    /**
     * Row adapter for one slot: type sets the row styling and whether the buy text acts. Each row
     * registers this adapter as the child-click listener for its buy text.
     */
    private class SecondShotAdapter extends AdapterViewAdapter<LimitSaleGoodsItem> implements OnItemChildClickListener {
        private int type;

        SecondShotAdapter(Context context, int Type) {
            super(context, R.layout.item_second_shot_list);
            type = Type;
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, LimitSaleGoodsItem model) {
            viewHolderHelper.setText(R.id.goods_name,model.goodsName);
            ImageView imageView = viewHolderHelper.getView(R.id.goods_image);
            GlideUtils.getRoundImageToUrl(mActivity, model.imagePath, imageView, R.drawable.icon_def_product);
            viewHolderHelper.setText(R.id.goods_distance,model.distance);
            viewHolderHelper.setText(R.id.item_second_shot_limit, String.format(getString(R.string.limit_number), String.valueOf(model.limitNum)));
            viewHolderHelper.setText(R.id.item_second_shot_picked, String.format(getString(R.string.picked_number), String.valueOf(model.saleNum)));
            viewHolderHelper.setText(R.id.goods_price,"￥" +String.valueOf(model.prevPrice));
            viewHolderHelper.setText(R.id.dis_price, "减" + String.valueOf(model.disPrice));
            viewHolderHelper.setText(R.id.item_second_shot_list_to_buy_text, "￥" + String.valueOf(model.currPrice) + "抢");
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.item_second_shot_list_to_buy_text);
            if (type == 1) {
                //售罄
                if (model.limitNum <= model.saleNum) {
                    viewHolderHelper.setBackgroundRes(R.id.item_second_shot_list_to_buy_text, R.drawable.round4_pie_gray_dark);
                    viewHolderHelper.setTextColorRes(R.id.item_second_shot_picked, R.color.common_red);
                }
                else{
                    viewHolderHelper.setBackgroundRes(R.id.item_second_shot_list_to_buy_text,R.drawable.round4_pie_red);
                    viewHolderHelper.setTextColorRes(R.id.item_second_shot_picked, R.color.common_red);
                }
            }
            else if(type==0){
                viewHolderHelper.setBackgroundRes(R.id.item_second_shot_list_to_buy_text,R.drawable.round4_pie_gray_dark);
                // Upcoming slots hide the picked count.
                viewHolderHelper.setVisibility(R.id.item_second_shot_picked,View.GONE);
            }
            else {
                viewHolderHelper.setBackgroundRes(R.id.item_second_shot_list_to_buy_text,R.drawable.round4_pie_gray_dark);
                viewHolderHelper.setTextColorRes(R.id.item_second_shot_picked, R.color.background_gray_dark);
            }
        }

        @Override
        public void onItemChildClick(View v, final int position) {
            if (type == 1) {
                // Sold out is the tapped row's own state.
                if (mDatas.get(position).limitNum > mDatas.get(position).saleNum) {
                    // Logged-in users are checked against the row's limitId before buying.
                    // Otherwise the row's ids and minimum quantity are stored and a login dialog
                    // is shown, and the UserIsLogin event completes the purchase.
                    if(SharedUtils.getBoolean("UserIsLogin",false)){
                        APIManager.checkJoinLimitGoods(mActivity, mDatas.get(position).limitId, new OKHttpCallBack<Abs>() {
                            @Override
                            public void onSuccess(Abs abs, String userAttrId) {
                                if(abs.isSuccess()){
                                    // The row is read again by position when the response arrives.
                                    LimitSaleGoodsItem goodsItem = mDatas.get(position);
                                    buyNow(goodsItem.goodsId,goodsItem.goodsKindId,goodsItem.minNum);
                                }
                                else{
                                    ToastUtils.show(mActivity,abs.message);
                                }
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                ToastUtils.show(mActivity,strMsg);
                            }
                        });
                    }
                    else{
                        buyGoodsId = mDatas.get(position).goodsId;
                        buyGoodsKindId = mDatas.get(position).goodsKindId;
                        limitId = mDatas.get(position).limitId;
                        minNum = mDatas.get(position).minNum;
                        new LoginDialog(mActivity).show();
                    }
                }
            }
        }
    }

    /**
     * Builds a one-item order at the minimum quantity and passes it to ConfirmActivity as a JSON
     * array string.
     */
    private void buyNow(long buyGoodsId,long buyGoodsKindId,int minGoodsNum) {
        List<CartGoods> selectedCartDataList = new ArrayList<>();
        CartGoods cartGoods = new CartGoods();
        cartGoods.goodsId = buyGoodsId;
        cartGoods.goodsKindId = buyGoodsKindId;
        cartGoods.goodsNum = minGoodsNum;
        selectedCartDataList.add(cartGoods);
        StartActivity(ConfirmActivity.class, JSON.toJSONString(selectedCartDataList));
    }
}
