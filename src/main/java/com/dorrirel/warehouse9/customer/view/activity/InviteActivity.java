/*
 * Shows the invite-a-friend screen: it loads the invitation summary from the server, fills the
 * banner, description, invite URL and counters, and lists invited users ten per page with a
 * trailing load-more row. onCreate injects the views and calls initView, which asks for the
 * unread-message count and the invitation summary; only a non-zero invite count leads on to
 * initPartnerData. Clicking the load-more row advances pageNo and calls initPartnerData again;
 * pageNo, lastPage and loadingPage are shared between that paging callback and InvitedAdapter.
 * Share buttons send the loaded title, URL, description and image through ShareSDK, and the copy
 * button puts the URL on the clipboard.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.InvitationMsg;
import com.dorrirel.warehouse9.customer.bean.InvitationRecordMsg;
import com.dorrirel.warehouse9.customer.bean.InvitationRecordPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteActivity extends AbsActionbarActivity implements PlatformActionListener, View.OnClickListener {


    @InjectView(R.id.ad_image)
    ImageView adImage;
    @InjectView(R.id.action_rule)
    TextView actionRule;
    @InjectView(R.id.url_text)
    TextView urlText;
    /**
     * The three share fields stay null until getInvitationMsg succeeds; every share button does
     * nothing while shareTitle is null.
     */
    private String shareTitle;//分享标题
    private String shareDesc;//	分享描述
    private String shareImage;//	分享页面图片
    @InjectView(R.id.invited_list)
    ListView invitedList;
    @InjectView(R.id.invited_num)
    TextView invitedNum;
    @InjectView(R.id.invited_price)
    TextView invitedPrice;
    @InjectView(R.id.invitation_describe)
    TextView invitationDescribe;
    @InjectView(R.id.invite_advice)
    TextView inviteAdvice;

    private InvitedAdapter invitedAdapter;


    /**
     * Page being requested, starting at 1; a load-more click raises it before the request and
     * rolls it back if that request fails or returns nothing.
     */
    private int pageNo = 1;
    /**
     * Total page count from the last non-empty page; 0 means no page has arrived yet, so no
     * load-more placeholder can be at the end of the list.
     */
    private int lastPage = 0;
    /**
     * True while a load-more request is in flight: it blocks further load-more clicks and tells
     * the callbacks that pageNo was raised and may need rolling back.
     */
    private boolean loadingPage = false;
    private String invitationRules;
    /**
     * Unread badge inside the menu view added in initView; its visibility follows updateMessage
     * and the EventBus events.
     */
    private TextView messageHas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        // Must come after setContentView, because the injected views are looked up in the layout
        // set there; initView runs last because it uses those fields.
        ButterKnife.inject(this);
        ShareSDK.initSDK(this);
        setTitle(R.string.invitation_gift);
        setBackgroundByRes(R.color.action_bar_gray_light);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }


    private void initView() {
        // The menu icon is not in the @OnClick list, so its click reaches onClick through the
        // listener set here, under the R.id.user_message case.
        View messageView = mActivity.getLayoutInflater().inflate(R.layout.layout_menu_message, null);
        ImageView messageIcon = (ImageView) messageView.findViewById(R.id.user_message);
        messageHas = (TextView) messageView.findViewById(R.id.message_has);
        messageIcon.setOnClickListener(this);
        addMenuItme(messageView);
        updateMessage();
        getInvitationMsg();
        invitedAdapter = new InvitedAdapter(mActivity);
        invitedList.setAdapter(invitedAdapter);
        invitedAdapter.changeListHeight(invitedList);

    }

    private void updateMessage() {
        hasProgress(View.VISIBLE);
        APIManager.getMemMsgCount(mActivity, new OKHttpCallBack<MemMsgCount>() {
            @Override
            public void onSuccess(MemMsgCount memMsgCount, String userAttrId) {
                hasProgress(View.GONE);
                // The badge shows only for a count above zero; a null response hides it.
                messageHas.setVisibility(memMsgCount != null && memMsgCount.totalNum > 0 ? View.VISIBLE : View.GONE);
            }


            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);

            }
        });
    }

    private void getInvitationMsg() {
        hasProgress(View.VISIBLE);
        APIManager.getInvitationMsg(mActivity, new OKHttpCallBack<InvitationMsg>() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(InvitationMsg invitationMsg, String userAttrId) {
                if (null != invitationMsg) {

                    GlideUtils.getNormalIamgeToUrl(mActivity, invitationMsg.adImagePath, adImage, R.drawable.icon_def_banner_big);

                    // The invite_info format takes three arguments in this order: red packet
                    // count, red packet amount and total amount, each turned into a string first.
                    invitationDescribe.setText(String.format(getString(R.string.invite_info), String.valueOf(invitationMsg.redpacketNum), String.valueOf(invitationMsg.redpacketAmount), String.valueOf(invitationMsg.totalAmount)));
                    invitationRules = invitationMsg.invitationRule;//	邀请规则
                    // The share and copy handlers read the invite URL back from this view's text,
                    // so it is the only copy of that URL kept here.
                    urlText.setText(invitationMsg.invitationUrl);//	注册邀请url

                    invitedNum.setText(String.valueOf(invitationMsg.invitationNum));// 邀请人数
                    invitedPrice.setText(String.valueOf(invitationMsg.receiveAmount));//	已领红包


                    shareTitle = invitationMsg.shareTitle;//		分享标题
                    shareDesc = invitationMsg.shareDesc;//	分享描述
                    shareImage = invitationMsg.shareImagePath;//	分享页面图片


                    // With no invitees, the advice text replaces the list and the record request
                    // is skipped entirely.
                    if (invitationMsg.invitationNum == 0) {
                        invitedList.setVisibility(View.GONE);
                        inviteAdvice.setVisibility(View.VISIBLE);
                    } else {
                        inviteAdvice.setVisibility(View.GONE);
                        invitedList.setVisibility(View.VISIBLE);
                        initPartnerData();
                    }


                }

            }

            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
            }
        });
    }

    /**
     * Requests page pageNo with 10 records per page. Trace: first call pageNo 1, lastPage 0,
     * totalPageNo 3; nothing is removed, lastPage becomes 3, 10 rows are added, and since 3 > 1 a
     * placeholder makes 11 items. A click sets pageNo 2; the reply removes index 10, adds rows and
     * appends the placeholder again. On page 3, 3 > 3 is false, so no placeholder is added.
     */
    private void initPartnerData() {
        hasProgress(View.VISIBLE);
        APIManager.getInvitationRecordPageMsg(mActivity, pageNo, 10, new OKHttpCallBack<InvitationRecordPageMsg>() {
            @Override
            public void onSuccess(InvitationRecordPageMsg invitationRecordPageMsg, String userAttrId) {
                hasProgress(View.GONE);


                // An empty page adds no rows. Any load-more row stays in place.
                if (invitationRecordPageMsg != null && invitationRecordPageMsg.invitationRecordMsgs.size() > 0) {
                    // A non-zero lastPage means an earlier page ran, so the last item is the
                    // load-more placeholder and is removed before new rows are added.
                    if (lastPage != 0)
                        invitedAdapter.removeItem(invitedAdapter.getCount() - 1);

                    lastPage = invitationRecordPageMsg.totalPageNo;
                    invitedAdapter.addDatas(invitationRecordPageMsg.invitationRecordMsgs);
                    invitedAdapter.notifyDataSetChanged();
                    // The list's height is recalculated after each data change, here and after the
                    // placeholder is appended.
                    invitedAdapter.changeListHeight(invitedList);
                    if (lastPage > pageNo) {//加载更多
                        ArrayList<InvitationRecordMsg> empty = new ArrayList<>();
                        // The placeholder is a default-constructed record; setItemData recognises
                        // it by its position, not by its contents.
                        empty.add(new InvitationRecordMsg());
                        invitedAdapter.addDatas(empty);
                        invitedAdapter.notifyDataSetChanged();
                        invitedAdapter.changeListHeight(invitedList);
                    }

                } else if (loadingPage) {
                    // Only a load-more request rolls back; the first load leaves pageNo at 1.
                    pageNo--;
                }
                // Cleared on every success path so the next load-more click is accepted.
                loadingPage = false;
            }


            @Override
            public void onFailure(String strMsg) {
                hasProgress(View.GONE);
                // Same rollback as on an empty page, so a retry asks for the same page again.
                if (loadingPage) pageNo--;
                loadingPage = false;
                ToastUtils.show(mActivity, strMsg);
                super.onFailure(strMsg);
            }
        });
    }

    @OnClick({R.id.action_rule, R.id.weixin_friends, R.id.friends_circle, R.id.qq_friends, R.id.qq_zone, R.id.copy_button})
    @Override
    public void onClick(View v) {
        // The handler runs only when isCanClick(v) returns true; clicks come from the injected
        // listeners and from the menu icon's listener.
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.user_message:
                    ((AbsActivity)mActivity).StartActivity(MessageListActivity.class);
                    messageHas.setVisibility(View.GONE);
                    // This key is the one onEventMainThread handles below, where false data hides
                    // the badge.
                    EventBus.getDefault().post(new EventBusInfo("waymem.memMsgHandler.getMemMsgCount",false));
                    break;
                case R.id.action_rule://活动规则
                    ((AbsActivity) mActivity).StartActivity(CommonWebActivity.class, "活动规则", invitationRules, true);//活动规则
                    break;
                case R.id.weixin_friends:
                    // Sharing is skipped until the invitation data has filled shareTitle.
                    if(shareTitle != null) {
                        Wechat.ShareParams wechatP = new Wechat.ShareParams();
                        wechatP.setTitle(shareTitle);
                        wechatP.setTitleUrl(urlText.getText().toString());
                        wechatP.setText(shareDesc);
                        wechatP.setImageUrl(GlideUtils.getImageCompletePath(shareImage, null));
                        Log.e(GlideUtils.getImageCompletePath(shareImage, null));
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        // Results come back to onComplete, onError and onCancel, whose bodies are
                        // empty, so no share outcome is shown.
                        wechat.setPlatformActionListener(this);
                        wechat.share(wechatP);
                    }
                    break;
                case R.id.friends_circle:
                    if(shareTitle != null) {
                        // Moments reuses Wechat.ShareParams; only the platform fetched below,
                        // WechatMoments, differs from the friends case.
                        Wechat.ShareParams wechatCP = new Wechat.ShareParams();
                        wechatCP.setTitle(shareTitle);
                        wechatCP.setTitleUrl(urlText.getText().toString());
                        wechatCP.setText(shareDesc);
                        wechatCP.setImageUrl(GlideUtils.getImageCompletePath(shareImage, null));
                        Log.e(GlideUtils.getImageCompletePath(shareImage, null));
                        Platform wechatC = ShareSDK.getPlatform(WechatMoments.NAME);
                        wechatC.setPlatformActionListener(this);
                        wechatC.share(wechatCP);
                    }
                    break;
                case R.id.qq_friends:
                    if (shareTitle != null) {
                        QQ.ShareParams qqFp = new QQ.ShareParams();
                        qqFp.setTitle(shareTitle);
                        qqFp.setTitleUrl(urlText.getText().toString());
                        qqFp.setText(shareDesc);
                        qqFp.setImageUrl(GlideUtils.getImageCompletePath(shareImage, null));
                        Log.e(GlideUtils.getImageCompletePath(shareImage, null));
                        Platform qqF = ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
                        qqF.setPlatformActionListener(this);
                        qqF.share(qqFp);
                    }
                    break;
                case R.id.qq_zone:
                    if (shareTitle != null) {
                        QZone.ShareParams qqZp = new QZone.ShareParams();
                        qqZp.setTitle(shareTitle);
                        qqZp.setTitleUrl(urlText.getText().toString());
                        qqZp.setText(shareDesc);
                        qqZp.setImageUrl(GlideUtils.getImageCompletePath(shareImage, null));
                        Log.e(GlideUtils.getImageCompletePath(shareImage, null));
                        Platform qqZ = ShareSDK.getPlatform(cn.sharesdk.tencent.qzone.QZone.NAME);
                        qqZ.setPlatformActionListener(this);
                        qqZ.share(qqZp);
                    }
                    break;
                case R.id.copy_button:
                    String url = urlText.getText().toString();
                    // An empty URL, as before the invitation data loads, copies nothing.
                    if (!TextUtils.isEmpty(url)) copy(url);
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * Trims surrounding whitespace before writing the text through ClipboardManager, then shows a
     * confirmation toast.
     */
    public void copy(String content) {//复制
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        ToastUtils.show(mActivity, "复制成功");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * An inner class that reads the activity's pageNo, lastPage and loadingPage to decide how each
     * row is drawn.
     */
    private class InvitedAdapter extends AdapterViewAdapter<InvitationRecordMsg> {

        InvitedAdapter(Context context) {
            super(context, R.layout.item_invited);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, InvitationRecordMsg model) {
            // While pages remain (lastPage > pageNo), the last position is the placeholder that
            // initPartnerData appended. The layout stays INVISIBLE rather than GONE, so it still
            // takes up space.
            if (lastPage > pageNo && position == mDatas.size() - 1) {
                viewHolderHelper.setVisibility(R.id.wallet_load_more_layout, View.VISIBLE);
                viewHolderHelper.setVisibility(R.id.item_wallet_nomal_layout, View.INVISIBLE);
                viewHolderHelper.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(View v, int position) {
                        // Stops a second page request while one is in flight.
                        if (loadingPage) return;
                        loadingPage = true;
                        pageNo++;
                        initPartnerData();
                    }
                });
                viewHolderHelper.setItemChildClickListener(R.id.wallet_load_more_layout);
            } else {
                // Ordinary rows hide the load-more layout, because views may be reused from a row
                // that was a placeholder.
                viewHolderHelper.setVisibility(R.id.wallet_load_more_layout, View.GONE);
                viewHolderHelper.setVisibility(R.id.item_wallet_nomal_layout, View.VISIBLE);
                viewHolderHelper.setText(R.id.user_phone, model.inviteeMobile);//用户手机号
                viewHolderHelper.setText(R.id.user_date, model.receiveTime);//时间
            }
        }
    }


    @Override
    public boolean hasEventBus() {
        // Returns true, opting this screen into EventBusInfo events handled by onEventMainThread.
        return true;
    }


    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Events are matched by key: the MessageListActivity name refetches the count, and the
        // message-count key sets the badge from its boolean data. Null data leaves the badge as it
        // is.
        if(eventBusInfo.equals(MessageListActivity.class.getName())){
            updateMessage();
        }else if(eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount")){
            if(eventBusInfo.getData() != null)
                messageHas.setVisibility(((boolean)eventBusInfo.getData()) ? View.VISIBLE : View.GONE);
        }
    }
}
