/*
 * Holds one GoodsFilter query object and drives a filter screen through a GoodsFilterView. init
 * must run first: it builds that object from the caller's category and merchant ids and the
 * location saved in SharedUtils. After that, the setters and the page requests all read and change
 * the same instance. Each remote call goes through APIManager with an OKHttpCallBack and usually
 * shows progress first. On success it calls onSucc and hands the result, sometimes reshaped into
 * plain lists, to one view setter; on failure it calls onFail with the message.
 */
package com.dorrirel.warehouse9.customer.presenter;

import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.bean.CartInfo;
import com.dorrirel.warehouse9.customer.bean.CondValue;
import com.dorrirel.warehouse9.customer.bean.FilterCondition;
import com.dorrirel.warehouse9.customer.bean.GoodsCateItem;
import com.dorrirel.warehouse9.customer.bean.GoodsFilter;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantPageMsg;
import com.dorrirel.warehouse9.customer.view.GoodsFilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsFilterPresenter extends BasePresenter {

    /**
     * Typed reference kept beside the base class's copy so the view-specific setters can be
     * called; set to null in onDestroy.
     */
    private GoodsFilterView view;

    /**
     * Shared query state, null until init runs. getGoodsFilterData, getMerchantFilterData,
     * setFilterMap, setSortField and the page methods all change it, and the whole object is sent
     * with each goods, merchant or filter request.
     */
    private GoodsFilter goodsFilter;

    public GoodsFilterPresenter(GoodsFilterView view) {
        super(view);
        this.view = view;
    }

    public void init(long initCateId, long initMerchantId) {
        goodsFilter = new GoodsFilter();
        goodsFilter.tagId = initCateId;
        goodsFilter.merchantId = initMerchantId;
        // When no location was saved, the city code falls back to "1" and both coordinates to "0".
        goodsFilter.locationCode = SharedUtils.getString("LocationCityCode", "1");
        goodsFilter.longitude = SharedUtils.getString("LocationLong","0");
        goodsFilter.latitude = SharedUtils.getString("LocationLat","0");
    }

    /**
     * Loads the one filter condition at position index for the current goodsFilter, then passes
     * its value strings and its condition name to the view.
     */
    public void getFirstFilter(int index) {
        showProgress();
        APIManager.getFirstFilterCondtion(context, goodsFilter, index, new OKHttpCallBack<FilterCondition>() {
            @Override
            public void onSuccess(FilterCondition bean, String resultTxt) {
                onSucc();
                List<String> temlist = new ArrayList<>();
                String name = "";
                // A null bean, a null value list or an empty value list all give an empty list and
                // an empty name, so setFirstFilter is called on every successful response even
                // when there is nothing to show.
                if(bean!=null && bean.condValues!=null && bean.condValues.size()>0) {
                    name = bean.condName;
                    for (CondValue condValue : bean.condValues) {
                        temlist.add(condValue.condValue);
                    }
                }
                view.setFirstFilter(temlist, name);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Category ids are passed in directly rather than read from goodsFilter, so this call leaves
     * the stored filter unchanged.
     */
    public void getFirstCategory(long goodsCateId, long searchMerchantId) {
        showProgress();
        APIManager.getGoodsCateForFilterCondtion(context, goodsCateId, searchMerchantId, new OKHttpCallBack<List<GoodsCateItem>>() {
            @Override
            public void onSuccess(List<GoodsCateItem> bean, String resultTxt) {
                onSucc();
                List<String> temlist = new ArrayList<>();
                List<Long> temIdList = new ArrayList<>();
                // Builds two parallel lists kept index-aligned, so position i of the names matches
                // position i of the ids; e.g. items (Fruit,7),(Tea,9) give [Fruit,Tea] and [7,9].
                if(bean!=null && bean.size()>0) {
                    for (GoodsCateItem ci : bean) {
                        temlist.add(ci.cateName);
                        temIdList.add(ci.cateId);
                    }
                }
                view.setFirstCategory(temlist,temIdList);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    public void getGoodsFilterData(long goodsCateId) {
            // tagId is stored before the request, so the new category also applies to later page
            // requests even if this request fails.
            goodsFilter.tagId = goodsCateId;
            showProgress();
            APIManager.getGoodsFilterCondition(context, goodsFilter, new OKHttpCallBack<List<FilterCondition>>() {
                @Override
                public void onSuccess(List<FilterCondition> bean, String resultTxt) {
                    onSucc();
                    // The list is handed over unchanged, null included.
                    view.setFilter(bean);
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                    onFail(errorMsg);
                }
            });
    }

    public void setFilterMap(Map<String, List<String>> filter) {
        // Replaces the whole map rather than merging it; the new map is used by the next request
        // that sends goodsFilter.
        goodsFilter.filter = filter;
    }

    /**
     * Maps a sort label to the field name and direction sent to the server. Price and distance
     * sort ascending and the rest descending; a label not listed here leaves sortField and
     * sortType as they were.
     */
    public void setSortField(String name) {
        switch (name) {
            case "人气排序":
                // This label sorts by favNum when merchantId is exactly 1 and by commentNum for
                // any other merchantId.
                goodsFilter.sortField = goodsFilter.merchantId == 1L ? "favNum" : "commentNum";
                goodsFilter.sortType = "desc";

                break;
            case "销量排序":
                goodsFilter.sortField = "soldNum";
                goodsFilter.sortType = "desc";

                break;
            case "价格排序":
                goodsFilter.sortField = "currentPrice";
                goodsFilter.sortType = "asc";

                break;
            case "距离排序":
                goodsFilter.sortField = "distance";
                goodsFilter.sortType = "asc";

                break;
            case "新品排序":
                goodsFilter.sortField = "upTime";
                goodsFilter.sortType = "desc";
                break;

            case "智能排序":
                goodsFilter.sortField = "smart";
                goodsFilter.sortType = "desc";
                break;
            case "新店排序":
                goodsFilter.sortField = "openShopDate";
                goodsFilter.sortType = "desc";
                break;

        }


    }




    /**
     * Requests page pageNum of goods with the current filter, and unlike the category calls it
     * does not show progress itself.
     */
    public void getGoodsPageMsg(int pageNum){
        this.goodsFilter.pageNo = pageNum;
        APIManager.getGoodsPageMsg(context, goodsFilter, new OKHttpCallBack<GoodsPageMsg>() {
            @Override
            public void onSuccess(GoodsPageMsg bean, String resultTxt) {
                onSucc();
                view.setGoodsPageMsg(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // The view receives null before onFail runs, so it is given a result on failure as
                // well as on success.
                view.setGoodsPageMsg(null);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Same flow as getGoodsPageMsg, but for merchants; both write the same pageNo field, so the
     * latest call decides the stored page number.
     */
    public void getMerchantPageMsg(int pageNum){
        goodsFilter.pageNo = pageNum;
        APIManager.getMerchantPageMsg(context, goodsFilter, new OKHttpCallBack<MerchantPageMsg>() {
            @Override
            public void onSuccess(MerchantPageMsg bean, String resultTxt) {
                onSucc();
                view.setMerchantPageMsg(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                view.setMerchantPageMsg(null);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Top-level categories for the given merchantId; the id comes from the argument, not from
     * goodsFilter.
     */
    public void getGoodsCategory(long merchantId) {
        showProgress();
        APIManager.getGoodsTopCateWithGoodsNum(context, merchantId, new OKHttpCallBack<List<GoodsCateItem>>() {
            @Override
            public void onSuccess(List<GoodsCateItem> bean, String resultTxt) {
                onSucc();
                view.setGoodsCategory(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Subcategories of cateId for merchantId, passed to the view unchanged.
     */
    public void getGoodsSubCategory(long cateId, long merchantId) {
        showProgress();
        APIManager.getGoodsSubCateWithGoodsNum(context, cateId, merchantId, new OKHttpCallBack<List<GoodsCateItem>>() {
            @Override
            public void onSuccess(List<GoodsCateItem> bean, String resultTxt) {
                onSucc();
                view.setGoodsSubCategory(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Merchant categories need no parameters beyond the context and do not touch goodsFilter.
     */
    public void getMerchantCategory() {
        showProgress();
        APIManager.getMerchantCate(context, new OKHttpCallBack<List<GoodsCateItem>>() {
            @Override
            public void onSuccess(List<GoodsCateItem> bean, String resultTxt) {
                onSucc();
                view.setMerchantCategory(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Merchant counterpart of getGoodsFilterData: it also overwrites tagId and sends its result to
     * the same setFilter view method.
     */
    public void getMerchantFilterData(long cateId) {
        showProgress();
        goodsFilter.tagId = cateId;
        APIManager.getMerFilterCondition(context, goodsFilter, new OKHttpCallBack<List<FilterCondition>>() {
            @Override
            public void onSuccess(List<FilterCondition> bean, String resultTxt) {
                onSucc();
                view.setFilter(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Does not use goodsFilter, so it can run before init.
     */
    public void getCartData() {
        showProgress();
        APIManager.getCartInfo(context, new OKHttpCallBack<CartInfo>() {
            @Override
            public void onSuccess(CartInfo bean, String resultTxt) {
                view.setCartInfo(bean);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after the base cleanup runs.
        view = null;
    }

}
