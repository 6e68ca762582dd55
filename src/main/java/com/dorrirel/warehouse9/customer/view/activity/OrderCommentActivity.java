/*
 * Shows the goods of one order, identified by "p0", that are still waiting for a comment, with one
 * inflated row per item in orderComment, and submits a comment for a single row when its submit
 * button is tapped. commentViews and orderGoodss are parallel lists indexed by the position stored
 * in each submit button's tag. After each successful submit the server's reply replaces
 * orderGoodss and the rows are rebuilt, or the screen closes when the reply is empty.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsComment;
import com.dorrirel.warehouse9.customer.bean.OrderCommentGoodsMsg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评论页面
 */
public class OrderCommentActivity extends AbsActionbarActivity implements View.OnClickListener {

    @InjectView(R.id.order_comment)
    LinearLayout orderComment;

    private String mOrderId;

    /**
     * Entry i is the row for orderGoodss entry i; onClick relies on this alignment to read a row's
     * inputs.
     */
    private List<View> commentViews;
    private List<OrderCommentGoodsMsg> orderGoodss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            // Restored state falls back to "" if the key is missing.
            mOrderId = savedInstanceState.getString("p0", "");
        } else {
            mOrderId = getIntent().getStringExtra("p0");
        }
        setTitle(R.string.commit_comment);
        initView();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", mOrderId);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        commentViews = new ArrayList<>();
        // The progress indicator stays up until either callback hides it.
        hasProgress(View.VISIBLE);
        APIManager.getWaitCommGoods(mActivity, mOrderId, new OKHttpCallBack<List<OrderCommentGoodsMsg>>() {
            @Override
            public void onSuccess(List<OrderCommentGoodsMsg> objects, String strMsg) {
                hasProgress(View.GONE);
                // Cleared before the rebuild so row indexes line up with the new list.
                commentViews.clear();
                orderGoodss = objects;
                initData();
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void initData() {
        // Old rows are removed first so a reload does not stack duplicates.
        orderComment.removeAllViews();
        for (int i = 0; i < orderGoodss.size(); i++) {
            // Inflated without a parent; the width and height are supplied by addView below.
            View view = getLayoutInflater().inflate(R.layout.item_order_comment, null);

            ImageView goodsImage = (ImageView) view.findViewById(R.id.goods_image);
            TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
            TextView goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            TextView goodsQuantity = (TextView) view.findViewById(R.id.goods_quantity);
            TextView commentSubmit = (TextView) view.findViewById(R.id.comment_submit);
            // The position in the tag is how onClick finds both the row and its goods entry.
            commentSubmit.setTag(i);
            commentSubmit.setOnClickListener(this);

            OrderCommentGoodsMsg orderGoodsMsg = orderGoodss.get(i);
            GlideUtils.getNormalIamgeToUrl(mContext, orderGoodsMsg.imagePath, goodsImage, R.drawable.icon_def_product);
            goodsName.setText(orderGoodsMsg.goodsName);
            goodsPrice.setText(String.format("%s", orderGoodsMsg.goodsPrice));
            // e.g. a goodsNum of 2 shows as "x2".
            goodsQuantity.setText(String.format("x%d", orderGoodsMsg.goodsNum));

            commentViews.add(view);
            orderComment.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the index stored in initData; it is only valid against the lists that were current
        // when the rows were built.
        int position = (int) v.getTag();
        View commentView = commentViews.get(position);
        RatingBar commentGoods = (RatingBar) commentView.findViewById(R.id.comment_goods);
        EditText commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
        CheckBox commentAnonymous = (CheckBox) commentView.findViewById(R.id.comment_anonymous);

        OrderCommentGoodsMsg orderGoodsMsg = orderGoodss.get(position);
        GoodsComment goodsComment = new GoodsComment();
        goodsComment.goodsId = orderGoodsMsg.goodsId;
        goodsComment.goodsKindId = orderGoodsMsg.goodsKindId;
        goodsComment.merchantId = orderGoodsMsg.merchantId;
        goodsComment.mOrderId = orderGoodsMsg.mOrderId;
        goodsComment.orderId = orderGoodsMsg.orderId;
        // commentType and isShare are fixed values. commentWay is 2 when the anonymous box is
        // ticked and 1 otherwise, and a rating of 3.5 is cut to 3 stars.
        goodsComment.commentType = 1;
        goodsComment.commentWay = commentAnonymous.isChecked() ? 2 : 1;
        goodsComment.goodsStar = (int) commentGoods.getRating();
        goodsComment.comment = commentEdit.getText().toString();
        goodsComment.isShare = 0;
        // A comment containing emoji is not sent; only a toast is shown.
        if (ValidUtils.hasEmoji(goodsComment.comment)) {
            ToastUtils.show(mActivity, getResources().getString(R.string.emoji_failed));
        } else {
            APIManager.doGoodsComment(mActivity, goodsComment, null, new OKHttpCallBack<List<OrderCommentGoodsMsg>>() {
                @Override
                public void onSuccess(List<OrderCommentGoodsMsg> objects, String strMsg) {
                    commentViews.clear();
                    orderGoodss = objects;
                    // The reply holds the goods still left to comment on. Rows are rebuilt while
                    // some remain, and the screen closes when none do.
                    if (isNotNull(orderGoodss)) {
                        initData();
                    } else {
                        Back();
                    }
                    // Posted after every successful submit, whether or not the screen closes.
                    EventBus.getDefault().post(new EventBusInfo("jiuhao.memOrderHandler.doGoodsComment"));
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    ToastUtils.show(mActivity, strMsg);
                }
            });
        }
    }
}
