/*
 * Runs the home screen. It inflates and binds the layout, fills the banner, the menu grid, the
 * promotion tiles and two goods lists, and sends taps to other screens through MainActivity. A
 * HomePresenter created in initView fetches data and calls back through the HomeView methods.
 * Those callbacks share state with the scroll and refresh listeners: pageNo and isPull track which
 * request is in flight, and isCanPull records whether more pages exist. As the page scrolls, the
 * scroll listener fades a floating hoverbar in over the banner. onDestroyView clears the views
 * before it releases the presenter.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.view.widget.CountdownView;
import com.dorrirel.library.view.widget.SlideView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableGridView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableScrollView;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.IndexData;
import com.dorrirel.warehouse9.customer.bean.IndexTag;
import com.dorrirel.warehouse9.customer.bean.LimitSaleMsg;
import com.dorrirel.warehouse9.customer.bean.ServiceNav;
import com.dorrirel.warehouse9.customer.bean.SlideContent;
import com.dorrirel.warehouse9.customer.presenter.HomePresenter;
import com.dorrirel.warehouse9.customer.view.HomeView;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.ActionDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.CommonWebActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsCategoryActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.activity.ImageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.LocateActivity;
import com.dorrirel.warehouse9.customer.view.activity.MainActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.SearchActivity;
import com.dorrirel.warehouse9.customer.view.activity.SecondShotActivity;
import com.dorrirel.warehouse9.customer.view.activity.TabListActivity;
import com.dorrirel.warehouse9.customer.view.adapter.FindAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.GoodsItemAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.MenuAdapter;
import com.dorrirel.warehouse9.customer.view.widget.NestGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements HomeView so the presenter can push data and visibility changes. It also listens for
 * item clicks on the menu grid.
 */
