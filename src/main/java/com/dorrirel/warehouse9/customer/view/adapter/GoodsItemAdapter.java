/*
 * Binds goods rows in one of two layouts chosen at construction: a list row with a single
 * promotion line, or a home-page row with a collapsible promotion list. The price is drawn as a
 * spanned string in which the currency sign, the whole part and the decimal part get separate text
 * sizes. Taps on the image or on the detail area open the goods detail screen. In the home layout,
 * tapping the expand header toggles the item's expand flag, redraws the list and posts an "expand"
 * EventBus message.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsActivity;
import com.dorrirel.warehouse9.customer.bean.GoodsDatum;
import com.dorrirel.warehouse9.customer.bean.GoodsItem;
import com.dorrirel.warehouse9.customer.view.activity.AbsActivity;
import com.dorrirel.warehouse9.customer.view.activity.GoodsDetailActivity;
import com.dorrirel.warehouse9.customer.view.widget.HomeItemTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsItemAdapter extends AdapterViewAdapter<GoodsItem> implements OnItemChildClickListener {

    /**
     * Layout mode: 2 selects item_goods and the larger price sizes, and 3 selects item_goods_home.
     * Both setItemData and the click wiring branch on this value.
     */
    private int useLocal;

    public GoodsItemAdapter(Context context, int useLocal) {
        super(context);
        this.useLocal = useLocal;
        // Any value other than 2 or 3 sets no item layout through setmItemLayoutId.
        switch (useLocal) {
            case 2:
                setmItemLayoutId(R.layout.item_goods);
                break;
            case 3:
                setmItemLayoutId(R.layout.item_goods_home);
                break;
        }
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, GoodsItem model) {
        ImageView wineImage = viewHolderHelper.getView(R.id.goods_image);
        HomeItemTextView wineName = viewHolderHelper.getView(R.id.goods_name);
        TextView winePrice = viewHolderHelper.getView(R.id.goods_price);
        TextView wineOldPrice = viewHolderHelper.getView(R.id.goods_oldprice);
        viewHolderHelper.setOnItemChildClickListener(this);
        viewHolderHelper.setItemChildClickListener(R.id.goods_detail_layout);
        viewHolderHelper.setItemChildClickListener(R.id.goods_image);
        // Binding reads goodsDatum directly, with no null check, so each item given to this
        // adapter needs one.
        GlideUtils.getRoundImageToUrl(mContext, model.goodsDatum.imagePath, wineImage, R.drawable.icon_def_product);
        wineName.setText(model.goodsDatum.goodsInfo.goodsName);
        String price = "￥" + model.goodsDatum.goodsInfo.currentPrice;
        // index is the position of the last dot, which separates the whole part from the decimal
        // part. The spans below assume the price text contains a dot.
        int index = price.lastIndexOf(".");
        SpannableStringBuilder builder = new SpannableStringBuilder(price);

        // Example: for the text ￥12.5, index is 3. The sign (0–1) and ".5" (3–5) get size 14 in
        // layout 2 or 12 otherwise, and "12" (1–3) gets 20 or 16, all passed through
        // ScreenUtils.sp2px.
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(useLocal == 2 ? 14 : 12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(useLocal == 2 ? 20 : 16)), 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(useLocal == 2 ? 14 : 12)), index, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        winePrice.setText(builder);

        // The old price uses the plain price_yuan format string, with no spans.
        wineOldPrice.setText(String.format(mContext.getString(R.string.price_yuan), model.goodsDatum.goodsInfo.prevPrice));
        viewHolderHelper.setText(R.id.goods_info, String.format(mContext.getString(R.string.goods_info), model.goodsDatum.soldNum, model.goodsDatum.commentsNum, model.distance));
        if (useLocal == 2) {
            List<GoodsActivity> goodsPromotions = model.goodsActivitys;
            // Only the first promotion is shown. With none, the icon and text are hidden.
            ImageView actionIcon = viewHolderHelper.getView(R.id.goods_action_icon);
            View actionDesc = viewHolderHelper.getView(R.id.goods_action_desc);
            boolean hasPromotion = goodsPromotions != null && goodsPromotions.size() > 0;
            actionIcon.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
            actionDesc.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
            if (hasPromotion) {
                GoodsActivity goodsPromotion = goodsPromotions.get(0);
                GlideUtils.getRoundImageToUrl(mContext, goodsPromotion.imagePath, actionIcon, R.drawable.goods_action_first);
                viewHolderHelper.setText(R.id.goods_action_desc, goodsPromotion.activityDesc);
            }
        } else if (useLocal == 3) {
            // The expand header is registered here only, so its clicks reach onItemChildClick only
            // for layout 3 rows.
            viewHolderHelper.setItemChildClickListener(R.id.action_click);
            LinearLayout expandLayout = viewHolderHelper.getView(R.id.expand_layout);
            View line = viewHolderHelper.getView(R.id.line);
            ListView goodsAction = viewHolderHelper.getView(R.id.goods_action);
            ImageView expandIcon = viewHolderHelper.getView(R.id.expand_icon);
            TextView expandText = viewHolderHelper.getView(R.id.expand_text);
            List<GoodsActivity> goodsPromotions = model.goodsActivitys;
            // Same scheme as the buy rows: a new nested adapter on every bind, showing the first
            // two promotions when the row is collapsed and there are more than two, and all of
            // them otherwise.
            ActionAdapter actionAdapter = new ActionAdapter(mContext);
            goodsAction.setAdapter(actionAdapter);
            goodsAction.setVisibility(goodsPromotions != null && goodsPromotions.size() > 0 ? View.VISIBLE : View.GONE);
            if (goodsPromotions != null && goodsPromotions.size() > 0) {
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
                        actionAdapter.setDatas(goodsPromotions.subList(0, 2));
                        actionAdapter.changeListHeight(goodsAction);
                    }
                } else {//小于等于2条不用展开
                    // With two or fewer entries the whole list is shown and the toggle header is
                    // hidden.
                    actionAdapter.setDatas(goodsPromotions);
                    actionAdapter.changeListHeight(goodsAction);
                    expandLayout.setVisibility(View.GONE);
                }
            } else {//无活动
                // With no promotions, the header and the divider are hidden; the nested list was
                // already hidden above.
                expandLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onItemChildClick(View v, int position) {
        final GoodsItem goodsItem = mDatas.get(position);
        final GoodsDatum goodsDatum = goodsItem.goodsDatum;
        switch (v.getId()) {
            // The image and the detail area both lead to the same detail screen, with the goods
            // and kind ids. The context must be an AbsActivity.
            case R.id.goods_image:
                ((AbsActivity) mContext).StartActivity(GoodsDetailActivity.class, goodsDatum.goodsId, goodsDatum.goodsKindId);
                break;
            case R.id.goods_detail_layout:
                ((AbsActivity) mContext).StartActivity(GoodsDetailActivity.class, goodsDatum.goodsId, goodsDatum.goodsKindId);
                break;
            case R.id.action_click:
                // Unlike the buy rows, this toggle also posts an "expand" EventBus message after
                // requesting the redraw.
                goodsItem.expand = !goodsItem.expand;
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusInfo("expand"));
                break;
        }
    }

}
