/*
 * Shows a fixed list of message categories with an unread badge on each, and opens the matching
 * message screen on tap. Row labels come from a string array and never change. The badge numbers
 * come from one unread-count request, made on create and on each pull-to-refresh, whose result is
 * kept in msgCount and read by the adapter at bind time. Tapping a row starts MessageActivity with
 * type position + 1 and zeroes that row's count locally, so its badge disappears without another
 * request.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;

import java.util.Arrays;

public class MessageListActivity extends AbsActionbarActivity {
    @InjectView(R.id.common_list)
    PullableListView commonList;
    @InjectView(R.id.common_pulltorefresh)
    PullToRefreshView commonPulltorefresh;

    private MessageAdapter messageAdapter;
    /**
     * Null until the first successful count response, and again if a response carries no body;
     * while it is null the adapter hides every badge.
     */
    private MemMsgCount msgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_refresh);
        ButterKnife.inject(this);
        setTitle(R.string.message);
        initView();
        hasProgress(View.VISIBLE);
        initData();
    }

    private void initView() {
        commonList.setDivider(null);
        commonList.setDividerHeight(0);
        messageAdapter = new MessageAdapter(mActivity);
        // Array order matters: the click handler maps row index 0, 1 and 2 to message types 1, 2
        // and 3, and to sysNum, proNum and logNum.
        messageAdapter.setDatas(Arrays.asList(getResources().getStringArray(R.array.messages)));
        commonList.setAdapter(messageAdapter);

        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StartActivity(MessageActivity.class, position + 1);
                // counts are only known once loaded
                if (msgCount != null) {
                    // Only the tapped row's counter is cleared, and only in memory; the next
                    // refresh replaces it with the server's value.
                    switch (position) {
                        case 0:
                            msgCount.sysNum = 0;
                            break;
                        case 1:
                            msgCount.proNum = 0;
                            break;
                        case 2:
                            msgCount.logNum = 0;
                            break;
                    }
                }
                messageAdapter.notifyDataSetChanged();
            }
        });

        // The category list is a single page, so load-more stays off and onLoadMore does nothing.
        commonPulltorefresh.setPullLoadEnable(false);
        commonPulltorefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView pullToRefreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshView pullToRefreshLayout) {

            }
        });
    }

    /**
     * Replaces msgCount with whatever the count request returns and redraws the rows. On failure
     * the old counts stay, and only the progress and refresh indicators are ended.
     */
    private void initData() {
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                hasProgress(View.GONE);
                commonPulltorefresh.refreshFinish(true);
                msgCount = memMsgCount;
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                commonPulltorefresh.refreshFinish(true);
            }
        });
    }

    private class MessageAdapter extends AdapterViewAdapter<String> {

        MessageAdapter(Context context) {
            super(context, R.layout.item_message_list);
        }

        /**
         * Picks the icon and count by comparing the row label to the three category strings, so
         * labels in R.array.messages must equal those strings. A positive count shows as its
         * number up to 99 and as the more_ string above that, so 100 shows more_; zero or no
         * counts hides the badge. A label matching none of the three leaves the icon and badge as
         * the reused row view had them.
         */
        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, String model) {
            viewHolderHelper.setText(R.id.message_name, model);
            TextView messageHas = viewHolderHelper.getView(R.id.message_has);
            ImageView cateIcon = viewHolderHelper.getView(R.id.message_icon);
            if (model.equals(getString(R.string.message_system))) {
                cateIcon.setImageResource(R.drawable.message_system);
                if (msgCount != null && msgCount.sysNum > 0) {
                    messageHas.setText(msgCount.sysNum > 99 ? getString(R.string.more_) : String.valueOf(msgCount.sysNum));
                    messageHas.setVisibility(View.VISIBLE);
                } else {
                    messageHas.setVisibility(View.GONE);
                }
            } else if (model.equals(getString(R.string.message_sale))) {
                cateIcon.setImageResource(R.drawable.message_sale);
                if (msgCount != null && msgCount.proNum > 0) {
                    messageHas.setText(msgCount.proNum > 99 ? getString(R.string.more_) : String.valueOf(msgCount.proNum));
                    messageHas.setVisibility(View.VISIBLE);
                } else {
                    messageHas.setVisibility(View.GONE);
                }
            } else if (model.equals(getString(R.string.message_logistics))) {
                cateIcon.setImageResource(R.drawable.message_logistics);
                if (msgCount != null && msgCount.logNum > 0) {
                    messageHas.setText(msgCount.logNum > 99 ? getString(R.string.more_) : String.valueOf(msgCount.logNum));
                    messageHas.setVisibility(View.VISIBLE);
                } else {
                    messageHas.setVisibility(View.GONE);
                }
            }
        }
    }
}
