/*
 * Shows a wallet screen: a header with promotion, charge and total balances, a paged list of
 * account transactions, and a withdrawal flow. onCreate inflates and binds the views, then
 * initView starts the balance request and the first page request. Paging state lives in lastPage
 * and pageNo, which the list callbacks and the adapter's load-more row read and change together.
 * Withdrawal runs in order: a check for a pending order, then a dialog whose input is validated
 * against balance, stored in cashNumber, and sent by attemptTakeCash. An event that
 * EventBusInfo.equals matches against AuthenActivity's class name reloads the header.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.TimeUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.AccountTransData;
import com.dorrirel.warehouse9.customer.bean.MemWalletMsg;
import com.dorrirel.warehouse9.customer.bean.OrderResult;
import com.dorrirel.warehouse9.customer.bean.Page;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;
import com.dorrirel.warehouse9.customer.view.widget.TakeCashDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WalletActivity extends AbsActionbarActivity {

    @InjectView(R.id.wallet_balance_list)
    ListView walletBalanceList;
    @InjectView(R.id.wallet_take_cash)
    TextView walletTakeCash;
    @InjectView(R.id.wallet_take_cash_no)
    TextView walletTakeCashNo;
    @InjectView(R.id.wallet_common_question)
    TextView walletCommonQuestion;
    @InjectView(R.id.wallet_spread_balance)
    TextView walletSpreadBalance;
    @InjectView(R.id.wallet_charge_balance)
    TextView walletChargeBalance;
    @InjectView(R.id.wallet_total_balance)
    TextView walletTotalBalance;
    @InjectView(R.id.wallet_head_layout)
    LinearLayout walletHeadLayout;

    /**
     * Holds every loaded transaction row plus, while more pages remain, one trailing placeholder
     * row.
     */
    private WalletAdapter adapter;
    /**
     * Zero means no page has loaded yet; after a non-empty page it holds that page's lastPageNo,
     * which setItemData compares with pageNo.
     */
    private int lastPage = 0;
    /**
     * Page to request next, starting at 1; the load-more row raises it before a request and a
     * failed or empty load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * Promotion balance from the last successful header load; it stays 0 until then, which blocks
     * withdrawal, and caps any amount entered.
     */
    private double balance = 0;
    /**
     * Always two decimals, so 12.5 shows as "12.50" and 3 as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Kept as a field so the dialog's own listener and attemptTakeCash's callbacks can dismiss it.
     */
    private TakeCashDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must come after setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        setTitle(R.string.my_wallet);
        setBackgroundByRes(R.color.common_red);
        setBackRes(R.drawable.actionbar_back_white);
        hasLine(View.GONE);
        setTitleColorRes(R.color.background_white_normal);

        initView();
    }

    private void initView() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(mActivity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0x99000000);// 设置状态栏颜色
            // Applied after the fixed color, so the status bar ends up in common_red.
            tintManager.setStatusBarTintResource(R.color.common_red);
        }

        // The balance and first-page requests run at the same time; each shows the progress
        // indicator and hides it when it completes.
        getAccountBalance();

        adapter = new WalletAdapter(mActivity);
        walletBalanceList.setAdapter(adapter);
        // Gives the adapter an empty list before the first page arrives, so addDatas has a list to
        // append to.
        adapter.setDatas(new ArrayList<AccountTransData>());
        getAccountTrans();
    }


    /**
     * 设置透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; every other window flag keeps its
        // value.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited copy of the attributes takes effect only once it is handed back to the
        // window.
        win.setAttributes(winParams);
    }

    /**
     * Loads wallet figures into the header and picks which withdraw control is shown.
     */
    private void getAccountBalance() {
        hasProgress(View.VISIBLE);
        APIManager.getMemWalletMsg(mActivity, new OKHttpCallBack<MemWalletMsg>() {
            @Override
            public void onSuccess(MemWalletMsg memWalletMsg, String attachData) {
                hasProgress(View.GONE);
                // The header becomes visible on any success, even when the body is null and the
                // fields keep their layout text.
                walletHeadLayout.setVisibility(View.VISIBLE);
                if (memWalletMsg != null) {
                    // Only the promotion balance is stored for the withdrawal checks; the charge
                    // and total balances are display-only.
                    balance = memWalletMsg.popularizeBalance;
                    walletSpreadBalance.setText(df.format(memWalletMsg.popularizeBalance));
                    walletChargeBalance.setText(df.format(memWalletMsg.chargeBalance));
                    walletTotalBalance.setText(String.format(getString(R.string.total_balance), df.format(memWalletMsg.totalAmount)));
                    // A credited account sees the take-cash button; otherwise the hint that opens
                    // AuthenActivity replaces it.
                    if (memWalletMsg.credited) {
                        walletTakeCash.setVisibility(View.VISIBLE);
                        walletTakeCashNo.setVisibility(View.GONE);
                    } else {
                        // highlight the last four characters of the hint
                        String text = walletTakeCashNo.getText().toString();
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // The hint must have at least four characters; for a 10-character hint the
                        // color covers indices 6 to 10.
                        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.common_red)), text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        walletTakeCashNo.setText(style);
                        walletTakeCash.setVisibility(View.GONE);
                        walletTakeCashNo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                // The base handler runs before the toast shows the failure message.
                super.onFailure(strMsg);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    /**
     * Requests page pageNo with a page size of 10 and merges the result into the adapter.
     */
    private void getAccountTrans() {
        hasProgress(View.VISIBLE);
        APIManager.pageAccountTrans(mActivity, pageNo, 10, new OKHttpCallBack<Page<AccountTransData>>() {
            @Override
            public void onSuccess(Page<AccountTransData> accountTransDatas, String attachData) {
                hasProgress(View.GONE);
                // An empty or null page leaves the list, lastPage and the load-more row unchanged,
                // and a load-more returns to the last loaded page.
                if (accountTransDatas != null && accountTransDatas.result.size() > 0) {
                    // Any page after the first is requested only from the load-more row, so the
                    // last item here is that placeholder and is dropped first; with 3 pages, page
                    // 1 gives 10 rows plus placeholder, and page 2 leaves 20 rows plus a new
                    // placeholder.
                    if (lastPage != 0)
                        adapter.removeItem(adapter.getCount() - 1);
                    lastPage = accountTransDatas.lastPageNo;
                    adapter.addDatas(accountTransDatas.result);
                    adapter.notifyDataSetChanged();
                    // The placeholder is added only while later pages remain, so the final page
                    // ends with a real transaction.
                    if (lastPage > pageNo) {
                        // empty item used as the "load more" row
                        ArrayList<AccountTransData> emptyData = new ArrayList<>();
                        // A blank AccountTransData; setItemData draws the last position as the
                        // load-more row instead of reading its fields.
                        emptyData.add(new AccountTransData());
                        adapter.addDatas(emptyData);
                        adapter.notifyDataSetChanged();
                    }
                } else if (lastPage != 0) {
                    pageNo--;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                // A failed load-more request returns to the last loaded page so it can be retried.
                if (lastPage != 0) {
                    pageNo--;
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
            }
        });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Reloads the balance header, for example after returning from the screen opened by the
        // withdraw hint.
        if (eventBusInfo.equals(AuthenActivity.class.getName()))
            getAccountBalance();
    }

    /**
     * Serves the annotation and the injector's listeners alike; isCanClick can refuse a click, and
     * then nothing happens.
     */
    @OnClick({R.id.wallet_take_cash_no, R.id.wallet_common_question, R.id.wallet_take_cash})
    public void onClick(View v) {
        if (!isCanClick(v))
            return;
        switch (v.getId()) {
            case R.id.wallet_take_cash_no:
                StartActivity(AuthenActivity.class);
                break;
            case R.id.wallet_common_question:
                hasProgress(View.VISIBLE);
                APIManager.getWalletQuestion(mActivity, new OKHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s, String attachData) {
                        hasProgress(View.GONE);
                        // Opens the web screen with a fixed title and the string the question
                        // request returned.
                        StartActivity(CommonWebActivity.class, "常见问题", s, true);
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        hasProgress(View.GONE);
                        ToastUtils.show(mActivity, strMsg);
                        super.onFailure(strMsg);
                    }
                });
                break;
            case R.id.wallet_take_cash:
                // Exact comparison with 0, which also holds before the header has loaded, so
                // withdrawal stays blocked until a balance is known.
                if (balance == 0)
                    ToastUtils.show(mActivity, "对不起，您没有可提现的推广余额");
                else {
                    hasProgress(View.VISIBLE);
                    APIManager.judgeHasWithDrawOrder(mActivity, new OKHttpCallBack<Abs>() {
                        @Override
                        public void onSuccess(Abs abs, String attachData) {
                            // A successful check means a withdrawal order is already pending, so
                            // only an unsuccessful result opens the amount dialog.
                            if (!abs.isSuccess()) {
                                hasProgress(View.GONE);
                                dialog = new TakeCashDialog(mActivity).setOnClickListener(new SWDialog.OnClickListener() {
                                    @Override
                                    public void onClick(SWDialog.Builder builder, View v, int position, Object str) {
                                        switch (v.getId()) {
                                            case R.id.dialog_button_left:
                                                dialog.dismiss();
                                                break;
                                            case R.id.dialog_button_right:
                                                // The dialog passes the typed amount as text.
                                                String number = (String) str;
                                                if (TextUtils.isEmpty(number)) {
                                                    ToastUtils.show(mActivity, "提现金额不能为空");
                                                    break;
                                                }
                                                // Checks run in order: empty, format, positive, not
                                                // above balance; with a balance of 50, "60" is
                                                // rejected and "50" passes.
                                                if (!ValidUtils.isPrice(number)) {
                                                    ToastUtils.show(mActivity, "提现金额格式错误");
                                                    break;
                                                }
                                                cashNumber = Double.valueOf(number);
                                                // The negated test rejects NaN as well as zero and
                                                // negative amounts.
                                                if (!(cashNumber > 0)) {
                                                    ToastUtils.show(mActivity, "提现金额不能为零");
                                                    break;
                                                }
                                                if (cashNumber > balance) {
                                                    ToastUtils.show(mActivity, "提现金额不能超过推广余额");
                                                    break;
                                                }
                                                // The dialog stays open while the order request
                                                // runs; attemptTakeCash reads the amount from
                                                // cashNumber.
                                                attemptTakeCash();
                                                break;
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                hasProgress(View.GONE);
                                ToastUtils.show(mActivity, "已有提现订单，请等待提现完成后重试");
                            }
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            hasProgress(View.GONE);
                            ToastUtils.show(mActivity, strMsg);
                            super.onFailure(strMsg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Set just before attemptTakeCash is called; null until the first amount passes validation.
     */
    private Double cashNumber;

    /**
     * Sends the stored amount as a withdrawal order and closes the dialog on success, rejection or
     * failure alike, showing the server's message when the order is refused.
     */
    private void attemptTakeCash() {
        APIManager.createWithDrawOrder(mActivity, cashNumber, new OKHttpCallBack<AbsT<OrderResult>>() {
            @Override
            public void onSuccess(AbsT<OrderResult> orderResultAbsT, String attachData) {
                if (orderResultAbsT.isSuccess()) {
                    hasProgress(View.GONE);
                    ToastUtils.show(mActivity, "提现成功，请等待工作人员的处理");
                    dialog.dismiss();
                } else {
                    hasProgress(View.GONE);
                    ToastUtils.show(mActivity, orderResultAbsT.getMsg());
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Inner class, so it reads the activity's lastPage and pageNo to spot the load-more row and
     * calls getAccountTrans from it.
     */
    private class WalletAdapter extends AdapterViewAdapter<AccountTransData> {

        WalletAdapter(Context mContext) {
            super(mContext, R.layout.item_balance_detail);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, final int position, final AccountTransData model) {
            // With lastPage 3, pageNo 1 and 11 items, position 10 is the placeholder and shows the
            // load-more layout.
            if (lastPage > pageNo && position == mDatas.size() - 1) {
                helper.setVisibility(R.id.wallet_load_more_layout, View.VISIBLE);
                // INVISIBLE keeps the normal layout's space, so the load-more row keeps the size
                // of a transaction row.
                helper.setVisibility(R.id.item_wallet_nomal_layout, View.INVISIBLE);
                helper.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(View childView, int position) {
                        // Raised before the request; getAccountTrans lowers it again when the next
                        // page fails or comes back empty.
                        pageNo++;
                        getAccountTrans();
                    }
                });
                // Without this registration the listener set above would never receive a click on
                // the load-more layout.
                helper.setItemChildClickListener(R.id.wallet_load_more_layout);
            } else {
                helper.setVisibility(R.id.wallet_load_more_layout, View.GONE);
                helper.setVisibility(R.id.item_wallet_nomal_layout, View.VISIBLE);
                // Withdrawals and payments show a minus sign, while promotion, charge and payback
                // show a plus; other types skip the styling and amount text.
                if ("withdraw".equals(model.transType)) {
                    helper.setTextColorRes(R.id.item_balance_detail_money, R.color.confirm_blue);
                    helper.setBackgroundRes(R.id.item_balance_detail_icon, R.drawable.background_balance_tip_blue);
                    helper.setText(R.id.item_balance_detail_icon, R.string.take_cash);
                    helper.setText(R.id.item_balance_detail_money, "-" + model.finalAmount);
                } else if ("popularize".equals(model.transType)) {
                    helper.setTextColorRes(R.id.item_balance_detail_money, R.color.order_brown);
                    helper.setBackgroundRes(R.id.item_balance_detail_icon, R.drawable.background_balance_tip_orange);
                    helper.setText(R.id.item_balance_detail_icon, R.string.spread);
                    helper.setText(R.id.item_balance_detail_money, "+" + model.finalAmount);
                } else if ("charge".equals(model.transType)) {
                    helper.setTextColorRes(R.id.item_balance_detail_money, R.color.common_black);
                    helper.setBackgroundRes(R.id.item_balance_detail_icon, R.drawable.background_balance_tip_green);
                    helper.setText(R.id.item_balance_detail_icon, R.string.charge);
                    helper.setText(R.id.item_balance_detail_money, "+" + model.finalAmount);
                } else if ("pay".equals(model.transType)) {
                    helper.setTextColorRes(R.id.item_balance_detail_money, R.color.wallet_pay);
                    helper.setBackgroundRes(R.id.item_balance_detail_icon, R.drawable.background_balance_tip_purple);
                    helper.setText(R.id.item_balance_detail_icon, R.string.pay);
                    helper.setText(R.id.item_balance_detail_money, "-" + model.finalAmount);
                } else if ("payback".equals(model.transType)) {
                    helper.setTextColorRes(R.id.item_balance_detail_money, R.color.wallet_payback);
                    helper.setBackgroundRes(R.id.item_balance_detail_icon, R.drawable.background_balance_tip_brown);
                    helper.setText(R.id.item_balance_detail_icon, R.string.payback);
                    helper.setText(R.id.item_balance_detail_money, "+" + model.finalAmount);
                }
                // Order number, balance after the transaction and time are filled for every normal
                // row, whatever its type.
                helper.setText(R.id.item_balance_detail_order_number, String.format(getString(R.string.order_number_detail), model.transId));
                helper.setText(R.id.item_balance_detail_balance, String.format(getString(R.string.money_detail), model.amount));
                helper.setText(R.id.item_balance_detail_time, TimeUtils.ymdhms(model.transTime));
            }
        }
    }
}
