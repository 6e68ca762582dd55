/*
 * A two-page tabbed screen whose content is chosen by the title string taken from the intent or
 * from saved state. The activity-list title shows two paginated activity lists with cart and
 * search menu items. The favourites title shows favourite goods and favourite shops with a message
 * badge. The coupon title shows vouchers and red packets, each page holding a useable list and a
 * useless list. initView builds both pages through initPagerView, which appends each page's views
 * and adapters to parallel lists indexed by page position. The network loaders then fill those
 * adapters from their callbacks, using actionTab for the selected page and one pageNo shared by
 * every page.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.ActivityItem;
import com.dorrirel.warehouse9.customer.bean.ActivityPageMsg;
import com.dorrirel.warehouse9.customer.bean.GoodsFavInfo;
import com.dorrirel.warehouse9.customer.bean.MemCouponPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.MemRedpacketPageMsg;
import com.dorrirel.warehouse9.customer.bean.MerCouponData;
import com.dorrirel.warehouse9.customer.bean.MerchantFavInfo;
import com.dorrirel.warehouse9.customer.bean.RedpacketData;
import com.dorrirel.warehouse9.customer.view.adapter.RedpacketAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.VoucherAdapter;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the refresh listener for every page's pull-to-refresh view, as the
 * item-click listener for the activity lists and as the click listener for the cart and message
 * icons, so each callback decides what to do from actionTab and title.
 */
