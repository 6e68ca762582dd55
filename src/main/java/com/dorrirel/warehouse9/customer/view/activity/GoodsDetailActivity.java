/*
 * Shows one goods item in three tabs: basic info with a sliding web detail, a graphic view of that
 * detail, and a paged comment list. A bottom sheet lets the user choose kind and quantity before
 * adding to the cart or buying. onCreate reads the goods and kind ids, then initView creates the
 * GoodsDetailPresenter and builds the pager pages, each starting its own presenter requests. The
 * presenter answers through GoodsDetailView callbacks, which fill the views and the shared fields
 * minNum, maxNum, selectedNum and currentPerPrice. One onClick dispatches every click by view id,
 * animType chains the sheet's show and hide animations, and EventBus messages refresh messages,
 * coupons or a pending buy-now.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.adapter.ViewPagerAdapter;
import com.dorrirel.library.view.widget.CountdownView;
import com.dorrirel.library.view.widget.HorizontalListView;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.library.view.widget.SlideView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.CommentBase;
import com.dorrirel.warehouse9.customer.bean.CommentData;
import com.dorrirel.warehouse9.customer.bean.CommentPageMsg;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.GoodsActivity;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.GoodsDatum;
import com.dorrirel.warehouse9.customer.bean.GoodsInfo;
import com.dorrirel.warehouse9.customer.bean.GoodsKindInfo;
import com.dorrirel.warehouse9.customer.bean.GoodsLimitSaleMsg;
import com.dorrirel.warehouse9.customer.bean.GoodsMerchantMsg;
import com.dorrirel.warehouse9.customer.bean.GoodsMsg;
import com.dorrirel.warehouse9.customer.bean.KindCondition;
import com.dorrirel.warehouse9.customer.bean.KindValue;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.MerchantBaseMsg;
import com.dorrirel.warehouse9.customer.bean.ShowPic;
import com.dorrirel.warehouse9.customer.presenter.GoodsDetailPresenter;
import com.dorrirel.warehouse9.customer.utils.LocationUtils;
import com.dorrirel.warehouse9.customer.utils.ShareUtils;
import com.dorrirel.warehouse9.customer.view.GoodsDetailView;
import com.dorrirel.warehouse9.customer.view.adapter.ActionAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.CommentAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.TagAdapter;
import com.dorrirel.warehouse9.customer.view.widget.ContactDialog;
import com.dorrirel.warehouse9.customer.view.widget.GoodsDetailViewPager;
import com.dorrirel.warehouse9.customer.view.widget.LoginDialog;
import com.dorrirel.warehouse9.customer.view.widget.PopupView;
import com.dorrirel.warehouse9.customer.view.widget.SlideDetailsLayout;
import com.dorrirel.warehouse9.customer.view.widget.VoucherDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 商品详情页
 * p0 商品ID
 * p1 商品种类ID
 * */
