/*
 * Shows the signed-in user's orders in five tabs (all, awaiting payment, awaiting shipment,
 * awaiting receipt, awaiting review), each with its own pull-to-refresh list, adapter and
 * empty-state label. Tab changes, pull gestures and EventBus events set orderTabPosition and
 * pageNo and then call getOrderData, whose reply goes through refreshGoodsData into the current
 * tab's views. OrderAdapter lays out each order's buttons by its state and turns button taps into
 * API calls, dialogs or new screens. Successful cancel, delete and confirm calls post events that
 * onEventMainThread handles by reloading the current tab from page 1. A message icon in the action
 * bar carries an unread badge, set by count requests and by events.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.TabPagerView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.MemOrderData;
import com.dorrirel.warehouse9.customer.bean.MemOrderPageMsg;
import com.dorrirel.warehouse9.customer.bean.OrderGoodsMsg;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.ConfirmActivity;
import com.dorrirel.warehouse9.customer.view.activity.MessageListActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderCommentActivity;
import com.dorrirel.warehouse9.customer.view.activity.OrderDetailActivity;
import com.dorrirel.warehouse9.customer.view.adapter.OrderGoodsAdapter;
import com.dorrirel.warehouse9.customer.view.widget.NestListView;
import com.dorrirel.warehouse9.customer.view.widget.PaymentDialog;
import com.dorrirel.warehouse9.customer.view.widget.RewardDialog;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends AbsActionbarFragment implements
		PullToRefreshView.OnRefreshListener, View.OnClickListener {
	@InjectView(R.id.navigator_tab_view)
	TabPagerView orderTabpager;
	/**
	 * The three lists below are parallel and indexed by tab position 0 to 4, so entry i in each
	 * belongs to the same page.
	 */
	private List<OrderAdapter> orderAdapters;// 适配器集合
	private List<TextView> orderNodatas;// 无数据提示
	private List<PullToRefreshView> orderPulltorefreshs;// PullToRefreshView集合
	private TextView messageHas;
	/**
	 * Also set by page selection and by the tab-switch event; refreshGoodsData uses it to pick
	 * which tab's views receive a reply.
	 */
	private int orderTabPosition = 0;// 记录选中的TAB
	/**
	 * The 1-based page to request next. It is reset to 1 on tab change, refresh and reload events,
	 * raised by load-more, and stepped back when a later page fails.
	 */
	private int pageNo = 1;

	public static OrderFragment newInstance() {
		return new OrderFragment();
	}

	@Override
	public View onCreateView(Bundle savedInstanceState, ViewGroup container, LayoutInflater inflater) {
		View layView = inflater.inflate(R.layout.layout_tabpager, container,
				false);
		ButterKnife.inject(this, layView);
		return layView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ButterKnife.inject(this, view);
		hasBack(View.GONE);
		setTitle(R.string.user_order);
		initView();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// On KitKat and later the title gets a top margin equal to the status bar height, so it
		// sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = ScreenUtils.getStatusBarHeight();
			mActionbarTitle.setLayoutParams(params);
		}

		// The message icon and its badge are inflated as one action-bar menu item; messageHas is
		// kept so updateMessage and events can show or hide the badge later.
		View menuMessage = mActivity.getLayoutInflater().inflate(R.layout.layout_menu_message, null);
		ImageView message = (ImageView) menuMessage
				.findViewById(R.id.user_message);
		messageHas = (TextView) menuMessage.findViewById(R.id.message_has);
		message.setOnClickListener(this);
		addMenuItme(menuMessage);

		orderAdapters = new ArrayList<OrderAdapter>();
		orderNodatas = new ArrayList<TextView>();
		orderPulltorefreshs = new ArrayList<PullToRefreshView>();
		List<View> pagerViews = new ArrayList<View>();
		// Five pages are built in tab order, matching the five titles below and the five
		// empty-text cases in initPagerView.
		for (int i = 0; i < 5; i++) {
			View layView = initPagerView(i);
			pagerViews.add(layView);
		}
		orderTabpager.addTabTitles("全部", "待付款", "待发货", "待收货", "待评价");
		orderTabpager.addPagerViews(pagerViews);
		// Picking a tab restarts paging at page 1 and shows progress while that tab's first page
		// loads.
		orderTabpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				orderTabPosition = position;
				pageNo = 1;
				hasProgress(View.VISIBLE);
				getOrderData();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// orderTabPosition starts at 0, so on first build this selects the first tab;
		// onEventMainThread uses the same two calls to jump to a tab sent by an event.
		if (orderTabPosition >= 0) {
			orderTabpager.onPageSelected(orderTabPosition);
			orderTabpager.getViewPager().setCurrentItem(orderTabPosition);
		}

		hasProgress(View.VISIBLE);
		getOrderData();
	}

	/**
	 * 初始化单个TAB页面
	 */
	private View initPagerView(int ordertabPosition) {
		// Each page is inflated on its own, so every tab has separate refresh, list and
		// empty-label views.
		View layView = mActivity.getLayoutInflater().inflate(R.layout.layout_order, null);
		PullToRefreshView pulltorefreshView = (PullToRefreshView) layView
				.findViewById(R.id.common_pulltorefresh);
		PullableListView common_list = (PullableListView) layView
				.findViewById(R.id.common_list);
		TextView order_nodata = (TextView) layView
				.findViewById(R.id.order_nodata);

		// 注册刷新事件
		pulltorefreshView.setOnRefreshListener(this);
		// 初始化订单适配器
		OrderAdapter orderAdapter = new OrderAdapter(mActivity);
		// 绑定适配器
		common_list.setAdapter(orderAdapter);
		// 设置无数据提示文字
		switch (ordertabPosition) {
			case 0:
				order_nodata.setText("暂无订单数据");
				break;
			case 1:
				order_nodata.setText("暂无待付款订单");
				break;
			case 2:
				order_nodata.setText("暂无待发货订单");
				break;
			case 3:
				order_nodata.setText("暂无待收货订单");
				break;
			case 4:
				order_nodata.setText("暂无待评价订单");
				break;
			default:
				break;
		}
		// Adding to all three lists in the same call keeps their indexes aligned with the tab
		// position passed in.
		orderNodatas.add(order_nodata);
		orderPulltorefreshs.add(pulltorefreshView);
		orderAdapters.add(orderAdapter);

		return layView;
	}

	/**
	 * 获取用户消息
	 */
	private void updateMessage() {
		// Progress stays visible until the count request ends either way. A non-null count whose
		// totalNum is above 0 shows the badge: 3 shows it, while 0 or a null count hides it. A
		// failure leaves the badge as it was.
		hasProgress(View.VISIBLE);
		APIManager.getMemMsgCount(mActivity,
				new OKHttpCallBack<MemMsgCount>() {

					@Override
					public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {

						hasProgress(View.GONE);
						if (memMsgCount != null && memMsgCount.totalNum > 0) // 有未读消息
							messageHas.setVisibility(View.VISIBLE);
						else
							// 没有未读消息
							messageHas.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String strMsg) {
						super.onFailure(strMsg);
						hasProgress(View.GONE);
					}

				});
	}

	/**
	 * 调用网络接口获取订单数据
	 */
	private void getOrderData() {
		// When the login flag is false, nothing is requested and the current tab is finished as a
		// failed load.
		if (SharedUtils.getBoolean("UserIsLogin", false)) {// 用户已经登录成功
			// The tab and page are captured at request time, and a reply is applied only if both
			// still match. For example, if tab 1 page 2 is requested and the user then switches to
			// tab 3, the late reply is dropped and cannot land in the wrong tab.
			final int requestTabPosition = orderTabPosition;
			final int requestPageNo = pageNo;
			// The tab index plus one is sent, so tab 0 asks with 1 and tab 4 asks with 5.
			APIManager.getOrderPageMsg(mActivity, orderTabPosition + 1, pageNo,
					new OKHttpCallBack<MemOrderPageMsg>() {

						@Override
						public void onSuccess(MemOrderPageMsg memOrderPageMsg, String userAttrId) {
							if (requestTabPosition == orderTabPosition && requestPageNo == pageNo)
								refreshGoodsData(memOrderPageMsg);
						}

						@Override
						public void onFailure(String strMsg) {
							super.onFailure(strMsg);
							if (requestTabPosition == orderTabPosition && requestPageNo == pageNo)
								refreshGoodsData(null);
						}

					});
		} else {
			refreshGoodsData(null);
		}
	}

	/**
	 * 刷新订单数据
	 */
	private void refreshGoodsData(MemOrderPageMsg memOrderPageMsg) {
		// A null argument means the load failed or was never sent. The views are taken from the
		// slot at the current orderTabPosition.
		hasProgress(View.GONE);
		boolean isNet = memOrderPageMsg != null;
		PullToRefreshView pulltorefreshView = orderPulltorefreshs
				.get(orderTabPosition);
		TextView order_nodata = orderNodatas.get(orderTabPosition);
		OrderAdapter orderAdapter = orderAdapters.get(orderTabPosition);

		// Page 1 ends a refresh and empties the adapter before any new rows are added, including
		// on failure. Later pages end a load-more instead, and on failure they step pageNo back,
		// so a failed page 3 sets it to 2 and the next load-more asks for page 3 again.
		if (pageNo == 1) {
			pulltorefreshView.refreshFinish(isNet);
			orderAdapter.clearDatas();
		} else {
			pulltorefreshView.loadmoreFinish(isNet);
			if (!isNet)
				pageNo--;
		}
		if (isNet) { // 从网络读取该数据
			orderAdapter.addDatas(memOrderPageMsg.memOrderDatas);
			// Load-more stays enabled while the reply's page is below its total: page 2 of 3
			// enables it, and page 3 of 3 turns it off.
			pulltorefreshView.setPullLoadEnable(memOrderPageMsg.pageNo < memOrderPageMsg.totalPageNo);
		}
		// The empty label replaces the list whenever the adapter ends up with no rows, whether
		// from an empty reply or a failed first page.
		if (orderAdapter.getCount() == 0) {
			pulltorefreshView.setVisibility(View.GONE);
			order_nodata.setVisibility(View.VISIBLE);
		} else {
			pulltorefreshView.setVisibility(View.VISIBLE);
			order_nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新事件接口
	 */
	@Override
	public void onRefresh(PullToRefreshView pullToRefreshLayout) {
		// A pull-down restarts at page 1. The view argument is not used, because the current tab's
		// views are looked up by orderTabPosition.
		pageNo = 1;
		getOrderData();
	}

	/**
	 * 加载更多事件接口
	 */
	@Override
	public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
		// The page is advanced before the request is sent; refreshGoodsData steps it back if the
		// request fails.
		pageNo++;
		getOrderData();
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * 处理异步通知事件
	 */
	public void onEventMainThread(EventBusInfo eventInfo) {
		// Payment success, a posted review, cancel, delete, confirm receipt and login all reload
		// the current tab from page 1 with progress shown. The adapter's actions post the cancel,
		// delete and confirm names after a successful call.
		if (eventInfo.equals("waymem.accountHandler.isPaySuccess")
				|| eventInfo.equals("jiuhao.memOrderHandler.doGoodsComment")
				|| eventInfo.equals("waysale.memOrderHandler.cancelMOrder")
				|| eventInfo.equals("waysale.memOrderHandler.deleteMOrder")
				|| eventInfo.equals("jiuhao.memOrderHandler.confrimMOrder")
				|| eventInfo.equals("UserIsLogin")) {
			pageNo = 1;
			hasProgress(View.VISIBLE);
			getOrderData();
		} else if (eventInfo.equals(OrderFragment.class.getName())
				&& eventInfo.getData() != null) {
			// An event named after this class carries an Integer tab index, which is stored and
			// then used to move the pager to that tab.
			orderTabPosition = (Integer) eventInfo.getData();
			if (orderTabPosition >= 0) {
				orderTabpager.onPageSelected(orderTabPosition);
				orderTabpager.getViewPager().setCurrentItem(
						orderTabPosition);
			}
		} else if (eventInfo.equals(MessageListActivity.class.getName())) { // 更新消息
			// An event named after MessageListActivity triggers a fresh unread-count request.
			updateMessage();
		} else if (eventInfo.equals("waymem.memMsgHandler.getMemMsgCount")
				&& eventInfo.getData() != null) {
			// This event's Boolean data sets the badge directly, with true to show it and false to
			// hide it.
			Boolean isUpdate = (Boolean) eventInfo.getData();
			messageHas.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Opening the message list hides the badge here and posts the badge event with false on
		// the default EventBus.
		switch (v.getId()) {
			case R.id.user_message:
				((AbsActivity) mActivity).StartActivity(MessageListActivity.class);
				messageHas.setVisibility(View.GONE);
				EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount", false));
				break;
		}
	}

	/**
	 * 订单适配器
	 */
	public class OrderAdapter extends AdapterViewAdapter<MemOrderData> implements
			OnItemChildClickListener {

		/**
		 * Each row uses the item_order layout, and the rows are MemOrderData entries.
		 */
		OrderAdapter(Context context) {
			super(context, R.layout.item_order);
		}

		@SuppressLint("StringFormatMatches")
		@Override
		protected void setItemData(ViewHolderHelper viewHelper,
								   final int position, MemOrderData memOrderData) {
			// A missing merchant record gives an empty shop name instead of a null dereference.
			String merchantName = memOrderData.memOrderMerchantMsg != null ? memOrderData.memOrderMerchantMsg.merchantName : "";
			viewHelper.setText(R.id.order_shop_name, merchantName);
			viewHelper.setText(R.id.order_state, memOrderData.orderStateName);
			viewHelper.setText(R.id.order_count, "共" + memOrderData.totalGoodsNum
					+ "件商品  实付：");
			viewHelper.setText(
					R.id.order_price,
					String.format(getString(R.string.price_yuan), memOrderData.finalPrice));
			viewHelper.setText(R.id.order_delivery_fee, "(含运费￥"
					+ memOrderData.postPrice + ")");

			TextView order_button_white1 = viewHelper
					.getView(R.id.order_button_white1);
			TextView order_button_white2 = viewHelper
					.getView(R.id.order_button_white2);
			TextView order_button_white3 = viewHelper
					.getView(R.id.order_button_white3);
			TextView order_button_red = viewHelper
					.getView(R.id.order_button_red);
			TextView order_state = viewHelper.getView(R.id.order_state);
			// Buttons follow the order state. State 0 shows cancel and pay; 1 shows one button
			// that reminds the seller to ship; 2 shows remove and buy again; 4 shows buy again,
			// logistics and confirm receipt; 5 shows remove, buy again, reward, and a review
			// button hidden once commonFinished is true. Other states change nothing here.
			switch (memOrderData.orderState) {
				case 0:// 待付款
					order_button_red.setVisibility(View.VISIBLE);
					order_button_white1.setText(R.string.user_order_button_cancel);
					order_button_white2.setVisibility(View.GONE);
					order_button_white3.setVisibility(View.GONE);
					order_button_red.setText(R.string.user_order_button_pay);
					order_state.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
					break;
				case 1:// 待发货
					order_button_white2.setVisibility(View.GONE);
					order_button_white3.setVisibility(View.GONE);
					order_button_red.setVisibility(View.GONE);
					order_button_white1.setText(R.string.user_order_button_delivery);
					order_state.setTextColor(ContextCompat.getColor(mActivity, R.color.common_orange));
					break;
				case 2:
					order_button_white2.setVisibility(View.VISIBLE);
					order_button_white3.setVisibility(View.GONE);
					order_button_red.setVisibility(View.GONE);
					order_button_white1.setText(R.string.user_order_button_remove);
					order_button_white2.setText(R.string.user_order_button_buy);
					order_state.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray));
					break;
				case 4:
					order_button_white2.setVisibility(View.VISIBLE);
					order_button_white3.setVisibility(View.GONE);
					order_button_red.setVisibility(View.VISIBLE);
					order_button_white1.setText(R.string.user_order_button_buy);
					order_button_white2.setText(R.string.user_order_button_logistics);
					order_button_red.setText(R.string.user_order_button_confirm);
					order_state.setTextColor(ContextCompat.getColor(mActivity, R.color.common_blue));
					break;
				case 5:// 已完成
					order_button_white2.setVisibility(View.VISIBLE);
					order_button_red.setVisibility(View.VISIBLE);
					order_button_red.setText(R.string.user_order_button_reward);
					order_button_white1.setText(R.string.user_order_button_remove);
					order_button_white2.setText(R.string.user_order_button_buy);
					order_button_white3.setText(R.string.user_order_button_judge);
					order_button_white3
							.setVisibility(memOrderData.commonFinished ? View.GONE
									: View.VISIBLE);
					order_state.setTextColor(ContextCompat.getColor(mActivity, R.color.order_green));
					break;
				default:
					break;
			}
			// 初始化商品列表
			NestListView common_list = viewHelper
					.getView(R.id.common_list);
			// Orders that have goods get a fresh OrderGoodsAdapter on the nested list, keyed by
			// mOrderId, and changeListHeight is applied after the data is set. Orders with a null
			// or empty goods list hide the nested list.
			if (memOrderData.goodsMsg != null
					&& memOrderData.goodsMsg.size() > 0) {
				common_list.setVisibility(View.VISIBLE);
				OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(mActivity,
						memOrderData.mOrderId);
				common_list.setAdapter(goodsAdapter);
				goodsAdapter.setDatas(memOrderData.goodsMsg);
				goodsAdapter.changeListHeight(common_list);
			} else {
				common_list.setVisibility(View.GONE);
			}

			// The whole row and all four buttons report to onItemChildClick with this row's
			// position.
			viewHelper.setOnItemChildClickListener(this);
			viewHelper.setItemChildClickListener(R.id.order_layout);
			viewHelper.setItemChildClickListener(R.id.order_button_white1);
			viewHelper.setItemChildClickListener(R.id.order_button_white2);
			viewHelper.setItemChildClickListener(R.id.order_button_white3);
			viewHelper.setItemChildClickListener(R.id.order_button_red);
		}

		@Override
		public void onItemChildClick(View view, int position) {
			// position indexes mDatas, the order list of the tab this adapter belongs to.
			final MemOrderData memOrderData = mDatas.get(position);
			switch (view.getId()) {
				case R.id.order_layout:
					((AbsActivity) mContext).StartActivity(
							OrderDetailActivity.class, memOrderData.mOrderId);
					break;
				// The first button's action follows the order state, matching the label
				// setItemData gave it.
				case R.id.order_button_white1:
					final String mOrderId = memOrderData.mOrderId;
					switch (memOrderData.orderState) {
						case 0:// 待付款
							// Cancelling asks for confirmation first. On success the cancel event
							// makes onEventMainThread reload the list; a refusal shows the
							// server's message, and a network failure shows strMsg.
							new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
									.setTitle(R.string.user_order_button_cancel)
									.setMessageText(R.string.hint_order_cancel)
									.setButtomVisibility(true, true)
									.setOnClickListener(new SWDialog.OnClickListener() {

										@Override
										public void onClick(SWDialog.Builder dialogBuild, View view,
															int position, Object object) {
											hasProgress(View.VISIBLE);
											// 调用接口，取消订单
											APIManager.cancelOrder(mActivity, mOrderId,
													new OKHttpCallBack<Abs>() {

														@Override
														public void onSuccess(Abs abs, String userAttrId) {
															hasProgress(View.GONE);
															if (abs.isSuccess())
																EventBus.getDefault().post(
																		new EventBusInfo("waysale.memOrderHandler.cancelMOrder"));
															else
																ToastUtils.show(mActivity, abs.getMsg());
														}

														@Override
														public void onFailure(String strMsg) {
															super.onFailure(strMsg);
															hasProgress(View.GONE);
															ToastUtils.show(mActivity, strMsg);
														}

													});
										}
									}).show();
							break;
						case 1:// 待发货
							hasProgress(View.VISIBLE);
							// Unlike the other actions, the shipping reminder has no confirmation
							// dialog: the request is sent at once and a toast reports the result.
							APIManager.urgeMOrder(mActivity, mOrderId,
									new OKHttpCallBack<Object>() {

										@Override
										public void onSuccess(Object object, String userAttrId) {
											hasProgress(View.GONE);
											ToastUtils.show(mActivity,
													"催促发货成功！");
										}

										@Override
										public void onFailure(String strMsg) {
											super.onFailure(strMsg);
											hasProgress(View.GONE);
											ToastUtils.show(mActivity, strMsg);
										}
									});
							break;
						case 2:
						case 5:// 已完成
							// States 2 and 5 both delete the order after confirmation. A success
							// posts the delete event, which reloads the current tab.
							new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
									.setTitle(R.string.order_delete)
									.setMessageText(R.string.hint_order_delete)
									.setButtomVisibility(true, true)
									.setOnClickListener(new SWDialog.OnClickListener() {

										@Override
										public void onClick(SWDialog.Builder dialogBuild, View view,
															int position, Object object) {
											hasProgress(View.VISIBLE);
											APIManager.deleteOrder(mActivity, mOrderId,
													new OKHttpCallBack<Abs>() {

														@Override
														public void onSuccess(Abs abs, String userAttrId) {
															hasProgress(View.GONE);
															if (abs.isSuccess())
																EventBus.getDefault()
																		.post(new EventBusInfo(
																				"waysale.memOrderHandler.deleteMOrder"));
															else
																ToastUtils.show(mActivity, abs.getMsg());
														}

														@Override
														public void onFailure(String strMsg) {
															super.onFailure(strMsg);
															hasProgress(View.GONE);
															ToastUtils.show(mActivity, strMsg);
														}

													});
										}
									}).show();
							break;

						case 4:
							// In state 4 the first button is labelled buy again, so it starts a
							// repurchase of this order's goods.
							buyOnceAgain(memOrderData.goodsMsg);
							break;
					}
					break;
				case R.id.order_button_white2:
					// Only states 2 and 5 give the second button an action: a repurchase of the
					// same goods.
					switch (memOrderData.orderState) {
						case 2:
						case 5:
							// 一键购买
							buyOnceAgain(memOrderData.goodsMsg);
							break;
					}
					break;
				case R.id.order_button_white3:
					((AbsActivity) mContext).StartActivity(
							OrderCommentActivity.class, memOrderData.mOrderId);
					break;
				case R.id.order_button_red:
					switch (memOrderData.orderState) {
						case 0:// 待付款
							// 去支付 (pays orderId, as the detail and a new order do; it sent mOrderId)
							new PaymentDialog((AbsActivity) mActivity,
									memOrderData.orderId, memOrderData.finalPrice)
									.show();
							break;
						case 4:
							// 弹出框后点击确定，确认收货
							new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
									.setTitle(R.string.user_order_button_confirm)
									.setMessageText(R.string.hint_order_confirm)
									.setButtomVisibility(true, true)
									.setOnClickListener(new SWDialog.OnClickListener() {

										@Override
										public void onClick(SWDialog.Builder dialogBuild, View view,
															int position, Object object) {
											hasProgress(View.VISIBLE);
											APIManager.confrimOrder(mActivity, memOrderData.mOrderId,
													new OKHttpCallBack<Abs>() {

														@Override
														public void onSuccess(Abs abs, String userAttrId) {
															hasProgress(View.GONE);
															if (abs.isSuccess())
																EventBus.getDefault().post(
																		new EventBusInfo("jiuhao.memOrderHandler.confrimMOrder"));
															else
																ToastUtils.show(mActivity, abs.getMsg());
														}

														@Override
														public void onFailure(String strMsg) {
															super.onFailure(strMsg);
															hasProgress(View.GONE);
															ToastUtils.show(mActivity, strMsg);
														}

													});
										}
									}).show();
							break;
						case 5:// 已完成
							// A reward dialog opens only when the order has a non-empty mOrderId
							// and delivery info; it receives that delivery's tipFee.
							if (TextUtils.isEmpty(memOrderData.mOrderId))
								return;

							if (memOrderData.deliveryMsg != null)
								new RewardDialog((AbsActivity) mActivity,
										memOrderData.mOrderId, false,
										memOrderData.deliveryMsg.tipFee).show();
							break;
					}
					break;
			}
		}
	}

	/**
	 * 订单重新购买
	 */
	private void buyOnceAgain(List<OrderGoodsMsg> goodsMsgs) {
		// Each ordered item is copied into a new CartGoods with its goods id, kind id and count.
		// The list is serialized to JSON with fastjson and passed to ConfirmActivity, so a null
		// goods list sends an empty JSON array.
		List<CartGoods> selectedCartDataList = new ArrayList<CartGoods>();
		if (goodsMsgs != null) {
			for (OrderGoodsMsg goodsMsg : goodsMsgs) {
				CartGoods cartGoods = new CartGoods();
				cartGoods.goodsId = goodsMsg.goodsId;
				cartGoods.goodsKindId = goodsMsg.goodsKindId;
				cartGoods.goodsNum = goodsMsg.goodsNum;
				selectedCartDataList.add(cartGoods);
			}
		}
		((AbsActivity) mActivity).StartActivity(ConfirmActivity.class,
				JSON.toJSONString(selectedCartDataList));
	}

}
