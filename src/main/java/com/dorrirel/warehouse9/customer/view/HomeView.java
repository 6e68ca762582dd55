/*
 * Home screen contract: it fills the service menu, banner, recommended tags, action data and goods
 * pages, and sets the location and the unread message flag. It also controls the visibility of the
 * menu, the banner and the nearby loading indicator.
 */
package com.dorrirel.warehouse9.customer.view;

import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.IndexData;
import com.dorrirel.warehouse9.customer.bean.IndexTag;
import com.dorrirel.warehouse9.customer.bean.ServiceNav;

import java.util.List;

public interface HomeView extends BaseView {

    void initLoginData();

    void setLocation(String location);

    void setMessageHas(boolean has);

    void changeListHeight();

    void setMenuDatas(List<ServiceNav> appList);

    void setMenuVisible(int visible);

    void setBannerData(List<String> data);

    void setBannerVisible(int visible);

    void setRecommendTag(List<IndexTag> data);

    /**
     * The page number is pushed separately from the goods page data.
     */
    void setPageNo(int pageNo);

    void setGoodsPage(GoodsPageMsg goodsPageMsg);

    void setIndexDataView(String keyword);

    void setActionData(IndexData actionData);

    void setNearbyLoading(int visible);
}
