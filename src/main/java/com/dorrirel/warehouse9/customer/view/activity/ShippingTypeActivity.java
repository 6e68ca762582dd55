/*
 * Lets the user pick a delivery type from a grid. The current type (p0) and a JSON array of
 * delivery options (p1) come from saved state or else from the intent. initView parses the options
 * into ShippingAdapter, which highlights the option whose deliveryType equals shipType. Tapping an
 * option stores its type, redraws the grid, posts the type and its name over EventBus, and calls
 * Back().
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MerDeliveryMsg;

import de.greenrobot.event.EventBus;

/**
 * 选择配送方式
 */
public class ShippingTypeActivity extends AbsActionbarActivity {

	@InjectView(R.id.shipping_grid)
	GridView shippingGrid;

	/**
	 * The type currently highlighted, compared against each option's deliveryType. Defaults to 1.
	 */
	private int shipType = 1;
	/**
	 * The raw JSON is kept so it can be saved and parsed again after the screen is recreated.
	 */
	private String deliveryMsgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_type);
		ButterKnife.inject(this);
		setTitle(R.string.shopping_shipping);
		if (savedInstanceState != null) {
			shipType = savedInstanceState.getInt("p0", 1);
			deliveryMsgs = savedInstanceState.getString("p1");
		} else {
			shipType = getIntent().getIntExtra("p0", 1);
			deliveryMsgs = getIntent().getStringExtra("p1");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("p0", shipType);
		outState.putString("p1", deliveryMsgs);
	}

	private void initView() {
		ShippingAdapter adapter = new ShippingAdapter(mActivity);
		shippingGrid.setAdapter(adapter);
		adapter.setDatas(JSON.parseArray(deliveryMsgs,MerDeliveryMsg.class));
	}

	private class ShippingAdapter extends AdapterViewAdapter<MerDeliveryMsg> implements OnItemChildClickListener {
		ShippingAdapter(Context context) {
			super(context, R.layout.item_shipping);
		}

		@Override
		protected void setItemData(ViewHolderHelper viewHolderHelper,
				int position, final MerDeliveryMsg model) {
			// When the option has no name, type 1 shows confirm_express9 and any other type shows
			// shopping_car_the_door.
			if(!TextUtils.isEmpty(model.deliveryTypeName)){
				viewHolderHelper.setText(R.id.express_text, model.deliveryTypeName);
			} else {
				viewHolderHelper.setText(R.id.express_text, model.deliveryType == 1 ? getString(R.string.confirm_express9) : getString(R.string.shopping_car_the_door));
			}
			// Red border, red text and a visible check mark mark the selected option; the rest get
			// a gray border and black text.
			if (model.deliveryType == shipType) {
				viewHolderHelper.setVisibility(R.id.express_check, View.VISIBLE);
				viewHolderHelper.setBackgroundRes(R.id.express_layout, R.drawable.round4_line_red_white);
				viewHolderHelper.setTextColor(R.id.express_text,
						ContextCompat.getColor(mActivity, R.color.common_red));
			} else {
				viewHolderHelper.setVisibility(R.id.express_check, View.GONE);
				viewHolderHelper.setBackgroundRes(R.id.express_layout, R.drawable.round4_line_gray_white);
				viewHolderHelper.setTextColor(R.id.express_text,
						ContextCompat.getColor(mActivity, R.color.common_black));
			}

			// Registers this adapter as the listener on every bind. Only taps on express_layout
			// are routed to onItemChildClick.
			viewHolderHelper.setOnItemChildClickListener(this);
			viewHolderHelper.setItemChildClickListener(R.id.express_layout);
		}

		@Override
		public void onItemChildClick(View v, int position) {
			// The position indexes the adapter's own data list.
			MerDeliveryMsg model = mDatas.get(position);
			switch (v.getId()) {
				case R.id.express_layout:
					// Storing the type and notifying re-renders the highlight before the screen is
					// left.
					shipType = model.deliveryType;
					notifyDataSetChanged();
					EventBus.getDefault().post(
							new EventBusInfo(ShippingTypeActivity.class.getName(),
									shipType));
					// This sends the raw deliveryTypeName, not the fallback label shown in the
					// grid, so it can be empty even though the grid showed a label.
					EventBus.getDefault().post(
							new EventBusInfo(MerDeliveryMsg.class.getName(),
									model.deliveryTypeName));
					Back();
					break;
			}
		}
	}
}
