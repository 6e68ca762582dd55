/*
 * Shows a courier's avatar, name and star rating for an order. It either displays an existing
 * review read-only or lets the customer choose stars, tick impression tags and type a comment to
 * submit. onCreate restores the order id, the CommentData and the tip fee, then initView picks the
 * mode from commentData.hasCommented. In the editable mode each rating change fetches the tag list
 * for that star count through initData. onClick collects the ticked tag ids and sends the review;
 * on success it posts an EventBus event carrying the order id and tip fee, then calls Back.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ScreenUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.library.view.widget.SearchTipsView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CommentData;
import com.dorrirel.warehouse9.customer.bean.CommentTag;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行评论
 */

public class CommentCourierActivity extends AbsActionbarActivity {


    @InjectView(R.id.courier_icon)
    ImageView courierIcon;
    @InjectView(R.id.courier_name)
    TextView courierName;
    @InjectView(R.id.courier_impression_tag)
    SearchTipsView courierImpressionTag;
    @InjectView(R.id.courier_comment_content)
    DrawableEditText courierCommentContent;
    @InjectView(R.id.courier_star)
    RatingBar courierStar;
    @InjectView(R.id.courier_comment)
    TextView courierComment;
    @InjectView(R.id.courier_comment_text)
    TextView courierCommentText;
    /**
     * The order under review; it is sent with the review and copied into the success event.
     */
    private String mOrderId;
    private CommentData commentData;//评论内容

    /**
     * Read back only into the success event; it is 0 when the Intent carries no value.
     */
    private double tipFee;//小费

