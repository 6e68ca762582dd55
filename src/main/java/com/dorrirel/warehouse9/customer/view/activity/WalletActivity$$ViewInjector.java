/*
 * Binds WalletActivity's view fields to the views found in the source by resource id, and wires
 * three of them to the activity's single onClick. Each lookup passes a description that names the
 * field (and method) it serves, which is reported when a required view is absent. reset clears the
 * same eight fields, so the activity holds no view references after unbinding.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrirel.warehouse9.customer.R;

/**
 * Injector typed on WalletActivity or a subclass, so it can write the package-private fields
 * directly and call onClick.
 */
public class WalletActivity$$ViewInjector<T extends WalletActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description given when the id is missing from the
        // layout, and castView converts the found View to the field's declared type.
        view = finder.findRequiredView(source, R.id.wallet_balance_list, "field 'walletBalanceList'");
        target.walletBalanceList = finder.castView(view, R.id.wallet_balance_list, "field 'walletBalanceList'");
        // The take-cash button, its disabled-hint counterpart and the question link all share
        // target.onClick, which tells them apart with v.getId().
        view = finder.findRequiredView(source, R.id.wallet_take_cash, "field 'walletTakeCash' and method 'onClick'");
        target.walletTakeCash = finder.castView(view, R.id.wallet_take_cash, "field 'walletTakeCash'");
        // DebouncingOnClickListener drops a second click that arrives before the previous one has
        // been handled, then passes the click to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wallet_take_cash_no, "field 'walletTakeCashNo' and method 'onClick'");
        target.walletTakeCashNo = finder.castView(view, R.id.wallet_take_cash_no, "field 'walletTakeCashNo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wallet_common_question, "field 'walletCommonQuestion' and method 'onClick'");
        target.walletCommonQuestion = finder.castView(view, R.id.wallet_common_question, "field 'walletCommonQuestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        // The remaining four views are only read or written by the activity and get no listener.
        view = finder.findRequiredView(source, R.id.wallet_spread_balance, "field 'walletSpreadBalance'");
        target.walletSpreadBalance = finder.castView(view, R.id.wallet_spread_balance, "field 'walletSpreadBalance'");
        view = finder.findRequiredView(source, R.id.wallet_charge_balance, "field 'walletChargeBalance'");
        target.walletChargeBalance = finder.castView(view, R.id.wallet_charge_balance, "field 'walletChargeBalance'");
        view = finder.findRequiredView(source, R.id.wallet_total_balance, "field 'walletTotalBalance'");
        target.walletTotalBalance = finder.castView(view, R.id.wallet_total_balance, "field 'walletTotalBalance'");
        view = finder.findRequiredView(source, R.id.wallet_head_layout, "field 'walletHeadLayout'");
        target.walletHeadLayout = finder.castView(view, R.id.wallet_head_layout, "field 'walletHeadLayout'");
    }

    /**
     * Nulls every field set in inject, matching its list one for one.
     */
    @Override
    public void reset(T target) {
        target.walletBalanceList = null;
        target.walletTakeCash = null;
        target.walletTakeCashNo = null;
        target.walletCommonQuestion = null;
        target.walletSpreadBalance = null;
        target.walletChargeBalance = null;
        target.walletTotalBalance = null;
        target.walletHeadLayout = null;
    }
}
