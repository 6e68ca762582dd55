/*
 * Shows one merchant's detail page: name, logo, tags, address, opening date, favourite count and
 * an HTML description, with actions to favourite, call, share and navigate. onCreate reads the
 * merchant id, then initView asks ShopDetailPresenter for the detail and the favourite state. The
 * presenter answers through the ShopDetailView callbacks setMerchantDetailMsg and setMerchantFav,
 * which fill the views and cache the phone, address, coordinates and logo path in fields. The
 * click and menu handlers read those cached fields later, so they act on whatever the last
 * response held. Event-bus events are passed straight to the presenter.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.HorizontalListView;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.MerchantDataMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantDetailMsg;
import com.dorrirel.warehouse9.customer.presenter.ShopDetailPresenter;
import com.dorrirel.warehouse9.customer.utils.ShareUtils;
import com.dorrirel.warehouse9.customer.view.ShopDetailView;
import com.dorrirel.warehouse9.customer.view.adapter.TagAdapter;
import com.dorrirel.warehouse9.customer.view.widget.ContactDialog;
import com.dorrirel.warehouse9.customer.view.widget.PopupView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import java.util.List;

public class ShopDetailActivity extends AbsActionbarActivity
        implements View.OnClickListener, ShopDetailView {

    @InjectView(R.id.shop_icon)
    ImageView shopIcon;
    @InjectView(R.id.shop_name)
    TextView shopName;
    @InjectView(R.id.shop_fav_num)
    TextView shopFavNum;
    @InjectView(R.id.shop_fav)
    TextView shopFav;

    @InjectView(R.id.shop_address)
    TextView shopAddress;
    @InjectView(R.id.all_layout)
    ScrollView allLayout;
    @InjectView(R.id.shop_tag_list)
    HorizontalListView shopTagList;
    @InjectView(R.id.shop_start_time)
    TextView shopStartTime;
    @InjectView(R.id.web_content)
    ProgressWebView webContent;

    /**
     * Read from the launching intent or saved state under key p0. It defaults to 0 when the key is
     * absent.
     */
    private long merchantId;
    /**
     * Favourite record id from the last response. A value above 0 means the shop is favourited,
     * and this value is sent back when the user toggles.
     */
    private long favId;
    /**
     * lat and lng are kept as strings from the detail response. Navigation geocodes the address
     * instead when either one is empty.
     */
    private String lat;
    private String lng;

    private TagAdapter tagAdapter;
    private ShopDetailPresenter presenter;
    private String shopImagePath;
    private String telPhone;
    /**
     * The address text, reused as the share text, the geocode query and the navigation end name.
     * It stays null until the detail response arrives.
     */
    private String shopPosition;
    private PopupView popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.inject(this);
        // Restored state takes priority over the intent, so the same merchant is shown after the
        // activity is recreated.
        if (savedInstanceState != null) {
            merchantId = savedInstanceState.getLong("p0", 0);
        } else {
            merchantId = getIntent().getLongExtra("p0", 0);
        }
        initView();
        initPopWindow();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads, which keeps the id across recreation.
        outState.putLong("p0", merchantId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The requests are sent only after the adapter and presenter exist, because the presenter's
     * callbacks write into tagAdapter and the injected views.
     */
    private void initView() {
        setTitle(R.string.shop_detail);
        // The menu icon opens the popup built in initPopWindow. onCreate calls that right after
        // initView, so popupView is set before any tap can reach this listener.
        addMenuImageItme(R.drawable.actionbar_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.show(v);
            }
        });
        initWebView();
        tagAdapter = new TagAdapter(mActivity, R.drawable.oval_line_pink, ContextCompat.getColor(mActivity, R.color.pink_dark));
        shopTagList.setAdapter(tagAdapter);
        presenter = new ShopDetailPresenter(this);
        presenter.getMerchantDetailMsg(merchantId);
        presenter.getMerchantFav();
    }

    /**
     * Configures the description WebView: JavaScript and DOM storage on, no cache, no file access,
     * and the page fitted to the screen width. Text is drawn at 200 percent, and each link is
     * opened inside this same WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webContent.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 让JavaScript自动打开窗口，默认false
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        webSettings.setDisplayZoomControls(false);// 设置是否显示webview缩放按钮（在webView上显示的）
        webSettings.setAllowFileAccess(false); // 不允许访问本地文件
        webSettings.setBuiltInZoomControls(false);// 关闭内置缩放控件
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setTextZoom(200);
        // webview 加载页面
        webContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            }


        });
    }

    /**
     * Only positions 3 and 8 are acted on. Any other position falls through the switch and does
     * nothing.
     */
    private void initPopWindow() {
        popupView = new PopupView(mActivity, true);
        popupView.setItemOnClickListener(new PopupView.OnItemOnClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                switch (position) {
                    case 3:// 分享
                        // Uses the displayed name together with the cached address and logo path.
                        // Both of those are null until the detail response has arrived.
                        ShareUtils.showShare(mActivity, shopName.getText().toString(),
                                shopPosition, shopImagePath);
                        break;
                    case 8:// 返回
                        Back();
                        break;
                }
            }
        });
    }

    /**
     * Reached through the debounced listeners bound for these three ids. isCanClick is a further
     * gate, and nothing happens when it returns false.
     */
    @OnClick({R.id.shop_fav, R.id.shop_call, R.id.shop_address_nav})
    @Override
    public void onClick(View view) {
        if (!isCanClick(view))
            return;
        switch (view.getId()) {
            case R.id.shop_fav:
                // The callback sends the current favId. So presenter.setShopFav receives 0 for a
                // shop not yet favourited, and the record id otherwise.
                loginOrDo(new ActivityForResultCallBack() {
                    @Override
                    public void onActivityForResultCallBack() {
                        presenter.setShopFav(favId);
                    }
                });
                break;
            case R.id.shop_call:
                // With no phone number cached from the detail response, a toast is shown and no
                // dialog opens.
                if (TextUtils.isEmpty(telPhone)) {
                    ToastUtils.show(mActivity, R.string.hint_no_tel);
                    return;
                }
                new ContactDialog(mActivity, shopName.getText().toString(), telPhone).show();
                break;
            case R.id.shop_address_nav:
                // A confirm dialog comes before navigation. Its listener navigates straight from
                // the stored coordinates, or geocodes the address first when either coordinate is
                // missing.
                new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                        .setTitle(R.string.shop_address_nav)
                        .setMessageText(R.string.hint_navi_message)
                        .setButtomVisibility(true, true)
                        .setOnClickListener(new SWDialog.OnClickListener() {
                            @Override
                            public void onClick(SWDialog.Builder builder, View v, int which, Object object) {
                                // 导航
                                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                                    // The coordinates are strings, so they are parsed here. A
                                    // non-numeric value would throw NumberFormatException.
                                    startNavi(Double.parseDouble(lat), Double.parseDouble(lng));
                                } else {
                                    // 查询对应的经纬度
                                    hasProgress(View.VISIBLE);
                                    final GeoCoder geoCoder = GeoCoder.newInstance();
                                    // Geocoding searches the address inside the city stored under
                                    // LocationCity, using 中国 as the city when none is stored.
                                    GeoCodeOption option = new GeoCodeOption().city(SharedUtils.getString("LocationCity", "中国")); // geoCodeOption可以认为是一个地址信息封装类
                                    option = option.address(shopPosition);
                                    geoCoder.geocode(option);
                                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                        @Override
                                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                                            // The coder is destroyed and the progress hidden
                                            // before the result is checked, so both happen on
                                            // success and on failure alike.
                                            geoCoder.destroy();
                                            hasProgress(View.GONE);
                                            // A null result, an error code other than NO_ERROR, or
                                            // a null location all end in the same cannot-navigate
                                            // toast.
                                            if (geoCodeResult == null
                                                    || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                                ToastUtils.show(mContext, R.string.hint_navi_cant);
                                            } else {
                                                LatLng position = geoCodeResult.getLocation();
                                                if (position != null) {
                                                    startNavi(position.latitude, position.longitude);
                                                } else {
                                                    ToastUtils.show(mContext, R.string.hint_navi_cant);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                                        }
                                    });
                                }
                            }
                        }).show();
                break;
        }
    }

    /**
     * 调起百度地图模块，展示参数指定的起点终点。
     */
    public void startNavi(double lat, double lng) {
        // Routes from the user's stored location to the given point. The start comes from the
        // strings under LocationLat and LocationLong, each defaulting to "0", so with nothing
        // stored the start is 0,0. The end name is the cached shop address.
        String fLat = SharedUtils.getString("LocationLat", "0");
        String fLng = SharedUtils.getString("LocationLong", "0");

        LatLng pt1 = new LatLng(Double.parseDouble(fLat), Double.parseDouble(fLng));
        LatLng pt2 = new LatLng(lat, lng);

        NaviParaOption para = new NaviParaOption()
                .startPoint(pt1)
                .startName(SharedUtils.getString("LocationAddress", ""))
                .endPoint(pt2)
                .endName(shopPosition);
        try {
            // When the Baidu Map app is missing or too old, this throws
            // BaiduMapAppNotSupportNaviException. A single-button dialog then tells the user
            // instead of navigating.
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                    .setTitle("导航提示")
                    .setMessageText("您尚未安装百度地图app或app版本过低")
                    .setMessageColor(ContextCompat.getColor(mActivity, R.color.common_black))
                    .setButtomVisibility(false, true)
                    .show();
        }
    }


    /***
     *  设置收藏图标
     * @param favId
     */
    private void setFavIcon(long favId) {
        // The id is stored before the icon is chosen, so later favourite clicks send the same
        // value the icon reflects. Above 0 shows the filled icon; otherwise the empty one is
        // shown.
        this.favId = favId;
        Drawable drawable = ContextCompat.getDrawable(mActivity, favId > 0 ? R.drawable.icon_fav_has : R.drawable.icon_fav_no);
        assert drawable != null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getMinimumHeight();
        // setCompoundDrawables needs bounds set first. The width is the intrinsic width and the
        // height is the minimum height, and the drawable is placed above the text.
        drawable.setBounds(0, 0, width, height);
        shopFav.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void setMerchantFav(GoodsCartFav goodsCartFav) {
        // favId is reset first, so a null response shows the not-favourited icon and leaves the
        // count text as it was.
        favId = 0;
        if (goodsCartFav != null) {
            shopFavNum.setText(String.format(getString(R.string.shop_concern_num), goodsCartFav.favCount));
            favId = goodsCartFav.favId;
        }
        setFavIcon(favId);
    }

    /**
     * Left empty; this screen does not display voucher results.
     */
    @Override
    public void setVoucherData(List<CouponSendData> couponSendDatas) {

    }

    /**
     * Left empty; this screen does not display this merchant data.
     */
    @Override
    public void setMerchantDataMsg(MerchantDataMsg merchantDataMsg) {

    }

    /**
     * Reveals the content layout and fills each view. The name, logo, phone, description and
     * address views are only overwritten when the value is non-empty. shopImagePath, shopPosition,
     * lat and lng are replaced every time, even by null or empty values.
     */
    @Override
    public void setMerchantDetailMsg(MerchantDetailMsg merchantDetailMsg) {
        allLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(merchantDetailMsg.merchantName)) {
            shopName.setText(merchantDetailMsg.merchantName);
        }
        if (!TextUtils.isEmpty(merchantDetailMsg.logoImagePath)) {
            GlideUtils.getRoundImageToUrl(mActivity, merchantDetailMsg.logoImagePath, shopIcon, R.drawable.icon_def_shop);
        }
        shopImagePath = merchantDetailMsg.logoImagePath;
        tagAdapter.setDatas(merchantDetailMsg.mTags);
        // The tags are set before changeListHeight so the horizontal list resizes to the new
        // content.
        shopTagList.changeListHeight();
        if (!TextUtils.isEmpty(merchantDetailMsg.relaPhone)) {
            telPhone = merchantDetailMsg.relaPhone;
        }
        if (!TextUtils.isEmpty(merchantDetailMsg.merchantDesc)) {
            // The description is HTML, loaded with a fixed base URL, utf-8 encoding, the default
            // mime type and no history URL.
            webContent.loadDataWithBaseURL("http://shop.example", merchantDetailMsg.merchantDesc, null, "utf-8", null);
        }
        if (!TextUtils.isEmpty(merchantDetailMsg.merchantPosition)) {
            shopAddress.setText(merchantDetailMsg.merchantPosition);
        }
        shopPosition = merchantDetailMsg.merchantPosition;
        shopStartTime.setText(merchantDetailMsg.openShopDate);
        // setMerchantFav writes the same text view, so whichever of the two responses arrives last
        // sets the shown count.
        shopFavNum.setText(String.format(getString(R.string.shop_concern_num), merchantDetailMsg.favNum));
        lat = merchantDetailMsg.latitude;
        lng = merchantDetailMsg.longitude;
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Each event received here is handed to the presenter unchanged.
        presenter.handleEvent(eventBusInfo);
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
}
