/*
 * Loads the parts of one goods detail page and handles adding to the cart and toggling the
 * favourite. The parts are cart/favourite state, base info, the HTML description, the comment
 * summary and pages, and coupons. Most requests read goodsId, and several also read goodsKindId,
 * so both setters must be called first; until then both fields are 0. Results go to the
 * GoodsDetailView. Cart and favourite changes post EventBusInfo events, and handleEvent reloads
 * the cart/favourite state when one of its listed keys arrives, including the key the favourite
 * toggle posts.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.webkit.WebView;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.widget.ProgressWebView;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CommentBase;
import com.dorrirel.warehouse9.customer.bean.CommentPageMsg;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.GoodsDetail;
import com.dorrirel.warehouse9.customer.bean.GoodsMsg;
import com.dorrirel.warehouse9.customer.view.GoodsDetailView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsDetailPresenter extends BasePresenter
{
    private GoodsDetailView view;
    private long goodsId;
    /**
     * Sent with the cart/fav, base-info, add-to-cart and add-favourite requests; the description,
     * comment and coupon requests use only goodsId.
     */
    private long goodsKindId;

    public GoodsDetailPresenter(GoodsDetailView view)
    {
        super(view);
        this.view = view;
    }

    public void setGoodsId(long goodsId)
    {
        this.goodsId = goodsId;
    }

    public void setGoodsKindId(long goodsKindId)
    {
        this.goodsKindId = goodsKindId;
    }

    public void getGoodsCartFav()
    {
        showProgress();
        APIManager.getGoodsCartFav(context, goodsId, goodsKindId, new OKHttpCallBack<GoodsCartFav>()
        {
            @Override
            public void onSuccess(GoodsCartFav goodsCartFav, String strMsg)
            {
                onSucc();
                // A null reply still clears progress but leaves the view unchanged;
                // getGoodsBaseMsg and getCommentBase treat null the same way.
                if (goodsCartFav != null)
                    view.setGoodsCartFav(goodsCartFav);
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void getGoodsBaseMsg()
    {
        showProgress();
        APIManager.getGoodsMsg(context, goodsId, goodsKindId, new OKHttpCallBack<GoodsMsg>()
        {
            @Override
            public void onSuccess(GoodsMsg goodsMsg, String strMsg)
            {
                onSucc();
                if (goodsMsg != null)
                    view.setGoodsBaseMsg(goodsMsg);
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void getGoodsDetails(final WebView webView)
    {
        showProgress();
        APIManager.getGoodsDetails(context, goodsId, new OKHttpCallBack<List<GoodsDetail>>()
        {
            @Override
            public void onSuccess(List<GoodsDetail> goodsDetails, String strMsg)
            {
                // Non-empty detailInfo fragments are joined with a <br/> after each and loaded as
                // one page. For example, "<p>A</p>", "" and "<p>B</p>" give
                // "<p>A</p><br/><p>B</p><br/>". A null or empty list leaves the WebView untouched.
                if (goodsDetails != null && goodsDetails.size() > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    for (GoodsDetail gv : goodsDetails)
                    {
                        if (!gv.detailInfo.isEmpty())
                            sb.append(gv.detailInfo).append("<br/>");
                    }

                    // A null MIME type makes WebView treat the data as text/html, and the base URL
                    // is what relative references inside the fragments resolve against.
                    webView.loadDataWithBaseURL("http://store.example", sb.toString(), null, "utf-8", null);
                }
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void getCommentBase()
    {
        showProgress();
        APIManager.getCommentBase(context, goodsId, new OKHttpCallBack<CommentBase>()
        {
            @Override
            public void onSuccess(CommentBase commentBase, String strMsg)
            {
                onSucc();
                if (commentBase != null)
                    view.setCommentBase(commentBase);
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void getCommentPage(final PullToRefreshView pulltorefresh, int cmtLevel, final int pageNo)
    {
        // Unlike the other loaders, this shows no progress before the request; pageNo decides on
        // failure which pull-to-refresh action is finished.
        APIManager.getCommentPageMsg(context, 0L, goodsId, cmtLevel, pageNo, new OKHttpCallBack<CommentPageMsg>()
        {
            @Override
            public void onSuccess(CommentPageMsg commentPageMsg, String strMsg)
            {
                onSucc();
                view.setCommentPage(commentPageMsg);
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
                // Page 1 is a refresh and any other page is a load-more. For example, pageNo 3
                // failing calls loadmoreFinish(false) and also commentPageFailed, while a failing
                // page 1 only ends the refresh.
                if (pageNo == 1)
                    pulltorefresh.refreshFinish(false);
                else {
                    pulltorefresh.loadmoreFinish(false);
                    view.commentPageFailed();
                }
            }
        });
    }

    public void addMemCart(int selectedNum)
    {
        showProgress();
        // selectedNum is sent as the quantity. The returned memCartID is not used; success shows a
        // toast and posts the addMemCart key.
        APIManager.addMemCart(context, goodsId, goodsKindId, selectedNum, new OKHttpCallBack<Long>()
        {
            @Override
            public void onSuccess(Long memCartID, String strMsg)
            {
                onSucc();
                ToastUtils.show(context, R.string.hint_add_suc);
                EventBus.getDefault().post(new EventBusInfo("jiuhao.cartOrderHandler.addMemCart"));
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void setGoodsFav(long goodsFavId)
    {
        showProgress();
        // A positive goodsFavId is the existing favourite, so it is removed; 0 or less adds one.
        // For example, id 15 is removed and the view is set to 0, so the next call with 0 adds and
        // stores the server's new id.
        if (goodsFavId > 0)
        {
            APIManager.removeGoodsFav(context, goodsFavId, new OKHttpCallBack<Abs>()
            {
                @Override
                public void onSuccess(Abs abs, String strMsg)
                {
                    onSucc();
                    if(abs.isSuccess())
                    {
                        ToastUtils.show(context, R.string.hint_fav_cancel);
                        view.setGoodsFavView(0);
                        // Adding and removing post the same key, as an EventBusInfo (it was a bare
                        // String, which no subscriber takes).
                        EventBus.getDefault().post(new EventBusInfo("waysale.cartOrderHandler.addMemFav"));
                    }
                }

                @Override
                public void onFailure(String strMsg)
                {
                    super.onFailure(strMsg);
                    onFail(strMsg);
                }
            });
        }
        else
        {
            APIManager.addGoodsFav(context, goodsId, goodsKindId, new OKHttpCallBack<AbsT<Long>>()
            {
                @Override
                public void onSuccess(AbsT<Long> goodsMsgAbsT, String strMsg)
                {
                    onSucc();
                    if (goodsMsgAbsT.isSuccess())
                    {
                        ToastUtils.show(context, R.string.hint_fav_suc);
                        // target is the new favourite id returned by the server, which a later
                        // call passes back as goodsFavId to remove it.
                        view.setGoodsFavView(goodsMsgAbsT.target);
                        EventBus.getDefault().post(new EventBusInfo("waysale.cartOrderHandler.addMemFav"));
                    }
                }

                @Override
                public void onFailure(String strMsg)
                {
                    super.onFailure(strMsg);
                    onFail(strMsg);
                }
            });
        }
    }

    public void getGoodsCoupon(long mchId)
    {
        showProgress();
        APIManager.listGoodsCouponData(context, mchId, goodsId, new OKHttpCallBack<List<CouponSendData>>()
        {
            @Override
            public void onSuccess(List<CouponSendData> couponSendDatas, String strMsg)
            {
                onSucc();
                view.setGoodsCoupon(couponSendDatas);
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void handleEvent(EventBusInfo eventBusInfo)
    {
        // Each key is compared through EventBusInfo.equals. Any of the five listed keys reloads
        // cart/favourite state, the ProgressWebView class name hides the web loading indicator,
        // and any other event is ignored.
        if
        (
                eventBusInfo.equals("UserIsLogin")
             || eventBusInfo.equals("waysale.cartOrderHandler.removeMemFav")     //移除收藏
             || eventBusInfo.equals("waysale.cartOrderHandler.addMemFav")        //收藏变化 (nothing took this key)
             || eventBusInfo.equals("jiuhao.cartOrderHandler.changeMemCartNum")  //修改购物车数量
             || eventBusInfo.equals("waysale.cartOrderHandler.updateMemCartForUserLogin")
        )
        {
            // Each reload shows progress again, so several matching events in a row each start
            // their own request.
            getGoodsCartFav();
        }
        else if (eventBusInfo.equals(ProgressWebView.class.getName()))  //隐藏等待
            view.hindWebLoading();
    }
}
