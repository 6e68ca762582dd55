/*
 * Shows the member's cart grouped by merchant and lets the user select lines, change quantities,
 * delete, clear the cart, favourite lines or go to checkout. The selection lives in selectCardMap,
 * which maps each selected cartId to that line's totalPrice. The outer ShopAdapter, the
 * per-merchant GoodsAdapter, the select-all checkbox and initData all share this map, and initData
 * sums it into the price and count labels. Every server call that returns a CartInfo ends in
 * doOnSuccess, which refills cartMsgList, recomputes totalSize and redraws the lists. Views must
 * be injected before initView runs, because initView attaches listeners to them.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CartData;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.CartInfo;
import com.dorrirel.warehouse9.customer.bean.CartMsg;
import com.dorrirel.warehouse9.customer.bean.GoodsDatum;
import com.dorrirel.warehouse9.customer.bean.GoodsInfo;
import com.dorrirel.warehouse9.customer.bean.MerchantBaseMsg;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 购物车
 * 
 */
public class CartActivity extends AbsActionbarActivity{
	@InjectView(R.id.common_pulltorefresh) PullToRefreshView commonPulltorefresh;
	@InjectView(R.id.common_list) PullableListView commonList;//列表
	@InjectView(R.id.settlement_layout) LinearLayout settlementLayout;
	@InjectView(R.id.empty_layout) LinearLayout emptyLayout;
	@InjectView(R.id.edit_layout) LinearLayout editLayout;
	@InjectView(R.id.shop_settlement) TextView shopSettlement;//结算
	@InjectView(R.id.shop_price) TextView shopPrice;//价格
	@InjectView(R.id.all_checkbox) CheckBox allCheckbox;//全选按钮
	@InjectView(R.id.all_layout) RelativeLayout allLayout;
	private ShopAdapter shopAdapter;
	/**
	 * Backing list given once to shopAdapter; doOnSuccess clears and refills this same instance,
	 * so the adapter keeps reading it.
	 */
	private List<CartMsg> cartMsgList;//购物车列表数据
	/**
	 * Keys are selected cartIds and values are the totalPrice of that cart line; the map's size is
	 * the selected count and the sum of its values is the displayed total.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Long,Double> selectCardMap=new HashMap<Long,Double>();//选中的cartId
	private String formatPrice;
	private TextView textMenu;//右上角文字按钮
	private SystemBarTintManager tintManager;
	/**
	 * Number of cart lines across all merchants, rebuilt in doOnSuccess; selection code compares
	 * selectCardMap.size() with it to decide whether to tick select-all.
	 */
	private int totalSize;//所有商品总数
	/**
	 * Tells the select-all listener whether becoming unchecked should clear the selection.
	 * Deselecting a line sets it false before unchecking the box, so the other selections survive.
	 * Selecting sets it true, so a user unchecking the box clears everything.
	 */
	private boolean isAllUnselect = true; //判断全选是否是将所有商品都进入了选中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: inject comes before initView, which dereferences injected views. The
		// progress shown here is hidden by doOnSuccess or by getCartData's failure callback.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shop);
		ButterKnife.inject(this);
		setTitle(R.string.main_shop);
		initView();
		hasProgress(View.VISIBLE);
		getCartData();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initView(){
		// The translucent status bar and the tint manager are set up only on API 19 and above;
		// below that tintManager stays null and the check after this block skips tinting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(mActivity);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(0x99000000);

		}
		if(tintManager!=null){
			tintManager.setStatusBarTintColor(0x99000000);
		}
		// The menu button toggles edit mode by comparing its label with the edit string. In edit
		// mode the edit bar replaces the price and settle button, and a second press calls
		// editMenu to switch back.
		textMenu = addMenuTextItme(R.string.edit, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(textMenu.getText().equals(getString(R.string.edit))){
					textMenu.setText(R.string.complete);
					setVisibility(View.VISIBLE, editLayout);
					setVisibility(View.GONE, shopPrice,shopSettlement);
				}else{
					editMenu();
				}
			}
		});
		commonPulltorefresh.setPullLoadEnable(false);//关闭上拉加载更多
		// Pulling down reloads the whole cart, which also clears the selection.
		commonPulltorefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshView pullToRefreshLayout) {
				getCartData();
			}
			
			@Override public void onLoadMore(PullToRefreshView pullToRefreshLayout) {}
		});
		cartMsgList = new ArrayList<CartMsg>();
		shopAdapter =new ShopAdapter(mActivity);
		commonList.setAdapter(shopAdapter);
		shopAdapter.setDatas(cartMsgList);
		// Checking the box replaces any partial selection with every line of every merchant in the
		// adapter. Unchecking it clears the selection only when isAllUnselect is true. In both
		// cases the lists redraw and the totals are recomputed.
		allCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					selectCardMap.clear();
					isAllUnselect = true;
					for (int i = 0; i < shopAdapter.getCount(); i++) {
						for(CartData cartData:shopAdapter.getItem(i).cartDatas){
							selectCardMap.put(cartData.cartId, cartData.totalPrice);
						}
					}
				}else{
					if(isAllUnselect){
						selectCardMap.clear();
					}
				}
				shopAdapter.notifyDataSetChanged();
				initData();
			}
		});
		// %1$.2f prints the total with two decimals (35.5 becomes 35.50) inside an HTML font tag,
		// which Html.fromHtml renders in colour.
		formatPrice="\u5408\u8ba1:<font color='#E60012'>\uffe5%1$.2f</font>";
		// Run once here so the labels show a zero count and a zero total before any data arrives.
		initData();
	}
	
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit, leaving the other window flags as
			// they are.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	/**
	 * Leaves edit mode: restores the edit label, hides the edit bar and shows the price and settle
	 * button. doOnSuccess also calls it when the cart comes back empty.
	 */
	private void editMenu(){
		textMenu.setText(R.string.edit);
		setVisibility(View.GONE, editLayout);
		setVisibility(View.VISIBLE, shopPrice,shopSettlement);
	}
	
	@OnClick({R.id.shop_settlement,R.id.shop_share,R.id.shop_delete,R.id.shop_collection,R.id.shopping})
	public void onClick(View v){
		if(!isCanClick(v)){
			return ;
		}
		switch (v.getId()) {
		case R.id.shopping:
			EventBus.getDefault().post(new EventBusInfo(GoodsDetailActivity.class.getName()));
			break;
		case R.id.shop_share:
			// shop_share asks for confirmation, then clears the whole cart on the server. On
			// success getCartData reloads the cart, and that path hides the progress again.
			new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
			.setTitle(R.string.clear)
			.setMessageText(R.string.hint_clean_cart)
			.setButtomVisibility()
			.setOnClickListener(new SWDialog.OnClickListener() {
				
				@Override
				public void onClick(SWDialog.Builder builder, View view, int which, Object obj) {
					hasProgress(View.VISIBLE);
					APIManager.clearMemCart(mActivity, new OKHttpCallBack() {
								
						@Override
						public void onSuccess(Object model, String str) {
							getCartData();
						}
						
						@Override
						public void onFailure(String strMsg) {
							super.onFailure(strMsg);
							hasProgress(View.GONE);
							ToastUtils.show(mActivity, strMsg);
						}
					});
					
				}
			})
			.show();
			break;
		case R.id.shop_collection:
			// Favouriting needs at least one selected line; the request itself runs from the
			// callback given to loginOrDo.
			if(getSelectCartIds().size()>0){
				loginOrDo(new ActivityForResultCallBack() {
					
					@Override
					public void onActivityForResultCallBack() {
						addCart();
					}
				});
			}else{
				ToastUtils.show(mActivity, R.string.hint_no_choose);
			}
			break;
		case R.id.shop_settlement:
			// Nothing is checked here; goSettle tests the selection once the loginOrDo callback
			// runs.
			loginOrDo(new ActivityForResultCallBack() {
				
				@Override
				public void onActivityForResultCallBack() {
					goSettle();
				}
			});
			break;
		case R.id.shop_delete:
			// The selected count is read now for the dialog text, and the id list is read again
			// when the dialog is confirmed.
			int size = getSelectCartIds().size();
			if(size>0){
				new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
				.setTitle(R.string.delete)
				.setMessageText(String.format(getString(R.string.hint_goods_delete),size))
				.setButtomVisibility()
				.setOnClickListener(new SWDialog.OnClickListener() {
					
					@Override
					public void onClick(SWDialog.Builder builder, View view, int which, Object obj) {
						hasProgress(View.VISIBLE);
						APIManager.removeMemCarts(mActivity,getSelectCartIds(), new OKHttpCallBack<CartInfo>() {
									
							@Override
							public void onSuccess(CartInfo model, String str) {
								// The selection is cleared before doOnSuccess rebuilds the list,
								// so the deleted ids no longer add their prices in initData.
								selectCardMap.clear();
								doOnSuccess(model);
							}
							
							@Override
							public void onFailure(String strMsg) {
								super.onFailure(strMsg);
								hasProgress(View.GONE);
								ToastUtils.show(mActivity, strMsg);
							}
						});
						
					}
				})
				.show();
			}else{
				ToastUtils.show(mActivity, R.string.hint_no_choose);
			}
			break;

		default:
			break;
		}
	}
	
	/**添加收藏*/
	private void addCart(){
		hasProgress(View.VISIBLE);
		APIManager.addMemFavFormCart(mActivity,getSelectCartIds(), new OKHttpCallBack<Abs>() {
			
			@Override
			public void onSuccess(Abs model, String str) {
				hasProgress(View.GONE);
				if(model.isSuccess()){
					ToastUtils.show(mActivity, R.string.hint_fav_suc);
					// Unchecking select-all fires its listener only if the box was checked; that
					// listener then clears the selection when isAllUnselect is true.
					allCheckbox.setChecked(false);
				}else{
					ToastUtils.show(mActivity, model.getMsg());
				}
			}
			
			@Override
			public void onFailure(String str) {
				super.onFailure(str);
				hasProgress(View.GONE);
				ToastUtils.show(mActivity, str);
			}
		});
	}
	
	/**跳转到结算*/
	@SuppressWarnings("rawtypes")
	private void goSettle(){
		if(selectCardMap.size()>0){
			List<CartGoods> selectCartDatas=new ArrayList<CartGoods>();
			for (int i = 0; i < shopAdapter.getCount(); i++) {
				List<CartData> cartDatas = shopAdapter.getItem(i).cartDatas;
				for(CartData cartData:cartDatas){
					if(selectCardMap.containsKey(cartData.cartId)){
						CartGoods cartGoods=new CartGoods();
						cartGoods.cartId=cartData.cartId;
						cartGoods.goodsId=cartData.goodsId;
						cartGoods.goodsKindId=cartData.goodsKindId;
						cartGoods.goodsNum=cartData.goodsNum;
						selectCartDatas.add(cartGoods);
					}
				}
			}
			((AbsActivity)mActivity).StartActivity(ConfirmActivity.class, JSON.toJSONString(selectCartDatas));
		}else{
			ToastUtils.show(mActivity, R.string.hint_no_choose);
		}
	}
	
	/**获取选择了的购物项*/
	private List<Long> getSelectCartIds(){
		// The order follows HashMap iteration, not cart order. An empty map gives an empty list,
		// and both callers test the size before sending.
		List<Long> selectCartIds=new ArrayList<>();
		Set<Entry<Long, Double>> cardSet = selectCardMap.entrySet();
		for (Entry<Long, Double> entry : cardSet) {
			selectCartIds.add(entry.getKey());
		}
		return selectCartIds;
	}
	
	/** 获取购物车列表*/
	private void getCartData(){
		APIManager.getCartInfo(mActivity,new OKHttpCallBack<CartInfo>() {
			
			@Override
			public void onSuccess(CartInfo model, String str) {
				allLayout.setVisibility(View.VISIBLE);
				// A fresh load always starts with nothing selected, so the price refresh loop in
				// doOnSuccess has nothing to update on this path.
				selectCardMap.clear();
				doOnSuccess(model);
			}
			
			@Override
			public void onFailure(String strMsg) {
				super.onFailure(strMsg);
				hasProgress(View.GONE);
				ToastUtils.show(mActivity, strMsg);
    			// Ends a pull-down refresh even when the load fails.
    			commonPulltorefresh.refreshFinish(true);
			}
		});
	}
	
	/**回调成功处理事件*/
	private void doOnSuccess(CartInfo cartInfo){
		// Rebuilt from zero below; on the null branch it stays 0.
		totalSize = 0;
		// This fires the select-all listener only if the box was checked. With isAllUnselect true,
		// it clears selectCardMap before the price refresh below.
		allCheckbox.setChecked(false);
		hasProgress(View.GONE);
		cartMsgList.clear();
    	commonPulltorefresh.refreshFinish(true);
		// A null CartInfo is handled as an empty cart.
		if(cartInfo!=null){
			emptyLayout.setVisibility(View.GONE);
			settlementLayout.setVisibility(View.VISIBLE);
			textMenu.setVisibility(View.VISIBLE);
			if(selectCardMap.size()>0){
				for (int i = 0; i < cartInfo.cartMsgs.size(); i++) {
					for(CartData cartData:cartInfo.cartMsgs.get(i).cartDatas){
						if(selectCardMap.containsKey(cartData.cartId)){
							selectCardMap.put(cartData.cartId,cartData.totalPrice);
						}
					}
				}
			}
			cartMsgList.addAll(cartInfo.cartMsgs);
            for(CartMsg cart:cartMsgList){
            	// Counts lines, not quantities: a merchant with 3 lines and another with 2 give
            	// totalSize 5.
            	totalSize += cart.cartDatas.size();
            }
			initData();
		}else{
			editMenu();//编辑模式切换为原模式
			settlementLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			textMenu.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			// Both labels are zeroed here directly, because initData is not called on this branch.
			shopSettlement.setText(String.format(getString(R.string.main_shop_settlement),0));
			shopPrice.setText(Html.fromHtml(String.format(formatPrice,0D)));
		}
		// Both events are posted whether or not the cart is empty.
		EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.changeMemCartNum"));
		EventBus.getDefault().post(new EventBusInfo(CartActivity.class.getName()));
		shopAdapter.notifyDataSetChanged();
	}
	
	/**计算支付金额和数量*/
	private void initData(){
		double totalPrice=0D;
		// The count is the number of selected lines and the total is the sum of their stored
		// prices; two lines at 12.0 and 23.5 give a count of 2 and 35.50.
		int totalNumber=selectCardMap.size();
		if(totalNumber>0){
			Set<Entry<Long, Double>> cardSet = selectCardMap.entrySet();
			for (Entry<Long, Double> entry : cardSet) {
				totalPrice+=entry.getValue();
			}
		}
		shopSettlement.setText(String.format(getString(R.string.main_shop_settlement),totalNumber));
		shopPrice.setText(Html.fromHtml(String.format(formatPrice,totalPrice)));
	}
	
	/**
	 * One row per merchant: a merchant checkbox, the merchant name, and an inner ListView of that
	 * merchant's cart lines bound through a new GoodsAdapter.
	 */
	private class ShopAdapter extends AdapterViewAdapter<CartMsg> implements OnItemChildClickListener{

		ShopAdapter(Context context) {
			super(context, R.layout.item_shop);
		}

		@Override
		protected void setItemData(ViewHolderHelper viewHolderHelper, int position, CartMsg model) {
			viewHolderHelper.setOnItemChildClickListener(this);
			viewHolderHelper.setItemChildClickListener(R.id.shop_checkbox);
			viewHolderHelper.setItemChildClickListener(R.id.shop_layout);
		    /**判断商家下的所有囤货项目是否已经全部选中，然后将商家项目也相应的选中或者取消选择*/
			model.isChecked = true; 
			// A merchant counts as checked only when every one of its lines is selected. isChecked
			// is recomputed on each bind, and a merchant with no lines stays checked.
			for(CartData cartData:model.cartDatas){
				if(!selectCardMap.containsKey(cartData.cartId)){
				    model.isChecked = false;
					break;
				}
			}
			viewHolderHelper.setImageResource(R.id.shop_checkbox, 
					model.isChecked?R.drawable.icon_check_selected:R.drawable.icon_check_unselected);
			viewHolderHelper.setText(R.id.shop_name, model.merchantBaseMsg.merchantName);
			// Each bind builds a new GoodsAdapter over this merchant's cartDatas for the nested
			// list, then calls changeListHeight on that list.
			ListView commonList = viewHolderHelper.getView(R.id.common_list);
			GoodsAdapter goodsAdapter=new GoodsAdapter(mActivity);
			goodsAdapter.setDatas(model.cartDatas);
			commonList.setAdapter(goodsAdapter);
			goodsAdapter.changeListHeight(commonList);
		}
		
		@Override
		public void onItemChildClick(View v, int position) {
			CartMsg cartMsg = mDatas.get(position);
			List<CartData> cartDatas = cartMsg.cartDatas;
			MerchantBaseMsg merchantBaseMsg = cartMsg.merchantBaseMsg;
			switch (v.getId()) {
			case R.id.shop_layout:
				// The merchant page opens only when merchantBaseMsg is present, and the other
				// arguments are passed as they stand.
				if(merchantBaseMsg!=null){
					((AbsActivity)mActivity).StartActivity(GoodsBuyActivity.class,2,0L,"",merchantBaseMsg.merchantId);
				}
				break;
			case R.id.shop_checkbox:
				// Toggles the whole merchant based on the isChecked value from its last bind. If
				// it was checked, each line is removed. Otherwise each line is added, and
				// select-all ends up ticked only once the map holds totalSize entries.
				for(CartData cartData:cartDatas){
					if(cartMsg.isChecked){//如果之前是选中的，则点击后会弃选
						selectCardMap.remove(cartData.cartId);
						// Set false before unchecking select-all, so its listener keeps the other
						// merchants' selections.
						isAllUnselect = false;
						allCheckbox.setChecked(false);
					}else{
						selectCardMap.put(cartData.cartId,cartData.totalPrice);
						isAllUnselect = true;
						if(selectCardMap.size() == totalSize){
							allCheckbox.setChecked(true);
						}else {
							allCheckbox.setChecked(false);							
						}
					}
				}
				
				// Redrawing recomputes the merchant checkboxes, and initData refreshes the totals.
				notifyDataSetChanged();
				initData();
				break;
			default:break;
			}
		}
	}
	
	/**
	 * One row per cart line inside a merchant row: checkbox, image, purchase limits, quantity
	 * buttons and an editable quantity.
	 */
	private class GoodsAdapter extends AdapterViewAdapter<CartData> implements OnItemChildClickListener{

		GoodsAdapter(Context context) {
			super(context, R.layout.item_shop_goods);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void setItemData(ViewHolderHelper viewHolderHelper, final int position, CartData model) {
			// The row checkbox reflects only whether this cartId is a key in selectCardMap.
			viewHolderHelper.setImageResource(R.id.shop_goods_checkbox,
					selectCardMap.containsKey(model.cartId)?R.drawable.icon_check_selected:R.drawable.icon_check_unselected);
			viewHolderHelper.setText(R.id.shop_goods_Kind,model.goodsKindName);
			GoodsDatum goodsDatum = model.goodsDatum;
			if(goodsDatum!=null){
				ImageView shopGoodsImage = viewHolderHelper.getView(R.id.shop_goods_image);
				// A null imagePath gets the default product image instead of a load.
				if(goodsDatum.imagePath!=null){
					GlideUtils.getRoundImageToUrl(mContext,model.goodsDatum.imagePath, shopGoodsImage, R.drawable.icon_def_product);
				}else{
					shopGoodsImage.setImageResource(R.drawable.icon_def_product);
				}
				//起卖数和可用数
				TextView buyNum = viewHolderHelper.getView(R.id.buy_num);
				buyNum.setVisibility(View.VISIBLE);
				// maxNum 0 acts as no upper limit. For example, max 0 and min 3 show goods_num
				// with 3; max 10 and min 3 show goods_buy_num with 3 and 10; max 10 and min 1 show
				// goods_spec_num with 10; max 0 and min 1 hide the label.
				if(goodsDatum.maxNum==0&&goodsDatum.minNum>1){
					buyNum.setText(String.format(getString(R.string.goods_num),goodsDatum.minNum));
				}else if(goodsDatum.maxNum>0&&goodsDatum.minNum>1){
					buyNum.setText(String.format(getString(R.string.goods_buy_num),goodsDatum.minNum,goodsDatum.maxNum));
				}else if(goodsDatum.maxNum>0&&goodsDatum.minNum<=1){
					buyNum.setText(String.format(getString(R.string.goods_spec_num),goodsDatum.maxNum));
				}else{
					buyNum.setVisibility(View.GONE);
				}
				//加减按钮状态
				ImageView goodsDecrease = viewHolderHelper.getView(R.id.shop_goods_decrease);
				ImageView goodsIncrease = viewHolderHelper.getView(R.id.shop_goods_increase);
				// Decrease is drawn active only above minNum. Increase is active when maxNum is 0
				// or one more still fits, so goodsNum 5 with maxNum 5 gives a gray increase.
				goodsDecrease.setImageResource((model.goodsNum>goodsDatum.minNum)?
						R.drawable.goods_decrease_black:R.drawable.goods_decrease_gray);
				goodsIncrease.setImageResource((goodsDatum.maxNum==0||(model.goodsNum+1<=goodsDatum.maxNum))?
						R.drawable.goods_increase_black:R.drawable.goods_increase_gray);
				GoodsInfo goodsInfo = goodsDatum.goodsInfo;
				if(goodsInfo!=null){
					TextView shopGoodsName = viewHolderHelper.getView(R.id.shop_goods_name);
					if(goodsInfo.goodsName!=null)
						shopGoodsName.setText(goodsInfo.goodsName);
					TextView textPrice = viewHolderHelper.getView(R.id.shop_goods_price);
					
					// The text is split at the last dot into three sized spans. For a currentPrice
					// shown as 12.5, the string has 5 characters and j is 3, so character 0 is
					// 12sp, characters 1 to 3 are 16sp and characters 3 to 5 are 12sp.
					String str = "\uffe5"+goodsInfo.currentPrice;
					int j = str.lastIndexOf(".");
					SpannableStringBuilder style=new SpannableStringBuilder(str);
					style.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), 
							0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
					style.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(16)), 
							1, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
					style.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), 
							j, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
					textPrice.setText(style);
				}
			}
			EditText editNum = viewHolderHelper.getView(R.id.shop_goods_number);
			// Rows are reused, so the watcher from the previous bind is stored under this tag and
			// removed first. Otherwise the setText below would fire it, and a reused field could
			// carry several watchers.
			Object oldWatcher = editNum.getTag(R.id.shop_goods_number);
			if (oldWatcher instanceof TextWatcher) {
				editNum.removeTextChangedListener((TextWatcher) oldWatcher);
			}
			viewHolderHelper.setText(R.id.shop_goods_number, String.valueOf(model.goodsNum));
			TextWatcher numWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					if(!TextUtils.isEmpty(s.toString())){
						int num=Integer.valueOf(s.toString());
						// The position captured at bind time picks the line from this adapter's
						// list.
						CartData cartData = mDatas.get(position);
						GoodsDatum datum=cartData.goodsDatum;
						// A number is accepted only if it is at or above minNum, differs from the
						// current quantity, and is at most maxNum unless maxNum is 0. With minNum
						// 2, maxNum 5 and goodsNum 3, typing 4 sends the change, while 7 or 3
						// takes the else branch.
						if(num>=datum.minNum&&num<=datum.maxNum&&num!=cartData.goodsNum
								||(num>=datum.minNum&&datum.maxNum==0&&num!=cartData.goodsNum)){
							APIManager.changeMemCartNum(mActivity,cartData.cartId,num, new OKHttpCallBack<CartInfo>() {
								
								@Override
								public void onSuccess(CartInfo model, String str) {
									doOnSuccess(model);
								}
								
								@Override
								public void onFailure(String strMsg) {
									super.onFailure(strMsg);
									ToastUtils.show(mActivity, strMsg);
								}
							});
						}else{
							// Rebinding writes model.goodsNum back into the field, which undoes
							// the rejected entry without firing a request, because the old watcher
							// is removed first.
							notifyDataSetChanged();
						}
					}
				}
			};
			// Added after the initial setText, so the initial value does not trigger a request.
			editNum.addTextChangedListener(numWatcher);
			editNum.setTag(R.id.shop_goods_number, numWatcher);
			viewHolderHelper.setOnItemChildClickListener(this);
			viewHolderHelper.setItemChildClickListener(R.id.shop_goods_checkbox);
			viewHolderHelper.setItemChildClickListener(R.id.shop_goods_decrease);
			viewHolderHelper.setItemChildClickListener(R.id.shop_goods_increase);
			viewHolderHelper.setItemChildClickListener(R.id.goods_layout);
		}

		@Override
		public void onItemChildClick(View v, int position) {
			CartData cartData = mDatas.get(position);
			GoodsDatum datum = cartData.goodsDatum;
			switch (v.getId()) {
			case R.id.goods_layout:
				((AbsActivity)mActivity).StartActivity(GoodsDetailActivity.class,cartData.goodsId,cartData.goodsKindId);
				break;
			case R.id.shop_goods_checkbox:
				// Follows the same isAllUnselect ordering as the merchant checkbox: it is set
				// false before unchecking the box, or true before testing against totalSize.
				if(selectCardMap.containsKey(cartData.cartId)){
					selectCardMap.remove(cartData.cartId);
					isAllUnselect = false;
					allCheckbox.setChecked(false);
				}else{
					selectCardMap.put(cartData.cartId,cartData.totalPrice);
					isAllUnselect = true;
					if(selectCardMap.size() == totalSize){
						allCheckbox.setChecked(true);
					}else {
						allCheckbox.setChecked(false);							
					}
				}
				// Redraws the outer adapter rather than this one, so merchant checkboxes update as
				// well; that rebind also builds new inner adapters.
				shopAdapter.notifyDataSetChanged();
				initData();
				break;
			case R.id.shop_goods_decrease:
				// Decrement is sent only while the quantity is above minNum, matching the gray
				// button drawn at minNum.
				if(cartData.goodsNum>datum.minNum){//若是购物车中会员填写的购物数量大于此节点数量最小可购买量
					hasProgress(View.VISIBLE);
					APIManager.decrMemCartNum(mActivity,cartData.cartId, new OKHttpCallBack<CartInfo>() {
								
						@Override
						public void onSuccess(CartInfo model, String str) {
							doOnSuccess(model);
						}
						
						@Override
						public void onFailure(String strMsg) {
							super.onFailure(strMsg);
							hasProgress(View.GONE);
							ToastUtils.show(mActivity, strMsg);
						}
					});
				}
				break;
			case R.id.shop_goods_increase:
				// Increment is sent when maxNum is 0 or the next quantity stays within maxNum;
				// goodsNum 4 with maxNum 5 is sent, while 5 with 5 is ignored.
				if(datum.maxNum==0||!(cartData.goodsNum+1>datum.maxNum)){//若是购物车中会员填写的购物数量大于此节点数量最大可购买量不可
					hasProgress(View.VISIBLE);
					APIManager.incrMemCartNum(mActivity,cartData.cartId, new OKHttpCallBack<CartInfo>() {
								
						@Override
						public void onSuccess(CartInfo model, String str) {
							doOnSuccess(model);
						}
						
						@Override
						public void onFailure(String strMsg) {
							super.onFailure(strMsg);
							hasProgress(View.GONE);
							ToastUtils.show(mActivity,strMsg);
						}
					});
				}
				break;
			default:break;
			}
		}
		
	};

}
