/*
 * Shows a paged, pull-to-refresh list of either merchants or goods, and the mode is picked by
 * comingType. comingType is read from saved state or the intent under the keys p0 to p4. Type 0
 * lists merchants by merchant category, type 1 lists goods under comingTitle, and type 2 adds one
 * merchant's header, coupons and follow button above its goods. A drop-down under the sort bar
 * holds three panels (category, sort order, filter) inside sortDetailLayout, which AnimPresenter
 * shows and hides through animView. Two presenters are built with this activity and report back
 * through the overridden view methods. The fields tagId, topId, firstCategoryCheck,
 * firstFilterCheck and sort carry the current choice between those callbacks and the inner
 * adapters.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.RecyclerViewAdapter;
import com.dorrirel.library.view.adapter.RecyclerViewDivider;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.library.view.widget.HorizontalListView;
import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableRecyclerView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartInfo;
import com.dorrirel.warehouse9.customer.bean.CondValue;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.FilterCondition;
import com.dorrirel.warehouse9.customer.bean.GoodsActivity;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.GoodsCateItem;
import com.dorrirel.warehouse9.customer.bean.GoodsDatum;
import com.dorrirel.warehouse9.customer.bean.GoodsItem;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantDataMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantDetailMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantItem;
import com.dorrirel.warehouse9.customer.bean.MerchantPageMsg;
import com.dorrirel.warehouse9.customer.presenter.AnimPresenter;
import com.dorrirel.warehouse9.customer.presenter.GoodsFilterPresenter;
import com.dorrirel.warehouse9.customer.presenter.ShopDetailPresenter;
import com.dorrirel.warehouse9.customer.utils.ShareUtils;
import com.dorrirel.warehouse9.customer.view.AnimView;
import com.dorrirel.warehouse9.customer.view.GoodsFilterView;
import com.dorrirel.warehouse9.customer.view.ShopDetailView;
import com.dorrirel.warehouse9.customer.view.adapter.ActionAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.TagAdapter;
import com.dorrirel.warehouse9.customer.view.widget.KindDialog;
import com.dorrirel.warehouse9.customer.view.widget.NestGridView;
import com.dorrirel.warehouse9.customer.view.widget.PopupView;
import com.dorrirel.warehouse9.customer.view.widget.ShopLayoutManager;
import com.dorrirel.warehouse9.customer.view.widget.ShopShadeDialog;
import com.dorrirel.warehouse9.customer.view.widget.VoucherDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsBuyActivity extends AbsActionbarActivity implements AnimView, GoodsFilterView, ShopDetailView, View.OnClickListener, Animation.AnimationListener, PullToRefreshView.OnRefreshListener {
    @InjectView(R.id.shop_name)
    TextView shopName;
    @InjectView(R.id.shop_layout)
    LinearLayout shopLayout;
    @InjectView(R.id.shop_tag_list)
    HorizontalListView shopTagList;
    @InjectView(R.id.category_child_list)
    RecyclerView categoryChildList;
    @InjectView(R.id.category_list)
    RecyclerView categoryList;
    @InjectView(R.id.filter_list)
    RecyclerView filterList;
    @InjectView(R.id.country_list)
    RecyclerView countryList;
    @InjectView(R.id.layout_sort_asc)
    RecyclerView layoutSortAsc;
    @InjectView(R.id.goods_list)
    PullableRecyclerView goodsList;
    @InjectView(R.id.category_layout)
    LinearLayout categoryLayout;
    @InjectView(R.id.sort_detail_layout)
    RelativeLayout sortDetailLayout;
    @InjectView(R.id.filter_layout)
    LinearLayout filterLayout;
    @InjectView(R.id.settle_layout)
    LinearLayout settleLayout;
    @InjectView(R.id.go_settle)
    TextView goSettle;
    @InjectView(R.id.settle_price)
    TextView settlePrice;
    @InjectView(R.id.shop_icon)
    ImageView shopIcon;
    @InjectView(R.id.shop_fav_num)
    TextView shopFavNum;
    @InjectView(R.id.shopping_cart)
    ImageView shoppingCart;
    @InjectView(R.id.shopping_cart_number)
    TextView shoppingCartNumber;
    @InjectView(R.id.shop_fav)
    TextView shopFav;
    @InjectView(R.id.shop_vouchers_receive)
    TextView shopVouchersReceive;
    @InjectView(R.id.shop_image)
    ImageView shopImage;
    @InjectView(R.id.data_no_icon)
    ImageView dataNoIcon;
    @InjectView(R.id.data_no_text)
    TextView dataNoText;
    @InjectView(R.id.data_no_layout)
    LinearLayout dataNoLayout;
    @InjectView(R.id.padding_layout)
    LinearLayout paddingLayout;
    @InjectView(R.id.common_pulltorefresh)
    PullToRefreshView commonPullToRefresh;
    @InjectView(R.id.sort_category_text)
    TextView sortCategoryText;
    @InjectView(R.id.sort_order_text)
    TextView sortOrderText;
    @InjectView(R.id.sort_filter_text)
    TextView sortFilterText;
    @InjectView(R.id.sort_category_arrow)
    ImageView sortCategoryArrow;
    @InjectView(R.id.sort_order_arrow)
    ImageView sortOrderArrow;
    @InjectView(R.id.sort_filter_arrow)
    ImageView sortFilterArrow;
    @InjectView(R.id.sort_category_layout)
    LinearLayout sortCategoryLayout;

    /**
     * Built once in initView and reused by the three sort headers, hideSort and every panel
     * toggle; it reads the view to animate from getContentView and getScreenView.
     */
    private AnimPresenter animPresenter;
    private GoodsFilterPresenter goodsFilterPresenter;
    /**
     * Assigned only in the comingType 2 branch of initView and null in the other modes, which is
     * why onEventMainThread checks it before use.
     */
    private ShopDetailPresenter shopDetailPresenter;
    private TagAdapter tagAdapter;
    private ShopAdapter shopAdapter;
    private CategoryAdapter categoryAdapter;
    private CategoryChildAdapter categoryChildAdapter;
    private CountryAdapter countryAdapter;
    private FilterAdapter filterAdapter;
    private GoodsBuyAdapter goodsAdapter;

    /**
     * One-based page number of the last request: getPageMsg resets it to 1, onLoadMore raises it,
     * and a failed load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * Goods count from the last cart result, reset to 0 by doOnSuccess; showSettleLayout shows the
     * cart badge only while this is above 0.
     */
    private int cartNum;

    /**
     * Every caller sets this to sortDetailLayout before asking animPresenter to show or hide, so
     * both animation getters return the drop-down panel.
     */
    private View animView; //动画view
    /**
     * Id of the category now applied to the list, passed to goodsFilterPresenter.init and to the
     * filter requests; 0 or less means no sub-category has been picked yet.
     */
    private long tagId;
    /**
     * Id of the selected first-level category row; 0 makes CategoryAdapter treat row 0 as
     * selected, and a value above 0 from the p4 extra is kept by setGoodsCategory instead of the
     * first row.
     */
    private long topId;
    private long merchantId;
    /**
     * Id returned by the follow lookup; any value above 0 shows the followed icon, and the value
     * is sent back to setShopFav when the follow button is pressed.
     */
    private long favId;
    private int comingType; //0:附近商铺  1:商品列表  2:店铺
    private String comingTitle;
    /**
     * Name of the highlighted row in countryList while it lists categories; CountryAdapter
     * compares each row to it by string equality, and empty means no row matches.
     */
    private String firstCategoryCheck = "";
    /**
     * Name of the highlighted row in countryList while it lists filter values, also the value
     * preselected in the condition whose name equals comingTitle; empty means none has been
     * chosen.
     */
    private String firstFilterCheck = "";
    private ImageView actionbarMore;
    private PopupView popupView;
    /**
     * Category ids in the same order as the names given to countryAdapter, so position i of a
     * tapped row gives its id.
     */
    private List<Long> firstIds;
    /**
     * The sort label now in effect: it is shown in sortOrderText, sent as the sort field, and
     * compared with the tapped label in SortAdapter to skip a repeated choice.
     */
    private String sort = "\u8ddd\u79bb\u6392\u5e8f";
    private String shopImagePath;
    private String shopPosition;
    /**
     * Coupons offered by the merchant; the receive button is shown only while this list is
     * non-empty.
     */
    private List<CouponSendData> couponSendDatas;

    /**
     * Reads the five arguments before super.onCreate, from savedInstanceState when the activity is
     * being recreated and from the intent otherwise. Missing keys give 0, and a missing p2 leaves
     * comingTitle null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            comingType = savedInstanceState.getInt("p0", 0);
            tagId = savedInstanceState.getLong("p1", 0);
            comingTitle = savedInstanceState.getString("p2");
            merchantId = savedInstanceState.getLong("p3", 0);
            topId = savedInstanceState.getLong("p4",0);
        } else {
            comingType = getIntent().getIntExtra("p0", 0);
            tagId = getIntent().getLongExtra("p1", 0);
            comingTitle = getIntent().getStringExtra("p2");
            merchantId = getIntent().getLongExtra("p3", 0);
            topId = getIntent().getLongExtra("p4",0);
        }
        Log.e("tagId:"+tagId);
        //先关闭之前的ShopShadeDialog
        if(comingType==2) {
            // Any other instance of this activity in shop mode that gets this event calls Back()
            // in onEventMainThread, so opening a shop closes an earlier shop screen before this
            // one is set up.
            EventBus.getDefault().post(new EventBusInfo(ShopShadeDialog.class.getName()));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_buy);
        // Binds the @InjectView fields and the @OnClick method; it has to come before initView,
        // which uses those views at once.
        ButterKnife.inject(this);
        setBackgroundByRes(R.color.action_bar_gray_light);
        initView();
    }


    /**
     * Writes the same five keys onCreate reads. tagId and topId hold the current choice at this
     * point rather than the launch values, so a recreated screen reopens on the last chosen
     * category. The two check strings are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("p0", comingType);
        outState.putLong("p1", tagId);
        outState.putString("p2", comingTitle);
        outState.putLong("p3", merchantId);
        outState.putLong("p4",topId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化
     */
    private void initView() {
        //set data
        goodsList.scrollTo(0, 30);
        // countryList is the narrow side list of first-level names, which are categories or filter
        // values depending on the title.
        countryAdapter = new CountryAdapter(mActivity);
        countryList.setAdapter(countryAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        countryList.setLayoutManager(linearLayoutManager);
        countryList.addItemDecoration(new RecyclerViewDivider(linearLayoutManager.getOrientation()));

        categoryAdapter = new CategoryAdapter(mActivity);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setLayoutManager(new LinearLayoutManager(mActivity));

        categoryChildAdapter = new CategoryChildAdapter(mActivity);
        categoryChildList.setAdapter(categoryChildAdapter);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        categoryChildList.setLayoutManager(linearLayoutManager);
        categoryChildList.addItemDecoration(new RecyclerViewDivider(linearLayoutManager.getOrientation()));

        // Kept local because only its rows are used later: the label list it shows is set per mode
        // in the switch below.
        SortAdapter sortAdapter = new SortAdapter(mActivity);
        layoutSortAsc.setAdapter(sortAdapter);
        layoutSortAsc.setLayoutManager(new ShopLayoutManager(mActivity));

        filterAdapter = new FilterAdapter(mActivity);
        filterList.setAdapter(filterAdapter);
        ShopLayoutManager mLinearLayoutManager = new ShopLayoutManager(mActivity);
        filterList.setLayoutManager(mLinearLayoutManager);
        filterList.addItemDecoration(new RecyclerViewDivider(mLinearLayoutManager.getOrientation()));

        // Both presenters receive this activity and answer through its view methods, so they must
        // exist before the mode branches below start any request.
        animPresenter = new AnimPresenter(this);
        goodsFilterPresenter = new GoodsFilterPresenter(this);

        commonPullToRefresh.setOnRefreshListener(this);
        dataNoIcon.setImageResource(R.drawable.icon_no_goods);
        dataNoText.setText(R.string.hint_goods_no_nearby);
        // Shows the starting sort label before any data arrives; type 1 may replace it below for
        // certain titles.
        sortOrderText.setText(sort);

        //设置标题、popwindwo、初始化数据
        switch (comingType) {
            // Merchant mode hides the cart, settle bar, side list and shop header, and shows
            // merchants in ShopAdapter with row dividers. The merchant category request is
            // answered by setMerchantCategory, which then requests the merchant filters.
            case 0:
                setTitle(R.string.shop_near);  //附近商铺
                sortCategoryText.setText(R.string.shop_kind);
                addMenuImageItme(R.drawable.acitionbar_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivity(SearchActivity.class);
                    }
                });
                // In this mode the cart badge and the checkout controls are hidden.
                setVisibility(View.GONE, countryList, settleLayout, shoppingCart, shoppingCartNumber, shopLayout);
                goodsList.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.order_background));
                goodsList.setPadding(0, 0, 0, 0);
                shopAdapter = new ShopAdapter(mActivity);
                goodsList.setAdapter(shopAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                goodsList.setLayoutManager(layoutManager);
                goodsList.addItemDecoration(new RecyclerViewDivider(layoutManager.getOrientation()));
                goodsFilterPresenter.getMerchantCategory();
                // Merchant mode takes its sort labels from shop_sorts; the goods modes use
                // goods_sorts.
                sortAdapter.setDatas(Arrays.asList(getResources().getStringArray(R.array.shop_sorts)));
                break;
            // Goods mode with comingTitle as the title; it loads the categories and the cart, and
            // setGoodsCategory then continues the category, filter and page chain.
            case 1:
                setVisibility(View.GONE, shopLayout);
                setTitle(comingTitle);
                addMenuImageItme(R.drawable.acitionbar_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivity(SearchActivity.class);
                    }
                });
                goodsAdapter = new GoodsBuyAdapter(mActivity);
                goodsList.setAdapter(goodsAdapter);
                goodsList.setLayoutManager(new LinearLayoutManager(mActivity));
                goodsFilterPresenter.getGoodsCategory(merchantId);
                goodsFilterPresenter.getCartData();
                sortAdapter.setDatas(Arrays.asList(getResources().getStringArray(R.array.goods_sorts)));
                // When the title equals one of the two escaped literals, the starting sort label
                // is swapped for the matching sort literal before the first page request. Any
                // other title keeps the default label.
                if (!TextUtils.isEmpty(comingTitle)) {
                    switch (comingTitle) {
                        case "\u65b0\u54c1":
                            sort = "\u65b0\u54c1\u6392\u5e8f";
                            break;
                        case "\u70ed\u9500":
                            sort = "\u9500\u91cf\u6392\u5e8f";
                            break;
                        default:
                            break;
                    }
                    sortOrderText.setText(sort);
                }
                paddingLayout.setVisibility(View.INVISIBLE);
                break;
            // Shop mode shows the merchant header and replaces the action bar title with a search
            // bar and a more button. Goods loading waits until setMerchantDataMsg sees that the
            // shop is open.
            case 2: //店铺
                shopFavNum.setText(String.format(getString(R.string.shop_concern_num), 0));
                setVisibility(View.VISIBLE, shopLayout);
                hasTitle(View.GONE);
                View view = getLayoutInflater().inflate(R.layout.layout_actionbar_search, null);
                DrawableEditText searchEdit = (DrawableEditText) view.findViewById(R.id.search_edit);
                searchEdit.setHint(R.string.shop_search);
                view.findViewById(R.id.cart_layout).setVisibility(View.GONE);
                view.findViewById(R.id.search).setVisibility(View.GONE);
                actionbarMore = (ImageView) view.findViewById(R.id.actionbar_more);
                actionbarMore.setVisibility(View.VISIBLE);
                // actionbar_more is not in the @OnClick list, so this line sends its taps to
                // onClick directly.
                actionbarMore.setOnClickListener(this);
                // Only afterTextChanged acts, so every edit that leaves the field non-empty starts
                // SearchActivity with this merchant's id and the current text.
                searchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s))
                            StartActivity(SearchActivity.class, merchantId, true, s.toString());
                    }
                });
                addMenuItme(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                goodsAdapter = new GoodsBuyAdapter(mActivity);
                goodsList.setAdapter(goodsAdapter);
                goodsList.setLayoutManager(new LinearLayoutManager(mActivity));
                tagAdapter = new TagAdapter(mActivity, R.drawable.oval_pie_white, ContextCompat.getColor(mContext, R.color.pink_dark));
                shopTagList.setAdapter(tagAdapter);
                // The shop presenter is created only here; the merchant details it fetches arrive
                // in setMerchantDataMsg.
                shopDetailPresenter = new ShopDetailPresenter(this);
                shopDetailPresenter.getMerchantDataMsg(merchantId);
                sortAdapter.setDatas(Arrays.asList(getResources().getStringArray(R.array.goods_sorts)));
                paddingLayout.setVisibility(View.INVISIBLE);
                // Pull-to-refresh is turned off in shop mode, though load-more can still be
                // enabled by setGoodsPageMsg.
                commonPullToRefresh.setPullRefreshEnable(false);
                break;
        }
    }

    /**
     * 是否处于过滤界面（品牌、国家、 价格）
     */
    private boolean isFilter() {
        return !TextUtils.isEmpty(comingTitle) && (comingTitle.equals(getString(R.string.filter_brand)) || comingTitle.equals(getString(R.string.filter_country)) || comingTitle.equals(getString(R.string.filter_price)));
    }

    @OnClick({R.id.shop_name_layout, R.id.shop_fav, R.id.shop_vouchers_receive, R.id.sort_filter_layout, R.id.sort_category_layout, R.id.sort_order_layout, R.id.sort_background, R.id.go_settle, R.id.shopping_cart, R.id.filter_confirm, R.id.filter_clean_up})
    @Override
    public void onClick(View v) {
        if (isCanClick(v)) //防止重复点击
            switch (v.getId()) {
                case R.id.shop_name_layout:
                    StartActivity(ShopDetailActivity.class, merchantId);
                    break;
                case R.id.shop_fav:
                    // loginOrDo runs the callback only after the base class has a logged-in user;
                    // the callback then toggles the follow using the current favId.
                    loginOrDo(new ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            shopDetailPresenter.setShopFav(favId);
                        }
                    });
                    break;
                case R.id.shop_vouchers_receive: //领取代金券
                    // The dialog opens only when coupons are present, which matches the visibility
                    // setMerchantDataMsg and setVoucherData give the button.
                    if (isNotNull(couponSendDatas))
                        new VoucherDialog((AbsActivity) mActivity, couponSendDatas, merchantId, 0L).show();
                    break;
                // Tapping the dim background behind the panel closes it and brings the settle bar
                // back.
                case R.id.sort_background:
                    hideSort();
                    showSettleLayout();
                    break;
                // The three sort headers share one pattern. A second tap while the panel is open
                // on the same sub-panel collapses it. Otherwise the other two sub-panels are
                // hidden, this header turns red and the other two turn black, the panel is shown,
                // and the cart and settle bar are hidden while it stays open.
                case R.id.sort_category_layout:
                    animView = sortDetailLayout;
                    // Both conditions are needed: the panel may be open on another sub-panel, and
                    // then this tap switches the content instead of closing it.
                    if (sortDetailLayout.getVisibility() == View.VISIBLE && categoryLayout.getVisibility() == View.VISIBLE) { //再次点击
                        sortCategoryArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        animPresenter.hideContentView(false);
                        showSettleLayout();
                    } else {//首次点击
                        setVisibility(View.GONE, filterLayout, layoutSortAsc);
                        setVisibility(View.VISIBLE, categoryLayout);
                        sortFilterArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortFilterText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        sortOrderArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortOrderText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        sortCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                        sortCategoryArrow.setImageResource(R.drawable.promotion_arrow_folded_red);
                        animPresenter.showContentView(false);
                        settleLayout.setVisibility(View.GONE);
                        shoppingCart.setVisibility(View.GONE);
                        shoppingCartNumber.setVisibility(View.GONE);
                    }
                    break;
                case R.id.sort_order_layout:
                    animView = sortDetailLayout;
                    // Collapses only when the panel is open and already showing the sort list.
                    if (sortDetailLayout.getVisibility() == View.VISIBLE && layoutSortAsc.getVisibility() == View.VISIBLE) { //再次点击
                        sortOrderArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortOrderText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        animPresenter.hideContentView(false);
                        showSettleLayout();
                    } else {//首次点击
                        setVisibility(View.GONE, categoryLayout, filterLayout);
                        layoutSortAsc.setVisibility(View.VISIBLE);
                        sortFilterArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortFilterText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        sortCategoryArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        sortOrderArrow.setImageResource(R.drawable.promotion_arrow_folded_red);
                        sortOrderText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                        animPresenter.showContentView(false);
                        settleLayout.setVisibility(View.GONE);
                        shoppingCart.setVisibility(View.GONE);
                        shoppingCartNumber.setVisibility(View.GONE);
                    }
                    break;
                case R.id.sort_filter_layout:
                    animView = sortDetailLayout;
                    // Collapses only when the panel is open and already showing the filter list.
                    if (sortDetailLayout.getVisibility() == View.VISIBLE && filterLayout.getVisibility() == View.VISIBLE) { //再次点击
                        sortFilterArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortFilterText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        animPresenter.hideContentView(false);
                        showSettleLayout();
                    } else {//首次点击
                        setVisibility(View.GONE, categoryLayout, layoutSortAsc);
                        filterLayout.setVisibility(View.VISIBLE);
                        sortCategoryArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        sortOrderArrow.setImageResource(R.drawable.promotion_arrow_expand);
                        sortOrderText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                        sortFilterText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                        sortFilterArrow.setImageResource(R.drawable.promotion_arrow_folded_red);
                        animPresenter.showContentView(false);
                        settleLayout.setVisibility(View.GONE);
                        shoppingCart.setVisibility(View.GONE);
                        shoppingCartNumber.setVisibility(View.GONE);
                    }
                    break;
                // Both ids open the cart only while the badge is visible. doOnSuccess shows the
                // badge only for a non-empty cart in the goods modes, so with an empty cart the
                // badge is INVISIBLE and the tap does nothing.
                case R.id.go_settle:
                case R.id.shopping_cart:
                    if (shoppingCartNumber.getVisibility() == View.VISIBLE)
                        StartActivity(CartActivity.class);
                    break;
                // popupView is built only by initPopWindow, which runs when an open shop's details
                // arrive, so it can still be null here.
                case R.id.actionbar_more:
                    if (popupView != null)
                        popupView.show(actionbarMore);
                    break;
                case R.id.filter_clean_up: //清空按钮
                    // The page request reads the presenter's filter map, so the map is cleared
                    // before getPageMsg reloads page 1. The checks are cleared afterwards so the
                    // panel matches the cleared filter.
                    goodsFilterPresenter.setFilterMap(null);
                    getPageMsg();
                    for (int i = 0; i < filterAdapter.getItemCount(); i++) {
                        FilterCondition filterCondition = filterAdapter.getItem(i);
                        for (CondValue condValue : filterCondition.condValues)
                            condValue.isCheck = false;
                    }
                    filterAdapter.notifyDataSetChanged();
                    hideSort();
                    showSettleLayout();
                    break;
                case R.id.filter_confirm: //确定按钮
                    // setFilterMap turns the checked values into the request map and reloads page
                    // 1; the side list is redrawn so its highlight matches any default value
                    // changed in the grid.
                    setFilterMap();
                    countryAdapter.notifyDataSetChanged();
                    hideSort();
                    showSettleLayout();
                    break;
            }
    }

    /**
     * 获取相应的数据
     */
    private void getPageMsg() {
        hasProgress(View.VISIBLE);
        pageNo = 1;
        if (comingType > 0)
            goodsFilterPresenter.getGoodsPageMsg(pageNo);
        else
            goodsFilterPresenter.getMerchantPageMsg(pageNo);
    }

    /**
     * 成功获取购物车信息
     */
    @SuppressLint("StringFormatMatches")
    private void doOnSuccess(CartInfo cartInfo) {
        // The cart icon and settle bar are made visible in both branches, before the branch picks
        // their look.
        setVisibility(View.VISIBLE, shoppingCart, settleLayout);
        hasProgress(View.GONE);
        cartNum = 0;
        if (cartInfo != null && cartInfo.totalGoodsNum > 0 && comingType > 0) { //购物车有信息并且为商品列表
            cartNum = cartInfo.totalGoodsNum;
            shoppingCartNumber.setVisibility(View.VISIBLE);
            settlePrice.setText(Html.fromHtml(String.format(getString(R.string.price_yuan), cartInfo.totalGoodsPrice)));
            settlePrice.setTextColor(ContextCompat.getColor(mActivity, R.color.background_white_normal));
            shoppingCartNumber.setText(String.valueOf(cartInfo.totalGoodsNum));
            shoppingCart.setImageResource(R.drawable.shopping_cart);
            goSettle.setTextColor(ContextCompat.getColor(mActivity, R.color.background_white_normal));
            goSettle.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.common_red));
        } else {
            settlePrice.setText(Html.fromHtml(String.format(getString(R.string.price_yuan), 0.0)));
            settlePrice.setTextColor(ContextCompat.getColor(mActivity, R.color.line_divider_dark));
            shoppingCartNumber.setVisibility(View.INVISIBLE);
            shoppingCart.setImageResource(R.drawable.shopping_cart_gray);
            goSettle.setTextColor(ContextCompat.getColor(mActivity, R.color.line_divider_dark));
            goSettle.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.common_gray));
        }
    }

    /**
     * 隐藏分类详情
     */
    private void hideSort() {
        animView = sortDetailLayout;
        sortCategoryArrow.setImageResource(R.drawable.promotion_arrow_expand);
        sortCategoryText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
        sortOrderArrow.setImageResource(R.drawable.promotion_arrow_expand);
        sortOrderText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
        sortFilterArrow.setImageResource(R.drawable.promotion_arrow_expand);
        sortFilterText.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
        animPresenter.hideContentView(false);
    }

    /**
     * 初始化popWindow
     */
    private void initPopWindow() {
        popupView = new PopupView(mActivity, true);
        popupView.setItemOnClickListener(new PopupView.OnItemOnClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                switch (position) {
                    case 8: //详情
                        StartActivity(ShopDetailActivity.class, merchantId);
                        break;
                    case 3: //分享
                        ShareUtils.showShare(mActivity, shopName.getText().toString(), shopPosition, shopImagePath);
                        break;
                }
            }
        });
    }

    /**
     * 品牌、国家、价格请求第一请求
     */
    private void getFirst() {
        if (comingType > 0)
            if (!TextUtils.isEmpty(comingTitle))
                switch (comingTitle) {
                    case "\u56fd\u5bb6":
                        goodsFilterPresenter.getFirstFilter(1);
                        break;
                    case "\u54c1\u724c":
                        goodsFilterPresenter.getFirstFilter(2);
                        break;
                    case "\u4ef7\u683c":
                        goodsFilterPresenter.getFirstFilter(3);
                        break;
                    default:
                        goodsFilterPresenter.getFirstCategory(tagId, merchantId);
                        break;
                } else
                goodsFilterPresenter.getFirstCategory(tagId, merchantId);
    }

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
        Back();
    }

    /**
     * Returns animView, which callers set to sortDetailLayout, so the presenter animates the
     * drop-down panel.
     */
    @Override
    public View getContentView() {
        return animView;
    }

    /**
     * Returns the same view as getContentView, so the presenter has one view to work on.
     */
    @Override
    public View getScreenView() {
        return animView;
    }

    @Override
    public void showAnimFinish() {

    }

    @Override
    public void hideAnimFinish() {

    }

    /**
     * When an animation this listener is attached to ends, the list scrolls back to its first row
     * and the pull container is laid out again to fit the new size.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        goodsList.smoothScrollToPosition(0);
        commonPullToRefresh.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Makes sure the merchant header is visible as soon as such an animation begins.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        shopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null result means failure. Page 1 clears the rows and ends the refresh. A later page ends
     * load-more, and on failure steps pageNo back so the next pull asks for the same page: a
     * failed page 3 leaves pageNo at 2 and the next onLoadMore asks for 3 again.
     */
    @Override
    public void setGoodsPageMsg(GoodsPageMsg goodsPageMsg) {
        boolean state = goodsPageMsg != null ? true : false;
        if (pageNo == 1) {
            goodsAdapter.setDatas(null);
            commonPullToRefresh.refreshFinish(state);
        } else {
            commonPullToRefresh.loadmoreFinish(state);
            if (!state)
                pageNo--;
        }
        if (goodsPageMsg != null) {
            // Load-more stays on while the returned page is below the total. For example page 2 of
            // 2 turns it off.
            commonPullToRefresh.setPullLoadEnable(goodsPageMsg.pageNo >= goodsPageMsg.totalPageNo ? false : true);
            goodsAdapter.addDatas(goodsPageMsg.goodsItems);
        }
        // The empty hint shows on failure or when no rows remain after adding this page.
        dataNoLayout.setVisibility(goodsPageMsg != null && goodsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same paging rules as setGoodsPageMsg, applied to the merchant list; the empty hint is left
     * unchanged here.
     */
    @Override
    public void setMerchantPageMsg(MerchantPageMsg merchantPageMsg) {
        boolean state = merchantPageMsg != null ? true : false;
        if (pageNo == 1) {
            shopAdapter.setDatas(null);
            commonPullToRefresh.refreshFinish(state);
        } else {
            commonPullToRefresh.loadmoreFinish(state);
            if (!state)
                pageNo--;
        }
        if (merchantPageMsg != null) {
            commonPullToRefresh.setPullLoadEnable(merchantPageMsg.pageNo >= merchantPageMsg.totalPageNo ? false : true);
            shopAdapter.addDatas(merchantPageMsg.merchantItems);
        }

    }

    /**
     * In the goods modes it first preselects the default value, then hands the conditions to the
     * adapter and builds the request through setFilterMap. Last it copies each condition's
     * singleChoose and name onto its values, which FilterGirdAdapter reads when a cell is tapped.
     */
    @Override
    public void setFilter(List<FilterCondition> filterConditions) {
        if (comingType > 0)
            setFirstFilterCheck(filterConditions);
        filterAdapter.setDatas(filterConditions);
        // setFilterMap reads only isCheck, so running it before singleChoice and topName are
        // filled does not change the request.
        setFilterMap();
        if (isNotNull(filterConditions))
            for (FilterCondition filterCondition : filterConditions)
                if (isNotNull(filterCondition.condValues))
                    for (CondValue condValue : filterCondition.condValues) {
                        condValue.singleChoice = filterCondition.singleChoose;
                        if (comingType > 0)
                            condValue.topName = filterCondition.condName;
                        else
                            condValue.topName = filterCondition.condKeyName;
                    }
    }

    /**
     * 目前title只要包括 品牌 国家 价格
     */
    private void setFirstFilterCheck(List<FilterCondition> filterConditions) {
        if (isNotNull(filterConditions) && comingType > 0)
            for (FilterCondition filterCondition : filterConditions)
                if (!TextUtils.isEmpty(comingTitle) && filterCondition.condName.equals(comingTitle))
                    for (CondValue condValue : filterCondition.condValues) {
                        if (TextUtils.isEmpty(firstFilterCheck)) { //未选中时默认选中第一个
                            condValue.isCheck = true;
                            firstFilterCheck = condValue.condValue;
                            return;
                        }
                        condValue.isCheck = firstFilterCheck.equals(condValue.condValue);
                    }
    }

    /**
     * A non-empty list shows the side list and, in filter mode with nothing chosen, picks the
     * first entry. A null or empty list clears the choice and hides it. In every case the filter
     * conditions for tagId are requested next.
     */
    @Override
    public void setFirstFilter(List<String> strings, String condName) {
        if (isNotNull(strings)) {
            countryList.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(firstFilterCheck) && isFilter())
                firstFilterCheck = strings.get(0);
        } else {
            firstFilterCheck = "";
            countryList.setVisibility(View.GONE);
        }
        countryAdapter.setDatas(strings);
        goodsFilterPresenter.getGoodsFilterData(tagId);
    }

    /**
     * 设置对应的参数并请求相应的数据
     */
    private void setFilterMap() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        for (int i = 0; i < filterAdapter.getItemCount(); i++) {
            FilterCondition filterCondition = filterAdapter.getItem(i);
            if (filterCondition != null) {
                List<CondValue> condValues = filterCondition.condValues;
                if (isNotNull(condValues)) {
                    List<String> strings = new ArrayList<>();
                    for (int j = 0; j < condValues.size(); j++) {
                        CondValue condValue = condValues.get(j);
                        if (condValue.isCheck) {
                            strings.add(condValue.condValue);
                            if (comingType == 0)
                                map.put(filterCondition.condKeyCode, strings);
                            else
                                map.put(filterCondition.condName, strings);
                        }
                    }
                }
            }
        }
        goodsFilterPresenter.setFilterMap(map);
        goodsFilterPresenter.setSortField(sort);
        getPageMsg();
    }

    /**
     * strings and ids run in parallel. When ids holds tagId, the name at that index is
     * highlighted: ids [0, 12, 15] with tagId 12 selects strings[1]. Otherwise an earlier choice
     * is kept, or the first name is taken if none exists. ids are stored for CountryAdapter taps.
     */
    @Override
    public void setFirstCategory(List<String> strings, List<Long> ids) {
        if (isNotNull(strings)) {
            countryList.setVisibility(View.VISIBLE);
            // contains boxes tagId to a Long, and the loop compares unboxed long values, so both
            // tests match by numeric value.
            if (ids.contains(tagId)) {
                for (int i = 0; i < ids.size(); i++)
                    if (ids.get(i) == tagId)
                        firstCategoryCheck = strings.get(i);
            } else if (TextUtils.isEmpty(firstCategoryCheck)) //firstCategoryCheck不为空时不再赋值
                firstCategoryCheck = strings.get(0);
            firstIds = ids;
        } else {
            // An empty or null list clears the highlight and hides the side list. The filter
            // request below still runs.
            firstCategoryCheck = "";
            countryList.setVisibility(View.GONE);
        }
        goodsFilterPresenter.getGoodsFilterData(tagId);
        countryAdapter.setDatas(strings);
    }

    /**
     * Picks the first-level category: topId above 0 is kept as given, otherwise the first row's id
     * is taken, and sub-categories are requested for it. With no categories the side list is
     * hidden and goods load at once. The adapter is filled last and highlights the topId row.
     */
    @Override
    public void setGoodsCategory(List<GoodsCateItem> goodsCateItems) {
        if(topId>0){
            goodsFilterPresenter.getGoodsSubCategory(topId,merchantId);
        }else if (isNotNull(goodsCateItems)) {
            topId=goodsCateItems.get(0).cateId;
            goodsFilterPresenter.getGoodsSubCategory(topId,merchantId);
        } else {
            countryList.setVisibility(View.GONE);
            getPageMsg();
        }
        categoryAdapter.setDatas(goodsCateItems);
    }

    /**
     * With no sub-categories the presenter is initialised and getFirst runs at once. Otherwise
     * work goes on only in the goods modes and only when the first sub-category has children.
     * tagId then defaults to the first child's id if unset, and getFirst runs only while neither
     * side-list choice has been made.
     */
    @Override
    public void setGoodsSubCategory(List<GoodsCateItem> goodsCateItems) {
        Log.e("tagId:"+tagId);
        categoryChildAdapter.setDatas(goodsCateItems);
        if (!isNotNull(goodsCateItems)) {
            goodsFilterPresenter.init(tagId, merchantId);
            getFirst();
        } else if (isNotNull(goodsCateItems.get(0).goodsCateItems) && comingType > 0) {
            GoodsCateItem goodsCateItem = goodsCateItems.get(0).goodsCateItems.get(0);
            if (tagId <= 0) {
                tagId = goodsCateItem.cateId;
            }
            goodsFilterPresenter.init(tagId, merchantId);
            if (TextUtils.isEmpty(firstCategoryCheck) && TextUtils.isEmpty(firstFilterCheck)) {//尚未选中时，默认为二级分类的第一个
                // In filter mode the side list shows filter values, so the category header names
                // the default sub-category instead.
                if (isFilter())
                    sortCategoryText.setText(goodsCateItem.cateName);
                getFirst();
            }
        }
    }

    /**
     * Merchant mode starts with category 0, passes 1 in place of a merchant id, and requests the
     * merchant filters for category 0.
     */
    @Override
    public void setMerchantCategory(List<GoodsCateItem> merchantCatItems) { //附近商铺
        goodsFilterPresenter.init(0, 1);
        goodsFilterPresenter.getMerchantFilterData(0);
        categoryAdapter.setDatas(merchantCatItems);
    }

    @Override
    public void setCartInfo(CartInfo cartInfo) {
        doOnSuccess(cartInfo);
    }

    /**
     * Reloads page 1. The progress view that getPageMsg shows is hidden again because the pull
     * indicator already shows the wait.
     */
    @Override
    public void onRefresh(PullToRefreshView pullToRefreshLayout) {
        getPageMsg();
        hasProgress(View.GONE);
    }

    /**
     * Raises the page before asking for it; setGoodsPageMsg or setMerchantPageMsg lowers it again
     * if the page fails.
     */
    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
        pageNo++;
        if (comingType == 0)
            goodsFilterPresenter.getMerchantPageMsg(pageNo);
        else
            goodsFilterPresenter.getGoodsPageMsg(pageNo);
    }

    /**
     * favId is reset to 0 so a null result shows the not-followed icon. A result also updates the
     * follow count.
     */
    @Override
    public void setMerchantFav(GoodsCartFav goodsCartFav) {
        favId = 0;
        if (goodsCartFav != null) {
            //关注数
            shopFavNum.setText(String.format(getString(R.string.shop_concern_num), goodsCartFav.favCount));
            // favId
            favId = goodsCartFav.favId;
        }
        setFavIcon(favId);
    }

    /**
     * 设置收藏图标
     */
    private void setFavIcon(long favId) {
        this.favId = favId;
        Drawable drawable = ContextCompat.getDrawable(mActivity, favId > 0 ? R.drawable.icon_fav_has : R.drawable.icon_fav_no);
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        shopFav.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Stores the coupon list for the receive dialog and shows the button only when the list is
     * non-empty.
     */
    @Override
    public void setVoucherData(List<CouponSendData> couponSendData) {
        this.couponSendDatas = couponSendData;
        shopVouchersReceive.setVisibility(isNotNull(couponSendDatas) ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads banner, logo, name and follow count. State 0 or 2 shows ShopShadeDialog and loads no
     * goods. State 1 builds the popup, fetches the follow state and starts the category and cart
     * loading, and any other state does neither. Tags, share data and coupons are set in every
     * case, and the login event runs this again.
     */
    @Override
    public void setMerchantDataMsg(MerchantDataMsg merchantDataMsg) {
        GlideUtils.getNormalIamgeToUrl(mActivity, merchantDataMsg.picImagePath, shopImage, R.drawable.icon_def_banner_small);
        GlideUtils.getNormalIamgeToUrl(mActivity, merchantDataMsg.logoImagePath, shopIcon, R.drawable.icon_def_shop);
        shopName.setText(merchantDataMsg.merchantName);
        shopFavNum.setText(String.format(getString(R.string.shop_concern_num), merchantDataMsg.favNum));
        switch (merchantDataMsg.businessState) { //1：正常营业 0、2：显示遮罩
            case 0:
            case 2:
                new ShopShadeDialog(mActivity, merchantDataMsg).show();
                break;
            case 1:
                initPopWindow();
                shopDetailPresenter.getMerchantFav();
                goodsFilterPresenter.init(tagId, merchantId);
                // Page 1 is set before the category chain runs, so the first goods result clears
                // the list instead of appending to it.
                pageNo=1;
                goodsFilterPresenter.getGoodsCategory(merchantId);
                goodsFilterPresenter.getCartData();
                break;
        }
        tagAdapter.setDatas(merchantDataMsg.mTags);
        // The tag row's height is updated once the new tags are in, so the row fits its content.
        shopTagList.changeListHeight();
        shopImagePath = merchantDataMsg.logoImagePath;
        couponSendDatas = merchantDataMsg.couponSendDatas;
        shopPosition = merchantDataMsg.merchantPosition;
        shopVouchersReceive.setVisibility(isNotNull(couponSendDatas) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMerchantDetailMsg(MerchantDetailMsg merchantDetailMsg) {

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Each event first goes to the shop presenter when it exists. The cart-change key in the goods
     * modes rebuilds the filter map, which reloads page 1 so row counts update, and it refetches
     * the cart. The ShopShadeDialog class name in shop mode closes this screen. A coupon-received
     * event carrying 0 reloads the coupons, and the login key reloads coupons and merchant
     * details.
     */
    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        if (shopDetailPresenter != null)
            shopDetailPresenter.handleEvent(eventBusInfo);
        //收到通知刷新采购数据
        if (eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum") && comingType > 0) {
            setFilterMap();
            goodsFilterPresenter.getCartData();
        }else if(eventBusInfo.equals(ShopShadeDialog.class.getName()) && comingType==2){
            Back();
        }else if(eventBusInfo.equals("waysale.memCouponHandler.receiveMemCoupon") && comingType==2 && eventBusInfo.getData()!=null && ((long)eventBusInfo.getData())==0){
            shopDetailPresenter.initVoucherData();
        } else if(eventBusInfo.equals("UserIsLogin") && shopDetailPresenter != null){
            shopDetailPresenter.initVoucherData();
            shopDetailPresenter.getMerchantDataMsg(merchantId);
        }
    }

    /**
     * 根据是否有购物车信息显示分类右侧购物车信息
     */
    private void showSettleLayout() {
        if (comingType != 0) {
            settleLayout.setVisibility(View.VISIBLE);
            shoppingCart.setVisibility(View.VISIBLE);
            if (cartNum > 0)
                shoppingCartNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 附近店铺
     */
    public class ShopAdapter extends RecyclerViewAdapter<MerchantItem> implements OnItemChildClickListener {

        ShopAdapter(Context context) {
            super(context, R.layout.item_shop_new);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, MerchantItem model) {
            ImageView shopPhoto = viewHolderHelper.getView(R.id.shop_photo);
            GlideUtils.getRoundImageToUrl(mContext, model.imagePath, shopPhoto, R.drawable.icon_def_product);
            viewHolderHelper.setText(R.id.shop_name, model.merchantName);
            // businessState 1 shows the open icon and every other value shows the closing icon.
            viewHolderHelper.setImageResource(R.id.shop_business, model.businessState == 1 ? R.drawable.shop_opening : R.drawable.shop_closing);
            // The line is built from two escaped labels with soldNum and distance filled in.
            viewHolderHelper.setText(R.id.shop_info, "\u6210\u4ea4\uff1a" + model.soldNum + " / \u8ddd\u79bb\uff1a" + model.distance);
            //经营范围
            String string = "";
            // Scopes are joined with " , " and the last two characters are cut. For example ["A",
            // "B"] becomes "A , B , " and then "A , B ". With no scopes both the text and its
            // divider are hidden.
            if (model.busiScopes != null && model.busiScopes.size() > 0) {
                for (String s : model.busiScopes) {
                    string = string + s + " , ";
                }
                if (string.length() > 2)
                    string = string.substring(0, string.length() - 2);
                viewHolderHelper.setVisibility(R.id.shop_category, View.VISIBLE);
                viewHolderHelper.setVisibility(R.id.shop_category_line, View.VISIBLE);
                viewHolderHelper.setText(R.id.shop_category, String.format(mContext.getString(R.string.shop_sale), string));
            } else {
                viewHolderHelper.setVisibility(R.id.shop_category, View.GONE);
                viewHolderHelper.setVisibility(R.id.shop_category_line, View.GONE);
            }
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.shop_layout);
        }

        /**
         * Opens another GoodsBuyActivity with 2, 0L, an empty title and the tapped merchant's id.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            MerchantItem merchantItem = mDatas.get(position);
            ((AbsActivity) mContext).StartActivity(GoodsBuyActivity.class, 2, 0L, "", merchantItem.merchantId);
        }
    }

    /**
     * 商品列表
     */
    public class GoodsBuyAdapter extends RecyclerViewAdapter<GoodsItem> implements OnItemChildClickListener {


        GoodsBuyAdapter(Context context) {
            super(context, R.layout.item_goods_buy);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, GoodsItem model) {
            ImageView wineImage = viewHolderHelper.getView(R.id.goods_image);
            // Image, texts and promotions are bound only when goodsDatum exists; the cart controls
            // below are bound in either case.
            if (model.goodsDatum != null) {
                GlideUtils.getRoundImageToUrl(mContext, model.goodsDatum.imagePath, wineImage, R.drawable.icon_def_product);
                viewHolderHelper.setText(R.id.goods_name, model.goodsDatum.goodsInfo.goodsName);
                viewHolderHelper.setText(R.id.goods_price, String.format(getString(R.string.price_yuan), model.goodsDatum.goodsInfo.currentPrice));
                viewHolderHelper.setText(R.id.goods_oldprice, String.format(getString(R.string.price_yuan), model.goodsDatum.goodsInfo.prevPrice));
                viewHolderHelper.setText(R.id.goods_info, String.format(getString(R.string.goods_info), model.goodsDatum.soldNum, model.goodsDatum.commentsNum, model.distance));
                LinearLayout expandLayout = viewHolderHelper.getView(R.id.expand_layout);
                View line = viewHolderHelper.getView(R.id.line);
                ListView goodsAction = viewHolderHelper.getView(R.id.goods_action);
                ImageView expandIcon = viewHolderHelper.getView(R.id.expand_icon);
                TextView expandText = viewHolderHelper.getView(R.id.expand_text);
                List<GoodsActivity> goodsPromotions = model.goodsActivitys;
                // A new ActionAdapter is made on every bind, so each row draws its promotion list
                // from this item alone.
                ActionAdapter actionAdapter = new ActionAdapter(mContext);
                goodsAction.setAdapter(actionAdapter);
                goodsAction.setVisibility(goodsPromotions != null && goodsPromotions.size() > 0 ? View.VISIBLE : View.GONE);
                if (goodsPromotions != null && goodsPromotions.size() > 0)
                    expandText.setText(String.format(getString(R.string.action_num), String.valueOf(goodsPromotions.size())));
                boolean hasPromotions = goodsPromotions != null && goodsPromotions.size() > 0;
                if (hasPromotions) {
                    expandLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    // More than two promotions show the first two until expand is set; five
                    // promotions collapsed show two rows, with the count label reading 5. Two or
                    // fewer show all and hide the toggle.
                    if (goodsPromotions.size() > 2) {
                        if (model.expand) { //展开
                            expandIcon.setImageResource(R.drawable.promotion_arrow_folded);
                            actionAdapter.setDatas(goodsPromotions);
                            actionAdapter.changeListHeight(goodsAction);
                        } else {
                            expandIcon.setImageResource(R.drawable.promotion_arrow_expand);
                            actionAdapter.setDatas(goodsPromotions.subList(0, 2));
                            actionAdapter.changeListHeight(goodsAction);
                        }
                    } else {
                        actionAdapter.setDatas(goodsPromotions);
                        actionAdapter.changeListHeight(goodsAction);
                        expandLayout.setVisibility(View.GONE);
                    }
                } else {
                    expandLayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }

            // Items with kinds hide the plus, minus and count and show the kind button instead.
            // Other items always show plus, while minus and the count appear only when cartNum is
            // above 0.
            if (model.hasKind) {
                viewHolderHelper.setVisibility(R.id.goods_decrease, View.GONE);
                viewHolderHelper.setVisibility(R.id.goods_increase, View.GONE);
                viewHolderHelper.setVisibility(R.id.goods_num, View.GONE);
                viewHolderHelper.setVisibility(R.id.goods_kind, View.VISIBLE);
            } else {
                viewHolderHelper.setVisibility(R.id.goods_kind, View.GONE);
                viewHolderHelper.setText(R.id.goods_num, String.valueOf(model.cartNum));
                viewHolderHelper.setVisibility(R.id.goods_decrease, model.cartNum > 0 ? View.VISIBLE : View.GONE);
                viewHolderHelper.setVisibility(R.id.goods_increase, View.VISIBLE);
                viewHolderHelper.setVisibility(R.id.goods_num, model.cartNum > 0 ? View.VISIBLE : View.GONE);
            }
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.goods_layout);
            viewHolderHelper.setItemChildClickListener(R.id.action_click);
            viewHolderHelper.setItemChildClickListener(R.id.goods_decrease);
            viewHolderHelper.setItemChildClickListener(R.id.goods_increase);
            viewHolderHelper.setItemChildClickListener(R.id.goods_kind);
        }

        /**
         * Returns the clicked item and its datum, then acts on the id of the tapped child view.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            final GoodsItem goodsItem = mDatas.get(position);
            final GoodsDatum goodsDatum = goodsItem.goodsDatum;
            switch (v.getId()) {
                case R.id.goods_layout:
                    ((AbsActivity) mContext).StartActivity(GoodsDetailActivity.class, goodsDatum.goodsId, goodsDatum.goodsKindId);
                    break;
                case R.id.goods_kind:
                    // Copies price, limits and current cart count into kindInfo so KindDialog
                    // starts from the row's present state.
                    goodsItem.kindInfo.price = goodsDatum.goodsInfo.currentPrice;
                    goodsItem.kindInfo.minNum = goodsDatum.minNum;
                    goodsItem.kindInfo.maxNum = goodsDatum.maxNum;
                    goodsItem.kindInfo.cartNum = goodsItem.cartNum;
                    new KindDialog(mContext, goodsItem.kindInfo).show();
                    break;
                case R.id.action_click: //展开
                    // Flips the row's expand flag and redraws the list so setItemData shows or
                    // trims the promotions.
                    goodsItem.expand = !goodsItem.expand ? true : false;
                    notifyDataSetChanged();
                    break;
                case R.id.goods_decrease: //递减
                    // The server removes one unit. Only an event is posted on success, so the row
                    // count changes when the list is next reloaded.
                    APIManager.subMemCart(mContext, goodsDatum.goodsId, goodsDatum.goodsKindId, new OKHttpCallBack<Long>() {
                        @Override
                        public void onSuccess(Long aLong, String userAttrId) {
                            EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.addMemCart"));
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            ToastUtils.show(GoodsBuyAdapter.this.mContext, strMsg);
                        }
                    });
                    break;
                case R.id.goods_increase: //添加
                    // maxNum 0 means no limit. Otherwise a tap that would pass it is dropped:
                    // maxNum 5 with cartNum 5 gives 6 > 5 and returns.
                    if (goodsDatum.maxNum != 0 && goodsItem.cartNum + 1 > goodsDatum.maxNum)
                        return;
                    APIManager.addMemCart(mContext, goodsDatum.goodsId, goodsDatum.goodsKindId, 1, new OKHttpCallBack<Long>() {
                        @Override
                        public void onSuccess(Long aLong, String userAttrId) {
                            EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.addMemCart"));
                            // Keeps the cart id the server returns for this item.
                            goodsItem.cartId = aLong;
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            ToastUtils.show(GoodsBuyAdapter.this.mContext, strMsg);
                        }
                    });
                    break;
            }

        }

    }

    /**
     * 子级分类
     */
    private class CategoryChildAdapter extends RecyclerViewAdapter<GoodsCateItem> implements OnItemChildClickListener {

        CategoryChildAdapter(Context context) {
            super(context, R.layout.item_categroy_child);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, final GoodsCateItem model) {
            viewHolderHelper.setText(R.id.category_child_name, model.cateName);
            TextView categoryNum = viewHolderHelper.getView(R.id.category_child_num);
            SearchTipsView kindView = viewHolderHelper.getView(R.id.category_child_view);
            if (comingType > 0) { //商品
                categoryNum.setText(String.valueOf(model.goodsNum));
                if (isNotNull(model.goodsCateItems)) {
                    kindView.setVisibility(View.VISIBLE);
                    //标签区域宽度为半屏减去边距
                    kindView.setScreenWidth(ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dp2px(20));
                    String[] strings = new String[model.goodsCateItems.size()];
                    for (int i = 0; i < model.goodsCateItems.size(); i++)
                        strings[i] = model.goodsCateItems.get(i).cateName;
                    kindView.initViews(strings, 2);
                    kindView.setOnItemClickListener(new SearchTipsView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int p) {
                            long clickId = model.goodsCateItems.get(p).cateId;
                            // A tag for a new id becomes the current category: it is highlighted,
                            // it becomes the side-list choice, the filter choice is cleared, the
                            // presenter restarts, and getFirst loads the first-level list before
                            // the panel closes.
                            if (tagId != clickId) {
                                tagId = clickId;
                                CategoryChildAdapter.this.notifyDataSetChanged();
                                firstCategoryCheck = model.goodsCateItems.get(p).cateName;
                                firstFilterCheck = "";
                                goodsFilterPresenter.init(tagId, merchantId);
                                getFirst();
                                hideSort();
                                showSettleLayout();
                            }
                        }
                    });
                    // Finds the tag whose id equals tagId and gives the view tagged with that
                    // index the red outline; in filter mode the header shows its name.
                    if (tagId > 0)
                        for (int i = 0; i < strings.length; i++)
                            if (tagId == model.goodsCateItems.get(i).cateId) { //标记当前选中的分类
                                ((TextView) kindView.findViewWithTag(i)).setBackgroundResource(R.drawable.round4_line_red_pink);
                                if (isFilter()) {
                                    sortCategoryText.setText(model.goodsCateItems.get(i).cateName);
                                    sortCategoryLayout.invalidate();
                                }
                                break;
                            }
                } else {
                    kindView.setVisibility(View.GONE);
                }
            } else { //商铺
                kindView.setVisibility(View.GONE);
                categoryNum.setText(String.valueOf(model.merchantNum));
                categoryNum.setBackgroundResource(R.drawable.round4_pie_gray_dark);
                categoryNum.setTextColor(Color.WHITE);
            }
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.category_child_layout);
        }

        /**
         * Always closes the panel. Only a different id changes the state: the filter choice is
         * cleared, tagId is set, and the presenter restarts with merchantId, or with 1 in merchant
         * mode. Then merchant filters load in merchant mode or getFirst runs in the goods modes.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            hideSort();
            showSettleLayout();
            if (tagId != mDatas.get(position).cateId) {
                firstFilterCheck = "";
                tagId = mDatas.get(position).cateId;
                categoryChildAdapter.notifyDataSetChanged();
                // The header names the category only when the side list is not showing categories,
                // that is in filter mode or merchant mode.
                if (isFilter() || comingType == 0)
                    sortCategoryText.setText(mDatas.get(position).cateName);
                goodsFilterPresenter.init(tagId, comingType == 0 ? 1 : merchantId);
                if (comingType == 0)
                    goodsFilterPresenter.getMerchantFilterData(tagId);
                else
                    getFirst();
            }
        }
    }

    /**
     * 一级分类
     */
    private class CategoryAdapter extends RecyclerViewAdapter<GoodsCateItem> implements OnItemChildClickListener {

        CategoryAdapter(Context context) {
            super(context, R.layout.item_categroy);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, final int position, GoodsCateItem model) {

            ImageView cateIcon = viewHolderHelper.getView(R.id.category_icon);
            GlideUtils.getCircleImageToUrl(mActivity, model.imagePath, cateIcon, R.drawable.icon_def_cate);
            viewHolderHelper.setText(R.id.category_name, model.cateName);
            // A row is selected when its id equals topId, or when topId is 0 and it is row 0.
            viewHolderHelper.setBackgroundColor(R.id.category_layout, (topId==model.cateId||(position==0&&topId==0)) ? Color.WHITE : ContextCompat.getColor(mActivity, R.color.order_background));
            TextView categoryNum = viewHolderHelper.getView(R.id.category_num);
            if (comingType == 0) { //附近商铺
                categoryNum.setText(String.valueOf(model.merchantNum));
                categoryNum.setBackgroundResource(R.drawable.round4_pie_gray_dark);
                categoryNum.setTextColor(Color.WHITE);
                // In merchant mode, binding the selected row also loads its merchant
                // sub-categories into the child list, so the child list follows this adapter's
                // redraws.
                if (topId == model.cateId ||(position==0&&topId==0)) {
                    categoryChildAdapter.setDatas(model.merchantCatItems);
                }
            } else {
                categoryNum.setText(String.valueOf(model.goodsNum));
            }
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.category_layout);
        }

        /**
         * Tapping the selected row just closes the panel. Any other row becomes topId and the list
         * redraws. Row 0 also becomes the current category, unless tagId already equals its id, in
         * which case the method returns before the follow-up request. Then the goods modes ask for
         * sub-categories, and merchant mode asks for filters of the current tagId.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            GoodsCateItem cate = mDatas.get(position);
            if (topId == cate.cateId) {
                hideSort();
                showSettleLayout();
            } else {
                topId = cate.cateId;
                notifyDataSetChanged();
                if (position == 0) {//第一项直接作为当前分类
                    if (tagId == topId)
                        return;
                    tagId = topId;
                    Log.e("tagId:"+tagId);
                    goodsFilterPresenter.init(tagId, comingType == 0 ? 1 : merchantId);
                    if (isFilter()||comingType==0) //品牌、国家、 价格
                        sortCategoryText.setText(cate.cateName);
                    hideSort();
                    showSettleLayout();
                }
                if (comingType > 0) {//商品
                    goodsFilterPresenter.getGoodsSubCategory(topId, merchantId);
                } else { //附近商铺
                    goodsFilterPresenter.getMerchantFilterData(tagId);
                }
            }
        }
    }

    /**
     * 国家
     */
    private class CountryAdapter extends RecyclerViewAdapter<String> implements OnItemChildClickListener {

        CountryAdapter(Context context) {
            super(context, R.layout.item_country);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.country_layout);
            viewHolderHelper.setText(R.id.country_name, model);
            if (firstCategoryCheck.equals(model) || firstFilterCheck.equals(model)) {
                viewHolderHelper.setBackgroundColor(R.id.country_name, Color.WHITE);
                viewHolderHelper.setBackgroundColor(R.id.country_right_line, Color.WHITE);
            } else {
                viewHolderHelper.setBackgroundColor(R.id.country_name, ContextCompat.getColor(mActivity, R.color.grid_background_gray));
                viewHolderHelper.setBackgroundColor(R.id.country_right_line, ContextCompat.getColor(mActivity, R.color.main_goods_divider));
            }
        }

        /**
         * Only the goods modes react; merchant mode just redraws. Filter mode ignores the current
         * value, otherwise records it, re-marks the conditions and rebuilds the request. Category
         * mode ignores the current name, otherwise takes the id at the same position from firstIds
         * and restarts the presenter with it.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            if (comingType > 0) { //商品
                if (isFilter()) {
                    if (firstFilterCheck.equals(mDatas.get(position)))
                        return;
                    firstFilterCheck = mDatas.get(position);
                    setFirstFilterCheck(filterAdapter.getmData());
                    filterAdapter.notifyDataSetChanged();
                    setFilterMap();//warm 需要放在notifyDataSetChanged();后面
                } else {
                    if (firstCategoryCheck.equals(mDatas.get(position)))
                        return;
                    firstCategoryCheck = mDatas.get(position);
                    // firstIds is set by setFirstCategory with the same order as this list, so the
                    // tapped position maps to its id.
                    tagId = (long) firstIds.get(position);
                    // An id of 0 resets topId so row 0 of the first-level list turns white again,
                    // and empties the child list.
                    if (tagId == 0) {
                        topId=0;
                        categoryChildAdapter.setDatas(null);
                        categoryAdapter.notifyDataSetChanged();
                    }else {
                        categoryChildAdapter.notifyDataSetChanged();
                    }
                    goodsFilterPresenter.init(tagId, merchantId);
                    goodsFilterPresenter.getGoodsFilterData(tagId);
                }
            }
            // Runs on every tap that is not returned early, so the highlight moves to the tapped
            // row.
            notifyDataSetChanged();
        }

    }

    /**
     * 过滤列表
     */
    private class FilterAdapter extends RecyclerViewAdapter<FilterCondition> implements OnItemChildClickListener {

        FilterAdapter(Context context) {
            super(context, R.layout.item_sort_filter);
        }


        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, FilterCondition model) {
            NestGridView filterGrid = viewHolderHelper.getView(R.id.filter_grid);
            // Merchant mode titles rows with condKeyName and widens the grid spacing; the goods
            // modes use condName.
            if (comingType == 0) {
                if (!TextUtils.isEmpty(model.condKeyName)) //针对附近商铺
                    viewHolderHelper.setText(R.id.filter_text, model.condKeyName);
                filterGrid.setHorizontalSpacing(ScreenUtils.dp2px(30));
            } else {
                if (!TextUtils.isEmpty(model.condName)) //针对商品
                    viewHolderHelper.setText(R.id.filter_text, model.condName);
            }
            TextView expand = viewHolderHelper.getView(R.id.filter_expand);
            // The toggle is shown only for more than three values; INVISIBLE keeps the row height
            // the same when it is hidden.
            expand.setVisibility(model.condValues.size() > 3 ? View.VISIBLE : View.INVISIBLE);
            Drawable drawable;
            List<CondValue> condValues = new ArrayList<>();
            // Expanded rows show every value. Collapsed rows show at most the first three: seven
            // values collapsed give three cells. The list holds the same CondValue objects, so
            // grid checks change the values setFilterMap later reads.
            if (model.expand) {
                expand.setText("\u6536\u8d77");
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.arrow_folded);
                if (isNotNull(model.condValues))
                    condValues.addAll(model.condValues);

            } else {
                expand.setText("\u5168\u90e8");
                drawable = ContextCompat.getDrawable(mActivity, R.drawable.arrow_expand);
                if (isNotNull(model.condValues))
                    if (model.condValues.size() > 3) //3为限制条件
                        condValues.addAll(model.condValues.subList(0, 3));
                    else
                        condValues.addAll(model.condValues);
            }
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            expand.setCompoundDrawables(null, null, drawable, null);
            // Each bind makes a new grid adapter over this row's visible values.
            FilterGirdAdapter filterGirdAdapter = new FilterGirdAdapter(mActivity);
            filterGrid.setAdapter(filterGirdAdapter);
            filterGirdAdapter.setDatas(condValues);

            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.filter_expand);
        }

        /**
         * Flips the tapped condition's expand flag and redraws so the grid shows all values or
         * just three.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            FilterCondition filter = mDatas.get(position);
            filter.expand = !filter.expand ? true : false;
            notifyDataSetChanged();
        }

    }

    /**
     * 排序
     */
    private class SortAdapter extends RecyclerViewAdapter<String> implements OnItemChildClickListener {

        SortAdapter(Context context) {
            super(context, R.layout.item_sort);
        }


        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {
            viewHolderHelper.setText(R.id.item_sort_title, model);
            // Only positions 0 to 4 set an icon.
            switch (position) {
                case 0:
                    viewHolderHelper.setImageResource(R.id.item_sort_icon, R.drawable.sort_intelligent);
                    break;
                case 1:
                    viewHolderHelper.setImageResource(R.id.item_sort_icon, R.drawable.sort_sales);
                    break;
                case 2:
                    viewHolderHelper.setImageResource(R.id.item_sort_icon, R.drawable.sort_distance);
                    break;
                case 3:
                    viewHolderHelper.setImageResource(R.id.item_sort_icon, R.drawable.sort_popularity);
                    break;
                case 4:
                    viewHolderHelper.setImageResource(R.id.item_sort_icon, R.drawable.sort_new);
                    break;
            }
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.sort_layout);

        }

        /**
         * Always closes the panel. A different label becomes the sort field and reloads page 1;
         * the label text itself is sent as the sort field.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            hideSort();
            showSettleLayout();
            if (!sort.equals(mDatas.get(position))) {
                sort = mDatas.get(position);
                goodsFilterPresenter.setSortField(sort);
                getPageMsg();
                sortOrderText.setText(sort);
            }
        }
    }

    /**
     * 过滤GirdView
     */
    private class FilterGirdAdapter extends AdapterViewAdapter<CondValue> implements OnItemChildClickListener {

        FilterGirdAdapter(Context context) {
            super(context, R.layout.item_filter);
        }

        @SuppressLint("RtlHardcoded")
        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, CondValue model) {
            // Merchant mode shows condName and the goods modes show condValue.
            viewHolderHelper.setText(R.id.item_filter_title, comingType == 0 ? model.condName : model.condValue);
            TextView textView = viewHolderHelper.getView(R.id.item_filter_title);
            textView.setPadding(0, ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(10));
            if (model.isCheck) {
                viewHolderHelper.setVisibility(R.id.item_shop_select, View.VISIBLE);
                viewHolderHelper.setBackgroundRes(R.id.item_filter_layout, R.drawable.rect_line_pink_white);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
            } else {
                viewHolderHelper.setVisibility(R.id.item_shop_select, View.GONE);
                viewHolderHelper.setBackgroundRes(R.id.item_filter_layout, R.drawable.rect_line_gray_white);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
            }
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.item_filter_layout);
        }

        /**
         * isDefault marks the condition named by comingTitle. In single choice, a checked cell
         * unchecks unless it is the default, and the default can never be left empty. Otherwise
         * every cell in this grid is cleared, which is only the first three values when collapsed,
         * and the tapped one is checked. Multiple choice toggles the cell.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            CondValue cond = mDatas.get(position);
            boolean singleChoice = cond.singleChoice;
            boolean isDefault = !TextUtils.isEmpty(comingTitle) && comingTitle.equals(cond.topName);
            if (singleChoice) { //单选
                if (cond.isCheck && !isDefault) {
                    cond.isCheck = false;
                    notifyDataSetChanged();
                    return;
                }
                for (CondValue condValue : mDatas)
                    condValue.isCheck = false;
                cond.isCheck = true;
            } else { //多选
                cond.isCheck = cond.isCheck ? false : true;
            }
            notifyDataSetChanged();
            // A tap on the default condition records its value so the side list highlights the
            // same value.
            if (isDefault)
                firstFilterCheck = cond.condValue;
        }
    }
}
