/*
 * Shows a titled page in a WebView sized to the screen. The title, a string that is either a URL
 * or HTML markup, and a flag saying which of the two it is come from the saved state or the
 * launching Intent. onCreate runs initView, which sizes the view, labels the bottom button by
 * title, sets up the WebView and loads a default address. It then runs initData, which loads the
 * real content. For two specific titles the bottom button asks the server for a download address
 * and opens it with ACTION_VIEW. The progress shown in initWebView is hidden by goBrowser, a
 * failed request or onEventMainThread.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;

/**
 * 加载网页
 */
public class CommonScrollActivity extends AbsActionbarActivity {
    @InjectView(R.id.web_content)
    ProgressWebView webContent;
    @InjectView(R.id.add_button)
    TextView addButton;


    private String titleName;// 标题
    private String webUrl;// 加载的URL
    /**
     * When true, webUrl holds HTML markup rather than an address; initData branches on it.
     */
    private boolean isHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scroll);
        ButterKnife.inject(this);
        // These keys match onSaveInstanceState. isHtml falls back to false, so webUrl is then
        // treated as an address.
        if (savedInstanceState != null) {
            titleName = savedInstanceState.getString("p0");
            webUrl = savedInstanceState.getString("p1");
            isHtml = savedInstanceState.getBoolean("p2", false);
        } else {
            titleName = getIntent().getStringExtra("p0");
            webUrl = getIntent().getStringExtra("p1");
            isHtml = getIntent().getBooleanExtra("p2", false);
        }
        initView();
        initData();
    }

    /**
     * 设置网页显示内容
     */
    private void initData() {
        // HTML content gets 12 dp side margins, written into the existing layout params object. It
        // loads with the default host as base URL, so relative links in the markup resolve against
        // that host.
        if (isHtml) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) webContent.getLayoutParams();
            margin.leftMargin = ScreenUtils.dp2px(12);
            margin.rightMargin = ScreenUtils.dp2px(12);
            webContent.loadDataWithBaseURL("http://shop.example", webUrl, null, "utf-8", null);
        } else {
            // An empty or null webUrl falls back to the default host.
            webContent.loadUrl(TextUtils.isEmpty(webUrl) ? "http://shop.example" : webUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", titleName);
        outState.putString("p1", webUrl);
        outState.putBoolean("p2", isHtml);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化 View
     */
    private void initView() {
        setTitle(titleName);
        // The web view takes the full screen width and height in pixels as reported by
        // ScreenUtils.
        ViewGroup.LayoutParams p = webContent.getLayoutParams();
        p.width = ScreenUtils.getScreenWidth();
        p.height = ScreenUtils.getScreenHeight();
        webContent.setLayoutParams(p);
        webContent.requestLayout();

        // A switch on a String throws NullPointerException when titleName is null, so a title must
        // always be passed. Titles other than the two listed leave the button text as the layout
        // sets it.
        switch (titleName) {// 下方按钮的显示内容
            case "\u5546\u5bb6\u5165\u9a7b":
                addButton.setText(R.string.seller_download);
                break;
            case "\u914d\u9001\u4eba\u5458\u5165\u9a7b":
                addButton.setText(R.string.express_download);
                break;
        }
        // The settings and the WebViewClient are applied before the first load, so that load
        // already uses them.
        initWebView();
        // 加载需要显示的网页
        String mUrl = "";
        // mUrl is empty, so this first load always goes to the default host; initData replaces it
        // with the real content right after.
        webContent.loadUrl(TextUtils.isEmpty(mUrl) ? "http://shop.example" : mUrl);
    }

    /**
     * 设置WebView显示相关的内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Progress is turned on here; in this class it is turned off only by goBrowser, by a
        // failed address request or by onEventMainThread.
        hasProgress(View.VISIBLE);
        WebSettings setting = webContent.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE every load is fetched from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDisplayZoomControls(false);
        setting.setAllowFileAccess(false); // 不允许访问本地文件
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(true); // 支持缩放
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setGeolocationEnabled(true);//启用地理定位
        setting.setDomStorageEnabled(true);//开启 DOM storage API 功能
        setting.setSaveFormData(true);
        setting.setSavePassword(true);
        // Text is drawn at 200 percent of its normal size.
        setting.setTextZoom(200);
        // Links open inside this WebView instead of going to another app; returning true marks
        // each URL as handled here.
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick({R.id.add_button})
    public void onClick(View v) {
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.add_button://下方的按钮
                    // Both titles request an address, each with its own code string. Only the
                    // first branch shows progress before its request; both hide it when the
                    // request ends, through goBrowser or onFailure.
                    switch (titleName) {
                        case "\u5546\u5bb6\u5165\u9a7b": //商家入驻
                            hasProgress(View.VISIBLE);
                            APIManager.getAppQrcodeUrl(mActivity, "jhsj", new OKHttpCallBack<String>() {
                                @Override
                                public void onSuccess(String s, String strMsg) {
                                    goBrowser(s);
                                }

                                @Override
                                public void onFailure(String strMsg) {
                                    super.onFailure(strMsg);
                                    hasProgress(View.GONE);
                                    ToastUtils.show(mActivity, strMsg);
                                }
                            });
                            break;
                        case "\u914d\u9001\u4eba\u5458\u5165\u9a7b": //配送人员
                            APIManager.getAppQrcodeUrl(mActivity, "jhsd", new OKHttpCallBack<String>() {
                                @Override
                                public void onSuccess(String s, String strMsg) {
                                    goBrowser(s);
                                }

                                @Override
                                public void onFailure(String strMsg) {
                                    super.onFailure(strMsg);
                                    hasProgress(View.GONE);
                                    ToastUtils.show(mActivity, strMsg);
                                }
                            });
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 利用浏览器下载
     *
     * @param downloadUrl
     */
    private void goBrowser(String downloadUrl) {
        // Progress is hidden first, so it clears even when the address is empty. A non-empty
        // address opens with ACTION_VIEW, which lets the system choose the app, and the slide
        // animation applies to that transition.
        hasProgress(View.GONE);
        if (!TextUtils.isEmpty(downloadUrl)) {
            Uri uri = Uri.parse(downloadUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            overridePendingTransition(R.anim.view_in_from_right, R.anim.view_out_to_left);
        }
    }


    //EventBus事件监听
    @Override
    public boolean hasEventBus() {
        // Opts this screen into EventBus events, which arrive through onEventMainThread.
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBus) {
        // Progress is hidden only for events that EventBusInfo.equals finds equal to
        // ProgressWebView's class name.
        if (eventBus.equals(ProgressWebView.class.getName())) {
            hasProgress(View.GONE);
        }
    }
}
