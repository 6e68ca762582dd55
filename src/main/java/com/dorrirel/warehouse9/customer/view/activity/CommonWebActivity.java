/*
 * Shows a single page in a ProgressWebView, either fetched from an address or rendered from an
 * HTML string passed in. The title, the address or markup, and the HTML flag arrive as intent
 * extras p0, p1 and p2. They are written back under the same keys on save, so a recreated activity
 * restores them from the bundle instead. onCreate binds the view, initView configures the WebView
 * and shows the progress indicator, and initData starts the load. The indicator is hidden when a
 * matching bus event reaches onEventMainThread.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.warehouse9.customer.R;

public class CommonWebActivity extends AbsActionbarActivity {

    @InjectView(R.id.web_content)
    ProgressWebView webContent;

    private String titleName;
    private String webUrl;
    /**
     * When true, webUrl holds HTML markup rather than an address.
     */
    private boolean isHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must follow setContentView and come before initView, which dereferences
        // webContent.
        ButterKnife.inject(this);
        // A saved bundle takes priority over the intent, so a recreated activity gets the values
        // last written by onSaveInstanceState.
        if (savedInstanceState != null) {
            this.titleName = savedInstanceState.getString("p0");
            this.webUrl = savedInstanceState.getString("p1");
            this.isHtml = savedInstanceState.getBoolean("p2", false);
        } else {
            this.titleName = getIntent().getStringExtra("p0");
            this.webUrl = getIntent().getStringExtra("p1");
            this.isHtml = getIntent().getBooleanExtra("p2", false);
        }
        setTitle(titleName);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", titleName);
        outState.putString("p1", webUrl);
        outState.putBoolean("p2", isHtml);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        hasProgress(View.VISIBLE);
        final WebSettings webSettings = webContent.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);

        // 200 draws text at twice the default of 100, so 14sp text renders like 28sp, independent
        // of page zoom.
        webSettings.setTextZoom(200);//设置 WebView 中文本的缩放百分比,默认为100，此缩放独立于已设定的缩放。

        webContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

    }


    private void initData() {
        if (isHtml) {
            // Changing the existing params in place is enough here because this runs from
            // onCreate, before the first layout pass.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) webContent.getLayoutParams();
            marginLayoutParams.leftMargin = ScreenUtils.dp2px(12);
            marginLayoutParams.rightMargin = ScreenUtils.dp2px(12);
            // The markup in webUrl is rendered against the fixed base URL, which relative links
            // and resources resolve against; a null MIME type defaults to text/html.
            webContent.loadDataWithBaseURL("http://shop.example", webUrl, null, "utf-8", null);
        } else {
            // An empty or null address falls back to the same fixed site.
            webContent.loadUrl(TextUtils.isEmpty(webUrl) ? "http://shop.example" : webUrl);
        }

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo busInfo) {
        if (busInfo.equals(ProgressWebView.class.getName())) {
            hasProgress(View.GONE);
        }
    }
}
