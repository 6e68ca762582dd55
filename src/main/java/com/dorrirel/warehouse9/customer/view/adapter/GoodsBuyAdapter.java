/*
 * Binds purchasable goods rows: image, name, current and previous price, a sold/comments/distance
 * line, a collapsible promotion list and cart controls. Binding reads per-item state kept on each
 * GoodsItem, such as expand and cartNum, so flipping expand and calling notifyDataSetChanged is
 * enough to redraw a row. Cart taps go through APIManager and post an EventBus message on success;
 * cartNum itself is not changed here.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsActivity;
import com.dorrirel.warehouse9.customer.bean.GoodsDatum;
import com.dorrirel.warehouse9.customer.bean.GoodsItem;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.widget.KindDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsBuyAdapter extends AdapterViewAdapter<GoodsItem> implements OnItemChildClickListener {

    /**
     * Row style switch. It is 0 after the one-argument constructor, and 1 makes the goods_layout
     * background transparent during binding.
     */
    private int type;

    public GoodsBuyAdapter(Context context) {
        super(context, R.layout.item_goods_buy);
    }

    public GoodsBuyAdapter(Context context, int type) {
        super(context, R.layout.item_goods_buy);
        this.type = type;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, GoodsItem model) {
        // 酒的图片
        ImageView wineImage = viewHolderHelper.getView(R.id.goods_image);
        // Everything from the image down to the promotion list needs goodsDatum. When it is null
        // those views are left unbound, but the cart controls below are still set.
        if (model.goodsDatum != null) {
            GlideUtils.getRoundImageToUrl(mContext, model.goodsDatum.imagePath, wineImage, R.drawable.icon_def_product);
            viewHolderHelper.setText(R.id.goods_name, model.goodsDatum.goodsInfo.goodsName);
            viewHolderHelper.setText(R.id.goods_price, String.format(mContext.getString(R.string.price_yuan), model.goodsDatum.goodsInfo.currentPrice));
            viewHolderHelper.setText(R.id.goods_oldprice, String.format(mContext.getString(R.string.price_yuan), model.goodsDatum.goodsInfo.prevPrice));
            viewHolderHelper.setText(R.id.goods_info, String.format(mContext.getString(R.string.goods_info), model.goodsDatum.soldNum, model.goodsDatum.commentsNum, model.distance));
            LinearLayout expandLayout = viewHolderHelper.getView(R.id.expand_layout);
            View line = viewHolderHelper.getView(R.id.line);
            ListView goodsAction = viewHolderHelper.getView(R.id.goods_action);
            ImageView expandIcon = viewHolderHelper.getView(R.id.expand_icon);
            TextView expandText = viewHolderHelper.getView(R.id.expand_text);
            List<GoodsActivity> goodsPromotions = model.goodsActivitys;
            // A fresh ActionAdapter is attached on every bind, so the nested list shows this
            // item's promotions and not those of a reused row.
            ActionAdapter actionAdapter = new ActionAdapter(mContext);
            goodsAction.setAdapter(actionAdapter);
            // The nested list, the expand header and the divider line all depend on the same test:
            // a non-null list with at least one promotion.
            goodsAction.setVisibility(goodsPromotions != null && goodsPromotions.size() > 0 ? View.VISIBLE : View.GONE);
            if (goodsPromotions != null && goodsPromotions.size() > 0) {
                // The header shows the full count even when the list is collapsed. For example, 5
                // promotions show 5 while only 2 rows are listed.
                expandText.setText(String.format(mContext.getString(R.string.action_num), String.valueOf(goodsPromotions.size())));
                expandLayout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                if (goodsPromotions.size() > 2) {//大于2条显示展开
                    if (model.expand) {//是展开状态
                        expandIcon.setImageResource(R.drawable.promotion_arrow_folded);
                        actionAdapter.setDatas(goodsPromotions);
                        actionAdapter.changeListHeight(goodsAction);
                    } else {//是折叠状态
                        expandIcon.setImageResource(R.drawable.promotion_arrow_expand);
                        // The collapsed state lists the first two entries. subList is a view over
                        // goodsPromotions, not a copy.
                        actionAdapter.setDatas(goodsPromotions.subList(0, 2));
                        actionAdapter.changeListHeight(goodsAction);
                    }
                } else {//小于等于2条不用展开
                    // One or two promotions leave nothing to hide, so the toggle header is removed
                    // and all entries are listed.
                    expandLayout.setVisibility(View.GONE);
                    actionAdapter.setDatas(goodsPromotions);
                    actionAdapter.changeListHeight(goodsAction);
                }
            } else {//无活动
                expandLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        // 采购状态设定
        if (model.hasKind) {// 多规格
            viewHolderHelper.setVisibility(R.id.goods_decrease, View.GONE);
            viewHolderHelper.setVisibility(R.id.goods_increase, View.GONE);
            viewHolderHelper.setVisibility(R.id.goods_num, View.GONE);
            viewHolderHelper.setVisibility(R.id.goods_kind, View.VISIBLE);
        } else {// 单规格
            viewHolderHelper.setVisibility(R.id.goods_kind, View.GONE);
            viewHolderHelper.setText(R.id.goods_num, String.valueOf(model.cartNum));
            // For single-spec items, the minus button and the count appear only once cartNum is
            // above zero, while the plus button is always shown.
            viewHolderHelper.setVisibility(R.id.goods_decrease, model.cartNum > 0 ? View.VISIBLE : View.GONE);
            viewHolderHelper.setVisibility(R.id.goods_increase, View.VISIBLE);
            viewHolderHelper.setVisibility(R.id.goods_num, model.cartNum > 0 ? View.VISIBLE : View.GONE);
        }
        // All five clickable children route to onItemChildClick, which tells them apart by view
        // id.
        viewHolderHelper.setOnItemChildClickListener(this);
        viewHolderHelper.setItemChildClickListener(R.id.goods_layout);
        viewHolderHelper.setItemChildClickListener(R.id.action_click);
        viewHolderHelper.setItemChildClickListener(R.id.goods_decrease);
        viewHolderHelper.setItemChildClickListener(R.id.goods_increase);
        viewHolderHelper.setItemChildClickListener(R.id.goods_kind);

        if (type == 1) {
            viewHolderHelper.setBackgroundColorRes(R.id.goods_layout, android.R.color.transparent);
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {
        final GoodsItem goodsItem = mDatas.get(position);
        final GoodsDatum goodsDatum = goodsItem.goodsDatum;
        switch (v.getId()) {
            case R.id.goods_layout:
                ((AbsActivity) mContext).StartActivity(GoodsDetailActivity.class, goodsDatum.goodsId, goodsDatum.goodsKindId);
                break;
            case R.id.goods_kind:
                // kindInfo is filled with the current price, the min and max limits and the
                // present cart count before KindDialog gets it, so the dialog starts from the
                // row's state.
                goodsItem.kindInfo.price = goodsDatum.goodsInfo.currentPrice;
                goodsItem.kindInfo.minNum = goodsDatum.minNum;
                goodsItem.kindInfo.maxNum = goodsDatum.maxNum;
                goodsItem.kindInfo.cartNum = goodsItem.cartNum;
                KindDialog kindDialog = new KindDialog(mContext, goodsItem.kindInfo);
                kindDialog.show();
                break;
            case R.id.action_click:
                // Only the model flag changes here. The rebind in setItemData then picks the full
                // list or the two-entry list, and the arrow icon, from that flag.
                goodsItem.expand = !goodsItem.expand;
                notifyDataSetChanged();
                break;
            case R.id.goods_decrease:// 删减
                // Removes one unit of this goods kind from the cart. Success posts the same cart
                // event string that an addition posts, and failure shows the server message as a
                // toast.
                APIManager.subMemCart(mContext, goodsDatum.goodsId, goodsDatum.goodsKindId, new OKHttpCallBack<Long>() {
                    @Override
                    public void onSuccess(Long cartId, String userAttrId) {
                        EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.addMemCart"));
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        super.onFailure(strMsg);
                        ToastUtils.show(mContext, strMsg);
                    }
                });
                break;
            case R.id.goods_increase://增加
                // maxNum 0 means there is no upper limit; otherwise the next unit must fit. For
                // example, maxNum 3 with cartNum 3 gives 4 > 3, so no request is sent and nothing
                // is shown.
                if (goodsDatum.maxNum == 0 || goodsItem.cartNum + 1 <= goodsDatum.maxNum) {
                    APIManager.addMemCart(mContext, goodsDatum.goodsId, goodsDatum.goodsKindId, 1, new OKHttpCallBack<Long>() {
                        @Override
                        public void onSuccess(Long cartId, String userAttrId) {
                            EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.addMemCart"));
                            goodsItem.cartId = cartId;
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            ToastUtils.show(mContext, strMsg);
                        }
                    });
                }
                break;
        }
    }
}
