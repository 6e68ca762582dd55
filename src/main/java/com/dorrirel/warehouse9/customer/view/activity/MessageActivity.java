/*
 * Runs one of two list screens, chosen by the int extra "p0", which is saved and restored under
 * the same key. For 1 to 3 it pages through member messages of that category, opening a message's
 * details on tap and deleting it after confirmation on long-press. For 0, the value when the extra
 * is absent, it pages through goods for new users and adds cart and more menu icons with badges.
 * Both loaders share pageNo: refresh sets it to 1, load-more adds one, a failed load-more takes
 * that step back, and each success clears the adapter only for page 1. Event bus messages refresh
 * the badges and goods list, but only when the type is 0.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.library.view.widget.pulltorefresh.PullableListView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemMessage;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.MessagePageMsg;
import com.dorrirel.warehouse9.customer.view.adapter.GoodsItemAdapter;
import com.dorrirel.warehouse9.customer.view.widget.PopupView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import java.util.List;

public class MessageActivity extends AbsActionbarActivity implements View.OnClickListener {
    @InjectView(R.id.common_list)
    PullableListView commonList;
    @InjectView(R.id.common_pulltorefresh)
    PullToRefreshView commonPulltorefresh;
    @InjectView(R.id.data_no_icon)
    ImageView dataNoIcon;
    @InjectView(R.id.data_no_text)
    TextView dataNoText;
    @InjectView(R.id.data_no_layout)
    LinearLayout dataNoLayout;
    /**
     * moreView, popupView, cartNumber and moreHas exist only after the default branch of initView
     * has run, and the event handler checks for type 0 before touching them.
     */
    private View moreView;
    private PopupView popupView;
    private TextView cartNumber;
    private TextView moreHas;
    /**
     * The 1-based page the next load requests. It is shared by initData and initNewUser, which
     * read it again in their callbacks to choose between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Selects the screen: 1, 2 and 3 are message categories, and 0 is the new-user goods list.
     */
    private int messageType;

    /**
     * Only the adapter for the current mode is created; the other stays null.
     */
    private MessageAdapter messageAdapter;
    private GoodsItemAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_refresh);
        ButterKnife.inject(this);

        // Saved state wins over the intent, so a recreated activity keeps its mode; 0 is used when
        // neither holds the key.
        if (savedInstanceState != null) {
            messageType = savedInstanceState.getInt("p0", 0);
        } else {
            messageType = getIntent().getIntExtra("p0", 0);
        }
        initView();
        // Shown after initView has started its requests; their callbacks hide it again.
        hasProgress(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("p0", messageType);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        // Sets the title and empty-state text for each category; the empty text is a fixed phrase
        // followed by the category name.
        switch (messageType) {
            case 1:
                setTitle(R.string.message_system);
                dataNoText.setText(String.format("暂无%s", getString(R.string.message_system)));
                break;
            case 2:
                setTitle(R.string.message_sale);
                dataNoText.setText(String.format("暂无%s", getString(R.string.message_sale)));
                break;
            case 3:
                setTitle(R.string.message_logistics);
                dataNoText.setText(String.format("暂无%s", getString(R.string.message_logistics)));
                break;
            default:
                setTitle(R.string.action_new_user);
                // Inflated without a parent and handed to addMenuItme; a click on its icon reaches
                // onClick through this listener.
                View cartView = mActivity.getLayoutInflater().inflate(R.layout.layout_cart_num, null);
                ImageView cartIcon = (ImageView) cartView.findViewById(R.id.main_shop_icon);
                cartIcon.setImageResource(R.drawable.actionbar_cart_gray);
                cartNumber = (TextView) cartView.findViewById(R.id.cart_num);
                cartIcon.setOnClickListener(this);
                addMenuItme(cartView);
                updateCartNumber();

                // addMoreMenu must run before updateMessage, because the count callback writes to
                // popupView and moreHas, which addMoreMenu creates.
                addMoreMenu();
                updateMessage();

                // Kept hidden until the first goods page arrives. Only initNewUser's success makes
                // it visible, so after a failed first load the list stays hidden.
                commonPulltorefresh.setVisibility(View.GONE);
                goodsAdapter = new GoodsItemAdapter(mActivity, 2);
                commonList.setAdapter(goodsAdapter);

                dataNoIcon.setImageResource(R.drawable.icon_no_goods);
                dataNoText.setText(R.string.hint_no_goods_new);
                hasProgress(View.VISIBLE);
                initNewUser();
                break;
        }

        // Refresh restarts at page 1 and load-more asks for the next page. The type decides which
        // loader runs, with types above 0 using the message request.
        commonPulltorefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView pullToRefreshLayout) {
                pageNo = 1;
                if (messageType > 0) {
                    initData();
                } else {
                    initNewUser();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
                pageNo++;
                if (messageType > 0) {
                    initData();
                } else {
                    initNewUser();
                }
            }
        });

        // Message categories get their own adapter, empty icon and click handlers, and load their
        // first page right away.
        if (messageType != 0) {
            dataNoIcon.setImageResource(R.drawable.icon_no_message);
            commonList.setDividerHeight(0);
            messageAdapter = new MessageAdapter(mActivity);
            commonList.setAdapter(messageAdapter);
            initData();

            commonList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                // Asks for confirmation first. After a successful delete the list is reloaded from
                // page 1 rather than edited in place, so paging starts over. Returning true
                // consumes the long press, so no item click follows.
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    //删除
                    new SWDialog.Builder(mActivity, SWDialog.MESSAGE)
                            .setTitle(R.string.delete)
                            .setMessageText(getString(R.string.hint_delete))
                            .setButtomVisibility()
                            .setOnClickListener(new SWDialog.OnClickListener() {
                                @Override
                                public void onClick(SWDialog.Builder builder, View v, int which, Object object) {
                                    hasProgress(View.VISIBLE);
                                    // The message id is read from the adapter when the confirm
                                    // button is pressed, using the row position captured at the
                                    // long press.
                                    APIManager.deleteMemMessage(mActivity, (messageAdapter.getItem(position)).msgId, new OKHttpCallBack<Abs>() {
                                        @Override
                                        public void onSuccess(Abs abs, String userAttrId) {
                                            hasProgress(View.GONE);
                                            if (abs.isSuccess()) {
                                                pageNo = 1;
                                                hasProgress(View.VISIBLE);
                                                initData();
                                            } else {
                                                // If the server rejects the delete, the list stays
                                                // as it is and the server's message is shown.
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
                                }
                            })
                            .show();

                    return true;
                }
            });

            commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    hasProgress(View.VISIBLE);
                    // Details are fetched again by msgId. msgType 1 opens the plain text screen
                    // with title and content; any other type opens the web screen with the same
                    // values and a true flag. A null result only hides the progress.
                    APIManager.getMemMessage(mActivity, (messageAdapter.getItem(position)).msgId, new OKHttpCallBack<MemMessage>() {
                        @Override
                        public void onSuccess(MemMessage memMessage, String userAttrId) {
                            hasProgress(View.GONE);
                            if (memMessage != null) {
                                if (memMessage.msgType == 1) {
                                    StartActivity(CommonTextActivity.class, memMessage.msgTitle, memMessage.msgContent);
                                } else {
                                    StartActivity(CommonWebActivity.class, memMessage.msgTitle, memMessage.msgContent, true);
                                }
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
            });
        }
    }

    /**
     * Requests page pageNo of the current category. On success, page 1 clears the adapter and ends
     * the refresh animation, while later pages end the load-more animation. The new items are
     * appended, and the empty layout shows only when the adapter ends up with no rows.
     */
    private void initData() {
        APIManager.getMessagePageMsg(mActivity, messageType, pageNo, new OKHttpCallBack<MessagePageMsg>() {
            @Override
            public void onSuccess(MessagePageMsg messagePageMsg, String userAttrId) {
                hasProgress(View.GONE);
                if (pageNo == 1) {
                    messageAdapter.clearDatas();
                    commonPulltorefresh.refreshFinish(true);
                } else {
                    commonPulltorefresh.loadmoreFinish(true);
                }
                if (messagePageMsg != null) {
                    // Load-more stays enabled while pages remain: page 2 of 3 keeps it on, and
                    // page 3 of 3 turns it off. A null page leaves the setting as it was.
                    commonPulltorefresh.setPullLoadEnable(messagePageMsg.pageNo < messagePageMsg.totalPageNo);
                    List<MemMessage> memMessages = messagePageMsg.memMessages;
                    messageAdapter.addDatas(memMessages);
                }
                messageAdapter.notifyDataSetChanged();
                dataNoLayout.setVisibility(messageAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                if (pageNo == 1) {
                    commonPulltorefresh.refreshFinish(true);
                } else {
                    // Undoes the increment from onLoadMore so the failed page is asked for again.
                    // For example, a failed page 3 sets pageNo back to 2, and the next pull
                    // requests 3.
                    pageNo--;
                    commonPulltorefresh.loadmoreFinish(true);
                }
            }
        });
    }

    /**
     * Builds the more icon with its unread dot and the popup it opens; the inflated view later
     * serves as the anchor passed to popupView.show. The lint warning for inflating without a
     * parent is suppressed.
     */
    @SuppressLint("InflateParams")
    private void addMoreMenu() {
        moreView = getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView messageIcon = (ImageView) moreView.findViewById(R.id.user_message);
        messageIcon.setImageResource(R.drawable.actionbar_more);
        moreHas = (TextView) moreView.findViewById(R.id.message_has);
        messageIcon.setOnClickListener(this);
        addMenuItme(moreView);
        popupView = new PopupView(mActivity, false);
    }

    /**
     * Shows the cart count on the cart icon: hidden at zero or below, the number itself from 1 to
     * 99, and the more_ string above 99, so 120 shows more_. A failed request leaves the badge as
     * it was.
     */
    private void updateCartNumber() {
        APIManager.getCartGoodsNum(mActivity, new OKHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer, String userAttrId) {
                if (integer > 0) {
                    cartNumber.setVisibility(View.VISIBLE);
                    cartNumber.setText(integer > 99 ? mContext.getString(R.string.more_) : String.valueOf(integer));
                } else {
                    cartNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * Sets the unread dot on both the more icon and the popup. The dot is on only when a count
     * came back and its totalNum is positive; a failure leaves both untouched.
     */
    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                hasProgress(View.GONE);
                boolean state = memMsgCount != null && memMsgCount.totalNum > 0;
                popupView.setMessageHas(state);
                moreHas.setVisibility(state ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
            }
        });
    }

    /**
     * Loads page pageNo of the new-user goods with the same clear-or-append, load-more and failure
     * rollback rules as initData, and reveals the pull view on success.
     */
    private void initNewUser() {
        APIManager.getGoodsPageMsgForNewUser(mActivity, pageNo, new OKHttpCallBack<GoodsPageMsg>() {
            @Override
            public void onSuccess(GoodsPageMsg goodsPageMsg, String userAttrId) {
                commonPulltorefresh.setVisibility(View.VISIBLE);
                hasProgress(View.GONE);
                if (pageNo == 1) {
                    commonPulltorefresh.refreshFinish(true);
                    goodsAdapter.clearDatas();
                } else {
                    commonPulltorefresh.loadmoreFinish(true);
                }

                if (goodsPageMsg != null) {
                    commonPulltorefresh.setPullLoadEnable(goodsPageMsg.pageNo < goodsPageMsg.totalPageNo);
                    goodsAdapter.addDatas(goodsPageMsg.goodsItems);
                }
                dataNoLayout.setVisibility(goodsAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                if (pageNo == 1) {
                    commonPulltorefresh.refreshFinish(true);
                } else {
                    pageNo--;
                    commonPulltorefresh.loadmoreFinish(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!isCanClick(v)) return;
        switch (v.getId()) {
            case R.id.main_shop_icon:
                StartActivity(CartActivity.class);
                break;
            // This is the more icon from addMoreMenu; opening it hides the dot locally without
            // telling the server.
            case R.id.user_message:
                moreHas.setVisibility(View.GONE);
                popupView.show(moreView);
                break;
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Events are told apart by calling equals with a string key: either the category list's class
     * name or a fixed handler name.
     */
    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // The message badge (popupView, moreHas) exists only in the new-user mode, so a category list skips these
        if (eventBusInfo.equals(MessageListActivity.class.getName()) && messageType == 0) {
            updateMessage();
        } else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount") && eventBusInfo.getData() != null && messageType == 0) {
            // This event's data must be a Boolean, since it is cast and unboxed directly.
            boolean state = (boolean) eventBusInfo.getData();
            popupView.setMessageHas(state);
            moreHas.setVisibility(state ? View.VISIBLE : View.GONE);
        } else if ((eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum")
                || eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")) && messageType == 0) {
            // A cart change or a login re-reads the cart count and reloads the goods list with the
            // progress shown.
            updateCartNumber();
            hasProgress(View.VISIBLE);
            initNewUser();
        }
    }

    /**
     * Binds each message's creation time, title and content into an item_message row.
     */
    private class MessageAdapter extends AdapterViewAdapter<MemMessage> {

        MessageAdapter(Context context) {
            super(context, R.layout.item_message);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, MemMessage model) {
            viewHolderHelper.setText(R.id.message_time, model.createTimeStr);
            viewHolderHelper.setText(R.id.message_name, model.msgTitle);
            viewHolderHelper.setText(R.id.message_desc, model.msgContent);
        }
    }
}
