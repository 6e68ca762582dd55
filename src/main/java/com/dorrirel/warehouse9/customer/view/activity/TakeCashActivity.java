/*
 * Lets the user enter a withdrawal amount, or fill it with the full balance, and moves on to the
 * detail screen once the amount passes validation. The balance is fixed at 60, both for filling
 * and for the limit check. The bank_name and edit_card clicks reach onClick but match no case.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;

public class TakeCashActivity extends AbsActionbarActivity {

    @InjectView(R.id.cash_amount)
    DrawableEditText cashAmount;
    @InjectView(R.id.cash_blance)
    TextView cashBlance;
    @InjectView(R.id.bank_name)
    TextView bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takecash);
        ButterKnife.inject(this);
        setTitle(R.string.take_cash);
        initView();
    }

    private void initView() {
    }

    @OnClick({R.id.all_takecash, R.id.take_cash,R.id.edit_card, R.id.bank_name})
    public void onClick(View view) {
        if (!isCanClick(view))
            return;
        switch (view.getId()) {
            case R.id.all_takecash:// 全部提现
                // String.valueOf on the double 60 writes 60.0 into the field.
                double allMoney = 60;
                cashAmount.setText(String.valueOf(allMoney));
                break;
            case R.id.take_cash:// 提现
                // Checks run in order: empty, not a price per ValidUtils.isPrice, not above zero,
                // above the balance of 60. The first one that fails shows its toast and stops. For
                // example, 75 passes the first three checks and is rejected by the last, while 60
                // passes all four and proceeds.
                String amount = cashAmount.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.show(mActivity, "提现金额不能为空");
                    return;
                }
                if (!ValidUtils.isPrice(amount)) {
                    ToastUtils.show(mActivity, "提现金额格式错误");
                    return;
                }
                double cashNum = Double.valueOf(amount);
                // Written as a negated greater-than, so zero, negatives and NaN are all rejected.
                if (!(cashNum > 0)) {
                    ToastUtils.show(mActivity, "提现金额不能为零");
                    return;
                }
                double totalMoney = 60;
                if (cashNum > totalMoney) {
                    ToastUtils.show(mActivity, "提现金额不能超过余额");
                    return;
                }
                attemptTakeCash();
                break;
        }

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {

    }

    private void attemptTakeCash() {
        // Only opens TakeCashDetailActivity; no amount is passed along.
        StartActivity(TakeCashDetailActivity.class);
    }
}
