/*
 * Fills each comment row with an avatar, a display name, a time, the comment text, a goods-kind
 * line and a star rating. commentWay decides the identity part: value 1 shows the commenter's own
 * avatar and phone when they are present, and value 2 shows an anonymous label with the default
 * avatar.
 */
package com.dorrirel.warehouse9.customer.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CommentData;

/**
 * 评论列表适配器类
 */
public class CommentAdapter extends AdapterViewAdapter<CommentData> {

    /**
     * Set from the constructor's context and used by the circle image loader. The constructor
     * casts that context, so it must be an Activity.
     */
    private Activity mActivity;

    public CommentAdapter(Context mContext) {
        super(mContext, R.layout.item_goods_comment);
        mActivity = (Activity) mContext;
    }

    @Override
    protected void setItemData(ViewHolderHelper viewHolderHelper, int position, CommentData model) {
        ImageView imageView = viewHolderHelper.getView(R.id.comment_image);
        // Any other commentWay, or a null avatar path, falls back to the bundled user_avatar
        // drawable.
        if (model.avatarPath != null && model.commentWay == 1) {
            GlideUtils.getCircleImageToUrl(mActivity, model.avatarPath, imageView, R.drawable.user_avatar);
        } else {
            imageView.setImageResource(R.drawable.user_avatar);
        }
        if (model.memPhone != null && model.commentWay == 1) {
            viewHolderHelper.setText(R.id.comment_name, model.memPhone);
        } else if (model.commentWay == 2) {
            viewHolderHelper.setText(R.id.comment_name, R.string.goods_detail_comment_anon);
        } else {
            // The empty string clears any name left in a reused row, for example when commentWay
            // is 1 and the phone is null.
            viewHolderHelper.setText(R.id.comment_name, "");
        }
        if (model.time != null) {
            viewHolderHelper.setText(R.id.comment_time, model.time);
        }
        if (model.comment != null) {
            viewHolderHelper.setText(R.id.comment_text, model.comment);
        }
        viewHolderHelper.setText(R.id.comment_info, model.goodsKindName);
        RatingBar ratingBar = viewHolderHelper.getView(R.id.comment_star);
        ratingBar.setRating(model.star);
    }

}
