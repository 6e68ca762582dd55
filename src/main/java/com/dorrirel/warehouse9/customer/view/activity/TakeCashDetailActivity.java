/*
 * Shows the withdrawal detail screen. Its only action, the finish button, closes it via Back once
 * isCanClick allows the click.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrirel.warehouse9.customer.R;

public class TakeCashDetailActivity extends AbsActionbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takecash_detail);
        ButterKnife.inject(this);
        setTitle(R.string.cash_detail);
        initView();
    }

    private void initView() {
    }

    /**
     * The binder calls this method by its exact name, OnClick with a capital O.
     */
    @OnClick(R.id.finish)
    public void OnClick(View view) {
        if (!isCanClick(view))
            return;
        switch (view.getId()) {
            case R.id.finish:// 完成
                Back();
                break;
        }
    }
}
