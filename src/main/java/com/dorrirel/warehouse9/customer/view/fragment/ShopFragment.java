/*
 * Shows the member's cart grouped by merchant and lets the user tick lines, change quantities,
 * delete, favorite or clear them, with a running count and total of the ticked lines. getCartData
 * and every cart-changing request pass their CartInfo result to doOnSuccess, which reloads
 * ShopAdapter and recounts the lines and price. ShopAdapter builds one nested GoodsAdapter per
 * merchant row. The selection lives in selectCardMap, which is shared by the all checkbox, both
 * adapters and the settlement, delete and favorite actions, and initPriceData must follow any
 * change to it so the price bar matches. isAllUnselect decides whether unticking the all checkbox
 * wipes the selection.
 */
package com.dorrirel.warehouse9.customer.view.fragment;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.CartActivity;
import com.dorrirel.warehouse9.customer.view.activity.ConfirmActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsBuyActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopFragment extends AbsActionbarFragment {

    @InjectView(R.id.all_checkbox)
    CheckBox allCheckbox;
    @InjectView(R.id.shop_settlement)
    TextView shopSettlement;
    @InjectView(R.id.shop_price)
    TextView shopPrice;
    @InjectView(R.id.common_pulltorefresh)
    PullToRefreshView commonPulltorefresh;
    @InjectView(R.id.common_list)
    PullableListView commonList;
    @InjectView(R.id.settlement_layout)
    LinearLayout settlementLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @InjectView(R.id.edit_layout)
    LinearLayout editLayout;
    @InjectView(R.id.all_layout)
    RelativeLayout allLayout;

    /**
     * Menu text item whose current label decides which mode the edit toggle switches to.
     */
    private TextView textMenu;
    /**
     * HTML template for the total, filled by String.format with one double; initPriceData and the
     * empty-cart branch of doOnSuccess both use it, so it must be set before either runs.
     */
    private String formatPrice;
    private ShopAdapter shopAdapter;
    /**
     * Number of cart lines across all merchants, recounted in doOnSuccess; once the selection
     * reaches this size the all checkbox is ticked.
     */
    private int totalSize;

    /**
     * Keys are the ticked cart ids and values are that line's totalPrice, so membership is the
     * selection and the values feed the total.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Double> selectCardMap = new HashMap<>();
    // Whether unchecking the "all" checkbox should also clear the current selection
    private boolean isAllUnselect = true;


    public static ShopFragment newInstance() {
        ShopFragment shopFragment = new ShopFragment();
        return shopFragment;
    }

    @Override
    public View onCreateView(Bundle bundle, ViewGroup container, LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        // Binds the annotated fields to the inflated view; initView in onViewCreated reads them,
        // so this has to come first.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hasBack(View.GONE);
        setTitle(R.string.main_shop);
        // initView runs before the first getCartData so the adapter, checkbox listener and
        // formatPrice exist when the response arrives.
        initView();
        hasProgress(View.VISIBLE);
        getCartData();
    }

    /**
     * Wires the edit toggle, pull-to-refresh, the merchant list adapter and the all checkbox, then
     * draws an initial zero total.
     */
    private void initView() {

        // On API 19 and above the title gets a top margin equal to the status bar height so that
        // it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenUtils.getStatusBarHeight();
            mActionbarTitle.setLayoutParams(lp);
        }

        textMenu = addMenuTextItme(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A label reading edit means enter edit mode: the delete/favorite/clear bar is
                // shown and the price and settlement views are hidden. Any other label goes back
                // through editMenu.
                if (textMenu.getText().equals(getString(R.string.edit))) {
                    textMenu.setText(R.string.complete);
                    setVisibility(View.VISIBLE, editLayout);
                    setVisibility(View.GONE, shopPrice, shopSettlement);
                } else {
                    editMenu();
                }
            }
        });

        // Load-more is disabled, so only a pull-to-refresh reloads the cart and onLoadMore stays
        // empty.
        commonPulltorefresh.setPullLoadEnable(false);
        commonPulltorefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView pullToRefreshLayout) {
                getCartData();
            }

            @Override
            public void onLoadMore(PullToRefreshView pullToRefreshLayout) {

            }
        });

        shopAdapter = new ShopAdapter(mActivity);
        commonList.setAdapter(shopAdapter);

        // Android fires this only when the checked state actually changes, so a setChecked call
        // with the current value does nothing here.
        allCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking rebuilds the selection from every line of every loaded merchant, so the
                // selection then equals the full cart.
                if (b) {
                    selectCardMap.clear();
                    isAllUnselect = true;
                    for (int i = 0; i < shopAdapter.getCount(); i++) {
                        List<CartData> cartDatas = shopAdapter.getItem(i).cartDatas;
                        for (CartData cart : cartDatas) {
                            selectCardMap.put(cart.cartId, cart.totalPrice);
                        }
                    }
                } else {
                    // Unticking clears the selection only when isAllUnselect is true; the per-line
                    // deselect handlers set it false before unticking the box, so the remaining
                    // ticks survive.
                    if (isAllUnselect) {
                        selectCardMap.clear();
                    }
                }
                // Redraws both checkbox levels from the new selection, then the count and total.
                shopAdapter.notifyDataSetChanged();
                initPriceData();
            }
        });

        formatPrice = "合计:<font color='#E60012'>￥%1$.2f</font>";

        // Needs formatPrice assigned just above; shows a count of 0 and a total of 0.00 until data
        // arrives.
        initPriceData();
    }

    /**
     * Leaves edit mode: the label goes back to edit, the edit bar is hidden and price and
     * settlement are shown. doOnSuccess also uses this for an empty cart.
     */
    private void editMenu() {
        textMenu.setText(R.string.edit);
        setVisibility(View.GONE, editLayout);
        setVisibility(View.VISIBLE, shopPrice, shopSettlement);
    }

    /**
     * Single handler for all five bottom-bar buttons, told apart by view id; isCanClick can
     * swallow a click before any branch runs.
     */
    @OnClick({R.id.shop_settlement, R.id.shop_delete, R.id.shop_share, R.id.shop_collection, R.id.shopping})
    public void onClick(View view) {
        if (!isCanClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.shop_settlement: {
                // Settlement needs at least one ticked line, and goSettle then runs through
                // loginOrDo.
                if (selectCardMap.size() > 0) {
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            goSettle();
                        }
                    });
                } else ToastUtils.show(mActivity, R.string.hint_no_choose);
            }
            break;
            case R.id.shop_share: {
                // This button clears the whole cart after a confirmation dialog; on success
                // getCartData reloads the cart, and doOnSuccess hides the progress.
                new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                        .setTitle(R.string.clear)
                        .setMessageText(R.string.hint_clean_cart)
                        .setButtomVisibility()
                        .setOnClickListener(new SWDialog.OnClickListener() {
                            @Override
                            public void onClick(SWDialog.Builder builder, View view, int position, Object obj) {
                                hasProgress(View.VISIBLE);
                                APIManager.clearMemCart(mActivity, new OKHttpCallBack() {
                                    @Override
                                    public void onSuccess(Object object, String msg) {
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
                        }).show();
            }
            break;
            case R.id.shop_collection:
                // Favoriting needs a non-empty selection and runs addCart through loginOrDo.
                if (getSelectCartIds().size() > 0) {
                    ((AbsActivity) mActivity).loginOrDo(new AbsActivity.ActivityForResultCallBack() {
                        @Override
                        public void onActivityForResultCallBack() {
                            addCart();
                        }
                    });
                } else ToastUtils.show(mActivity, R.string.hint_no_choose);
                break;
            case R.id.shop_delete: {
                // The number of ticked lines is formatted into the confirmation text.
                int num = getSelectCartIds().size();
                if (num > 0) {
                    new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                            .setTitle(R.string.delete)
                            .setMessageText(String.format(getString(R.string.hint_goods_delete),
                                    num))
                            .setButtomVisibility()
                            .setOnClickListener(new SWDialog.OnClickListener() {
                                @Override
                                public void onClick(SWDialog.Builder builder, View view, int position, Object obj) {
                                    hasProgress(View.VISIBLE);
                                    // The ids are read again when the dialog is confirmed. On
                                    // success the selection is cleared before doOnSuccess so no
                                    // deleted id stays ticked, and the returned cart is drawn
                                    // directly without a second request.
                                    APIManager.removeMemCarts(mActivity, getSelectCartIds(), new OKHttpCallBack<CartInfo>() {
                                        @Override
                                        public void onSuccess(CartInfo cartInfo, String msg) {
                                            selectCardMap.clear();
                                            doOnSuccess(cartInfo);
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
                } else ToastUtils.show(mActivity, R.string.hint_no_choose);


            }
            break;
            case R.id.shopping:
                // Posts an event keyed by GoodsDetailActivity's class name instead of opening a
                // screen here.
                EventBus.getDefault().post(new EventBusInfo(GoodsDetailActivity.class.getName()));
                break;
        }
    }

    /**
     * Sends the ticked cart ids to addMemFavFormCart; the cart itself is not reloaded afterwards.
     */
    private void addCart() {
        hasProgress(View.VISIBLE);
        APIManager.addMemFavFormCart(mActivity, getSelectCartIds(), new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs abs, String msg) {
                hasProgress(View.GONE);
                if (abs.isSuccess()) {
                    ToastUtils.show(mActivity, R.string.hint_fav_suc);
                    // Unticks the all checkbox; through its listener this clears the selection
                    // only if the box was ticked and isAllUnselect is true.
                    allCheckbox.setChecked(false);
                } else ToastUtils.show(mActivity, abs.getMsg());

            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    /**
     * Collects the ticked lines in list display order as CartGoods holding cart id, goods id, kind
     * id and quantity, and hands them to ConfirmActivity as one JSON string. Ticked ids that are
     * not in the adapter's data are left out.
     */
    private void goSettle() {
        List<CartGoods> selectCartDatas = new ArrayList<>();
        for (int i = 0; i < shopAdapter.getCount(); i++) {
            List<CartData> cartDatas = shopAdapter.getItem(i).cartDatas;
            for (CartData cart : cartDatas) {
                if (selectCardMap.containsKey(cart.cartId)) {
                    CartGoods cartGoods = new CartGoods();
                    cartGoods.cartId = cart.cartId;
                    cartGoods.goodsId = cart.goodsId;
                    cartGoods.goodsKindId = cart.goodsKindId;
                    cartGoods.goodsNum = cart.goodsNum;

                    selectCartDatas.add(cartGoods);
                }
            }
        }
        ((AbsActivity) mActivity).StartActivity(ConfirmActivity.class, JSON.toJSONString(selectCartDatas));
    }


    /**
     * Copies the selection's keys into a new list, ordered by HashMap iteration rather than by
     * screen position.
     */
    private List<Long> getSelectCartIds() {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Double> select : selectCardMap.entrySet()) {
            list.add(select.getKey());
        }
        return list;
    }

    /**
     * Loads the cart. On success it always starts from an empty selection, so refreshes and
     * event-driven reloads drop all ticks. On failure it ends the progress and pull-to-refresh
     * states and keeps the current list.
     */
    private void getCartData() {

        APIManager.getCartInfo(mActivity, new OKHttpCallBack<CartInfo>() {
            @Override
            public void onSuccess(CartInfo cartInfo, String msg) {
                allLayout.setVisibility(View.VISIBLE);
                selectCardMap.clear();
                doOnSuccess(cartInfo);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                commonPulltorefresh.refreshFinish(true);

            }
        });
    }


    /**
     * Shared handler for every response that carries a CartInfo. It unticks the all checkbox,
     * reloads the adapter, recounts totalSize and redraws the price bar; a null cart switches to
     * the empty view instead.
     */
    private void doOnSuccess(CartInfo cartInfo) {
        totalSize = 0;
        // If the box is ticked and isAllUnselect is true, this uncheck clears the selection
        // through the checkbox listener, so a quantity change made with everything ticked leaves
        // nothing ticked. If the box is already unticked, this has no effect.
        allCheckbox.setChecked(false);
        hasProgress(View.GONE);
        shopAdapter.clearDatas();
        commonPulltorefresh.refreshFinish(true);
        if (cartInfo != null) {
            emptyLayout.setVisibility(View.GONE);
            setVisibility(View.VISIBLE, settlementLayout, textMenu);
            if (selectCardMap.size() > 0) {
                for (int i = 0; i < cartInfo.cartMsgs.size(); i++) {
                    List<CartData> cartDatas = cartInfo.cartMsgs.get(i).cartDatas;
                    for (CartData cartItem : cartDatas) {
                        if (selectCardMap.containsKey(cartItem.cartId)) {
                            selectCardMap.put(cartItem.cartId, cartItem.totalPrice);
                        }
                    }
                }
            }
            shopAdapter.setDatas(cartInfo.cartMsgs);
            // Counts lines over all merchants so that totalSize matches what the all checkbox can
            // tick.
            for (CartMsg cart : shopAdapter.getmDatas()) {
                totalSize += cart.cartDatas.size();
            }
            initPriceData();
        } else {
            // Empty cart: leaves edit mode, shows the empty layout, hides the bottom bars and the
            // menu, and writes a count of 0 and a total of 0.00 without reading selectCardMap.
            editMenu();
            emptyLayout.setVisibility(View.VISIBLE);
            setVisibility(View.GONE, settlementLayout, textMenu, editLayout);
            shopSettlement.setText(String.format(getString(R.string.main_shop_settlement), 0));
            shopPrice.setText(Html.fromHtml(String.format(formatPrice, 0.00)));
        }

        // Posted after every result, empty or not, so other subscribers can update their cart
        // count.
        EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.changeMemCartNum"));

    }

    /**
     * The count is the number of ticked lines and the total is the sum of their stored prices;
     * with nothing ticked both are 0. Example: lines at 12.50 and 3.00 give a count of 2 and a
     * total formatted as 15.50.
     */
    private void initPriceData() {
        double totalPrice = 0.00;
        int totalNumber = selectCardMap.size();

        if (totalNumber > 0) {
            for (Map.Entry<Long, Double> select : selectCardMap.entrySet()) {
                totalPrice += select.getValue();
            }
        }

        shopSettlement.setText(String.format(getString(R.string.main_shop_settlement), totalNumber));
        shopPrice.setText(Html.fromHtml(String.format(formatPrice, totalPrice)));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields bound in onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * Returning true opts this fragment into the event delivery that reaches onEventMainThread.
     */
    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Reloads the cart with a progress indicator when the event matches one of these four keys
     * under EventBusInfo.equals; other events are ignored.
     */
    public void onEventMainThread(EventBusInfo eventInfo) {
        if (eventInfo.equals("jiuhao.cartOrderHandler.addMemCart")
                || eventInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")
                || eventInfo.equals("jiuhao.cartOrderHandler.createOrder")
                || eventInfo.equals(CartActivity.class.getName())) {
            hasProgress(View.VISIBLE);
            getCartData();
        }
    }

    /**
     * Merchant rows of the cart; each row shows a merchant checkbox and name and hosts its own
     * GoodsAdapter for that merchant's lines.
     */
    public class ShopAdapter extends AdapterViewAdapter<CartMsg> implements OnItemChildClickListener {

        ShopAdapter(Context context) {
            super(context, R.layout.item_shop);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, int position, CartMsg shopInfo) {

            helper.setOnItemChildClickListener(this);
            helper.setItemChildClickListener(R.id.shop_checkbox);
            helper.setItemChildClickListener(R.id.shop_layout);

            // A merchant counts as ticked only when every one of its lines is in selectCardMap,
            // and a merchant with no lines counts as ticked. The result is stored on the row data
            // for onItemChildClick to read.
            shopInfo.isChecked = true;
            for (CartData cartData : shopInfo.cartDatas) {
                if (!selectCardMap.containsKey(cartData.cartId)) {
                    shopInfo.isChecked = false;
                    break;
                }
            }

            helper.setImageResource(R.id.shop_checkbox,
                    shopInfo.isChecked ? R.drawable.icon_check_selected : R.drawable.icon_check_unselected);
            helper.setText(R.id.shop_name, shopInfo.merchantBaseMsg.merchantName);


            ListView listView = helper.getView(R.id.common_list);
            // A fresh GoodsAdapter is built on each bind, so the inner list always shows the
            // current selection; it is then passed to changeListHeight with its list.
            GoodsAdapter goodsAdapter = new GoodsAdapter(mActivity);
            goodsAdapter.setDatas(shopInfo.cartDatas);
            listView.setAdapter(goodsAdapter);
            goodsAdapter.changeListHeight(listView);
        }

        @Override
        public void onItemChildClick(View v, int position) {
            CartMsg cartMsg = mDatas.get(position);
            List<CartData> cartDatas = cartMsg.cartDatas;
            MerchantBaseMsg merchantBaseMsg = cartMsg.merchantBaseMsg;

            switch (v.getId()) {
                case R.id.shop_layout:
                    // Opens GoodsBuyActivity for the merchant; a row without merchant data does
                    // nothing.
                    if (merchantBaseMsg != null) {
                        ((AbsActivity) mActivity).StartActivity(GoodsBuyActivity.class,
                                2,
                                (long) 0, "", merchantBaseMsg.merchantId);
                    }
                    break;
                case R.id.shop_checkbox:
                    // Toggles the whole merchant based on isChecked from the last bind: a ticked
                    // merchant has all its lines removed, and otherwise all its lines are added
                    // with their prices. The all checkbox is set for each line, so its final state
                    // comes from the last line processed, and it ends ticked only if the selection
                    // then covers every cart line.
                    for (CartData cartData : cartDatas) {
                        if (cartMsg.isChecked) {
                            selectCardMap.remove(cartData.cartId);
                            isAllUnselect = false;
                            allCheckbox.setChecked(false);
                        } else {
                            selectCardMap.put(cartData.cartId, cartData.totalPrice);
                            isAllUnselect = true;
                            if (selectCardMap.size() == totalSize) {
                                allCheckbox.setChecked(true);
                            } else {
                                allCheckbox.setChecked(false);
                            }
                        }
                    }
                    // Redraws the merchant and line checkboxes, then the price bar.
                    notifyDataSetChanged();
                    initPriceData();
                    break;

            }
        }
    }

    /**
     * Rows for one merchant's cart lines: line checkbox, image, quantity limits, price and a
     * quantity editor wired to the cart quantity requests.
     */
    public class GoodsAdapter extends AdapterViewAdapter<CartData> implements OnItemChildClickListener {

        GoodsAdapter(Context context) {
            super(context, R.layout.item_shop_goods);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, final int position, CartData cartData) {

            // The tick icon is read from selectCardMap on every bind, so notifyDataSetChanged on
            // ShopAdapter is enough to refresh it.
            helper.setImageResource(R.id.shop_goods_checkbox,
                    selectCardMap.containsKey(cartData.cartId) ? R.drawable.icon_check_selected : R.drawable.icon_check_unselected);
            helper.setText(R.id.shop_goods_Kind, cartData.goodsKindName);


            GoodsDatum goodsDatum = cartData.goodsDatum;
            if (goodsDatum != null) {
                ImageView ivImage = helper.getView(R.id.shop_goods_image);
                if (goodsDatum.imagePath != null) {
                    GlideUtils.getRoundImageToUrl(mContext, cartData.goodsDatum.imagePath, ivImage, R.drawable.icon_def_product);
                } else {
                    ivImage.setImageResource(R.drawable.icon_def_product);
                }
                TextView textBuyNum = helper.getView(R.id.buy_num);
                textBuyNum.setVisibility(View.VISIBLE);
                // maxNum 0 is treated as no upper limit. With max 0 and min 3 the label shows the
                // minimum only; with max 10 and min 2 it shows the range; with max 10 and min 1 it
                // shows the maximum only. With max 0 and min 1 the label is hidden.
                if (goodsDatum.maxNum == 0 && goodsDatum.minNum > 1) {
                    textBuyNum.setText(String.format(getString(R.string.goods_num), goodsDatum.minNum));
                } else if (goodsDatum.maxNum > 0 && goodsDatum.minNum > 1) {
                    textBuyNum.setText(String.format(getString(R.string.goods_buy_num), goodsDatum.minNum, goodsDatum.maxNum));
                } else if (goodsDatum.maxNum > 0 && goodsDatum.minNum <= 1) {
                    textBuyNum.setText(String.format(getString(R.string.goods_spec_num), goodsDatum.maxNum));
                } else {
                    textBuyNum.setVisibility(View.GONE);
                }

                ImageView ivDecrease = helper.getView(R.id.shop_goods_decrease);
                ImageView ivInIncrease = helper.getView(R.id.shop_goods_increase);
                // Decrease looks active only above minNum, and increase looks active when there is
                // no maximum or one more still fits. Example: min 2, max 5 and quantity 5 give an
                // active decrease and a grey increase.
                ivDecrease.setImageResource(cartData.goodsNum > goodsDatum.minNum ? R.drawable.goods_decrease_black : R.drawable.goods_decrease_gray);
                ivInIncrease.setImageResource((goodsDatum.maxNum == 0 || (cartData.goodsNum + 1) <= goodsDatum.maxNum) ? R.drawable.goods_increase_black : R.drawable.goods_increase_gray);
                GoodsInfo goodsInfo = goodsDatum.goodsInfo;
                if (goodsInfo != null) {
                    TextView tvName = helper.getView(R.id.shop_goods_name);
                    if (goodsInfo.goodsName != null) {
                        tvName.setText(goodsInfo.goodsName);
                    }
                    //Span文字设置大小。
                    TextView tvPrice = helper.getView(R.id.shop_goods_price);
                    // The currency sign and the part from the decimal point on are sized at 12sp
                    // and the whole part at 16sp. Example: a price written as 128.5 gives "￥128.5"
                    // with the point at index 4, so "128" is 16sp and ".5" is 12sp.
                    String price = "￥" + goodsInfo.currentPrice;
                    int indexDecimalPoint = price.lastIndexOf(".");
                    SpannableStringBuilder ssb = new SpannableStringBuilder(price);
                    ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(16)), 1, indexDecimalPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(12)), indexDecimalPoint, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(ssb);
                }

            }

            EditText editNum = helper.getView(R.id.shop_goods_number);
            // Rows are reused, so the watcher from the previous bind is removed first; otherwise
            // watchers would stack, and setting the text below would fire them with another row's
            // data.
            Object oldWatcher = editNum.getTag(R.id.shop_goods_number);
            if (oldWatcher instanceof TextWatcher) {
                editNum.removeTextChangedListener((TextWatcher) oldWatcher);
            }

            // The quantity is written before the new watcher is added, so this programmatic change
            // sends no request.
            helper.setText(R.id.shop_goods_number, String.valueOf(cartData.goodsNum));

            TextWatcher numWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        // Re-reads the line from mDatas at the bound position rather than using
                        // the captured cartData.
                        int num = Integer.valueOf(editable.toString());

                        CartData cartData = mDatas.get(position);
                        GoodsDatum goodsDatum = cartData.goodsDatum;

                        // A typed quantity is sent only if it is at least minNum, is within maxNum
                        // or maxNum is 0, and differs from the current quantity. Example: with min
                        // 2, max 10 and current 4, typing 6 sends a change, while typing 12 or 4
                        // does not.
                        if ((num >= goodsDatum.minNum && num <= goodsDatum.maxNum && num != cartData.goodsNum)
                                || (num >= goodsDatum.minNum && goodsDatum.maxNum == 0 && num != cartData.goodsNum)) {

                            // Unlike the buttons, a typed change shows no progress indicator; a
                            // failure only shows a toast.
                            APIManager.changeMemCartNum(mActivity, cartData.cartId, num, new OKHttpCallBack<CartInfo>() {
                                @Override
                                public void onSuccess(CartInfo cartInfo, String msg) {
                                    doOnSuccess(cartInfo);
                                }

                                @Override
                                public void onFailure(String strMsg) {
                                    super.onFailure(strMsg);
                                    ToastUtils.show(mActivity, strMsg);
                                }
                            });
                        } else {
                            // Rebinding the rows overwrites rejected input with the stored
                            // quantity.
                            notifyDataSetChanged();
                        }
                    }
                }
            };
            editNum.addTextChangedListener(numWatcher);
            editNum.setTag(R.id.shop_goods_number, numWatcher);

            // Registers the four tappable children so that taps reach onItemChildClick with this
            // row's position.
            helper.setOnItemChildClickListener(this);
            helper.setItemChildClickListener(R.id.shop_goods_checkbox);
            helper.setItemChildClickListener(R.id.shop_goods_decrease);
            helper.setItemChildClickListener(R.id.shop_goods_increase);
            helper.setItemChildClickListener(R.id.goods_layout);
        }

        @Override
        public void onItemChildClick(View v, int position) {
            CartData cartData = mDatas.get(position);
            GoodsDatum goodsDatum = cartData.goodsDatum;
            switch (v.getId()) {
                case R.id.goods_layout:
                    ((AbsActivity) mActivity).StartActivity(GoodsDetailActivity.class, cartData.goodsId, cartData.goodsKindId);
                    break;
                case R.id.shop_goods_checkbox:
                    // Toggles one line. Removing sets isAllUnselect false first so that unticking
                    // the all checkbox keeps the other ticks. Adding ticks the all checkbox once
                    // every cart line is selected.
                    if (selectCardMap.containsKey(cartData.cartId)) {
                        selectCardMap.remove(cartData.cartId);
                        isAllUnselect = false;
                        allCheckbox.setChecked(false);
                    } else {
                        selectCardMap.put(cartData.cartId, cartData.totalPrice);
                        isAllUnselect = true;
                        if (selectCardMap.size() == totalSize) {
                            allCheckbox.setChecked(true);
                        } else {
                            allCheckbox.setChecked(false);
                        }
                    }
                    // Notifies the outer adapter so that the merchant checkbox is recomputed along
                    // with this list.
                    shopAdapter.notifyDataSetChanged();
                    initPriceData();
                    break;
                case R.id.shop_goods_decrease:
                    // Decrease is ignored at minNum; otherwise the server decrements the line and
                    // returns the whole cart for doOnSuccess.
                    if (cartData.goodsNum > goodsDatum.minNum) {
                        hasProgress(View.VISIBLE);
                        APIManager.decrMemCartNum(mActivity, cartData.cartId, new OKHttpCallBack<CartInfo>() {
                            @Override
                            public void onSuccess(CartInfo cartInfo, String msg) {
                                doOnSuccess(cartInfo);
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
                    // Increase is ignored when a maximum exists and one more would exceed it;
                    // maxNum 0 means no limit.
                    if (goodsDatum.maxNum != 0 && (cartData.goodsNum + 1) > goodsDatum.maxNum)
                        break;
                    hasProgress(View.VISIBLE);
                    APIManager.incrMemCartNum(mActivity, cartData.cartId, new OKHttpCallBack<CartInfo>() {
                        @Override
                        public void onSuccess(CartInfo cartInfo, String msg) {
                            doOnSuccess(cartInfo);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            hasProgress(View.GONE);
                            ToastUtils.show(mActivity, strMsg);
                        }
                    });
                    break;

            }
        }
    }

}
