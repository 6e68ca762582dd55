/*
 * Goods and merchant filtering screen contract: it takes first-level tabs, goods, sub and merchant
 * category lists, filter conditions, cart info, and a page of either goods or merchants.
 */
package com.dorrirel.warehouse9.customer.view;

import com.dorrirel.warehouse9.customer.bean.CartInfo;
import com.dorrirel.warehouse9.customer.bean.FilterCondition;
import com.dorrirel.warehouse9.customer.bean.GoodsCateItem;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantPageMsg;

import java.util.List;

public interface GoodsFilterView extends BaseView {

    /**
     * Tab labels arrive together with a separate list of Long selections.
     */
    void setFirstCategory(List<String> tabs, List<Long> select);

    /**
     * Unlike setFirstCategory, the current tab is given here by its label string.
     */
    void setFirstFilter(List<String> tabs, String currentTab);

    void setGoodsCategory(List<GoodsCateItem> goodsCateItems);

    void setGoodsSubCategory(List<GoodsCateItem> goodsSubCategory);

    void setMerchantCategory(List<GoodsCateItem> merchantCategory);

    void setFilter(List<FilterCondition> filterCondition);

    void setCartInfo(CartInfo cartInfo);

    void setGoodsPageMsg(GoodsPageMsg goodsPageMsg);

    void setMerchantPageMsg(MerchantPageMsg merchantPageMsg);
}
