/*
 * Drives the home screen through HomeView. A location event that reports an open city shows
 * progress, builds a fixed menu of eight local entries, fetches the header data and requests page
 * 1 of nearby goods. Each network callback passes its result, or null on failure, back to the
 * view. Other events update the message flag, the login data and the list height. focusSlides
 * keeps the last non-empty banner list, so that getBannnerChildData can map a tapped banner
 * position to its slide content.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.view.View;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsFilter;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.IndexData;
import com.dorrirel.warehouse9.customer.bean.IndexTag;
import com.dorrirel.warehouse9.customer.bean.ServiceNav;
import com.dorrirel.warehouse9.customer.bean.SlideContent;
import com.dorrirel.warehouse9.customer.bean.SlideDatum;
import com.dorrirel.warehouse9.customer.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {
    private HomeView view;
    /**
     * Set only by setBannerData when a non-empty list arrives and never cleared there, so it is
     * null until the first non-empty load. After that it keeps the older slides if a later load
     * comes back empty.
     */
    private List<SlideDatum> focusSlides;
    public HomePresenter(HomeView view) {
        super(view);
        this.view = view;
    }

    /**
     * Chooses a branch by the event's name. In the open-city branch, null data and false both take
     * the else path, so only an explicit true reloads the page. The location label is refreshed
     * from the stored "LocationAddress" in both cases.
     */
    public void handleEventbus(EventBusInfo eventBusInfo) {
        if (eventBusInfo.equals("waymem.locationHandler.checkOpendCity")&& view !=null) {
            view.setLocation(     SharedUtils.getString("LocationAddress", ""));
            if (eventBusInfo.getData() != null && (Boolean) eventBusInfo.getData()) {
                showProgress();
                initMenuData();
                getIndexData();
                view.setIndexDataView("");
            } else {
                view.setIndexDataView(context.getString(R.string.main_home_change_no));
            }
        }else if (eventBusInfo.equals("waymem.memMsgHandler.getMemMsgCount") && eventBusInfo.getData() != null) {
            // The null check comes before the Boolean cast, so no null is unboxed.
            view.setMessageHas((Boolean) eventBusInfo.getData());
        }else if (eventBusInfo.equals("UserIsLogin")){
            view.initLoginData();
        }else if (eventBusInfo.equals("expand")){
            view.changeListHeight();
        }
    }

    /**
     * 刷新获取首页数据
     */
    public void getIndexData() {
        // Resets the page to 1 before requesting page 1, so the view's next page request starts
        // from 2.
        getBannerData();
       view.setPageNo(1);
        view.setNearbyLoading(View.VISIBLE);
        // Page 1 does not fetch recommend tags; only a request for page 2 does (see
        // getNearbyGoods).
        getNearbyGoods(1);
    }

    /**
     * 首页头部数据
     **/
    private void getBannerData() {
        APIManager.getIndexData(context, new OKHttpCallBack<IndexData>() {
            @Override
            public void onSuccess(IndexData indexData, String userAttrId) {
                // onSucc is still called when the body is null, but then the banner and action
                // data are left unchanged.
                if (indexData != null) {
                    setBannerData(indexData.focusSlides);
                    view.setActionData(indexData);
                }
                onSucc();
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
                // Passing null lets the view handle a failed header load.
                view.setActionData(null);
            }
        });
    }

    /***
     * 初始化菜单数据
     */
    private void initMenuData() {
        // All eight entries share isLocal true and the same navType and differ only in icon and
        // text. List order is add order.
        List<ServiceNav> serviceNavs = new ArrayList<>();
        ServiceNav serviceNearby = new ServiceNav();
        serviceNearby.isLocal = true;
        serviceNearby.icResId = R.drawable.home_btn_nearby;
        serviceNearby.navText = "附近";
        serviceNearby.navType = 92;
        serviceNavs.add(serviceNearby);


        ServiceNav serviceCountry = new ServiceNav();
        serviceCountry.isLocal = true;
        serviceCountry.icResId = R.drawable.home_btn_country;
        serviceCountry.navText = "国家";
        serviceCountry.navType = 92;
        serviceNavs.add(serviceCountry);


        ServiceNav serviceBrand = new ServiceNav();
        serviceBrand.isLocal = true;
        serviceBrand.icResId = R.drawable.home_btn_brands;
        serviceBrand.navText = "品牌";
        serviceBrand.navType = 92;
        serviceNavs.add(serviceBrand);

        ServiceNav serviceSort = new ServiceNav();
        serviceSort.isLocal = true;
        serviceSort.icResId = R.drawable.home_btn_sort;
        serviceSort.navText = "分类";
        serviceSort.navType = 92;
        serviceNavs.add(serviceSort);

        ServiceNav servicePrice = new ServiceNav();
        servicePrice.isLocal = true;
        servicePrice.icResId = R.drawable.home_btn_price;
        servicePrice.navText = "价格";
        servicePrice.navType = 92;
        serviceNavs.add(servicePrice);


        ServiceNav servicePromotion = new ServiceNav();
        servicePromotion.isLocal = true;
        servicePromotion.icResId = R.drawable.home_btn_promotions;
        servicePromotion.navText = "活动";
        servicePromotion.navType = 92;
        serviceNavs.add(servicePromotion);

        ServiceNav serviceHot = new ServiceNav();
        serviceHot.isLocal = true;
        serviceHot.icResId = R.drawable.home_btn_hot;
        serviceHot.navText = "热销";
        serviceHot.navType = 92;
        serviceNavs.add(serviceHot);

        ServiceNav serviceNew = new ServiceNav();
        serviceNew.isLocal = true;
        serviceNew.icResId = R.drawable.home_btn_new;
        serviceNew.navText = "新品";
        serviceNew.navType = 92;
        serviceNavs.add(serviceNew);

        // The list built above always holds eight entries, so this call always makes the menu
        // visible.
        setMenuDatas(serviceNavs);

    }

    /***
     * @param pageNo 分页数
     * @description 根据位置信息获取当前位置的商品列表数据
     */
    public void getNearbyGoods(int pageNo) {
        // Builds the filter from the stored location. It falls back to city code "1" and
        // coordinates "0" when nothing is stored.
        final GoodsFilter goodsFilter = new GoodsFilter();
        goodsFilter.locationCode = SharedUtils.getString("LocationCityCode","1");
        goodsFilter.longitude = SharedUtils.getString("LocationLong", "0");
        goodsFilter.latitude = SharedUtils.getString("LocationLat", "0");
        goodsFilter.pageNo = pageNo;
        // Ties the tag request to the second page. For example, scrolling from page 1 to page 2
        // starts getRecommendTag alongside the goods request, while pages 1, 3 and later do not.
        if (goodsFilter.pageNo==2)
            getRecommendTag();
        APIManager.getGoodsPageMsg(context, goodsFilter, new OKHttpCallBack<GoodsPageMsg>() {
            @Override
            public void onSuccess(GoodsPageMsg goodsPageMsg, String userAttrId) {
                view.setNearbyLoading(View.GONE);
                // The loading indicator is hidden before the page is handed over; on failure the
                // same happens with a null page.
                view.setGoodsPage(goodsPageMsg);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
                view.setNearbyLoading(View.GONE);
                view.setGoodsPage(null);
            }
        });

    }

    /***
     * @description 获取推荐标签
     */
    private void getRecommendTag() {
        APIManager.getRecommendCate(context, new OKHttpCallBack<List<IndexTag>>() {
            @Override
            public void onSuccess(List<IndexTag> indexTags, String userAttrId) {
                // Tags go to the view only after onSucc; on failure null is passed instead.
                onSucc();
               view.setRecommendTag(indexTags);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                onFail(strMsg);
               view.setRecommendTag(null);
            }
        });
    }

    public SlideContent getBannnerChildData(int position) {
        // Needs setBannerData to have stored a list first, and position must be within that list,
        // or this throws.
        return focusSlides.get(position).slideContent;
    }

    /***
     * @param focusSlides 头部数据SlideContent
     * @description 对头部数据进行处理
     */
    private void setBannerData(List<SlideDatum> focusSlides) {
        // A null or empty list shows the no-nearby hint instead of the banner and keeps the
        // previous focusSlides.
        if (focusSlides != null && focusSlides.size() > 0) {
           view.setBannerVisible(View.VISIBLE);
            this.focusSlides = focusSlides;
            List<String> imageUrls = new ArrayList<>();
            // Builds one image path per slide in the same order, so banner index i maps to
            // focusSlides entry i. The default banner drawable goes along with each path.
            for (SlideDatum slideDatum : focusSlides) {
                String urlPath = GlideUtils.getImageCompletePath(slideDatum.imagePath, R.drawable.icon_def_banner_big);
                imageUrls.add(urlPath);
            }
            view.setBannerData(imageUrls);
        } else {
            view.setIndexDataView(context.getString(R.string.hint_goods_no_nearby));
        }
    }


    /**
     * 设置功能菜单数据
     */
    private void setMenuDatas(List<ServiceNav> serviceNavs) {
        // Skipped after onDestroy has cleared the view.
        if (view != null) {
            view.setMenuDatas(serviceNavs);
            if(serviceNavs!=null&&serviceNavs.size()>0){
                view.setMenuVisible(View.VISIBLE);
            }else{
                view.setMenuVisible(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view turns the null-guarded view calls into no-ops after destruction.
        view=null;
    }
}
