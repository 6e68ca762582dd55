/*
 * Shows a bottom-anchored dialog for choosing a goods specification and a quantity, then adding
 * that quantity to the member's cart on the server. The GoodsKindInfo passed in is the shared
 * state: cartNum, price as the displayed total, the min and max limits and the selected
 * goodsKindId, while perPrice keeps the unit price used to recompute the total. onCreate sets the
 * layout, binds the views and calls initData, which fills the spec list and the name and then
 * calls initNumData to refresh the count and price text. Tapping another spec value replaces
 * goodsKindInfo with server data and redraws everything.
 */
package com.dorrirel.warehouse9.customer.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsKindInfo;
import com.dorrirel.warehouse9.customer.bean.GoodsMsg;
import com.dorrirel.warehouse9.customer.bean.KindCondition;
import com.dorrirel.warehouse9.customer.bean.KindValue;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class KindDialog extends Dialog implements View.OnClickListener {
    @InjectView(R.id.dialog_goods_name)
    TextView dialogGoodsName;
    @InjectView(R.id.dialog_kind_list)
    ListView dialogKindList;
    @InjectView(R.id.dialog_goods_number)
    TextView dialogGoodsNumber;
    @InjectView(R.id.dialog_goods_price)
    TextView dialogGoodsPrice;
    private GoodsKindInfo goodsKindInfo;
    /**
     * Unit price for the chosen spec; every quantity change sets price to cartNum times this. It
     * is taken from goodsKindInfo.price at the end of onCreate, and from the spec's currentPrice
     * after a spec switch.
     */
    private double perPrice;

    public KindDialog(Context context, GoodsKindInfo goodsKindInfo) {
        super(context, R.style.common_dialog);
        this.goodsKindInfo = goodsKindInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_goods_kind);
        // Binding has to follow setContentView because the views are looked up in the content just
        // set; the injected fields are null before this line.
        ButterKnife.inject(this);

        // getWindow may return null, so the layout tweaks are guarded. When it is present, the
        // dialog spans the full width, wraps its height and sits at the screen bottom, and the
        // keyboard starts hidden with the window resizing when it opens.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
            getWindow().setWindowAnimations(R.style.dialogactivity_anim);

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        initData();
        // This runs after initData, so the unit price is whatever goodsKindInfo.price held on
        // entry; initNumData never changes price and only raises a cartNum of 0 to 1.
        perPrice = goodsKindInfo.price;
    }

    private void initData() {
        // A new adapter is created on every call, including after a spec switch, so the list
        // always reflects the kindConds of the current goodsKindInfo.
        KindAdapter adapter = new KindAdapter(getContext());
        dialogKindList.setAdapter(adapter);
        adapter.setDatas(goodsKindInfo.kindConds);

        dialogGoodsName.setText(goodsKindInfo.goodsName);
        initNumData();
    }

    @SuppressLint("StringFormatMatches")
    private void initNumData() {
        // A count of 0 is shown as 1, so the first add defaults to one item. The change is written
        // back into goodsKindInfo.cartNum, which is the value the add button later sends.
        if (goodsKindInfo.cartNum == 0) {
            goodsKindInfo.cartNum++;
        }
        dialogGoodsNumber.setText(String.valueOf(goodsKindInfo.cartNum));
        // The total is formatted with two decimals and placed into the price_yuan string, e.g. a
        // total of 7.5 is shown as "7.50" inside that template.
        dialogGoodsPrice.setText(String.format(getContext().getString(R.string.price_yuan),
                new DecimalFormat("0.00").format(goodsKindInfo.price)));
    }

    @OnClick({R.id.dialog_kind_close, R.id.dialog_goods_decrease, R.id.dialog_goods_increase
            , R.id.dialog_add_cart})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_kind_close:
                dismiss();
                break;
            case R.id.dialog_goods_decrease:
                // Decrease stops at minNum. Example: perPrice 3.5, cartNum 3 and minNum 1 give
                // cartNum 2 and price 7.0, shown as "7.00"; at cartNum 1 a tap changes nothing.
                if (goodsKindInfo.cartNum > goodsKindInfo.minNum) {
                    goodsKindInfo.cartNum--;
                    goodsKindInfo.price = goodsKindInfo.cartNum * perPrice;
                    initNumData();
                }
                break;
            case R.id.dialog_goods_increase:
                // A maxNum of 0 means no upper limit. With maxNum 5 and cartNum 5, the next count
                // of 6 exceeds the limit and the tap is ignored.
                if (goodsKindInfo.maxNum == 0 || goodsKindInfo.cartNum + 1 <= goodsKindInfo.maxNum) {
                    goodsKindInfo.cartNum++;
                    goodsKindInfo.price = goodsKindInfo.cartNum * perPrice;
                    initNumData();
                }
                break;
            case R.id.dialog_add_cart:
                // Only a positive count is sent to the server; otherwise a fixed toast asks the
                // user to set a quantity first.
                if (goodsKindInfo.cartNum > 0) {
                    APIManager.addMemCartWithNum(getContext(), goodsKindInfo.goodsId, goodsKindInfo.goodsKindId,
                            goodsKindInfo.cartNum, new OKHttpCallBack<Long>() {
                                @Override
                                public void onSuccess(Long results, String msg) {
                                    ToastUtils.show(KindDialog.this.getContext(), R.string.hint_add_suc);
                                    // Posts an event with a fixed key on the default EventBus so
                                    // subscribers can react to the cart change. The dialog closes
                                    // only after the server has accepted the item.
                                    EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.addMemCart"));
                                    KindDialog.this.dismiss();
                                }

                                @Override
                                public void onFailure(String strMsg) {
                                    super.onFailure(strMsg);
                                    // On failure the dialog stays open and shows the server's
                                    // message, so the user can retry.
                                    ToastUtils.show(KindDialog.this.getContext(), strMsg);
                                }
                            });
                } else {
                    ToastUtils.show(getContext(), "请先添加加入购物车的数量");
                }
                break;
        }
    }

    /**
     * Renders one row per KindCondition: the condition name followed by a full-width colon, and
     * its values as tappable tags in a SearchTipsView. The value whose goodsKindId matches the
     * current selection is highlighted.
     */
    private class KindAdapter extends AdapterViewAdapter<KindCondition> {
        KindAdapter(Context context) {
            super(context, R.layout.item_kind);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, final KindCondition model) {
            viewHolderHelper.setText(R.id.kind_name, model.kindName + "：");
            SearchTipsView kindView = viewHolderHelper.getView(R.id.kind_view);
            // Rows whose value list is null or empty get only the name label, with no tags and no
            // click listener.
            if (model.kindValues != null && model.kindValues.size() > 0) {
                String[] kindValues = new String[model.kindValues.size()];
                for (int i = 0; i < model.kindValues.size(); i++) {
                    kindValues[i] = model.kindValues.get(i).kindValue;
                }
                kindView.initViews(kindValues, 2);
                kindView.setOnItemClickListener(new SearchTipsView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        // Only reload when a different spec is picked
                        if (goodsKindInfo.goodsKindId != model.kindValues.get(index).goodsKindId) {
                            // Fetches the goods data for the tapped spec; nothing local changes
                            // until the response arrives.
                            APIManager.getGoodsMsgForSpec(KindDialog.this.getContext(), goodsKindInfo.goodsId,
                                    model.kindValues.get(index).goodsKindId, new OKHttpCallBack<GoodsMsg>() {
                                        @Override
                                        public void onSuccess(GoodsMsg results, String msg) {
                                            // Replaces the whole info object. perPrice becomes the
                                            // spec's currentPrice, and price the total for the
                                            // server cart count (0 counted as 1).
                                            goodsKindInfo = results.kindInfo;
                                            goodsKindInfo.price = (results.cartNum == 0 ? 1 : results.cartNum)
                                                    * results.goodsDatum.goodsInfo.currentPrice;
                                            perPrice = results.goodsDatum.goodsInfo.currentPrice;

                                            // The limits come from goodsDatum rather than
                                            // kindInfo, so they are copied onto the new info
                                            // object for the increase and decrease checks.
                                            goodsKindInfo.minNum = results.goodsDatum.minNum;
                                            goodsKindInfo.maxNum = results.goodsDatum.maxNum;

                                            // The server count may be 0; initData then runs
                                            // initNumData, which raises it to 1 to match the price
                                            // computed above. Example: cartNum 0 and currentPrice
                                            // 9.9 give a price of 9.9 and a shown count of 1.
                                            goodsKindInfo.cartNum = results.cartNum;
                                            // initData puts a fresh adapter with the new kindConds
                                            // on the list, so the highlighting is redrawn against
                                            // the new goodsKindId.
                                            KindDialog.this.initData();
                                            KindAdapter.this.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(String strMsg) {
                                            super.onFailure(strMsg);
                                            ToastUtils.show(KindDialog.this.getContext(), strMsg);
                                        }
                                    });
                        }

                    }
                });

                // Highlighting uses a tag lookup, so each value's TextView must carry its index as
                // an Integer tag, since findViewWithTag matches with equals. The value matching
                // goodsKindId gets the red outline, and every other value gets the gray
                // background.
                for (int i = 0; i < model.kindValues.size(); i++) {
                    KindValue kind = model.kindValues.get(i);
                    TextView kindTextVIew = (TextView) kindView.findViewWithTag(i);
                    if (goodsKindInfo.goodsKindId == kind.goodsKindId) {
                        kindTextVIew.setBackgroundResource(R.drawable.round4_line_red_pink);
                    } else {
                        kindTextVIew.setBackgroundResource(R.drawable.kind_gray_background);
                    }
                }
            }
        }
    }
}