public class TabListActivity extends AbsActionbarActivity implements PullToRefreshView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreate; nothing may touch it before that call.
     */
    @InjectView(R.id.navigator_tab_view)
    TabPagerView navigatorTabView;

    /**
     * Assigned only under the favourites title, so every use is guarded by a title check or only
     * reachable under that title.
     */
    private TextView messageHas;
    /**
     * Assigned only under the activity-list title, before updateCartNumber runs.
     */
    private TextView cartNumber;

    /**
     * Index of the selected page, 0 or 1; seeded from the intent or saved state, updated on page
     * change and written back in onSaveInstanceState.
     */
    private int actionTab = 0;
    private String title;

    /**
     * One adapter per page, filled only under the activity-list title; index 0 is page 0 because
     * pages are built in order 0 then 1.
     */
    private List<ActionListAdapter> actionAdapters;
    /**
     * One pull-to-refresh view per page under every title, so index equals page position and all
     * loaders address their page through it.
     */
    private List<PullToRefreshView> actionPulltorefreshs;
    /**
     * No-data placeholders for the activity-list and favourites pages, one per page position.
     */
    private List<LinearLayout> dataNoLayouts = new ArrayList<>();
    /**
     * Coupon-title lists below use index 0 for the voucher page and index 1 for the red packet
     * page.
     */
    private List<LinearLayout> voucherNoLayouts = new ArrayList<>();
    private List<RelativeLayout> uselessTitleLayouts = new ArrayList<>();
    private List<ListView> useLists = new ArrayList<>();
    /**
     * Under the coupon title this holds each page's useless list; under the activity-list title it
     * also receives the activity lists.
     */
    private List<ListView> uselessLists = new ArrayList<>();
    /**
     * Holds two adapters, both created while building page 0: index 0 backs the useable list and
     * index 1 the useless list.
     */
    private List<VoucherAdapter> voucherAdapters = new ArrayList<>();
    /**
     * Same layout as voucherAdapters for page 1: index 0 useable, index 1 useless.
     */
    private List<RedpacketAdapter> redpacketAdapters = new ArrayList<>();
    private ShopAdapter shopAdapter;
    private GoodsAdapter goodsAdapter;

    /**
     * Page number shared by all pages; onRefresh and page changes reset it to 1, onLoadMore
     * increments it, and the paginated loaders overwrite it from the response or roll it back on
     * failure.
     */
    private int pageNo = 1;
    /**
     * Starts true so that a useless-list response arriving before the useable response does not
     * switch the page to its empty layout.
     */
    private boolean hasUseableVoucher = true;
    private boolean hasUseableRedpacket = true;
    // Tab whose voucher data is loaded lazily on first selection, -1 once handled
    private int emptyPosition = -1;

    /**
     * Saved state is read first, so after recreation the same title and page are restored rather
     * than the launch extras; both use the keys "p0" and "p1".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tabpager_action);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("p0");
            actionTab = savedInstanceState.getInt("p1", 0);
        } else {
            title = getIntent().getStringExtra("p0");
            actionTab = getIntent().getIntExtra("p1", 0);
        }

        // Under the coupon title without a stored login flag, the login screen is started and this
        // one finished; the rest of onCreate still runs in this call.
        if (!SharedUtils.getBoolean("UserIsLogin", false) && "\u6211\u7684\u4f18\u60e0\u5238".equals(title)) {
            StartActivity(UserLoginActivity.class);
            finish();
        }
        setBackgroundByRes(R.color.action_bar_gray_light);
        setTitle(title);
        // Must come after ButterKnife.inject and after title is set, since initView switches on
        // title and a null String in a switch throws NullPointerException.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same keys as the intent extras read in onCreate, so either source restores identically.
        outState.putString("p0", title);
        outState.putInt("p1", actionTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters: emptyPosition is set before the pages are built because initPagerView reads
     * it to decide which coupon data to load at once, and the page-change listener is registered
     * only after the initial setCurrentItem call.
     */
    private void initView() {
        actionAdapters = new ArrayList<>();
        actionPulltorefreshs = new ArrayList<>();

        // A title matching no case adds no tab titles or menu items; initPagerView then returns
        // null for both pages.
        switch (title) {
            case "\u6d3b\u52a8":
                navigatorTabView.addTabTitles("\u8fdb\u884c\u4e2d", "\u5373\u5c06\u5f00\u59cb");
                // The cart badge view is inflated without a parent and handed to the action bar; a
                // tap on its icon reaches onClick through the main_shop_icon case.
                View cartView = mActivity.getLayoutInflater().inflate(R.layout.layout_cart_num, null);
                ImageView cartIcon = (ImageView)cartView.findViewById(R.id.main_shop_icon);
                cartIcon.setImageResource(R.drawable.actionbar_cart_gray);
                cartNumber = (TextView) cartView.findViewById(R.id.cart_num);
                cartIcon.setOnClickListener(this);
                addMenuItme(cartView);
                // Runs after cartNumber is assigned, because its callback writes to that view.
                updateCartNumber();
                addMenuImageItme(R.drawable.acitionbar_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivity(SearchActivity.class);
                    }
                });
                break;
            case "\u6211\u7684\u5173\u6ce8":
                navigatorTabView.addTabTitles("\u5173\u6ce8\u5546\u54c1", "\u5173\u6ce8\u5546\u5bb6");
                View messageView = mActivity.getLayoutInflater().inflate(R.layout.layout_menu_message, null);
                ImageView messageIcon = (ImageView) messageView.findViewById(R.id.user_message);
                messageHas = (TextView) messageView.findViewById(R.id.message_has);
                messageIcon.setOnClickListener(this);
                addMenuItme(messageView);
                updateMessage();
                break;
            case "\u6211\u7684\u4f18\u60e0\u5238":
                navigatorTabView.addTabTitles("\u5546\u5bb6\u4f18\u60e0\u5238", "\u5e73\u53f0\u7ea2\u5305");
                break;
        }

        ArrayList<View> pagerViews = new ArrayList<>();
        // For example, starting on page 0 sets emptyPosition to 1: page 0's vouchers load now and
        // page 1's red packets wait for the first page change; starting on page 1 reverses this.
        // Any other actionTab leaves it at -1.
        if (actionTab == 0) {
            emptyPosition = 1;
        } else if(actionTab == 1){
            emptyPosition = 0;
        }
        pagerViews.add(initPagerView(0));
        pagerViews.add(initPagerView(1));
        navigatorTabView.addPagerViews(pagerViews);
        // Page 0 is the pager's default, so only a later start page needs an explicit move.
        if (actionTab > 0) {
            navigatorTabView.getViewPager().setCurrentItem(actionTab);
        }
        navigatorTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The shared page counter is reset so the newly shown page paginates from its
                // first page.
                actionTab = position;
                pageNo = 1;
                // Under the coupon title the first page change loads both lists of the page that
                // was skipped at creation; emptyPosition then becomes -1, so later changes load
                // nothing here.
                if (title.equals("\u6211\u7684\u4f18\u60e0\u5238")) {
                    if (emptyPosition == 0) {
                        initUseableVoucherData();
                        initUselessVoucherData();
                    } else if (emptyPosition == 1) {
                        initUseableRedpacketData();
                        initUselessRedpacketData();
                    }
                    emptyPosition = -1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These lists exist only after initPagerView ran under the coupon title; each opens the
        // buying screen for the tapped voucher's merchant, reading from the adapter that backs
        // that list (0 useable, 1 useless).
        if (title.equals("\u6211\u7684\u4f18\u60e0\u5238")) {
            useLists.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long merchantId = voucherAdapters.get(0).getItem(position).merchantId;
                    StartActivity(GoodsBuyActivity.class, 2, 0L, "", merchantId);
                }
            });
            uselessLists.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long merchantId = voucherAdapters.get(1).getItem(position).merchantId;
                    StartActivity(GoodsBuyActivity.class, 2, 0L, "", merchantId);
                }
            });
        }
    }

    /**
     * Fetches the cart count; a count of 0 or less hides the badge, up to 99 shows the number and
     * above it shows the more_ string, e.g. 5 shows "5" and 120 shows the more_ text.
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

            // Only delegates, so the badge keeps its previous state on failure.
            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }


    /**
     * Builds the page for one position and appends its views and adapters to the parallel lists,
     * so it must be called for position 0 before 1 for list indexes to equal positions. Returns
     * null when the title matches no case.
     */
    @SuppressLint("CutPasteId")
    private View initPagerView(final int position) {
        View view = null;
        LinearLayout voucherNoData = null;
        PullToRefreshView voucherRefresh = null;
        RelativeLayout uselessTitleLayout = null;
        PullableListView actionList = null;
        TextView noDataTip = null;
        ListView useList = null;
        ListView uselessList = null;
        switch (title) {
            case "\u6d3b\u52a8":
                view = getLayoutInflater().inflate(R.layout.layout_list_refresh, null);

                PullToRefreshView actionRefresh = (PullToRefreshView) view.findViewById(R.id.common_pulltorefresh);
                actionPulltorefreshs.add(actionRefresh);
                actionRefresh.setOnRefreshListener(this);

                // Page layout: a pull-to-refresh wrapping a list, plus a no-data placeholder whose
                // icon and text are set per title.
                actionList = (PullableListView) view.findViewById(R.id.common_list);
                LinearLayout dataNoLayoutAction = (LinearLayout) view.findViewById(R.id.data_no_layout);
                ImageView dataNoIconAction = (ImageView) view.findViewById(R.id.data_no_icon);
                TextView dataNoTextAction = (TextView) view.findViewById(R.id.data_no_text);

                actionList.setDividerHeight(0);
                ActionListAdapter actionAdapter = new ActionListAdapter(mActivity);
                actionList.setAdapter(actionAdapter);
                // Item clicks go to this activity's onItemClick, which looks up the adapter by
                // actionTab.
                actionList.setOnItemClickListener(this);

                uselessLists.add(actionList);
                dataNoLayouts.add(dataNoLayoutAction);
                actionAdapters.add(actionAdapter);

                dataNoIconAction.setImageResource(R.drawable.icon_no_promotions);
                dataNoTextAction.setText(R.string.hint_activity_no);

                // Each page requests its first page at once, so both pages load during creation
                // with the shared pageNo.
                initActionList(position);
                break;
            case "\u6211\u7684\u5173\u6ce8":
                view = getLayoutInflater().inflate(R.layout.layout_list_refresh, null);

                PullToRefreshView concernRefresh = (PullToRefreshView) view.findViewById(R.id.common_pulltorefresh);
                actionPulltorefreshs.add(concernRefresh);
                // Favourite lists are fetched whole without paging, so only pull-down refresh is
                // enabled and onLoadMore has no favourites branch.
                concernRefresh.setPullRefreshEnable(true);
                concernRefresh.setPullLoadEnable(false);
                concernRefresh.setOnRefreshListener(this);

                PullableListView concernList = (PullableListView) view.findViewById(R.id.common_list);
                LinearLayout dataNoLayout1 = (LinearLayout) view.findViewById(R.id.data_no_layout);
                ImageView dataNoIcon1 = (ImageView) view.findViewById(R.id.data_no_icon);
                TextView dataNoText1 = (TextView) view.findViewById(R.id.data_no_text);

                dataNoLayouts.add(dataNoLayout1);

                concernList.setDivider(null);
                view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.background_white_normal));

                // Page 0 shows favourite goods and page 1 favourite shops; both adapters exist
                // once both pages are built.
                switch (position) {
                    case 0:
                        goodsAdapter = new GoodsAdapter(mActivity);
                        concernList.setAdapter(goodsAdapter);
                        dataNoIcon1.setImageResource(R.drawable.icon_no_goods);
                        dataNoText1.setText(R.string.hint_goods_no);
                        initFavGoods(position);
                        break;
                    case 1:
                        shopAdapter = new ShopAdapter(mActivity);
                        concernList.setAdapter(shopAdapter);
                        dataNoIcon1.setImageResource(R.drawable.icon_no_shop);
                        dataNoText1.setText(R.string.hint_shop_no);
                        initFavShops(position);
                        break;
                }
                // Chooses the adapter by actionTab, not by which list fired: page 1 opens the
                // merchant's buying screen, page 0 the goods detail with goods id and kind id.
                concernList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (actionTab == 1) {
                            StartActivity(GoodsBuyActivity.class, 2, 0L, "", shopAdapter.getItem(position).merchantId);
                        } else {
                            StartActivity(GoodsDetailActivity.class, goodsAdapter.getItem(position).goodsId, goodsAdapter.getItem(position).goodsKindId);
                        }
                    }
                });
                // Shows a confirmation dialog with the tapped item's name as hint; its click
                // handler removes the favourite and then reloads the current tab.
                concernList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        String s = actionTab == 1 ? shopAdapter.getItem(position).merchantName : goodsAdapter.getItem(position).goodsName;
                        new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                .setTitle(R.string.delete)
                                .setMessageText("您确定要取消关注吗？")
                                .setMessageHint(s)
                                .setButtomVisibility()
                                .setOnClickListener(new SWDialog.OnClickListener() {
                                    @Override
                                    public void onClick(SWDialog.Builder builder, View v, int position1, Object param) {
                                        // The progress indicator is hidden again in both callbacks
                                        // of whichever request follows.
                                        hasProgress(View.VISIBLE);
                                        if (actionTab == 1) {
                                            // Shops are removed by merchantId; on success the shop
                                            // list is refetched whole, otherwise the server
                                            // message or failure text is shown.
                                            APIManager.removeMemFav(mActivity, shopAdapter.getItem(position).merchantId, new OKHttpCallBack<Abs>() {
                                                @Override
                                                public void onSuccess(Abs abs, String userAttrId) {
                                                    hasProgress(View.GONE);
                                                    if (abs.isSuccess()) {
                                                        ToastUtils.show(mActivity, R.string.hint_fav_cancel);
                                                        // actionTab is 1 on this branch, so the reload
                                                        // addresses page 1's placeholder and refresh view.
                                                        initFavShops(actionTab);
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
                                        } else {
                                            // Goods are removed by favId, not goodsId, then the
                                            // goods list is refetched through page 0's views.
                                            APIManager.removeGoodsFav(mActivity, goodsAdapter.getItem(position).favId, new OKHttpCallBack<Abs>() {
                                                @Override
                                                public void onSuccess(Abs abs, String userAttrId) {
                                                    hasProgress(View.GONE);
                                                    if (abs.isSuccess()) {
                                                        ToastUtils.show(mActivity, R.string.hint_fav_cancel);
                                                        initFavGoods(actionTab);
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
                                }).show();
                        // Returning true marks the long press as consumed, so the item click
                        // listener does not also fire.
                        return true;
                    }
                });
                break;
            case "\u6211\u7684\u4f18\u60e0\u5238":
                // Each coupon page has a useable list and a useless list inside one
                // pull-to-refresh view, plus an empty layout shown when both are empty.
                view = getLayoutInflater().inflate(R.layout.layout_vouchers, null);

                useList = (ListView) view.findViewById(R.id.common_list);
                uselessList = (ListView) view.findViewById(R.id.useless_list);
                uselessList.setDivider(null);
                useList.setDivider(null);

                voucherNoData = (LinearLayout) view.findViewById(R.id.no_voucher_layout);
                uselessTitleLayout = (RelativeLayout) view.findViewById(R.id.useless_title_layout);
                noDataTip = (TextView) view.findViewById(R.id.no_voucher_text);

                voucherRefresh = (PullToRefreshView) view.findViewById(R.id.common_pulltorefresh);
                voucherRefresh.setOnRefreshListener(this);
                actionPulltorefreshs.add(voucherRefresh);

                // Appended in page order so index 0 is the voucher page and index 1 the red packet
                // page in all four lists.
                useLists.add(useList);
                uselessLists.add(uselessList);
                voucherNoLayouts.add(voucherNoData);
                uselessTitleLayouts.add(uselessTitleLayout);

                view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.background_white_normal));
                switch (position) {
                    case 0:
                        noDataTip.setText("您暂无优惠券");
                        // The useable adapter is added before the useless one; loaders rely on
                        // index 0 useable and index 1 useless.
                        VoucherAdapter useAdapter = new VoucherAdapter(mActivity, true);
                        useList.setAdapter(useAdapter);
                        voucherAdapters.add(useAdapter);
                        // emptyPosition 1 means page 0 was the start page, so its data loads now;
                        // otherwise it waits for the first page change.
                        if (emptyPosition == 1) {
                            initUseableVoucherData();
                        }
                        VoucherAdapter uselessAdapter = new VoucherAdapter(mActivity, false);
                        uselessList.setAdapter(uselessAdapter);
                        voucherAdapters.add(uselessAdapter);
                        if (emptyPosition == 1) {
                            initUselessVoucherData();
                        }
                        // Long-pressing a useless voucher offers deletion; only the dialog's right
                        // button sends the removal, using the couponId captured at the long press.
                        final AdapterView.OnItemLongClickListener voucherLongClickListener = new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                final long couponId = voucherAdapters.get(1).getItem(position).couponId;
                                new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                        .setTitle(R.string.delete)
                                        .setMessageText(R.string.hint_delete_voucher)
                                        .setMessageHint("")
                                        .setButtomVisibility()
                                        .setOnClickListener(new SWDialog.OnClickListener() {
                                            @Override
                                            public void onClick(SWDialog.Builder builder, View v, int position, Object param) {
                                                switch (v.getId()) {
                                                    case R.id.dialog_button_right:
                                                        hasProgress(View.VISIBLE);
                                                        APIManager.removeCoupon(mActivity, couponId, new OKHttpCallBack<Abs>() {
                                                            @Override
                                                            public void onSuccess(Abs abs, String userAttrId) {
                                                                hasProgress(View.GONE);
                                                                if (abs.isSuccess()) {
                                                                    ToastUtils.show(mActivity, "删除成功");
                                                                    // After removal only the useless list is reloaded,
                                                                    // starting again from page 1.
                                                                    pageNo = 1;
                                                                    initUselessVoucherData();
                                                                } else {
                                                                    ToastUtils.show(mActivity, abs.getMsg());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String strMsg) {
                                                                hasProgress(View.GONE);
                                                                ToastUtils.show(mActivity, strMsg);
                                                                super.onFailure(strMsg);
                                                            }
                                                        });
                                                        break;
                                                }
                                            }
                                        }).show();
                                return true;
                            }
                        };
                        // Index 0 of uselessLists is this page's useless list, added above.
                        uselessLists.get(0).setOnItemLongClickListener(voucherLongClickListener);
                        break;
                    // Red packet page, built like the voucher page with redpacketAdapters and
                    // index 1.
                    case 1:
                        noDataTip.setText("您暂无红包");
                        RedpacketAdapter useRedAdapter = new RedpacketAdapter(mActivity, true);
                        useList.setAdapter(useRedAdapter);
                        redpacketAdapters.add(useRedAdapter);
                        // emptyPosition 0 means page 1 was the start page, so its red packets load
                        // now.
                        if (emptyPosition == 0) {
                            initUseableRedpacketData();
                        }
                        RedpacketAdapter uselessRedAdapter = new RedpacketAdapter(mActivity, false);
                        uselessList.setAdapter(uselessRedAdapter);
                        redpacketAdapters.add(uselessRedAdapter);
                        if (emptyPosition == 0) {
                            initUselessRedpacketData();
                        }
                        // Long-pressing a useless red packet opens a delete dialog whose click
                        // sends the removal for the captured couponId.
                        final AdapterView.OnItemLongClickListener redpacketLongClickListener = new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                final long couponId = redpacketAdapters.get(1).getItem(position).couponId;
                                new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                                        .setTitle(R.string.delete)
                                        .setMessageText(R.string.hint_delete_redpacket)
                                        .setMessageHint("")
                                        .setButtomVisibility()
                                        .setOnClickListener(new SWDialog.OnClickListener() {
                                            @Override
                                            public void onClick(SWDialog.Builder builder, View v, int position1, Object param) {
                                                hasProgress(View.VISIBLE);
                                                APIManager.removeRedpacket(mActivity, couponId, new OKHttpCallBack<Abs>() {
                                                    @Override
                                                    public void onSuccess(Abs abs, String userAttrId) {
                                                        hasProgress(View.GONE);
                                                        if (abs.isSuccess()) {
                                                            ToastUtils.show(mActivity, "删除成功");
                                                            // Resets the shared counter so the useless red
                                                            // packet list is reloaded from page 1.
                                                            pageNo = 1;
                                                            initUselessRedpacketData();
                                                        }else {
                                                            ToastUtils.show(mActivity,  abs.getMsg());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String strMsg) {
                                                        hasProgress(View.GONE);
                                                        ToastUtils.show(mActivity, strMsg);
                                                        super.onFailure(strMsg);
                                                    }
                                                });
                                            }
                                        }).show();
                                return true;
                            }
                        };
                        // Index 1 of uselessLists is this page's useless list.
                        uselessLists.get(1).setOnItemLongClickListener(redpacketLongClickListener);
                        break;
                }
                break;
        }
        return view;
    }

    /**
     * Requests ten activities of type position + 1 (page 0 asks for type 1, page 1 for type 2) at
     * the shared pageNo.
     */
    private void initActionList(final int position) {
        hasProgress(View.VISIBLE);
        int actionType = position + 1;
        APIManager.getActivityPageMsg(mActivity, actionType, pageNo, 10, new OKHttpCallBack<ActivityPageMsg>() {
            @Override
            public void onSuccess(ActivityPageMsg activityPageMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (activityPageMsg != null) {
                    // Placeholder and list visibility follow this response's item count alone.
                    dataNoLayouts.get(position).setVisibility(activityPageMsg.activityItems.size() > 0 ? View.GONE : View.VISIBLE);
                    actionPulltorefreshs.get(position).setVisibility(activityPageMsg.activityItems.size() > 0 ? View.VISIBLE : View.GONE);
                    // The server's page number replaces the local one; page 1 clears the adapter
                    // first so a refresh replaces rather than appends.
                    pageNo = activityPageMsg.pageNo;
                    PullToRefreshView voucherRefresh = actionPulltorefreshs.get(position);
                    ActionListAdapter actionAdapter = actionAdapters.get(position);
                    if (pageNo == 1) {
                        voucherRefresh.refreshFinish(true);
                        actionAdapter.clearDatas();
                    } else {
                        voucherRefresh.loadmoreFinish(true);
                    }
                    actionAdapter.addDatas(activityPageMsg.activityItems);
                    actionAdapter.notifyDataSetChanged();
                    // Load-more stays enabled while pages remain, e.g. page 2 of 3 enables it and
                    // page 3 of 3 disables it.
                    voucherRefresh.setPullLoadEnable(activityPageMsg.pageNo < activityPageMsg.totalPageNo);
                } else {
                    dataNoLayouts.get(position).setVisibility(View.VISIBLE);
                    actionPulltorefreshs.get(position).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
                // A failed first page ends the refresh; a failed later page ends load-more and
                // decrements pageNo so the next pull asks for the same page again.
                if (pageNo == 1) {
                    actionPulltorefreshs.get(position).refreshFinish(false);
                } else {
                    actionPulltorefreshs.get(position).loadmoreFinish(false);
                    pageNo--;
                }
            }
        });
    }

    /**
     * Loads one page of useless vouchers into voucherAdapters index 1 on the voucher page (index 0
     * of the page lists), paging like initActionList.
     */
    private void initUselessVoucherData() {
        hasProgress(View.VISIBLE);
        APIManager.getMemCouponPageMsg(mActivity, pageNo, 10, new OKHttpCallBack<MemCouponPageMsg>() {
            @Override
            public void onSuccess(MemCouponPageMsg memCouponPageMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (memCouponPageMsg != null) {
                    // The useless section's header is shown only when this response has items; its
                    // visibility later feeds the empty-page check.
                    if (memCouponPageMsg.merCouponDatas.size() == 0) {
                        uselessTitleLayouts.get(0).setVisibility(View.GONE);
                    } else {
                        uselessTitleLayouts.get(0).setVisibility(View.VISIBLE);
                    }
                    pageNo = memCouponPageMsg.pageNo;
                    PullToRefreshView voucherRefresh = actionPulltorefreshs.get(0);
                    VoucherAdapter voucherAdapter = voucherAdapters.get(1);
                    if (pageNo == 1) {
                        voucherRefresh.refreshFinish(true);
                        voucherAdapter.clearDatas();
                    } else {
                        voucherRefresh.loadmoreFinish(true);
                    }
                    voucherAdapter.addDatas(memCouponPageMsg.merCouponDatas);
                    voucherAdapter.notifyDataSetChanged();
                    // Called after the data change so the useless list is sized through
                    // changeListHeight with its new contents.
                    voucherAdapter.changeListHeight(uselessLists.get(0));
                    voucherRefresh.setPullLoadEnable(memCouponPageMsg.pageNo < memCouponPageMsg.totalPageNo);
                } else {
                    uselessTitleLayouts.get(0).setVisibility(View.GONE);
                }
                // The page shows its empty layout only when no useable vouchers exist and the
                // useless header is hidden; the useable loader repeats this check, so whichever
                // response arrives last decides. For example, 0 useable and 0 useless gives the
                // empty layout; 0 useable and 3 useless shows the list.
                if (!hasUseableVoucher && uselessTitleLayouts.get(0).getVisibility() == View.GONE) {
                    actionPulltorefreshs.get(0).setVisibility(View.GONE);
                    voucherNoLayouts.get(0).setVisibility(View.VISIBLE);
                } else {
                    actionPulltorefreshs.get(0).setVisibility(View.VISIBLE);
                    voucherNoLayouts.get(0).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
                // Same rollback as initActionList: a failed later page decrements pageNo.
                if (pageNo == 1) {
                    actionPulltorefreshs.get(0).refreshFinish(false);
                } else {
                    actionPulltorefreshs.get(0).loadmoreFinish(false);
                    pageNo--;
                }
            }
        });
    }

    /**
     * Red packet counterpart of initUselessVoucherData, working on index 1 of every page list and
     * redpacketAdapters index 1.
     */
    private void initUselessRedpacketData() {
        hasProgress(View.VISIBLE);
        APIManager.getMemRedpacketPageMsg(mActivity, pageNo, 10, new OKHttpCallBack<MemRedpacketPageMsg>() {
            @Override
            public void onSuccess(MemRedpacketPageMsg memRedpacketPageMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (memRedpacketPageMsg != null) {
                    if (memRedpacketPageMsg.redpacketDatas.size() == 0) {
                        uselessTitleLayouts.get(1).setVisibility(View.GONE);
                    } else {
                        uselessTitleLayouts.get(1).setVisibility(View.VISIBLE);
                    }
                    pageNo = memRedpacketPageMsg.pageNo;
                    PullToRefreshView voucherRefresh = actionPulltorefreshs.get(1);
                    RedpacketAdapter redpacketAdapter = redpacketAdapters.get(1);
                    if (pageNo == 1) {
                        voucherRefresh.refreshFinish(true);
                        redpacketAdapter.clearDatas();
                    } else {
                        voucherRefresh.loadmoreFinish(true);
                    }
                    redpacketAdapter.addDatas(memRedpacketPageMsg.redpacketDatas);
                    redpacketAdapter.notifyDataSetChanged();
                    redpacketAdapter.changeListHeight(uselessLists.get(1));
                    voucherRefresh.setPullLoadEnable(memRedpacketPageMsg.pageNo < memRedpacketPageMsg.totalPageNo);
                } else {
                    uselessTitleLayouts.get(1).setVisibility(View.GONE);
                }
                // Same two-sided empty check as for vouchers, using the red packet flag and
                // header.
                if (!hasUseableRedpacket && uselessTitleLayouts.get(1).getVisibility() == View.GONE) {
                    actionPulltorefreshs.get(1).setVisibility(View.GONE);
                    voucherNoLayouts.get(1).setVisibility(View.VISIBLE);
                } else {
                    actionPulltorefreshs.get(1).setVisibility(View.VISIBLE);
                    voucherNoLayouts.get(1).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
                if (pageNo == 1) {
                    actionPulltorefreshs.get(1).refreshFinish(false);
                } else {
                    actionPulltorefreshs.get(1).loadmoreFinish(false);
                    pageNo--;
                }
            }
        });
    }

    /**
     * Fetches all useable red packets without paging and replaces the useable adapter's data, then
     * updates the flag used by the empty check.
     */
    private void initUseableRedpacketData() {
        hasProgress(View.VISIBLE);
        APIManager.getRedpacketData(mActivity, new OKHttpCallBack<List<RedpacketData>>() {
            @Override
            public void onSuccess(List<RedpacketData> redpacketDatas, String userAttrId) {
                hasProgress(View.GONE);
                if (redpacketDatas != null) {
                    // An empty list, like a null response, marks the page as having no useable red
                    // packets.
                    hasUseableRedpacket = (redpacketDatas.size() == 0 ? false : true);
                    redpacketAdapters.get(0).setDatas(redpacketDatas);
                    redpacketAdapters.get(0).notifyDataSetChanged();
                    redpacketAdapters.get(0).changeListHeight(useLists.get(1));
                } else {
                    hasUseableRedpacket = false;
                }
                // Reads the useless header's current visibility, so the result depends on whether
                // the useless load has already finished.
                if (!hasUseableRedpacket && uselessTitleLayouts.get(1).getVisibility() == View.GONE) {
                    actionPulltorefreshs.get(1).setVisibility(View.GONE);
                    voucherNoLayouts.get(1).setVisibility(View.VISIBLE);
                } else {
                    actionPulltorefreshs.get(1).setVisibility(View.VISIBLE);
                    voucherNoLayouts.get(1).setVisibility(View.GONE);
                }
            }

            // On failure the flag and the page layout keep their previous state.
            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * Voucher counterpart of initUseableRedpacketData, filling voucherAdapters index 0 and
     * resizing the useable list on page 0.
     */
    private void initUseableVoucherData() {
        hasProgress(View.VISIBLE);
        APIManager.getMerCouponData(mActivity, new OKHttpCallBack<List<MerCouponData>>() {
            @Override
            public void onSuccess(List<MerCouponData> merCouponDatas, String userAttrId) {
                hasProgress(View.GONE);
                if (merCouponDatas != null) {
                    // The flag set here is read by the empty check below and by
                    // initUselessVoucherData.
                    hasUseableVoucher = (merCouponDatas.size() == 0 ? false : true);
                    voucherAdapters.get(0).setDatas(merCouponDatas);
                    voucherAdapters.get(0).notifyDataSetChanged();
                    voucherAdapters.get(0).changeListHeight(useLists.get(0));
                } else {
                    hasUseableVoucher = false;
                }
                if (!hasUseableVoucher && uselessTitleLayouts.get(0).getVisibility() == View.GONE) {
                    actionPulltorefreshs.get(0).setVisibility(View.GONE);
                    voucherNoLayouts.get(0).setVisibility(View.VISIBLE);
                } else {
                    actionPulltorefreshs.get(0).setVisibility(View.VISIBLE);
                    voucherNoLayouts.get(0).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
            }
        });
    }
    /**
     * Fetches all favourite shops using the stored coordinates, ending the refresh before anything
     * else so a pull-down always finishes on success.
     */
    private void initFavShops(final int position) {
        hasProgress(View.VISIBLE);
        // Fixed default strings are used when no location has been stored.
        String lng = SharedUtils.getString("LocationLong", "106.539814");
        String lat = SharedUtils.getString("LocationLat", "29.634476");
        APIManager.getMerchantFavInfo(mActivity, lng, lat, new OKHttpCallBack<List<MerchantFavInfo>>() {
            @Override
            public void onSuccess(List<MerchantFavInfo> merchantFavInfos, String userAttrId) {
                actionPulltorefreshs.get(position).refreshFinish(true);
                hasProgress(View.GONE);
                if (merchantFavInfos != null) {
                    shopAdapter.setDatas(merchantFavInfos);
                    // Placeholder and list visibility follow the returned count; a null response
                    // is treated like an empty one.
                    dataNoLayouts.get(position).setVisibility(merchantFavInfos.size() > 0 ? View.GONE : View.VISIBLE);
                    actionPulltorefreshs.get(position).setVisibility(merchantFavInfos.size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    dataNoLayouts.get(position).setVisibility(View.VISIBLE);
                    actionPulltorefreshs.get(position).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);

                // A failed fetch still ends the refresh, with false, and keeps the shown data.
                actionPulltorefreshs.get(position).refreshFinish(false);
            }
        });
    }

    /**
     * Same flow as initFavShops for favourite goods, without coordinates, filling goodsAdapter.
     */
    private void initFavGoods(final int position) {
        hasProgress(View.VISIBLE);
        APIManager.getGoodsFavInfo(mActivity, new OKHttpCallBack<List<GoodsFavInfo>>() {
            @Override
            public void onSuccess(List<GoodsFavInfo> goodsFavInfos, String userAttrId) {
                actionPulltorefreshs.get(position).refreshFinish(true);
                hasProgress(View.GONE);
                if (goodsFavInfos != null) {
                    goodsAdapter.setDatas(goodsFavInfos);
                    dataNoLayouts.get(position).setVisibility(goodsFavInfos.size() > 0 ? View.GONE : View.VISIBLE);
                    actionPulltorefreshs.get(position).setVisibility(goodsFavInfos.size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    dataNoLayouts.get(position).setVisibility(View.VISIBLE);
                    actionPulltorefreshs.get(position).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
                actionPulltorefreshs.get(position).refreshFinish(false);
            }
        });
    }

    /**
     * Binds one favourite shop: rounded image, name, scopes line and a sales and distance line.
     */
    private class ShopAdapter extends AdapterViewAdapter<MerchantFavInfo> {

        ShopAdapter(Context context) {
            super(context, R.layout.item_concern_shop);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, MerchantFavInfo model) {
            ImageView shopImage = viewHolderHelper.getView(R.id.shop_image);
            GlideUtils.getRoundImageToUrl(mActivity, model.imagePath, shopImage, R.drawable.icon_def_product);
            viewHolderHelper.setText(R.id.shop_name, model.merchantName);
            StringBuilder sb = new StringBuilder();
            // Joins the scopes with " / " between items only, e.g. A, B, C gives "A / B / C", one
            // item gives "A" and an empty list gives "".
            for (int i = 0; i < model.busiScopes.size(); i++) {
                sb.append(model.busiScopes.get(i));
                if (i != model.busiScopes.size() - 1) {
                    sb.append(" / ");
                }
            }
            viewHolderHelper.setText(R.id.shop_category, sb.toString());
            // The builder is cleared and reused for the second line.
            sb.delete(0, sb.length())
                    .append("成交：").append(model.soldNum)
                    .append(" / ")
                    .append("距离：").append(model.distance);
            viewHolderHelper.setText(R.id.shop_info, sb.toString());
        }
    }

    /**
     * Binds one favourite goods item: rounded image, name, size-styled price and kind name.
     */
    private class GoodsAdapter extends AdapterViewAdapter<GoodsFavInfo> {

        GoodsAdapter(Context context) {
            super(context, R.layout.item_concern_goods);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, GoodsFavInfo model) {
            ImageView goodsImage = viewHolderHelper.getView(R.id.goods_image);
            GlideUtils.getRoundImageToUrl(mActivity, model.imagePath, goodsImage, R.drawable.icon_def_product);
            viewHolderHelper.setText(R.id.goods_name, model.goodsName);
            TextView goodsPrice = viewHolderHelper.getView(R.id.goods_price);
            // The price is shown with two decimals and the digits before the decimal separator at a larger
            // size. For example, 12.5 gives "￥12.50", and with the dot at index 3 the spans are
            // 0–1 at 12sp, 1–3 at 16sp and 3–6 at 12sp.
            DecimalFormat df = new DecimalFormat("0.00");
            String price = "￥" + df.format(model.currentPrice);
            // The "0.00" pattern always ends in a separator and two digits, so length minus 3 is
            // the separator's index.
            int index = price.length() - 3;
            SpannableStringBuilder builder = new SpannableStringBuilder(price);
            builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(16)), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), index, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goodsPrice.setText(builder);
            viewHolderHelper.setText(R.id.goods_kind, model.goodsKindName);
        }
    }

    /**
     * Shows the message badge only when the count response is present and its total is above zero;
     * on failure the badge keeps its state.
     */
    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                hasProgress(View.GONE);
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
     * Picks the loader from actionTab and title after resetting pageNo; under the coupon title
     * only the useless list is refreshed, not the useable one.
     */
    @Override
    public void onRefresh(PullToRefreshView pullToRefreshLayout) {
        pageNo = 1;
        if (actionTab == 0) {
            if ("\u6211\u7684\u4f18\u60e0\u5238".equals(title)) {
                initUselessVoucherData();
            } else if ("\u6d3b\u52a8".equals(title)) {
                initActionList(0);
            } else if ("\u6211\u7684\u5173\u6ce8".equals(title)) {
                initFavGoods(0);
            }
        } else if (actionTab == 1) {
            if ("\u6211\u7684\u4f18\u60e0\u5238".equals(title)) {
                initUselessRedpacketData();
            } else if ("\u6d3b\u52a8".equals(title)) {
                initActionList(1);
            } else if ("\u6211\u7684\u5173\u6ce8".equals(title)) {
                initFavShops(1);
            }
        }
    }

    /**
     * pageNo is incremented before the request and decremented by the loader on failure;
     * favourites have no branch since their load-more is disabled.
     */
    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
        pageNo++;
        if (actionTab == 0) {
            if ("\u6211\u7684\u4f18\u60e0\u5238".equals(title)) {
                initUselessVoucherData();
            } else if ("\u6d3b\u52a8".equals(title)) {
                initActionList(0);
            }
        } else if (actionTab == 1) {
            if ("\u6211\u7684\u4f18\u60e0\u5238".equals(title)) {
                initUselessRedpacketData();
            } else if ("\u6d3b\u52a8".equals(title)) {
                initActionList(1);
            }
        }
    }

    /**
     * Registered only on the activity lists; the adapter comes from actionTab, so it assumes the
     * tapped list is the selected page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<ActionDetailActivity> c = ActionDetailActivity.class;
        long activityId = actionAdapters.get(actionTab).getItem(position).activityId;
        StartActivity(c, activityId);
    }

    /**
     * Both cart ids open the cart; the message icon opens the message list and hides the badge at
     * once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_layout:
                StartActivity(CartActivity.class);
                break;
            case R.id.main_shop_icon:
                StartActivity(CartActivity.class);
                break;
            case R.id.user_message:
                ((AbsActivity)mActivity).StartActivity(MessageListActivity.class);
                messageHas.setVisibility(View.GONE);
                // The posted flag is false; this screen's own handler matches the same key and
                // would hide its badge again.
                EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
                break;
        }
    }

    /**
     * Returning true makes this screen report that it takes events through onEventMainThread.
     */
    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Handles four events, each only under its title: a message-list event reloads the message
     * count, a message-count event sets the badge from its data, a cart event reloads the cart
     * count and a coupon event reloads the useable vouchers.
     */
    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        if (eventBusInfo.equals(MessageListActivity.class.getName())) {
            if ("\u6211\u7684\u5173\u6ce8".equals(title)) {
                updateMessage();
            }
        } else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount") && eventBusInfo.getData() != null) {
            if ("\u6211\u7684\u5173\u6ce8".equals(title)) {
                // Data must be a Boolean, since the cast throws ClassCastException for any other
                // type.
                messageHas.setVisibility((boolean) eventBusInfo.getData() ? View.VISIBLE : View.GONE);
            }
        } else if ((eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum") || eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin"))
                && title.equals("\u6d3b\u52a8")) {
            updateCartNumber();
        } else if (eventBusInfo.getTitle().equals("waysale.memCouponHandler.receiveMemCoupon") && "\u6211\u7684\u4f18\u60e0\u5238".equals(title)) { // only on the coupon list
            initUseableVoucherData();
        }
    }

    /**
     * Binds one activity: name, image and a remaining-time label.
     */
    private class ActionListAdapter extends AdapterViewAdapter<ActivityItem> {

        ActionListAdapter(Context context) {
            super(context, R.layout.item_action);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, ActivityItem model) {
            ImageView imageView = viewHolderHelper.getView(R.id.item_action_image);
            viewHolderHelper.setText(R.id.item_action_name, model.activityName);
            GlideUtils.getNormalIamgeToUrl(mActivity, model.adImagePath, imageView, R.drawable.action_default);
            // Shows the remaining time in the largest non-zero unit: days, then hours, then
            // minutes. When all three are zero, the text is cleared.
            StringBuilder sb = new StringBuilder();
            sb.append("剩");
            // For example, 0 days, 3 hours and 20 minutes takes the hours branch, so minutes are
            // ignored; the prefix is dropped when all three are zero.
            if (model.remainTime.day > 0) {
                sb.append(String.valueOf(model.remainTime.day));
                sb.append("天");
                viewHolderHelper.setText(R.id.item_action_remain_time, sb.toString());
            } else if (model.remainTime.hour > 0){
                sb.append(String.valueOf(model.remainTime.hour));
                sb.append("小时");
                viewHolderHelper.setText(R.id.item_action_remain_time, sb.toString());
            } else if (model.remainTime.minute > 0) {
                sb.append(String.valueOf(model.remainTime.minute));
                sb.append("分");
                viewHolderHelper.setText(R.id.item_action_remain_time, sb.toString());
            } else {
                viewHolderHelper.setText(R.id.item_action_remain_time, "");
            }
        }
    }

    /**
     * The answer follows the pager's selected tab directly rather than actionTab, and is true only
     * on the first tab.
     */
    @Override
    public boolean hasSwipeFinish() {
        return navigatorTabView.getSelectTab() == 0;
    }
}