public class HomeFragment extends AbsActionbarFragment implements HomeView, AdapterView.OnItemClickListener {
    /**
     * These fields are assigned by HomeFragment$$ViewInjector, which needs direct access to them,
     * so they have package access rather than private access.
     */
    @InjectView(R.id.home_top_locate)
    TextView homeTopLocate;
    @InjectView(R.id.home_top_has)
    TextView homeTopHas;
    @InjectView(R.id.home_top_layout)
    RelativeLayout homeTopLayout;
    @InjectView(R.id.home_banner)
    SlideView homeBanner;
    @InjectView(R.id.home_menu_grid)
    PullableGridView homeMenuGrid;
    @InjectView(R.id.action_sale_state)
    TextView actionSaleState;
    @InjectView(R.id.action_sale_time)
    CountdownView actionSaleTime;
    @InjectView(R.id.action_sale_image)
    ImageView actionSaleImage;
    @InjectView(R.id.action_new_image)
    ImageView actionNewImage;
    @InjectView(R.id.action_shop_image)
    ImageView actionShopImage;
    @InjectView(R.id.action_goods_image)
    ImageView actionGoodsImage;
    @InjectView(R.id.action_layout)
    LinearLayout actionLayout;
    @InjectView(R.id.goods_nearby_list)
    ListView goodsNearbyList;
    @InjectView(R.id.find_text_layout)
    RelativeLayout findTextLayout;
    @InjectView(R.id.home_find_grid)
    NestGridView homeFindGrid;
    @InjectView(R.id.goods_find_list)
    ListView goodsFindList;
    @InjectView(R.id.home_scroll_layout)
    PullableScrollView homeScrollLayout;
    @InjectView(R.id.common_pulltorefresh)
    PullToRefreshView commonPulltorefresh;
    @InjectView(R.id.home_hoverbar_locate)
    TextView homeHoverbarLocate;
    @InjectView(R.id.home_hoverbar_has)
    TextView homeHoverbarHas;
    @InjectView(R.id.home_hoverbar_layout)
    LinearLayout homeHoverbarLayout;
    @InjectView(R.id.home_hoverbar)
    RelativeLayout homeHoverbar;
    @InjectView(R.id.empty_text)
    TextView emptyText;
    @InjectView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @InjectView(R.id.nearby_loading)
    ImageView nearbyLoading;
    private MenuAdapter menuAdapter;
    private GoodsItemAdapter goodsNearbyAdapter;
    private GoodsItemAdapter goodsFindAdapter;
    private FindAdapter findAdapter;
    private HomePresenter presenter;
    /**
     * The last vertical scroll offset, clamped to 0 or more. It drives how opaque the hoverbar is.
     */
    private int scrollY;
    /**
     * The page currently requested. 1 means a full refresh. setGoodsPage reads it to decide
     * between finishing a refresh and finishing a load-more, and steps it back when a load-more
     * fails.
     */
    private int pageNo = 1;
    /**
     * Whether the server reported more pages. It is set from the last page result and reapplied
     * once the hoverbar is fully opaque.
     */
    private boolean isCanPull;
    /**
     * Set when a refresh comes from a pull. It stops setNearbyLoading from blanking the lists, and
     * it is cleared only in setMenuVisible.
     */
    private boolean isPull;
    /**
     * Whether the limit-buy tile can open its sale screen. It starts false, so the tile does
     * nothing until setActionData sees a sale that is running or about to start.
     */
    private boolean isCanClick;
    /**
     * The promotion id from the last limit-sale data. It is passed to SecondShotActivity when the
     * tile is tapped.
     */
    private long promId;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The inject here binds the fields right after inflation. onViewCreated binds again on the
        // same view; this only repeats the assignments and replaces the listeners.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        hasActionBar(View.GONE);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, both bars are 52dp plus the status bar height, so they also
            // cover the status bar area.
            int statusBarHeight = ScreenUtils.dp2px(52.0F) + ScreenUtils.getStatusBarHeight();
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);

            // Each params class must match the parent layout's type. The top bar sits in a
            // LinearLayout and the hoverbar in a RelativeLayout, and a mismatched params class
            // fails with a ClassCastException during layout.
            homeTopLayout.setLayoutParams(params2);
            homeHoverbar.setLayoutParams(params4);
        }

        goodsNearbyAdapter = new GoodsItemAdapter(mActivity, 3);
        goodsNearbyList.setAdapter(goodsNearbyAdapter);
        goodsFindAdapter = new GoodsItemAdapter(mActivity, 3);
        goodsFindList.setAdapter(goodsFindAdapter);
        findAdapter = new FindAdapter(mActivity);
        homeFindGrid.setAdapter(findAdapter);

        initLoginData();
        // Both locate texts start from the last saved address, or empty text if none is saved.
        // setLocation updates them later.
        homeTopLocate.setText(SharedUtils.getString("LocationAddress", ""));
        homeHoverbarLocate.setText(SharedUtils.getString("LocationAddress", ""));
        // mutate() gives this view its own drawable state, so changing alpha does not change other
        // views that use the same background resource. Alpha 0 matches the look at scroll offset
        // 0, where the hoverbar is fully transparent.
        homeHoverbar.getBackground().mutate().setAlpha(0);
        homeHoverbarLocate.setSelected(true);
        homeHoverbarLayout.setSelected(true);

        menuAdapter = new MenuAdapter(mActivity, R.layout.item_home_menu);
        homeMenuGrid.setAdapter(menuAdapter);
        homeMenuGrid.setOnItemClickListener(this);

        // The presenter is created after the adapters and views are ready, because its callbacks
        // write into them.
        presenter = new HomePresenter(this);

        homeScrollLayout.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy) {
                homeScrollLayout.scrollTo(x, y);
                scrollY = y <= 0 ? 0 : y;
                // The fade spans the banner height minus the hoverbar height. For example, a 400px
                // banner and a 100px hoverbar give a distance of 300.
                int distance = homeBanner.getHeight() - homeHoverbar.getHeight();
                // This branch needs scrollY to be at least 0 and below distance, so distance is
                // positive here and the division below cannot divide by zero. Load-more stays off
                // while the banner is still partly visible.
                if (scrollY < distance) {
                    commonPulltorefresh.setPullLoadEnable(false);
                    // scale falls from 1 to 0 as the page scrolls. With distance 300 and scrollY
                    // 150, scale is 0.5: the hoverbar background gets alpha 127, and the locate
                    // and search backgrounds also get alpha 127. At scrollY 0, scale is 1: the
                    // hoverbar is clear and the inner backgrounds are opaque.
                    float scale = (distance - scrollY) / (1.0F * distance);
                    homeHoverbar.getBackground().mutate().setAlpha((int) (255 * Math.abs(1 - scale)));
                    homeHoverbarLocate.getBackground().mutate().setAlpha((int) (255 * Math.abs(scale)));
                    homeHoverbarLayout.getBackground().mutate().setAlpha((int) (255 * Math.abs(scale)));
                    homeHoverbarHas.setBackgroundResource(R.drawable.circle_red);
                } else {
                    commonPulltorefresh.setPullLoadEnable(isCanPull);
                    homeHoverbar.getBackground().mutate().setAlpha(255);
                    homeHoverbarLocate.getBackground().mutate().setAlpha(0);
                    homeHoverbarLayout.getBackground().mutate().setAlpha(0);
                    homeHoverbarHas.setBackgroundResource(R.drawable.circle_white);
                }
            }
        });
        homeBanner.setOnItemChildClickListener(new SlideView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // The banner position is mapped back to its SlideContent through the presenter. A
                // slide with an empty link does nothing.
                SlideContent slideContent = presenter.getBannnerChildData(position);
                if (!TextUtils.isEmpty(slideContent.slideLink)) {
                    long id = 0;
                    // Type 1 opens goods detail only when the link parses to a positive id. Type 2
                    // opens action detail even with id 0, for example when the link "abc" fails to
                    // parse. Type 5 opens the link in a web page with a fixed title. Any other
                    // type is ignored.
                    switch (slideContent.slideType) {
                        case 1:
                            try {
                                id = Long.parseLong(slideContent.slideLink);
                            } catch (Exception e) {
                                // a link that is not a number leaves the id at 0
                            }
                            if (id > 0) {
                                ((MainActivity) mActivity).StartActivity(GoodsDetailActivity.class, id, 0);
                            }
                            break;
                        case 2:
                            try {
                                id = Long.parseLong(slideContent.slideLink);
                            } catch (Exception e) {
                                // a link that is not a number leaves the id at 0
                            }
                            ((MainActivity) mActivity).StartActivity(ActionDetailActivity.class, id);
                            break;
                        case 5:
                            ((MainActivity) mActivity).StartActivity(CommonWebActivity.class, "9号仓库", slideContent.slideLink);
                            break;
                    }
                }
            }
        });
        commonPulltorefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView pullToRefreshLayout) {
                // A pull refresh restarts from page 1 and marks itself as pulled, so that
                // setNearbyLoading keeps the current lists visible while the reload runs.
                isPull = true;
                pageNo = 1;
                presenter.getIndexData();
            }

            @Override
            public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
                // pageNo is advanced before the request. If the page fails, setGoodsPage steps it
                // back: from 2, a failed request for 3 returns it to 2, and the next load-more
                // asks for 3 again.
                pageNo++;
                presenter.getNearbyGoods(pageNo);
            }
        });
    }

    private void setLoading(int visible) {
        // The loading image's drawable must be an AnimationDrawable, or this cast throws. The
        // animation runs only while the image is VISIBLE and is stopped for GONE or INVISIBLE.
        AnimationDrawable ad = (AnimationDrawable) nearbyLoading.getDrawable();
        if (visible == View.VISIBLE) {
            ad.start();
        } else {
            ad.stop();
        }
        nearbyLoading.setVisibility(visible);
    }

    @Override
    public void initLoginData() {
        // This method only hides the unread dots when no user is logged in. It never shows them;
        // setMessageHas decides that.
        if (!SharedUtils.getBoolean("UserIsLogin", false)) {
            homeTopHas.setVisibility(View.GONE);
            homeHoverbarHas.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.home_top_locate, R.id.home_hoverbar_locate, R.id.home_top_search, R.id.home_top_message, R.id.home_hoverbar_search
            , R.id.home_hoverbar_message, R.id.action_new_layout, R.id.action_shop_layout, R.id.action_goods_layout, R.id.empty_button, R.id.limit_buy_layout})
    public void onClick(View view) {
        // isCanClick(view) is a method, separate from the isCanClick field. The field only gates
        // the limit-buy case below.
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.home_top_locate:
                // The empty button below opens the same LocateActivity with the same argument as
                // both locate texts.
                case R.id.home_hoverbar_locate:
                    ((MainActivity) mActivity).StartActivity(LocateActivity.class, 1);
                    break;
                case R.id.home_top_search:
                case R.id.home_hoverbar_search:
                    ((MainActivity) mActivity).StartActivity(SearchActivity.class);
                    break;
                case R.id.home_top_message:
                case R.id.home_hoverbar_message:
                    ((MainActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            ((MainActivity) mActivity).StartActivity(MessageListActivity.class);
                            homeTopHas.setVisibility(View.GONE);
                            homeHoverbarHas.setVisibility(View.GONE);
                            EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
                        }
                    });
                    break;
                case R.id.limit_buy_layout:
                    // When the sale has ended, or no sale data has arrived yet, the tap is
                    // ignored.
                    if (isCanClick) {
                        ((MainActivity) mActivity).StartActivity(SecondShotActivity.class, promId);
                    }
                    break;
                case R.id.action_new_layout:
                    ((MainActivity) mActivity).StartActivity(MessageActivity.class);
                    break;
                case R.id.action_shop_layout:
                    ((MainActivity) mActivity).StartActivity(ImageListActivity.class, 2);
                    break;
                case R.id.action_goods_layout:
                    ((MainActivity) mActivity).StartActivity(ImageListActivity.class, 1);
                    break;
                case R.id.empty_button:
                    ((MainActivity) mActivity).StartActivity(LocateActivity.class, 1);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceNav serviceNav = menuAdapter.getItem(position);
        // This is a string switch, so navText must not be null, or it throws a
        // NullPointerException. Three fixed labels open their own screens. Any other label opens
        // GoodsBuyActivity with 1, 0 and the label itself.
        switch (serviceNav.navText) {
            case "分类":
                ((MainActivity) mActivity).StartActivity(GoodsCategoryActivity.class);
                break;
            case "活动":
                ((MainActivity) mActivity).StartActivity(TabListActivity.class, serviceNav.navText);
                break;
            case "附近":
                ((MainActivity) mActivity).StartActivity(GoodsBuyActivity.class);
                break;
            default:
                ((MainActivity) mActivity).StartActivity(GoodsBuyActivity.class, 1, 0l, serviceNav.navText);
                break;
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Under greenrobot EventBus naming, this method receives posted EventBusInfo events on the
     * main thread and hands each one to the presenter.
     */
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        presenter.handleEventbus(eventBusInfo);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void setBannerVisible(int visible) {
        homeBanner.setVisibility(visible);
        homeMenuGrid.setVisibility(visible);
        actionLayout.setVisibility(visible);
    }

    @Override
    public void setMenuVisible(int visible) {
        homeMenuGrid.setVisibility(visible);
        // Clearing isPull here ends the pull-refresh mode that onRefresh set. After this, a later
        // setNearbyLoading(VISIBLE) blanks the lists again.
        isPull = false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setIndexDataView(String errMsg) {
        // An empty or null message means success: the scrolling content and the hoverbar are
        // shown. When there is an error, the static top bar replaces the hoverbar, so locate and
        // search stay reachable beside the error text.
        if (TextUtils.isEmpty(errMsg)) {
            emptyLayout.setVisibility(View.GONE);
            commonPulltorefresh.setVisibility(View.VISIBLE);
            homeTopLayout.setVisibility(View.GONE);
            homeHoverbar.setVisibility(View.VISIBLE);
        } else {
            emptyText.setText(errMsg);
            emptyLayout.setVisibility(View.VISIBLE);
            commonPulltorefresh.setVisibility(View.GONE);
            homeTopLayout.setVisibility(View.VISIBLE);
            homeHoverbar.setVisibility(View.GONE);
        }

    }

    @Override
    public void setBannerData(List<String> bannerList) {
        homeBanner.setImageViewsToUrl(bannerList);
    }

    @Override
    public void setMenuDatas(List<ServiceNav> serviceNavs) {
        menuAdapter.setDatas(serviceNavs);
    }

    @Override
    public void setLocation(String address) {
        homeTopLocate.setText(address);
        homeHoverbarLocate.setText(address);
    }

    @Override
    public void setMessageHas(boolean isHas) {
        if (isHas) {
            homeTopHas.setVisibility(View.VISIBLE);
            homeHoverbarHas.setVisibility(View.VISIBLE);
        } else {
            homeTopHas.setVisibility(View.GONE);
            homeHoverbarHas.setVisibility(View.GONE);
        }

    }

    @Override
    public void changeListHeight() {
        goodsNearbyAdapter.changeListHeight(goodsNearbyList);
        goodsFindAdapter.changeListHeight(goodsFindList);
    }

    @Override
    public void setRecommendTag(List<IndexTag> indexTags) {
        findAdapter.setDatas(indexTags);
        // A null or empty tag list hides the recommendation header, the grid and the find goods
        // list together. setGoodsPage and setNearbyLoading pass null to reset all three.
        int visible = indexTags != null && indexTags.size() > 0 ? View.VISIBLE : View.GONE;
        findTextLayout.setVisibility(visible);
        homeFindGrid.setVisibility(visible);
        goodsFindList.setVisibility(visible);
    }

    @Override
    public void setGoodsPage(GoodsPageMsg goodsPageMsg) {
        // A null page counts as a failure. The local pageNo decides which finish call runs: 1
        // finishes the refresh, and anything else finishes a load-more.
        boolean isSucceed = goodsPageMsg != null;
        if (pageNo == 1) {
            commonPulltorefresh.refreshFinish(isSucceed);
        } else {
            commonPulltorefresh.loadmoreFinish(isSucceed);
            if (!isSucceed)
                pageNo--;
        }
        if (isSucceed) {
            // The server's page number routes the items. Pages 1 and 2 fill the nearby list, and
            // page 3 onward fills the find list.
            if (goodsPageMsg.pageNo <= 2) {
                // On a fresh load, the nearby list, the find list and the recommendation tags are
                // cleared before page 1 is added, so old items are not mixed with new ones.
                if (pageNo == 1) {
                    goodsNearbyAdapter.clearDatas();
                    goodsFindAdapter.setDatas(null);
                    goodsFindAdapter.changeListHeight(goodsFindList);
                    setRecommendTag(null);
                }
                goodsNearbyAdapter.addDatas(goodsPageMsg.goodsItems);
                goodsNearbyAdapter.changeListHeight(goodsNearbyList);
            } else {
                commonPulltorefresh.loadmoreFinish(true);
                // Page 3 is the first page for the find list, so it replaces that list's contents.
                // Later pages append to it.
                if (pageNo == 3) {
                    goodsFindAdapter.clearDatas();
                }
                goodsFindAdapter.addDatas(goodsPageMsg.goodsItems);
                goodsFindAdapter.changeListHeight(goodsFindList);
            }
            // More pages exist while the returned page is below the total: page 2 of 5 enables
            // load-more, and page 5 of 5 disables it.
            isCanPull = goodsPageMsg.pageNo < goodsPageMsg.totalPageNo;
            commonPulltorefresh.setPullLoadEnable(isCanPull);
        }
        // Resetting isbottom lets the scroll view report reaching the bottom again, so the next
        // load-more can trigger.
        homeScrollLayout.isbottom = false;
        commonPulltorefresh.invalidate();
    }

    @Override
    public void setActionData(IndexData indexData) {
        boolean isSucceed = indexData != null;
        // The refresh indicator is finished here as well as in setGoodsPage, so either response
        // can end a pull refresh.
        commonPulltorefresh.refreshFinish(isSucceed);
        if (isSucceed) {
            GlideUtils.getRoundImageToUrl(mActivity, indexData.userImagePath, actionNewImage, 0);
            GlideUtils.getRoundImageToUrl(mActivity, indexData.goodsTopImagePath, actionGoodsImage, 0);
            GlideUtils.getRoundImageToUrl(mActivity, indexData.merTopImagePath, actionShopImage, 0);

            LimitSaleMsg limitSaleMsg = indexData.limitSaleMsg;
            if (limitSaleMsg != null) {
                promId = limitSaleMsg.promId;
                GlideUtils.getRoundImageToUrl(mActivity, limitSaleMsg.imagePath, actionSaleImage, 0);
                // Sale states are checked in order: ended, then running (counting down the time
                // left), then not yet started (counting down to the start). If none matches, the
                // state text and isCanClick keep their earlier values.
                if (limitSaleMsg.remainTime != null && limitSaleMsg.remainTime.finished) {
                    actionSaleState.setText(R.string.already_end);
                    actionSaleTime.setVisibility(View.INVISIBLE);
                    isCanClick = false;
                } else if (limitSaleMsg.remainTime != null && limitSaleMsg.remainTime.began) {
                    actionSaleState.setText(R.string.near_end);
                    actionSaleTime.setVisibility(View.VISIBLE);
                    actionSaleTime.setTimes(new int[]{limitSaleMsg.remainTime.hour, limitSaleMsg.remainTime.minute, limitSaleMsg.remainTime.second});
                    isCanClick = true;
                } else if (limitSaleMsg.remainBegin != null && !limitSaleMsg.remainBegin.began) {
                    actionSaleState.setText(R.string.near_start);
                    actionSaleTime.setVisibility(View.VISIBLE);
                    actionSaleTime.setTimes(new int[]{limitSaleMsg.remainBegin.hour, limitSaleMsg.remainBegin.minute, limitSaleMsg.remainBegin.second});
                    isCanClick = true;
                }
                // The countdown is started whenever limit-sale data exists, including when the
                // sale has ended and the countdown view is hidden.
                actionSaleTime.startCountdown();
            }
        }
    }

    @Override
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public void setNearbyLoading(int visible) {
        setLoading(visible);
        // A non-pull load empties both goods lists and the tags while the spinner shows. A pull
        // refresh keeps them until the new data arrives.
        if (visible == View.VISIBLE && !isPull) {
            goodsNearbyAdapter.setDatas(null);
            goodsNearbyAdapter.changeListHeight(goodsNearbyList);
            goodsFindAdapter.setDatas(null);
            goodsFindAdapter.changeListHeight(goodsFindList);
            setRecommendTag(null);
        }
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
        Back();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.reset nulls every bound view field through the injector's reset. The
        // presenter is then told to release itself and is dropped, so it is no longer referenced
        // once the view is gone.
        ButterKnife.reset(this);
        presenter.onDestroy();
        presenter = null;
    }
}