    /**
     * Tags fetched for the current star count, null until the first fetch succeeds. Positions in
     * this list match the index tags of the views in courierImpressionTag.
     */
    private List<CommentTag> commentTagList;//标签列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_curier);
        ButterKnife.inject(this);
        // A restored Bundle takes precedence over the Intent, so the values survive recreation;
        // both read the same three keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString("p0");
            commentData = (CommentData) savedInstanceState.getSerializable("p1");
            tipFee = savedInstanceState.getDouble("p2");
        } else {
            mOrderId = getIntent().getStringExtra("p0");
            commentData = (CommentData) getIntent().getSerializableExtra("p1");
            tipFee = getIntent().getDoubleExtra("p2", 0);
        }
        // initView needs both the injected views and these fields, so it runs after both are set.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("p0", mOrderId);
        outState.putSerializable("p1", commentData);
        outState.putDouble("p2", tipFee);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        setTitle(R.string.comment);
        // Without CommentData nothing is bound, and the screen stays as the layout defines it.
        if (commentData != null) {
            GlideUtils.getCircleImageToUrl(mActivity, commentData.avatarPath, courierIcon, R.drawable.order_courier_no);
            courierName.setText(commentData.memName);
            // The stars start out read-only; only the not-yet-commented branch makes them editable
            // again.
            courierStar.setIsIndicator(true);
            if (commentData.hasCommented) {//已经有评论内容  隐藏  评论输入框  和按钮
                courierStar.setRating(commentData.commentStar);//评分
                courierCommentText.setText(commentData.commentDesc);
                if (isNotNull(commentData.commentTagNames)) {//显示标签
                    // The stored tag names are copied into an array because initViews takes a
                    // String[]; the same second argument, 1, is passed as in initData.
                    String[] labels = new String[commentData.commentTagNames.size()];
                    for (int i = 0; i < commentData.commentTagNames.size(); i++) {
                        labels[i] = commentData.commentTagNames.get(i);
                    }
                    courierImpressionTag.initViews(labels, 1);
                    // Every stored tag of the existing review is drawn with the selected
                    // background.
                    for (int i = 0; i < commentData.commentTagNames.size(); i++) {
                        checkTagView(i, true);
                    }
                }
                courierComment.setVisibility(View.GONE);
                courierCommentText.setVisibility(View.VISIBLE);
                courierCommentContent.setVisibility(View.GONE);
            } else {
                courierStar.setIsIndicator(false);
                courierCommentText.setVisibility(View.GONE);
                courierCommentContent.setVisibility(View.VISIBLE);
                // Any rating change, whether fromUser or not, fetches tags again. The fetch
                // replaces commentTagList and redraws every tag unticked, so ticks made under the
                // previous rating no longer show.
                courierStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        initData();
                    }
                });
                courierImpressionTag.setOnItemClickListener(new SearchTipsView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // position indexes commentTagList directly, which relies on initViews
                        // having built one view per entry in the same order. The isChecked flag on
                        // the bean is what onClick reads later.
                        CommentTag commentTag = commentTagList.get(position);
                        commentTag.isChecked = !commentTag.isChecked;
                        checkTagView(position, commentTag.isChecked);
                    }
                });
                // Loads tags for the starting rating at once, so tags are offered before the stars
                // are touched.
                initData();
            }
        }
    }

    /**
     * 获取标签列表
     */
    private void initData() {
        hasProgress(View.VISIBLE);
        // The float rating is cut to an int, so 3.5 stars requests the tags for 3.
        APIManager.getDeliveryCommentTags(mActivity, (int) courierStar.getRating(), new OKHttpCallBack<List<CommentTag>>() {
            @Override
            public void onSuccess(List<CommentTag> data, String strMsg) {
                hasProgress(View.GONE);
                // The list is assigned before the views are rebuilt, so the click listener and
                // onClick see the list that matches the labels on screen.
                commentTagList = data;
                if (isNotNull(data)) {
                    String[] labels = new String[data.size()];
                    for (int i = 0; i < data.size(); i++) {
                        labels[i] = data.get(i).tagName;
                    }
                    courierImpressionTag.initViews(labels, 1);
                    for (int i = 0; i < commentTagList.size(); i++) {
                        checkTagView(i, false);
                    }
                } else {
                    // When the server returns no tags, the tag view is rebuilt with no labels.
                    courierImpressionTag.initViews(new String[0], 1);
                }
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
     * Finds the tag view whose tag equals index and swaps its background between the brown and
     * light-gray drawables. The 4/4/4/2 dp padding is set again afterwards because
     * setBackgroundResource can replace the padding with the drawable's own.
     */
    private void checkTagView(int index, boolean isCheck) {
        TextView tv = (TextView) courierImpressionTag.findViewWithTag(index);
        if (isCheck) {
            tv.setBackgroundResource(R.drawable.round4_pie_brown);
        } else {
            tv.setBackgroundResource(R.drawable.round4_pie_gray_light);
        }
        tv.setPadding(ScreenUtils.dp2px(4), ScreenUtils.dp2px(4),
                ScreenUtils.dp2px(4), ScreenUtils.dp2px(2));
    }

    @OnClick({R.id.courier_comment})
    public void onClick(View v) {
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.courier_comment://评论
                    // Only the ctId values of ticked tags are sent. The list is empty when nothing
                    // is ticked or the tags never loaded.
                    List<Integer> ctIds = new ArrayList<Integer>();
                    // 标签列表可能尚未加载成功
                    if (commentTagList != null) {
                        for (CommentTag commentTag : commentTagList) {
                            if (commentTag.isChecked) {
                                ctIds.add(commentTag.ctId);
                            }
                        }
                    }
                    String commentDesc = courierCommentContent.getText().toString();
                    // Text containing emoji is turned away here with a toast, before any request
                    // is made.
                    if (ValidUtils.hasEmoji(commentDesc)) {
                        ToastUtils.show(mActivity, getResources().getString(R.string.emoji_failed));
                        return;
                    }
                    hasProgress(View.VISIBLE);
                    // The rating is cut to an int the same way as in initData.
                    APIManager.doOrderDeliveryComment(mActivity, mOrderId, (int) courierStar.getRating(), ctIds, commentDesc, new OKHttpCallBack<Abs>() {
                        @Override
                        public void onSuccess(Abs abs, String strMsg) {
                            hasProgress(View.GONE);
                            // A successful response can still carry a rejected result, so
                            // isSuccess decides between closing the screen and showing the
                            // server's message.
                            if (abs.isSuccess()) {
                                // The CommentTag only carries data here: tagName holds the order
                                // id and tipFee the tip, sent under the event key that receivers
                                // match on.
                                CommentTag commentTag = new CommentTag();
                                commentTag.tagName = mOrderId;
                                commentTag.tipFee = tipFee;
                                EventBus.getDefault().post(new EventBusInfo("jiuhao.memOrderHandler.doOrderDeliveryComment", commentTag));
                                // Back is called only after the event has been posted.
                                Back();
                            } else {
                                ToastUtils.show(mActivity, abs.getMsg());
                            }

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
