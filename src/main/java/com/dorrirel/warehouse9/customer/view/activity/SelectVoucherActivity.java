/*
 * Lists the discounts usable for an order and reports the one the user taps. onCreate reads three
 * values, from saved state or else from the intent: the type (p0, where 1 is platform red packets
 * and 2 is seller coupons), the selected cart goods as JSON (p1) and the merchant id (p2).
 * initView then builds the title, the empty-state hint, the adapter and the click handler for that
 * type, and initData loads the list from the server. A tap posts two EventBus events, the chosen
 * coupon id and its amount, and then calls Back().
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.MerCouponData;
import com.dorrirel.warehouse9.customer.bean.RedpacketData;
import com.dorrirel.warehouse9.customer.view.adapter.RedpacketAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.VoucherAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择优惠券页面
 */
public class SelectVoucherActivity extends AbsActionbarActivity {

	@InjectView(R.id.common_list)
	ListView commonList;

	@InjectView(R.id.data_no_icon)
	ImageView dataNoIcon;
	@InjectView(R.id.data_no_text)
	TextView dataNoText;
	@InjectView(R.id.data_no_layout)
	LinearLayout dataNoLayout;

	private VoucherAdapter voucherAdapter;// 优惠券
	private RedpacketAdapter redpacketAdapter;// 红包
	/**
	 * Decides the title, the adapter, the request and the event payload.
	 */
	private int voucherType = 1;// 1平台 2卖家
	/**
	 * JSON array of CartGoods, parsed in initData and sent with either request.
	 */
	private String selected;
	/**
	 * Seller whose coupons are requested. It also prefixes the coupon id posted for seller
	 * coupons. Defaults to 0.
	 */
	private long merchantId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_common);
		ButterKnife.inject(this);
		// Saved state takes priority over the intent, so a recreated screen keeps the values it
		// was opened with. Both sources use the keys p0 to p2 with the same defaults.
		if (savedInstanceState != null) {
			voucherType = savedInstanceState.getInt("p0", 1);
			selected = savedInstanceState.getString("p1");
			merchantId = savedInstanceState.getLong("p2", 0);
		} else {
			voucherType = getIntent().getIntExtra("p0", 1);
			selected = getIntent().getStringExtra("p1");
			merchantId = getIntent().getLongExtra("p2", 0);
		}
		initView();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the same keys that onCreate reads back.
		outState.putInt("p0", voucherType);
		outState.putString("p1", selected);
		outState.putLong("p2", merchantId);
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		setTitle(voucherType == 1 ? R.string.user_platformVouchers
				: R.string.user_shopVouchers);
		commonList.setDivider(null);
		commonList.setDividerHeight(0);

		dataNoIcon.setImageResource(R.drawable.icon_no_voucher);

		SpannableStringBuilder sps;
		if (voucherType == 1) {
			sps = new SpannableStringBuilder(
					getString(R.string.hint_redpacket_no));
		} else {
			sps = new SpannableStringBuilder(getString(R.string.hint_voucher_no));
		}
		// Characters 0–1 are sized 16sp and index 3 to the end 12sp, while index 2 keeps the
		// view's own size. The hint text needs at least three characters, or the second setSpan
		// gets a start past the end.
		sps.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(16)), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sps.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), 3,
				sps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dataNoText.setText(sps);
		dataNoText.setLineSpacing(ScreenUtils.dp2px(8), 1f);

		// Only the adapter for the current type is created; the other stays null, and the click
		// handler and callbacks use the matching one.
		if (voucherType == 1) {
			redpacketAdapter = new RedpacketAdapter(mActivity, true);
			commonList.setAdapter(redpacketAdapter);
		} else if (voucherType == 2) {
			voucherAdapter = new VoucherAdapter(mActivity, true);
			commonList.setAdapter(voucherAdapter);
		}

		commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first event carries the coupon id. For seller coupons it is encoded as
				// merchantId + "$" + couponId, so merchant 42 with coupon 7 gives "42$7".
				EventBus.getDefault().post(
						new EventBusInfo(
								"jiuhao.cartOrderHandler.getOrderUsableRedpacket",
								voucherType == 1 ? redpacketAdapter.getItem(
										position).couponId : merchantId + "$"
										+ voucherAdapter.getItem(position).couponId));
				// The second event is keyed by this class's name and carries the tapped item's
				// amount.
				if (voucherType == 1) {
					EventBus.getDefault().post(
							new EventBusInfo(SelectVoucherActivity.class.getName(),
									redpacketAdapter.getItem(position).amount));
				} else {
					EventBus.getDefault().post(
							new EventBusInfo(SelectVoucherActivity.class.getName(),
									voucherAdapter.getItem(position).amount));
				}
				// Both events are posted before Back() is called.
				Back();
			}
		});
	}

	private void initData() {
		// The progress indicator stays on until either callback turns it off.
		hasProgress(View.VISIBLE);
		if (voucherType == 1) {
			// The selected JSON is parsed into CartGoods here, at request time.
			APIManager.getOrderUsableRedpacket(mActivity,
					JSON.parseArray(selected, CartGoods.class),
					new OKHttpCallBack<List<RedpacketData>>() {

						@Override
						public void onSuccess(List<RedpacketData> dataList,
								String strMsg) {
							hasProgress(View.GONE);
							redpacketAdapter.setDatas(dataList);
							// The empty-state layout is hidden when isNotNull accepts the list and
							// shown otherwise.
							dataNoLayout.setVisibility(isNotNull(dataList) ? View.GONE
									: View.VISIBLE);
						}

						@Override
						public void onFailure(String strMsg) {
							// On failure the message is shown as a toast. The list and the
							// empty-state layout are left as they were.
							super.onFailure(strMsg);
							hasProgress(View.GONE);
							ToastUtils.show(mActivity, strMsg);
						}
					});
		} else {
			APIManager.getOrderUsableMerCoupon(mActivity, merchantId,
					JSON.parseArray(selected, CartGoods.class),
					new OKHttpCallBack<List<MerCouponData>>() {

						@Override
						public void onSuccess(List<MerCouponData> dataList,
								String strMsg) {
							hasProgress(View.GONE);
							voucherAdapter.setDatas(dataList);
							dataNoLayout.setVisibility(isNotNull(dataList) ? View.GONE
									: View.VISIBLE);
						}

						@Override
						public void onFailure(String strMsg) {
							super.onFailure(strMsg);
							hasProgress(View.GONE);
							ToastUtils.show(mActivity, strMsg);
						}
					});
		}
	}
}
