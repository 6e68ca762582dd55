/*
 * About screen showing the app version and a QR code. onCreate binds the views, writes the version
 * text, and draws a QR code from a fixed link at once. It then asks the server for a link and
 * redraws the code when the reply arrives.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.App;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.qrcode.QrcodeUtils;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;

public class AboutActivity extends AbsActionbarActivity {
    @InjectView(R.id.version_code)
    TextView versionCode;
    @InjectView(R.id.about_qrcode)
    ImageView aboutQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, otherwise the annotated views cannot
        // be found.
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        setTitle(R.string.about);
        initView();
        initData();
    }

    private void initView() {
        this.versionCode.setText(String.format(getString(R.string.about_version), App.getVersionName()));
        // The QR side is 60% of the screen width: for example, 1080 px gives 648 px after the int
        // cast. This fixed-link code stays on screen until the server answers.
        Bitmap logo = QrcodeUtils.createQRImage(mActivity, "http://shouji.baidu.com/software/9456887.html", (int) (ScreenUtils.getScreenWidth() * 0.6), R.mipmap.ic_launcher);
        this.aboutQrcode.setImageBitmap(logo);

    }
    private void initData(){

        APIManager.getAppQrcodeUrl(mActivity, "jiuhao", new OKHttpCallBack<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // A null or empty reply falls back to the same fixed link, so the image is always
                // replaced with a valid code.
                Bitmap logo = QrcodeUtils.createQRImage(mActivity, (data == null || TextUtils.isEmpty(data))?
                        "http://shouji.baidu.com/software/9456887.html" : data, (int) (ScreenUtils.getScreenWidth() * 0.6), R.mipmap.ic_launcher);
                aboutQrcode.setImageBitmap(logo);
            }
        });
    }
}
