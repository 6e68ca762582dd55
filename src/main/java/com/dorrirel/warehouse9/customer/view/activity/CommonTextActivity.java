/*
 * Shows a title and a block of plain text. Both come from the saved state when the activity is
 * recreated and from the launching Intent otherwise. onSaveInstanceState stores them again, so a
 * recreated screen shows the same text.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.warehouse9.customer.R;

/**
 * 显示文字 对应的页面
 *
 */
public class CommonTextActivity extends AbsActionbarActivity {
    @InjectView(R.id.text)
    TextView text;

    private String titleName;// 标题
    /**
     * Despite its name, this holds the text placed in the text view, not an address.
     */
    private String webUrl;// 显示的文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            titleName = savedInstanceState.getString("p0");
            webUrl = savedInstanceState.getString("p1");
        } else {
            titleName = getIntent().getStringExtra("p0");
            webUrl = getIntent().getStringExtra("p1");
        }
        setTitle(titleName);
        text.setText(webUrl);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", titleName);
        outState.putString("p1", webUrl);
        super.onSaveInstanceState(outState);
    }
}