public class GoodsDetailActivity extends AbsActionbarActivity implements
        GoodsDetailView, View.OnClickListener, PullToRefreshView.OnRefreshListener,
        Animation.AnimationListener {
    // actionbar的菜单
    private View moreView;
    private TextView moreHas;// 消息提醒

    /**
     * Badge on the cart icon in the action bar; setGoodsCartFav shows it only for a positive
     * count.
     */
    private TextView cartNumber;

    //View
    private ScrollView scrollView;// 获取ScrollView
    /**
     * Root of the basic-info page, kept as a field because it starts GONE and setGoodsBaseMsg
     * makes it visible once data arrives.
     */
    private View view;
    // 底部dialog相关
    @InjectView(R.id.goods_detail_bg)
    View goodsDetailBg;

    @InjectView(R.id.dialog_goods_name)
    TextView dialogGoodsName;// 商品名称
    @InjectView(R.id.dialog_kind_list)
    ListView dialogKindList;// 商品选项列表
    @InjectView(R.id.dialog_kind_line)
    RelativeLayout dialogKindLine;
    @InjectView(R.id.dialog_kind_layout)
    LinearLayout dialogKindLayout;
    /**
     * Feeds the kind-option rows of the bottom sheet; setKind replaces its data each time the base
     * message loads.
     */
    private KindAdapter kindAdapter;
    private long goodsId;// 商品ID
    private long goodsKindId;// 商品种类ID

    // 基本信息
    private SlideView goodsBanner;// 商品轮播图
    /**
     * The listener currently on the banner's pager, kept so setBanner can remove it before adding
     * a new one when the banner is filled again after a kind change.
     */
    private ViewPager.OnPageChangeListener bannerPageChangeListener;
    private TextView goodsBannerNumber;// 轮播图数量
    private TextView goodsName;// 商品名称
    private TextView goodsPrice;// 商品价格
    private TextView goodsMarketPrice;// 商品原价
    private TextView hasSelected;// 已选择
    private TextView goodsDescribe;// 商品描述
    private ListView goodsAction;// 活动列表
    private List<GoodsActivity> goodsActivities;// 商品活动
    private ActionAdapter actionAdapter;
    private TextView goodsActionNo;// 无活动
    private LinearLayout expandLayout;// 展开活动列表
    private TextView expandText;// 展开文字
    private ImageView expandIcon;// 展开图标
    /**
     * True while all activities are listed; it starts false, so the list first shows at most two
     * rows.
     */
    private boolean isExpand;// 活动列表是否展开
    private TextView goodsInfo;
    private TextView goodsVoucherReceive;// 领取优惠券
    private TextView shopName;// 店铺名称
    private SlideDetailsLayout slideDetailsLayout;
    private TextView goodsCommentNum;// 评论数量
    private LinearLayout goodsCommentLayout;// 评论Layout
    private ImageView goodsCommentImage;// 评论用户头像
    private TextView goodsCommentName;// 评论用户名称
    private TextView goodsCommentInfo;// 评论颜色尺寸
    private TextView goodsCommentContent;// 评论内容
    private RatingBar goodsCommentStar;// 评论星级
    private TextView goodsCommentTime;// 评论时间
    private TextView goodsCommentNo;// 无评论

    private GoodsDetailPresenter presenter;

    // 基本信息/图文/评论切换
    @InjectView(R.id.goods_detail_basicinfo)
    TextView goodsDetailBasicinfo;
    @InjectView(R.id.goods_detail_graphic)
    TextView goodsDetailGraphic;
    @InjectView(R.id.goods_detail_comment)
    TextView goodsDetailComment;
    @InjectView(R.id.viewPager)
    GoodsDetailViewPager viewPager;
    @InjectView(R.id.goods_detail_first_line)
    View goodsDetailFirstLine;
    @InjectView(R.id.goods_detail_second_line)
    View goodsDetailSecondLine;
    @InjectView(R.id.dialog_goods_decrease)
    ImageView dialogGoodsDecrease;// 减少
    @InjectView(R.id.dialog_goods_increase)
    ImageView dialogGoodsIncrease;// 增加
    @InjectView(R.id.dialog_goods_number)
    TextView dialogGoodsNumber;// 商品数量
    @InjectView(R.id.dialog_goods_price)
    TextView dialogGoodsPrice;// 商品总价格
    @InjectView(R.id.dialog_add_cart)
    TextView dialogAddCart;// 加入购物车
    // 评论相关
    private TextView evaluationAll;
    private TextView evaluationGood;
    private TextView evaluationMed;
    private TextView evaluationPoor;
    private TextView evaluationPic;
    private TextView evaluationAllNum;
    private TextView evaluationGoodNum;
    private TextView evaluationMedNum;
    private TextView evaluationPoorNum;
    private TextView evaluationPicNum;
    private LinearLayout evaluationAllNoLayout;
    private PullToRefreshView pulltorefresh;
    private CommentAdapter commentAdapter;
    /**
     * Text of the chosen kind values, each followed by a space; it stays null until setKind finds
     * a kind id, and while null the selected line shows only the quantity.
     */
    private StringBuilder stringBuilder;
    private String strNum;// 数量
    /**
     * Limits from the goods data; a maxNum of 0 means no upper limit, which is how every increase
     * check treats it.
     */
    private int minNum;// 最小值
    private int maxNum;// 最大值
    /**
     * Quantity shown in the sheet and sent by addMemCart and buyNow; it is reset to minNum
     * whenever goods data loads.
     */
    private int selectedNum;// 选择数量
    /**
     * Unit price used to compute the sheet's total, e.g. 12.5 times 3 gives 37.50.
     */
    private double currentPerPrice;// 当前商品单价
    /**
     * Filter whose labels are currently red; it starts at 0, the all-comments filter.
     */
    private int currentCmtLevel;// 当前评论等级
    private int animType = 0;// 动画标记 0 显示 1显示背景 2隐藏 3隐藏背景
    @InjectView(R.id.buy_num)
    TextView buyNum;// 商品限购
    private PopupView popupView;// 弹出框
    @InjectView(R.id.buy_no)
    LinearLayout buyNo;// 超出购买距离提示
    private String telPhone;// 商家电话
    private long merchantId;// 商家ID
    /**
     * Positive when the goods is already a favourite; it is passed back to presenter.setGoodsFav
     * when the collection button is tapped.
     */
    private long favId;// 收藏ID
    // 限时购相关
    private boolean isBuyNow;// 是否点击的立即购买
    private LinearLayout limitBuyLayout;// 限时购商品Layout
    private long limitId;// 限时购活动ID
    private CountdownView limitBuyTime;// 限时购时间显示
    private TextView limitBuyDesc;// 限时购描述
    @InjectView(R.id.limit_buy_button)
    TextView limitBuyButton;// 立即抢购
    @InjectView(R.id.limit_bottom_layout)
    LinearLayout limitBottomLayout;// 底部限时购Layout
    @InjectView(R.id.buy_cart_layout)
    LinearLayout buyCartLayout;// 底部加入购物车Layout
    @InjectView(R.id.goods_detail_add_cart)
    TextView goodsDetailAddCart;// 加入购物车
    @InjectView(R.id.goods_detail_buy_now)
    TextView goodsDetailBuyNow;// 立即购买

    private ImageView shopImage;// 商家头像
    private TextView shopConcernNum;// 商家关注数
    private HorizontalListView shopTagList;// 商家标签
    private TagAdapter shopTagAdapter;
    private TextView shopGoodsNum;// 商品数量
    @InjectView(R.id.goods_detail_collection)
    TextView goodsDetailCollection;// 收藏
    /**
     * Comment page to request next, shared by filter clicks, refresh and load-more; setCommentPage
     * reads it to decide between replacing and appending.
     */
    private int pageNo = 1;// 当前页数
    /**
     * Last goods data received, used by share; null until the first base message arrives.
     */
    private GoodsDatum currentGoodsDatum;
    private int showState = 2;// 显示状态 1立即购买 2数量状态 3加入购物车
    /**
     * Coupons offered for this goods; the receive link is shown only while this list is non-empty.
     */
    private List<CouponSendData> couponSendDatas;

    /**
     * Saved state wins over the intent, so a recreated activity keeps the last goodsKindId that
     * setKind stored; a missing id becomes 0 either way. ButterKnife.inject must run before
     * initView, which uses the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getLong("p0", 0);
            goodsKindId = savedInstanceState.getLong("p1", 0);
        } else {
            goodsId = getIntent().getLongExtra("p0", 0);
            goodsKindId = getIntent().getLongExtra("p1", 0);
        }
        setTitle(R.string.goods_detail);
        initView();
    }

    /**
     * Writes the same p0 and p1 keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("p0", goodsId);
        outState.putLong("p1", goodsKindId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The presenter is created and given the ids before initBasicInfoView and initCommentView run,
     * because both pages start presenter requests while they are being built.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        // 菜单
        View cartView = mActivity.getLayoutInflater().inflate(R.layout.layout_cart_num, null);
        ImageView mainCartIcon = (ImageView) cartView.findViewById(R.id.main_shop_icon);
        mainCartIcon.setImageResource(R.drawable.actionbar_cart_gray);
        cartNumber = (TextView) cartView.findViewById(R.id.cart_num);
        // Both action-bar icons use this activity as listener, so their clicks arrive in onClick
        // as main_shop_icon and user_message.
        mainCartIcon.setOnClickListener(this);
        addMenuItme(cartView);
        moreView = getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView messageIcon = (ImageView) moreView.findViewById(R.id.user_message);
        messageIcon.setImageResource(R.drawable.actionbar_more);
        moreHas = (TextView) moreView.findViewById(R.id.message_has);
        messageIcon.setOnClickListener(this);
        addMenuItme(moreView);

        presenter = new GoodsDetailPresenter(this);
        presenter.setGoodsId(goodsId);
        presenter.setGoodsKindId(goodsKindId);
        // ViewPager
        List<View> views = new ArrayList<View>();
        views.add(initBasicInfoView());// 基本信息
        // The second page is an empty placeholder: the graphic tab stays on page 0 and opens the
        // slide detail instead, and only the comment tab moves to index 2.
        views.add(new View(mActivity));// 图文
        views.add(initCommentView());// 评论
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        // Marks the basic-info tab as selected before any data arrives.
        changeView(0);
        viewPager.setCurrentItem(0);

        dialogAddCart.setText(R.string.confirm);
        buyNum.setVisibility(View.VISIBLE);
        // The sheet is INVISIBLE rather than GONE so it can run its slide-in animation;
        // onAnimationEnd sets its final visibility.
        dialogKindLayout.setVisibility(View.INVISIBLE);
        // 商品选项
        kindAdapter = new KindAdapter(mActivity);
        dialogKindList.setAdapter(kindAdapter);
        // Loads the cart count and favourite id, answered in setGoodsCartFav.
        presenter.getGoodsCartFav();
        updateMessage();
        popupView = new PopupView(mActivity, false);
    }

    /**
     * 更新是否有消息
     */
    private void updateMessage() {
        // Asks for the unread message count and shows the dot on the more icon and in popupView
        // when it is above 0; a null result counts as no messages, and a failure only hides the
        // progress.
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {

            @Override
            public void onSuccess(MemMsgCount result, String resultStr) {
                hasProgress(View.GONE);
                boolean isHas = result != null && result.totalNum > 0;
                popupView.setMessageHas(isHas);
                moreHas.setVisibility(isHas ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errorInfo) {
                super.onFailure(errorInfo);
                hasProgress(View.GONE);
            }
        });
    }

    /**
     * 初始化基本信息View
     *
     * @return
     */
    @SuppressLint("InflateParams")
    public View initBasicInfoView() {
        // Inflates the basic-info page, looks up its views, and starts the base-message and
        // web-detail requests.
        view = getLayoutInflater().inflate(R.layout.layout_goods_detail_basicinfo, null);
        // Hidden until setGoodsBaseMsg has data to show.
        view.setVisibility(View.GONE);
        goodsBanner = (SlideView) view.findViewById(R.id.goods_banner);
        goodsBannerNumber = (TextView) view.findViewById(R.id.goods_banner_number);
        goodsName = (TextView) view.findViewById(R.id.goods_name);
        ImageView goodsShare = (ImageView) view.findViewById(R.id.goods_share);// 商品分享
        goodsPrice = (TextView) view.findViewById(R.id.goods_price);
        expandLayout = (LinearLayout) view.findViewById(R.id.expand_layout);// 展开活动列表
        goodsMarketPrice = (TextView) view.findViewById(R.id.goods_market_price);
        hasSelected = (TextView) view.findViewById(R.id.has_selected);
        goodsDescribe = (TextView) view.findViewById(R.id.goods_describe);
        goodsAction = (ListView) view.findViewById(R.id.goods_action);// 商品活动列表
        expandText = (TextView) view.findViewById(R.id.expand_text);// 展开文字
        expandIcon = (ImageView) view.findViewById(R.id.expand_icon);// 展开图标
        goodsActionNo = (TextView) view.findViewById(R.id.goods_action_no);// 无活动
        goodsInfo = (TextView) view.findViewById(R.id.goods_info);
        goodsCommentNum = (TextView) view.findViewById(R.id.goods_comment_num);// 商品评论数量
        goodsCommentNo = (TextView) view.findViewById(R.id.goods_comment_no);
        goodsCommentImage = (ImageView) view.findViewById(R.id.goods_comment_image);
        goodsCommentName = (TextView) view.findViewById(R.id.goods_comment_name);
        goodsCommentInfo = (TextView) view.findViewById(R.id.goods_comment_info);
        goodsCommentContent = (TextView) view.findViewById(R.id.goods_comment_content);
        goodsCommentStar = (RatingBar) view.findViewById(R.id.goods_comment_star);
        goodsCommentLayout = (LinearLayout) view.findViewById(R.id.goods_comment_layout);
        goodsCommentTime = (TextView) view.findViewById(R.id.goods_comment_time);
        shopName = (TextView) view.findViewById(R.id.shop_name);// 商家名称
        shopConcernNum = (TextView) view.findViewById(R.id.shop_concern_num);// 商家关注数
        shopGoodsNum = (TextView) view.findViewById(R.id.shop_goods_num);// 商家商品数
        shopImage = (ImageView) view.findViewById(R.id.shop_image);// 商家头像
        shopTagList = (HorizontalListView) view.findViewById(R.id.shop_tag_list);// 商家标签

        // 限时购
        limitBuyTime = (CountdownView) view.findViewById(R.id.limit_buy_time);
        limitBuyDesc = (TextView) view.findViewById(R.id.limit_buy_desc);
        limitBuyLayout = (LinearLayout) view.findViewById(R.id.limit_buy_layout);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 贯穿线
        goodsMarketPrice.getPaint().setAntiAlias(true);// 抗锯齿

        view.findViewById(R.id.goods_comment_button).setOnClickListener(this);// 前往评论页
        view.findViewById(R.id.goods_comment_head_layout).setOnClickListener(this);// 前往评论页
        view.findViewById(R.id.action_click).setOnClickListener(this);// 活动展开收起
        goodsVoucherReceive = (TextView) view.findViewById(R.id.goods_voucher_receive);// 领取优惠券
        view.findViewById(R.id.go_shop).setOnClickListener(this);
        // 活动
        actionAdapter = new ActionAdapter(mActivity);
        goodsAction.setAdapter(actionAdapter);
        shopTagAdapter = new TagAdapter(mActivity, R.drawable.round4_pie_pink_dark, Color.WHITE);
        shopTagList.setAdapter(shopTagAdapter);

        goodsShare.setOnClickListener(this); // 分享商品
        hasSelected.setOnClickListener(this);// 选择商品种类，数量
        expandLayout.setOnClickListener(this);// 展开活动列表
        goodsVoucherReceive.setOnClickListener(this);// 领取优惠券
        // Answered through setGoodsBaseMsg, which fills most of this page.
        presenter.getGoodsBaseMsg();

        // 商品图文介绍
        progressWebView = (ProgressWebView) view.findViewById(R.id.web_content);
        webLoading = (ImageView) view.findViewById(R.id.loading);
        initWebView();
        // initWebView runs first so the detail is loaded with those settings.
        presenter.getGoodsDetails(progressWebView);

        final TextView slideDetailText = (TextView) view.findViewById(R.id.slide_detail_text);
        slideDetailsLayout = (SlideDetailsLayout) view.findViewById(R.id.slidedetails);
        // Opening the slide detail marks the graphic tab and closing it marks basic info, so the
        // tab bar follows drags as well as taps.
        slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                Drawable drawable;
                if (status.equals(SlideDetailsLayout.Status.OPEN)) {
                    slideDetailText.setText(getResources().getString(R.string.keep_drag2));
                    drawable = ContextCompat.getDrawable(mActivity, R.drawable.product_arrow_expand);
                    changeView(1);
                } else {
                    drawable = ContextCompat.getDrawable(mActivity, R.drawable.product_arrow_folded);
                    slideDetailText.setText(getResources().getString(R.string.keep_drag));
                    changeView(0);
                }
                // setCompoundDrawables needs explicit bounds, so the drawable's intrinsic width
                // and minimum height are set first.
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getMinimumHeight());
                }
                slideDetailText.setCompoundDrawables(drawable, null, null, null);
            }
        });
        return view;
    }

    private ProgressWebView progressWebView;// 商品图文详情
    private ImageView webLoading;// 加载图标

    /**
     * Starts or stops the frame animation together with the loading icon's visibility; the icon's
     * drawable must be an AnimationDrawable or the cast fails.
     */
    private void setWebLoading(int visibility) {
        AnimationDrawable frameAnim = (AnimationDrawable) webLoading.getDrawable();
        if (visibility == View.VISIBLE) {
            frameAnim.start();
        } else {
            frameAnim.stop();
        }
        webLoading.setVisibility(visibility);
    }

    /**
     * 设置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript, DOM storage, and wide viewport with overview mode let the detail page run
        // its scripts and fit the screen width; caching is off, so every load fetches again.
        WebSettings settings = progressWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置可以自适应屏幕，让图片居中
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        // Text zoom is a percentage, so 200 doubles the page's text size.
        settings.setTextZoom(200);
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true tells the WebView the
                // URL was handled here.
                view.loadUrl(url);
                return true; // 返回true
            }
        });
    }

    /**
     * 初始化评论View
     *
     * @return
     */
    public View initCommentView() {
        // Inflates the comment page, wires its five filter rows to onClick and the pull view to
        // this activity, then loads the counts and the first page of all comments.
        View view = getLayoutInflater().inflate(R.layout.layout_goods_detail_comment, null);
        evaluationAll = (TextView) view.findViewById(R.id.evaluation_all);
        evaluationAllNum = (TextView) view.findViewById(R.id.evaluation_all_num);
        evaluationGood = (TextView) view.findViewById(R.id.evaluation_good);
        evaluationGoodNum = (TextView) view.findViewById(R.id.evaluation_good_num);
        evaluationMed = (TextView) view.findViewById(R.id.evaluation_med);
        evaluationMedNum = (TextView) view.findViewById(R.id.evaluation_med_num);
        evaluationPoor = (TextView) view.findViewById(R.id.evaluation_poor);
        evaluationPoorNum = (TextView) view.findViewById(R.id.evaluation_poor_num);
        evaluationPic = (TextView) view.findViewById(R.id.evaluation_pic);
        evaluationPicNum = (TextView) view.findViewById(R.id.evaluation_pic_num);
        evaluationAllNoLayout = (LinearLayout) view.findViewById(R.id.data_no_layout);
        ImageView evaluationAllNoIcon = (ImageView) view.findViewById(R.id.data_no_icon);
        TextView evaluationAllNoText = (TextView) view.findViewById(R.id.data_no_text);
        // The empty-state view uses shared ids, so its icon and text are set here for comments.
        evaluationAllNoIcon.setImageResource(R.drawable.icon_no_comment);
        evaluationAllNoText.setText(R.string.goods_detail_comment_no);

        LinearLayout evaluationAllLayout = (LinearLayout) view
                .findViewById(R.id.evaluation_all_layout);
        LinearLayout evaluationGoodLayout = (LinearLayout) view
                .findViewById(R.id.evaluation_good_layout);
        LinearLayout evaluationMedLayout = (LinearLayout) view
                .findViewById(R.id.evaluation_med_layout);
        LinearLayout evaluationPoorLayout = (LinearLayout) view
                .findViewById(R.id.evaluation_poor_layout);
        LinearLayout evaluationPicLayout = (LinearLayout) view
                .findViewById(R.id.evaluation_pic_layout);
        evaluationAllLayout.setOnClickListener(this);
        evaluationGoodLayout.setOnClickListener(this);
        evaluationMedLayout.setOnClickListener(this);
        evaluationPoorLayout.setOnClickListener(this);
        evaluationPicLayout.setOnClickListener(this);

        pulltorefresh = (PullToRefreshView) view.findViewById(R.id.common_pulltorefresh);
        PullableListView commonList = (PullableListView) view.findViewById(R.id.common_list);
        // onRefresh and onLoadMore come back to this activity and keep the current filter.
        pulltorefresh.setOnRefreshListener(this);
        commentAdapter = new CommentAdapter(mActivity);
        commonList.setAdapter(commentAdapter);
        // Counts for the five filters, answered in setCommentBase.
        presenter.getCommentBase();
        pageNo = 1;
        showProgress();
        // currentCmtLevel is already 0 here, so changeCommentColor leaves the inflated colours
        // unchanged.
        getCommentPage(0);
        return view;
    }

    /**
     * 请求评论列表
     *
     * @param cmtLevel 评论等级
     */
    private void getCommentPage(int cmtLevel) {
        // Recolours the filter labels, then asks for page pageNo of the given level. Callers set
        // pageNo first: 1 for a new filter or refresh, one higher for load-more.
        changeCommentColor(cmtLevel);
        presenter.getCommentPage(pulltorefresh, cmtLevel, pageNo);
    }

    /**
     * This handler serves both the ids bound here and the views given this activity as listener in
     * initView, initBasicInfoView and initCommentView, so each case is keyed by view id.
     */
    @OnClick({R.id.goods_detail_basicinfo, R.id.goods_detail_graphic, R.id.goods_detail_comment,
            R.id.goods_detail_collection, R.id.goods_detail_bg, R.id.buy_no,
            R.id.goods_detail_add_cart, R.id.goods_detail_buy_now, R.id.limit_buy_button,
            R.id.dialog_goods_decrease, R.id.dialog_goods_increase, R.id.dialog_add_cart,
            R.id.dialog_kind_layout, R.id.goods_detail_customer_service, R.id.dialog_kind_close})
    @Override
    public void onClick(View view) {
        if (isCanClick(view)) {
            // This is cleared on every accepted click and once the purchase goes on. It stays true
            // only after buyNow asked for a login, which lets the login event resume the purchase.
            isBuyNow = false;
            switch (view.getId()) {
                // Opening the popup clears the dot on the icon; popupView keeps its own flag from
                // updateMessage.
                case R.id.user_message:
                    moreHas.setVisibility(View.GONE);
                    popupView.show(moreView);
                    break;
                case R.id.cart_layout:// 购物车
                    StartActivity(CartActivity.class);
                    break;
                case R.id.main_shop_icon:
                    StartActivity(CartActivity.class);
                    break;
                // Stays on page 0, closes the slide detail and scrolls both the web detail and the
                // outer scroll view to the top. changeView runs here only if the tab was not
                // already selected; the slide listener also calls it when the detail closes.
                case R.id.goods_detail_basicinfo:
                    viewPager.setCurrentItem(0, false);
                    slideDetailsLayout.smoothClose(false);//滑动关闭
                    progressWebView.scrollTo(0, 0);
                    scrollView.scrollTo(0, 0);
                    if (!goodsDetailBasicinfo.isSelected()) {
                        changeView(0);
                    }
                    break;
                // The graphic tab is not a separate page: it opens the slide detail on page 0 and
                // scrolls the outer view to its bottom.
                case R.id.goods_detail_graphic:
                    viewPager.setCurrentItem(0, false);
                    slideDetailsLayout.smoothOpen(false);// 滑动打开
                    progressWebView.scrollTo(0, 0);
                    scrollView.fullScroll(View.FOCUS_DOWN);//scrollView滚到最底部
                    if (!goodsDetailGraphic.isSelected()) {
                        changeView(1);
                    }
                    break;
                // Only the comment tab shows page 2, switched without animation.
                case R.id.goods_detail_comment:
                    viewPager.setCurrentItem(2, false);
                    changeView(2);
                    break;
                case R.id.goods_detail_bg:// 点击隐藏dialog
                    hideBG();
                    break;
                case R.id.dialog_kind_close:// 点击隐藏dialog
                    hideBG();
                    break;
                case R.id.dialog_goods_decrease:// 减少商品数量
                    // The quantity never goes below minNum. After a change, the total and the
                    // selected line are rebuilt from selectedNum and currentPerPrice, e.g. unit
                    // 12.50 with 3 left shows 37.50.
                    if (selectedNum > minNum) {
                        selectedNum--;
                        dialogGoodsNumber.setText(String.valueOf(selectedNum));
                        dialogGoodsPrice.setText(String.format(getString(R.string.price_yuan),
                                String.valueOf(new DecimalFormat("0.00")
                                        .format(currentPerPrice * selectedNum))));
                        strNum = selectedNum + "件";
                        if (stringBuilder != null) {
                            hasSelected.setText(String.format(
                                    getString(R.string.goods_details_has_selected), stringBuilder
                                            + " / " + strNum));
                        } else {
                            hasSelected.setText(String.format(
                                    getString(R.string.goods_details_has_selected), strNum));
                        }
                    }
                    // The clickable states are recomputed even when nothing changed, so they
                    // always match selectedNum; with minNum 2 and maxNum 5, decrease is off at 2
                    // and increase is off at 5.
                    dialogGoodsDecrease.setClickable(selectedNum > minNum);
                    dialogGoodsIncrease
                            .setClickable(selectedNum + 1 <= maxNum || maxNum == 0);
                    break;
                case R.id.dialog_goods_increase:// 增加商品数量
                    // A maxNum of 0 means no cap, so increase is always allowed then.
                    if (selectedNum + 1 <= maxNum || maxNum == 0) {
                        selectedNum++;
                        dialogGoodsNumber.setText(String.valueOf(selectedNum));
                        dialogGoodsPrice.setText(String.format(getString(R.string.price_yuan),
                                String.valueOf(new DecimalFormat("0.00")
                                        .format(currentPerPrice * selectedNum))));
                        strNum = selectedNum + "件";
                        if (stringBuilder != null) {
                            hasSelected.setText(String.format(
                                    getString(R.string.goods_details_has_selected), stringBuilder
                                            + " / " + strNum));
                        } else {
                            hasSelected.setText(String.format(
                                    getString(R.string.goods_details_has_selected), strNum));
                        }
                    }
                    dialogGoodsDecrease.setClickable(selectedNum > minNum);
                    dialogGoodsIncrease
                            .setClickable(selectedNum + 1 <= maxNum || maxNum == 0);
                    break;
                case R.id.dialog_add_cart:
                    // The confirm button does what opened the sheet: state 1 buys now, state 2,
                    // opened from the selected row, only closes it, and state 3 closes it and adds
                    // selectedNum to the cart.
                    switch (showState) {
                        case 1:
                            buyNow();
                            break;
                        case 2:
                            hideBG();
                            break;
                        case 3:
                            hideBG();
                            presenter.addMemCart(selectedNum);
                            break;
                    }
                    break;
                case R.id.action_click:// 展开/缩起活动列表
                    // Collapses back to the first two activities only when the list is expanded
                    // and has more than two; in every other case it shows the full list and marks
                    // it expanded. changeListHeight then resizes the list to fit its new rows.
                    if (isExpand && goodsActivities.size() > 2) {
                        actionAdapter.setDatas(goodsActivities.subList(0, 2));
                        expandIcon.setImageResource(R.drawable.arrow_expand);
                        isExpand = false;
                    } else {
                        actionAdapter.setDatas(goodsActivities);
                        expandIcon.setImageResource(R.drawable.arrow_folded);
                        isExpand = true;
                    }
                    actionAdapter.changeListHeight(goodsAction);
                    break;
                case R.id.goods_share:// 分享
                    // Nothing is shared until base data has arrived.
                    if (currentGoodsDatum != null && currentGoodsDatum.goodsInfo != null) {
                        ShareUtils.showShare(mActivity, currentGoodsDatum.goodsInfo.goodsName,
                                currentGoodsDatum.goodsInfo.goodsDesc, currentGoodsDatum.imagePath);
                    }
                    break;
                case R.id.goods_voucher_receive:// 领取优惠券
                    // VoucherDialog receives the merchant and goods ids along with the coupon
                    // list.
                    if (isNotNull(couponSendDatas)) {
                        new VoucherDialog((AbsActivity) mActivity, couponSendDatas, merchantId,
                                goodsId).show();
                    }
                    break;
                case R.id.has_selected:
                    // Opening from the selected row uses state 2, so confirming only closes the
                    // sheet and keeps the chosen quantity.
                    showState = 2;
                    showLayout();
                    break;
                case R.id.goods_comment_head_layout:// 前往评论列表
                case R.id.goods_comment_button:
                    viewPager.setCurrentItem(2);
                    changeView(2);
                    break;
                case R.id.go_shop:// 前往商家
                    // Opens GoodsBuyActivity for merchantId; the other arguments are passed as
                    // they stand.
                    StartActivity(GoodsBuyActivity.class, 2, 0L, "", merchantId);
                    break;
                case R.id.goods_detail_customer_service:// 联系客服
                    // The contact dialog needs the merchant phone stored by setMerchant; without
                    // one only a toast is shown.
                    if (!TextUtils.isEmpty(telPhone)) {
                        new ContactDialog(mActivity, shopName.getText().toString(), telPhone)
                                .show();
                    } else {
                        ToastUtils.show(mActivity, R.string.hint_no_tel);
                    }
                    break;
                case R.id.goods_detail_collection:// 设置收藏
                    // loginOrDo runs the callback for a logged-in user. favId tells the presenter
                    // whether the goods is already a favourite, and setGoodsFavView reports the
                    // new id back.
                    loginOrDo(new ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            presenter.setGoodsFav(favId);
                        }
                    });
                    break;
                case R.id.goods_detail_add_cart:
                    // The add-cart and buy-now buttons only open the sheet; the action itself
                    // happens when the sheet's confirm button is tapped.
                    showState = 3;
                    showLayout();
                    break;
                case R.id.goods_detail_buy_now:
                    showState = 1;
                    showLayout();
                    break;
                case R.id.limit_buy_button:
                    // Acts only when a limited sale was loaded. The server must confirm the user
                    // may still join before buyNow continues; otherwise its message or the error
                    // text is shown.
                    if (limitId > 0) {
                        showProgress();
                        APIManager.checkJoinLimitGoods(mActivity, limitId, new OKHttpCallBack<Abs>() {

                            @Override
                            public void onSuccess(Abs result, String resultStr) {
                                hideProgress();
                                if (result.isSuccess()) {
                                    buyNow();
                                } else {
                                    ToastUtils.show(mActivity, result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(String errorInfo) {
                                super.onFailure(errorInfo);
                                hideProgress();
                                ToastUtils.show(mActivity, errorInfo);
                            }
                        });
                    }
                    break;
                case R.id.buy_no:// 关闭提示
                    buyNo.setVisibility(View.GONE);
                    break;
                // Each filter starts again at page 1; levels 0 to 4 are all, good, medium, poor
                // and with pictures.
                case R.id.evaluation_all_layout:// 全部
                    pageNo = 1;
                    showProgress();
                    getCommentPage(0);
                    break;
                case R.id.evaluation_good_layout:// 好评
                    pageNo = 1;
                    showProgress();
                    getCommentPage(1);
                    break;
                case R.id.evaluation_med_layout:// 中评
                    pageNo = 1;
                    showProgress();
                    getCommentPage(2);
                    break;
                case R.id.evaluation_poor_layout:// 差评
                    pageNo = 1;
                    showProgress();
                    getCommentPage(3);
                    break;
                case R.id.evaluation_pic_layout:// 有图 (this filter was registered but had no case)
                    pageNo = 1;
                    showProgress();
                    getCommentPage(4);
                    break;
            }
        }
    }

    /**
     * Sends the current goodsId, goodsKindId and selectedNum as a one-item CartGoods list,
     * serialised to JSON, to ConfirmActivity. Without a login it only shows LoginDialog and leaves
     * isBuyNow set.
     */
    private void buyNow() {
        isBuyNow = true;
        if (SharedUtils.getBoolean("UserIsLogin", false)) {
            isBuyNow = false;
            List<CartGoods> selectedCartDataList = new ArrayList<CartGoods>();
            CartGoods cartGoods = new CartGoods();
            cartGoods.goodsId = goodsId;
            cartGoods.goodsKindId = goodsKindId;
            cartGoods.goodsNum = selectedNum;
            selectedCartDataList.add(cartGoods);
            // hideBG runs after the next screen is started and closes the sheet through the usual
            // animation chain.
            StartActivity(ConfirmActivity.class, JSON.toJSONString(selectedCartDataList));
            hideBG();
        } else {
            new LoginDialog(mActivity).show();
        }
    }

    /**
     * 更改评论颜色
     *
     * @param cmtLevel 评论等级
     */
    private void changeCommentColor(int cmtLevel) {
        // Acts only when the level changes: the new level's label and count turn red and the
        // previous level's turn black, so a single filter stays highlighted. Levels outside 0 to 4
        // match no case.
        if (currentCmtLevel != cmtLevel) {
            switch (cmtLevel) {
                case 0:
                    evaluationAll.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    evaluationAllNum.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    break;
                case 1:
                    evaluationGood.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    evaluationGoodNum.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    break;
                case 2:
                    evaluationMed.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    evaluationMedNum.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    break;
                case 3:
                    evaluationPoor.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    evaluationPoorNum.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    break;
                case 4:
                    evaluationPic.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    evaluationPicNum.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    break;
            }
            switch (currentCmtLevel) {
                case 0:
                    evaluationAll.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    evaluationAllNum.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    break;
                case 1:
                    evaluationGood
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    evaluationGoodNum
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    break;
                case 2:
                    evaluationMed.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    evaluationMedNum
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    break;
                case 3:
                    evaluationPoor
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    evaluationPoorNum
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    break;
                case 4:
                    evaluationPic.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    evaluationPicNum
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                    break;
            }
            // Stored last so the second switch could still reset the old level.
            currentCmtLevel = cmtLevel;
        }
    }

    /**
     * Opening runs in two steps: the sheet slides up (animType 0), then onAnimationEnd fades in
     * the dimmed background (1). Closing runs in reverse: hideBG fades it out (3), then hideLayout
     * slides the sheet down (2).
     */
    private void showLayout() {
        animType = 0;
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.view_in_from_bottom);
        animation.setAnimationListener(this);
        dialogKindLayout.startAnimation(animation);
    }

    /**
     * Reached only from onAnimationEnd after the slide-in.
     */
    private void showBG() {
        animType = 1;
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_in_alpha);
        animation.setAnimationListener(this);
        goodsDetailBg.startAnimation(animation);
    }

    /**
     * Reached only after the background fade-out ends in onAnimationEnd.
     */
    private void hideLayout() {
        animType = 2;
        Animation animation = AnimationUtils.loadAnimation(mActivity,
                R.anim.view_out_to_bottom);
        animation.setAnimationListener(this);
        dialogKindLayout.startAnimation(animation);
    }

    /**
     * Entry point for closing the sheet; taps on the background, the close icon, and confirm in
     * states 2 and 3 come here, as does buyNow.
     */
    private void hideBG() {
        animType = 3;
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_out_alpha);
        animation.setAnimationListener(this);
        goodsDetailBg.startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animType is shared by all four animations and each start overwrites it, so the value
        // read here belongs to the last one started.
        switch (animType) {
            case 0:
                // Visibility is set only when the slide-in ends, since the view stays INVISIBLE
                // during the animation.
                dialogKindLayout.setVisibility(View.VISIBLE);
                showBG();
                break;
            case 1:
                goodsDetailBg.setVisibility(View.VISIBLE);
                break;
            case 2:
                dialogKindLayout.setVisibility(View.GONE);
                break;
            // Closing continues with the sheet's slide-out once the background is gone.
            case 3:
                goodsDetailBg.setVisibility(View.GONE);
                hideLayout();
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Gives one of the three tabs white text and the selected state and makes the other two black.
     * The first divider shows only for index 2 and the second only for index 0; index 1 hides
     * both.
     */
    private void changeView(int index) {
        switch (index) {
            case 0:
                goodsDetailBasicinfo.setTextColor(Color.WHITE);
                goodsDetailBasicinfo.setSelected(true);
                goodsDetailGraphic.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                goodsDetailGraphic.setSelected(false);
                goodsDetailComment.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                goodsDetailComment.setSelected(false);
                goodsDetailFirstLine.setVisibility(View.GONE);
                goodsDetailSecondLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                goodsDetailGraphic.setTextColor(Color.WHITE);
                goodsDetailGraphic.setSelected(true);
                goodsDetailComment.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                goodsDetailComment.setSelected(false);
                goodsDetailBasicinfo.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                goodsDetailBasicinfo.setSelected(false);
                goodsDetailFirstLine.setVisibility(View.GONE);
                goodsDetailSecondLine.setVisibility(View.GONE);
                break;
            case 2:
                goodsDetailComment.setTextColor(Color.WHITE);
                goodsDetailComment.setSelected(true);
                goodsDetailBasicinfo.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                goodsDetailBasicinfo.setSelected(false);
                goodsDetailGraphic.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                goodsDetailGraphic.setSelected(false);
                goodsDetailFirstLine.setVisibility(View.VISIBLE);
                goodsDetailSecondLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores favId for the next toggle and picks the filled or empty icon by whether it is
     * positive; the icon is drawn above the text and needs bounds for setCompoundDrawables.
     */
    private void setFavIcon(long favId) {
        this.favId = favId;
        Drawable drawable1 = ContextCompat.getDrawable(mActivity, favId > 0 ? R.drawable.icon_fav_has
                : R.drawable.icon_fav_no);
        assert drawable1 != null;
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
                drawable1.getMinimumHeight());
        goodsDetailCollection.setCompoundDrawables(null, drawable1, null,
                null);
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
        // Load-more asks for the next page of the current filter; commentPageFailed steps pageNo
        // back if that request fails.
        pageNo++;
        getCommentPage(currentCmtLevel);
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshLayout) {
        // Refresh starts the current filter again at page 1, which setCommentPage treats as a
        // replace.
        pageNo = 1;
        getCommentPage(currentCmtLevel);
    }

    @Override
    public boolean hasSwipeFinish() {
        return false;
    }

    // 接口回调

    @Override
    public void setGoodsCartFav(GoodsCartFav cartGoodsNum) {
        if (cartGoodsNum.cartGoodsNum > 0) {
            cartNumber.setVisibility(View.VISIBLE);
            // Counts above 99, e.g. 120, show the more_ string instead of the number.
            cartNumber.setText(cartGoodsNum.cartGoodsNum > 99 ? getString(R.string.more_)
                    : String.valueOf(cartGoodsNum.cartGoodsNum));
        } else {
            cartNumber.setVisibility(View.GONE);
        }
        setFavIcon(cartGoodsNum.favId);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void setGoodsBaseMsg(GoodsMsg info) {
        // Shows the page first, then fills each section. The order matters: setGoodsDatum sets
        // selectedNum, strNum and the number text before setKind reads them, and setGoodsInfo sets
        // merchantId before setMerchant may replace it.
        view.setVisibility(View.VISIBLE);
        setBanner(info.showPics);
        setGoodsDatum(info.goodsDatum);
        // goodsDatum is read here directly, so the base message is expected to carry it.
        goodsInfo.setText(String.format("已售：%d / 距离：%s", info.goodsDatum.soldNum, info.distance));
        GoodsKindInfo kindInfo = info.kindInfo;
        if (kindInfo != null) {
            // The kind info takes the goods' current price.
            kindInfo.price = info.goodsDatum.goodsInfo.currentPrice;
        }
        setKind(info.kindInfo);
        setComment(info.commentBaseData);
        setShop(info.goodsMerchantMsg);
        setLimitBuy(info.goodsLimitSaleMsg);
        setActivity(info.goodsActivitys);
        // Coupons arrive with the base message but can also be refreshed alone through
        // setGoodsCoupon.
        couponSendDatas = info.couponSendDatas;
        goodsVoucherReceive.setVisibility(isNotNull(couponSendDatas) ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the full list for the expand toggle and shows at most two rows at first, with the
     * expand row only when there are more. For example, five activities show two rows plus an
     * expand row counting 5. A null or empty list shows the no-activity text.
     */
    private void setActivity(List<GoodsActivity> goodsActivitys) {
        goodsActivities = goodsActivitys;
        if (isNotNull(goodsActivitys)) {
            goodsAction.setVisibility(View.VISIBLE);
            goodsActionNo.setVisibility(View.GONE);
            if (goodsActivitys.size() > 2) {
                actionAdapter.setDatas(goodsActivitys.subList(0, 2));
                expandLayout.setVisibility(View.VISIBLE);
            } else {
                actionAdapter.setDatas(goodsActivitys);
                expandLayout.setVisibility(View.GONE);
            }
            actionAdapter.changeListHeight(goodsAction);
            expandText.setText(String.format(getString(R.string.action_num),
                    String.valueOf(goodsActivitys.size())));
        } else {
            goodsAction.setVisibility(View.GONE);
            goodsActionNo.setVisibility(View.VISIBLE);
            expandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置限时购信息
     *
     * @param goodsLimitSaleMsg
     */
    private void setLimitBuy(GoodsLimitSaleMsg goodsLimitSaleMsg) {
        // A limited sale swaps the bottom bar: the limit bar and countdown block show and the cart
        // bar hides, and the reverse happens without one. limitId is kept for the join check in
        // onClick.
        if (goodsLimitSaleMsg != null) {
            limitId = goodsLimitSaleMsg.limitId;
            setVisibility(View.VISIBLE, limitBottomLayout, limitBuyLayout);
            setVisibility(View.GONE, buyCartLayout);
            limitBuyButton.setText("￥" + goodsLimitSaleMsg.buyingPrice + " 限时抢购");
            // The countdown takes hours, minutes and seconds from remainTime and starts at once.
            limitBuyTime.setTimes(new int[]{goodsLimitSaleMsg.remainTime.hour,
                    goodsLimitSaleMsg.remainTime.minute, goodsLimitSaleMsg.remainTime.second});
            limitBuyTime.startCountdown();
            limitBuyDesc.setText(goodsLimitSaleMsg.limitSaleNote);
        } else {
            setVisibility(View.GONE, limitBottomLayout, limitBuyLayout);
            setVisibility(View.VISIBLE, buyCartLayout);
        }
    }

    /**
     * 设置商家信息
     *
     * @param goodsMerchantMsg
     */
    private void setShop(GoodsMerchantMsg goodsMerchantMsg) {
        // A missing merchant message leaves the shop card unchanged.
        if (goodsMerchantMsg != null) {
            GlideUtils.getRoundImageToUrl(mActivity, goodsMerchantMsg.imagePath, shopImage,
                    R.drawable.icon_def_shop);
            shopName.setText(goodsMerchantMsg.merchantName);
            shopGoodsNum.setText(String.valueOf(goodsMerchantMsg.goodsNum));
            shopConcernNum.setText(String.valueOf(goodsMerchantMsg.favNum));
            shopTagAdapter.setDatas(goodsMerchantMsg.mTags);
            shopTagList.changeListHeight();
        }
    }

    /**
     * 设置评论信息
     *
     * @param commentBaseData
     */
    private void setComment(CommentData commentBaseData) {
        // Shows the single preview comment or, when there is none, the no-comment text with the
        // count hidden.
        if (commentBaseData != null) {
            setVisibility(View.VISIBLE, goodsCommentLayout, goodsCommentNum);
            setVisibility(View.INVISIBLE, goodsCommentNo);

            GlideUtils.getRoundImageToUrl(mActivity, commentBaseData.avatarPath, goodsCommentImage,
                    R.drawable.user_avatar);
            goodsCommentName.setText(commentBaseData.memPhone);
            goodsCommentInfo.setText(commentBaseData.goodsKindName);
            goodsCommentContent.setText(commentBaseData.comment);
            goodsCommentStar.setRating(commentBaseData.star);
            goodsCommentTime.setText(commentBaseData.time);
        } else {
            setVisibility(View.GONE, goodsCommentLayout, goodsCommentNum);
            setVisibility(View.VISIBLE, goodsCommentNo);
        }

    }

    /**
     * 设置轮播图
     *
     * @param showPics
     */
    @SuppressLint("DefaultLocale")
    private void setBanner(List<ShowPic> showPics) {
        // Only pictures with a non-empty normal image path become banner URLs, each sized to the
        // banner's current width and height.
        if (isNotNull(showPics)) {
            List<String> urls = new ArrayList<String>();
            for (ShowPic showPic : showPics) {
                if (!TextUtils.isEmpty(showPic.normalImagePath)) {
                    urls.add(GlideUtils.getImageCompletePath(showPic.normalImagePath,
                            new int[]{goodsBanner.getWidth(), goodsBanner.getHeight()}));
                }
            }
            goodsBanner.setImageViewsToUrl(urls);
            // The counter starts at 1 of the image count.
            goodsBannerNumber.setText(String.format("1/%d", goodsBanner.getImageNumber()));
            // Removing the old listener first keeps one listener even when a kind switch reloads
            // the base message.
            if (bannerPageChangeListener != null) {
                goodsBanner.getViewPager().removeOnPageChangeListener(bannerPageChangeListener);
            }
            goodsBanner.getViewPager().addOnPageChangeListener(bannerPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Each pager event is passed on to the banner before the counter is updated.
                    goodsBanner.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    goodsBanner.onPageSelected(position);
                    int num = goodsBanner.getImageNumber();
                    // Positions outside 1 to num wrap round for the counter, e.g. with 3 images
                    // position 0 shows 3/3 and position 4 shows 1/3.
                    if (position < 1) {
                        position = num;
                    } else if (position > num) {
                        position = 1;
                    }
                    goodsBannerNumber.setText(String.format("%d/%d", position, num));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    goodsBanner.onPageScrollStateChanged(state);
                }
            });
        }
    }

    /**
     * Takes the quantity limits and resets the selection to minNum before the number text and both
     * step buttons are updated.
     */
    private void setGoodsDatum(GoodsDatum goodsDatum) {
        if (goodsDatum != null) {
            currentGoodsDatum = goodsDatum;
            buyNum.setVisibility(View.VISIBLE);
            maxNum = goodsDatum.maxNum;
            minNum = goodsDatum.minNum;
            strNum = minNum + "件";
            selectedNum = minNum;

            // Picks the limit hint: minNum 2 with maxNum 0 uses goods_num, minNum 2 with maxNum 5
            // uses goods_buy_num, minNum 1 with maxNum 5 uses goods_spec_num, and minNum 1 with
            // maxNum 0 hides it.
            if (maxNum == 0 && minNum > 1) {
                buyNum.setText(String.format(getString(R.string.goods_num), minNum));
            } else if (maxNum > 0 && minNum > 1) {
                buyNum.setText(String.format(getString(R.string.goods_buy_num), minNum, maxNum));
            } else if (maxNum > 0 && minNum <= 1) {
                buyNum.setText(String.format(getString(R.string.goods_spec_num), maxNum));
            } else {
                buyNum.setVisibility(View.GONE);
            }
            dialogGoodsDecrease.setClickable(selectedNum > minNum);
            dialogGoodsIncrease.setClickable(selectedNum + 1 <= maxNum || maxNum == 0);

            dialogGoodsNumber.setText(String.valueOf(selectedNum));
            // On a reload stringBuilder still holds the previous kind text here; setKind rebuilds
            // it right after.
            if (stringBuilder != null) {
                hasSelected.setText(String.format(getString(R.string.goods_details_has_selected),
                        stringBuilder + " / " + strNum));
            } else {
                hasSelected.setText(String.format(getString(R.string.goods_details_has_selected),
                        strNum));
            }
            // Either nested part may be null, in which case its setter does nothing.
            setGoodsInfo(goodsDatum.goodsInfo);
            setMerchant(goodsDatum.merchantBaseMsg);
        }
    }

    /**
     * 设置商品信息
     *
     * @param goodsInfo
     */
    @SuppressLint("StringFormatMatches")
    private void setGoodsInfo(GoodsInfo goodsInfo) {
        if (goodsInfo != null) {
            // setMerchant, which runs after this, may replace merchantId.
            merchantId = goodsInfo.merchantId;
            // 设置基本信息
            if (!TextUtils.isEmpty(goodsInfo.goodsName)) {
                goodsName.setText(goodsInfo.goodsName);
                dialogGoodsName.setText(goodsInfo.goodsName);
            }
            if (!TextUtils.isEmpty(goodsInfo.goodsDesc)) {
                goodsDescribe.setText(goodsInfo.goodsDesc);
            } else {
                goodsDescribe.setVisibility(View.GONE);
            }
            currentPerPrice = goodsInfo.currentPrice;
            String price = String.format(getString(R.string.price_yuan), goodsInfo.currentPrice);
            // Splits the formatted price into the first character, the part up to the last '.',
            // and the rest, sized 14sp, 20sp and 14sp. If the format gave ￥12.50, index is 3, so ￥
            // is small, 12 large and .50 small. The string must contain a '.' after its first
            // character for these spans to be valid.
            int index = price.lastIndexOf(".");
            SpannableStringBuilder aStyle = new SpannableStringBuilder(price);
            aStyle.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
            aStyle.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(20.0F)), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
            aStyle.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(14.0F)), index, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小

            goodsPrice.setText(aStyle);
            // The sheet's total starts at the unit price; the step buttons recompute it from
            // selectedNum.
            dialogGoodsPrice.setText(String.format(getString(R.string.price_yuan),
                    goodsInfo.currentPrice));
            goodsMarketPrice.setText(String.format(getString(R.string.price_yuan),
                    goodsInfo.prevPrice));
        }
    }

    /**
     * 设置商家信息
     *
     * @param merchantBaseMsg 商家基本信息
     */
    private void setMerchant(MerchantBaseMsg merchantBaseMsg) {
        // Stores the merchant id and phone, then measures the distance from the user's stored
        // location to the merchant's.
        if (merchantBaseMsg != null) {
            merchantId = merchantBaseMsg.merchantId;
            telPhone = merchantBaseMsg.relaPhone;
            shopName.setText(merchantBaseMsg.merchantName);
            // Location is read as strings, with "0" as the default for both.
            String longitude = SharedUtils.getString("LocationLong", "0");
            String latitude = SharedUtils.getString("LocationLat", "0");
            double distance = LocationUtils.getDistance(longitude, latitude,
                    merchantBaseMsg.longitude, merchantBaseMsg.latitude);
            // 距离无效或超出范围时禁止购买
            boolean isCanClick = distance < 0 || distance > 10.0;
            // isCanClick is true when purchase is blocked, that is when the distance is negative
            // or above 10.0. Then the notice shows and the three buy buttons stop taking clicks
            // and turn grey. Otherwise add-cart is orange and buy-now and the limit button are
            // red.
            buyNo.setVisibility(isCanClick ? View.VISIBLE : View.GONE);
            goodsDetailAddCart.setClickable(!isCanClick);
            goodsDetailAddCart.setBackgroundColor(ContextCompat.getColor(mActivity, isCanClick
                    ? R.color.background_gray_dark : R.color.common_orange));
            goodsDetailBuyNow.setClickable(!isCanClick);
            goodsDetailBuyNow.setBackgroundColor(ContextCompat.getColor(mActivity, !isCanClick
                    ? R.color.common_red : R.color.background_gray_dark));
            limitBuyButton.setClickable(!isCanClick);
            limitBuyButton.setBackgroundResource(isCanClick ? R.drawable.round4_pie_gray_dark
                    : R.drawable.round4_pie_red);
        }
    }

    /**
     * 设置商品选项
     *
     * @param kindInfo
     */
    @SuppressLint("SetTextI18n")
    private void setKind(GoodsKindInfo kindInfo) {
        // Fills the kind list, adopts the kind id the server returned and rebuilds the selected
        // line.
        if (kindInfo != null) {
            List<KindCondition> kindConditionList = kindInfo.kindConds;
            SharedUtils.put("jiuhao.goodsHandler.getGoodsKindInfo",
                    JSON.toJSONString(kindConditionList));
            kindAdapter.setDatas(kindConditionList);
            // KindAdapter compares each value with this field to highlight the chosen one.
            goodsKindId = kindInfo.goodsKindId;
            dialogGoodsName.setText(kindInfo.goodsName);
            // Kind text is built only for a positive kind id with at least one condition; each
            // value whose goodsKindId matches is appended with a trailing space, e.g. "Red L ".
            if (kindInfo.goodsKindId > 0 && isNotNull(kindConditionList)) {
                dialogKindLine.setVisibility(View.VISIBLE);
                stringBuilder = new StringBuilder();
                for (KindCondition kindC : kindConditionList) {
                    for (KindValue kindV : kindC.kindValues) {
                        if (kindV.goodsKindId == kindInfo.goodsKindId) {
                            stringBuilder.append(kindV.kindValue).append(" ");
                        }
                    }
                }
                // The quantity comes from the number text that setGoodsDatum has just written.
                strNum = dialogGoodsNumber.getText().toString() + "件";
                hasSelected.setText(String.format(getString(R.string.goods_details_has_selected),
                        stringBuilder + " / " + strNum));
            } else {
                // Without a kind, only the quantity is shown and the kind row is hidden;
                // stringBuilder keeps any older value.
                hasSelected.setText(String.format(getString(R.string.goods_details_has_selected),
                        strNum));
                dialogKindLine.setVisibility(View.GONE);
            }
        } else {
            hasSelected.setText(String.format(getString(R.string.goods_details_has_selected),
                    strNum));
            dialogKindLine.setVisibility(View.GONE);
        }
    }

    /**
     * Stops and hides the web detail's loading animation.
     */
    @Override
    public void hindWebLoading() {
        setWebLoading(View.GONE);
    }

    @Override
    public void setGoodsCoupon(List<CouponSendData> couponSendData) {
        couponSendDatas = couponSendData;
        goodsVoucherReceive.setVisibility(isNotNull(couponSendDatas) ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the five filter counts and repeats the total on the basic-info page.
     */
    @Override
    public void setCommentBase(CommentBase commentBase) {
        evaluationAllNum.setText(String.valueOf(commentBase.commentNum));
        evaluationGoodNum.setText(String.valueOf(commentBase.goodNum));
        evaluationMedNum.setText(String.valueOf(commentBase.normalNum));
        evaluationPoorNum.setText(String.valueOf(commentBase.badNum));
        evaluationPicNum.setText(String.valueOf(commentBase.shareNum));
        goodsCommentNum.setText(String.valueOf(commentBase.commentNum));
    }

    @Override
    public void setCommentPage(CommentPageMsg commentPageMsg) {
        // Page 1 replaces the list and ends a refresh; later pages append and end a load-more.
        if (pageNo == 1) {
            commentAdapter.clearDatas();
            pulltorefresh.refreshFinish(true);
        } else {
            pulltorefresh.loadmoreFinish(true);
        }
        // The empty view shows only when the first page has no comments; an empty later page
        // leaves the list as it was.
        if (commentPageMsg != null) {
            List<CommentData> commentDatas = commentPageMsg.commentDatas;
            if (isNotNull(commentDatas)) {
                setVisibility(View.GONE, evaluationAllNoLayout);
            } else if (pageNo == 1) {
                setVisibility(View.VISIBLE, evaluationAllNoLayout);
            }
            // Load-more stays on while the returned page is below totalPageNo, e.g. page 2 of 3
            // allows it and page 3 of 3 turns it off.
            pulltorefresh.setPullLoadEnable(commentPageMsg.pageNo >= commentPageMsg.totalPageNo ? false : true);
            commentAdapter.addDatas(commentDatas);
        } else if (pageNo == 1) {
            setVisibility(View.VISIBLE, evaluationAllNoLayout);
        }

    }

    @Override
    public void commentPageFailed() {
        // A failed load-more returns to the last loaded page, so pulling again asks for it again.
        pageNo--;
    }

    @Override
    public void setGoodsFavView(long favId) {
        setFavIcon(favId);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then dropped so the activity no longer references it.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // The presenter sees every event first; the activity then reacts to the keys below.
        presenter.handleEvent(eventBusInfo);
        if (eventBusInfo.equals(MessageListActivity.class.getName())) {// 来自消息列表，刷新消息状态
            updateMessage();
        } else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount")) {// 消息数量
            if (eventBusInfo.getData() != null) {
                // This event's data is expected to be a Boolean.
                boolean isHas = (Boolean) eventBusInfo.getData();
                popupView.setMessageHas(isHas);
                moreHas.setVisibility(isHas ? View.VISIBLE : View.GONE);
            }
        } else if (eventBusInfo.equals("UserIsLogin") && isBuyNow) {
            // isBuyNow is true here only after buyNow stopped for a login.
            buyNow();
        } else if (eventBusInfo.equals("waysale.memCouponHandler.receiveMemCoupon")
                && eventBusInfo.getData() != null && (Long) eventBusInfo.getData() > 0) {
            // A claimed coupon, signalled by data above 0, reloads the coupons for this merchant.
            presenter.getGoodsCoupon(merchantId);
        }
    }

    /**
     * 商品选项Adapter
     */
    private class KindAdapter extends AdapterViewAdapter<KindCondition> {

        /**
         * Each row uses the item_kind layout, with the condition name and its values.
         */
        KindAdapter(Context context) {
            super(context, R.layout.item_kind);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position,
                                   final KindCondition model) {
            viewHolderHelper.setText(R.id.kind_name, model.kindName + "：");
            SearchTipsView kindView = viewHolderHelper.getView(R.id.kind_view);
            List<KindValue> kindValues = model.kindValues;
            if (isNotNull(kindValues)) {
                String[] strings = new String[kindValues.size()];
                for (int i = 0; i < kindValues.size(); i++) {
                    KindValue kindValue = kindValues.get(i);
                    strings[i] = kindValue.kindValue;
                }
                // Shows each value as a tag; the second argument is passed as it stands.
                kindView.initViews(strings, 2);
                kindView.setOnItemClickListener(new SearchTipsView.OnItemClickListener() {

                    @Override
                    public void onItemClick(View convertView, int position) {
                        // Choosing a value switches the presenter to that value's goods and kind
                        // ids and reloads the base message, after which setGoodsBaseMsg and
                        // setKind refresh the page and this list.
                        KindValue kindValue = model.kindValues.get(position);
                        presenter.setGoodsId(kindValue.goodsId);
                        presenter.setGoodsKindId(kindValue.goodsKindId);
                        presenter.getGoodsBaseMsg();
                    }
                });
                for (int i = 0; i < kindValues.size(); i++) {
                    KindValue kindValue = kindValues.get(i);
                    // Expects each value's view to be tagged with its Integer index by initViews.
                    TextView textView = (TextView) kindView.findViewWithTag(i);
                    // The value matching goodsKindId gets the red outline and text; the rest are
                    // grey.
                    if (goodsKindId == kindValue.goodsKindId) {
                        textView.setBackgroundResource(R.drawable.round4_line_red_white);
                        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
                    } else {
                        textView.setBackgroundResource(R.drawable.round4_line_gray_white);
                        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray));
                    }
                }
            }
        }

    }
}
