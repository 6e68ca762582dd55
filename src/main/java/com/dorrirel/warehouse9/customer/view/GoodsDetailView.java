/*
 * Goods detail screen contract: other code pushes basic goods data, the comment summary and
 * comment pages, the favourite id, cart and favourite state, and coupons into it. It is also told
 * when the web part has loaded and when a comment page failed.
 */
package com.dorrirel.warehouse9.customer.view;

import com.dorrirel.warehouse9.customer.bean.CommentBase;
import com.dorrirel.warehouse9.customer.bean.CommentPageMsg;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.GoodsMsg;

import java.util.List;

public interface GoodsDetailView extends BaseView {

    void setGoodsBaseMsg(GoodsMsg goodsMsg);

    void hindWebLoading();

    void setCommentBase(CommentBase commentBase);

    void setCommentPage(CommentPageMsg commentPage);

    void commentPageFailed();

    void setGoodsFavView(long favId);

    void setGoodsCartFav(GoodsCartFav goodsCartFav);

    void setGoodsCoupon(List<CouponSendData> couponSendDatas);
}
