/*
 * Shows the help center as a list of groups fetched from the server, each row holding its own
 * nested list of articles. Tapping an article fetches its detail and opens CommonWebActivity with
 * the returned title and content. Every request shows the base class's progress indicator while it
 * runs, and a failure hides it and toasts the message passed to onFailure.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.ArticlesDatum;
import com.dorrirel.warehouse9.customer.bean.HelpMsg;

import java.util.List;

/**
 * Package  ：com.dorrirel.warehouse9.customer.view.activity
 * Class Name：.HelpActivity
 * Description： 帮助中心
 */
public class HelpActivity extends AbsActionbarActivity {
    @InjectView(R.id.common_list)
    ListView commonList;
    /**
     * Created in initView before initData runs, because the request callback writes its results
     * into this adapter.
     */
    private HelpAdapter helpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_common);
        ButterKnife.inject(this);
        setTitle(R.string.setting_help);
        initView();
        initData();
    }

    private void initView() {
        helpAdapter = new HelpAdapter(mActivity);
        commonList.setAdapter(helpAdapter);
    }

    private void initData() {
        hasProgress(View.VISIBLE);
        APIManager.listHelpMsg(mActivity, new OKHttpCallBack<List<HelpMsg>>() {
            @Override
            public void onSuccess(List<HelpMsg> helpMsgs, String userAttrId) {
                hasProgress(View.GONE);
                // The whole list of groups replaces the adapter's data in one call, and each
                // group's row then builds its own child list.
                helpAdapter.setDatas(helpMsgs);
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
     * Binds one help group per row: its name, an optional icon and a nested list of that group's
     * articles.
     */
    private class HelpAdapter extends AdapterViewAdapter<HelpMsg> {

        HelpAdapter(Context context) {
            super(context, R.layout.item_help_group);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, HelpMsg model) {
            viewHolderHelper.setText(R.id.help_text, model.cateName);
            ImageView cateIcon = viewHolderHelper.getView(R.id.help_icon);
            // When the image is flagged empty the icon is hidden. Otherwise the image object is
            // serialized to a JSON string and passed to GlideUtils, with icon_def_cate as the
            // default drawable.
            if (model.imagePath.imageEmpty) {
                cateIcon.setVisibility(View.GONE);
            } else {
                cateIcon.setVisibility(View.VISIBLE);
                GlideUtils.getNormalIamgeToUrl(mActivity, JSON.toJSONString(model.imagePath),
                        cateIcon, R.drawable.icon_def_cate);
            }
            ListView helpChildList = viewHolderHelper.getView(R.id.help_child);
            // Each bind creates a fresh child adapter, so a recycled row never keeps the previous
            // group's articles. changeListHeight runs after setDatas so it sees this group's
            // items.
            HelpChildAdapter helpChildAdapter = new HelpChildAdapter(mActivity);
            helpChildList.setAdapter(helpChildAdapter);
            helpChildAdapter.setDatas(model.helpItems);
            helpChildAdapter.changeListHeight(helpChildList);
        }
    }

    /**
     * Binds one article per nested row and handles taps on its help_layout area through the
     * item-child click listener.
     */
    private class HelpChildAdapter extends AdapterViewAdapter<ArticlesDatum> implements OnItemChildClickListener {
        HelpChildAdapter(Context context) {
            super(context, R.layout.item_help_child);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, ArticlesDatum model) {
            viewHolderHelper.setText(R.id.help_text, model.articleTitle);
            ImageView cateIcon = viewHolderHelper.getView(R.id.help_icon);
            if (model.imagePath.imageEmpty) {
                cateIcon.setVisibility(View.GONE);
            } else {
                cateIcon.setVisibility(View.VISIBLE);
                GlideUtils.getNormalIamgeToUrl(mActivity, JSON.toJSONString(model.imagePath),
                        cateIcon, R.drawable.icon_def_cate);
            }
            // Registers this adapter as the listener for help_layout in every row, so taps arrive
            // at onItemChildClick with that row's position.
            viewHolderHelper.setOnItemChildClickListener(this);
            viewHolderHelper.setItemChildClickListener(R.id.help_layout);
        }

        @Override
        public void onItemChildClick(View v, int position) {
            // The position indexes this group's own items, which were set by HelpAdapter.
            ArticlesDatum articlesDatum = mDatas.get(position);
            hasProgress(View.VISIBLE);
            // Only the article id is sent. The callback's parameter shadows the tapped item, so
            // the title and content passed on come from the fetched detail, not from the list
            // entry.
            APIManager.getHelpDetail(mActivity, articlesDatum.articleId, new OKHttpCallBack<ArticlesDatum>() {
                @Override
                public void onSuccess(ArticlesDatum articlesDatum, String userAttrId) {
                    hasProgress(View.GONE);
                    StartActivity(CommonWebActivity.class, articlesDatum.articleTitle, articlesDatum.articleInfo, true);
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    hasProgress(View.GONE);
                    ToastUtils.show(mActivity, strMsg);
                }
            });
        }
    }
}
