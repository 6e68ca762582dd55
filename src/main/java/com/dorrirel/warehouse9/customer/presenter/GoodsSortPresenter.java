/*
 * Runs a goods search screen through a GoodsSortView. init builds one GoodsFilter from the given
 * category, merchant and saved location, and creates the three list adapters the view displays.
 * initSearchData fills search history and hot keywords, and typed text fetches keyword
 * suggestions. Picking a keyword, a history entry or a sort tab stores the choice in the filter
 * and reloads from page 1. getGoodsPageMsg is the one loading path: it resets or advances
 * goodsFilter.pageNo and sends every result to refreshGoodsData, which picks refresh or load-more
 * handling and sets which panels are visible. init must run before any other method.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.GoodsFilter;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.SearchData;
import com.dorrirel.warehouse9.customer.bean.SearchMsg;
import com.dorrirel.warehouse9.customer.view.GoodsSortView;
import com.dorrirel.warehouse9.customer.view.adapter.GoodsItemAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.SearchHisAdapter;
import com.dorrirel.warehouse9.customer.view.adapter.SearchKeyAdapter;

import java.util.List;

public class GoodsSortPresenter extends BasePresenter {

    private GoodsSortView view;

    private GoodsFilter goodsFilter;

    /**
     * Index of the active sort tab; -1 means none is chosen, so the first tap on any tab takes the
     * change branch of getGoodsToFilter.
     */
    private int selectIndex = -1;
    private SearchKeyAdapter searchKeyAdapter;
    private SearchHisAdapter searchHisAdapter;
    private GoodsItemAdapter goodsAdapter;

    public GoodsSortPresenter(GoodsSortView view) {
        super(view);
        this.view = view;
    }

    public void init(long initCateId, long initMerchantId) {
        goodsFilter = new GoodsFilter();
        goodsFilter.tagId = initCateId;
        goodsFilter.merchantId = initMerchantId;
        goodsFilter.locationCode = SharedUtils.getString("LocationCityCode", "1");
        goodsFilter.longitude = SharedUtils.getString("LocationLong","0");
        goodsFilter.latitude = SharedUtils.getString("LocationLat","0");
        searchHisAdapter = new SearchHisAdapter(context);
        view.setSearchHisAdapter(searchHisAdapter);
        searchKeyAdapter = new SearchKeyAdapter(context);
        view.setKeywordAdapter(searchKeyAdapter);
        goodsAdapter = new GoodsItemAdapter(context,3);
        view.setGoodsAdapter(goodsAdapter);
    }

    public void initGoodsData() {
        showProgress();
        getGoodsPageMsg(true);
    }

    /**
     * On success it hides the goods list and shows hot keywords and history only when each list is
     * non-empty; a null result changes nothing but the goods list. There is no onFailure override
     * here, so only the base callback behaviour applies.
     */
    public void initSearchData(){
        APIManager.getSearchMsg(context, new OKHttpCallBack<SearchMsg>(){
            @Override
            public void onSuccess(SearchMsg bean, String resultTxt) {
                view.setGoodsVisible(View.GONE);
                if(bean != null){
                    if(bean.searchHot != null && bean.searchHot.size()>0) {
                        view.setSearchHotVisible(View.VISIBLE);
                        // Copies just the keyword text of each hot entry, in the same order.
                        String[] hotString = new String[bean.searchHot.size()];
                        for(int i=0;i<bean.searchHot.size();i++){
                            hotString[i] = bean.searchHot.get(i).keyword;
                        }
                        view.setSearchHotAdapter(hotString);
                    }else {
                        view.setSearchHotVisible(View.GONE);
                    }
                    // The adapter receives the history list even when it is null or empty;
                    // visibility is decided on the next line.
                    searchHisAdapter.setDatas(bean.memSearch);
                    view.setSearchHisVisible(bean.memSearch != null && bean.memSearch.size()>0
                                            ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void getFilterKeywords(String keyword) {

            // No suggestions are fetched when the text equals the keyword the current filter
            // already searches for.
            if (!keyword.equals(goodsFilter.keyword))
                APIManager.getFilterKeywords(context, keyword, new OKHttpCallBack<List<String>>() {
                    @Override
                    public void onSuccess(List<String> bean, String resultTxt) {
                        refreshKeywordData(bean);
                    }
                });
    }

    /**
     * Dispatches by list id: a tap in the suggestion list or the history list searches with that
     * entry's keyword, and taps from other lists are ignored.
     */
    public void onItemClick(AdapterView<?> parent, int position, long id) {
        switch (parent.getId()){
            case R.id.goods_keyword_list:
                if(view!=null) {
                    String keyword = searchKeyAdapter.getItem(position);
                    getGoodsToKeywoed(keyword);
                }
                break;
            case R.id.search_history:
                SearchData sd = searchHisAdapter.getItem(position);
                getGoodsToKeywoed(sd.keyword);
                break;
        }
    }

    /**
     * Hides suggestions, stores the keyword, mirrors it in the search box, then reloads from page
     * 1 with the other filter fields kept.
     */
    public void getGoodsToKeywoed(String keyword) {
        view.setKeywordVisible(View.GONE);
        goodsFilter.keyword = keyword;
        view.setSarechText(keyword);
        showProgress();
        getGoodsPageMsg(true);
    }

    /**
     * Tab ids map to fields: 0 upTime, 1 currentPrice, 2 soldNum, 3 commentNum. Tapping another
     * tab sets its field, tells the view the old and new index, and reloads; tapping the active
     * price tab flips the direction, e.g. asc becomes desc, and reloads.
     */
    public void getGoodsToFilter(int actionId){
        if(view!=null) {
            if(actionId == selectIndex){
                // only the price sort toggles its direction when selected again
                switch (actionId){
                    case 1:
                        goodsFilter.sortType = goodsFilter.sortType.equals("desc")
                                ? "asc" : "desc";
                        view.setFilterSortState(goodsFilter.sortType);
                        break;
                    default:
                        // Returning here skips the reload, so tapping an already active non-price
                        // tab sends no request.
                        return;
                }
            }else{
                switch (actionId){
                    case 0:
                        goodsFilter.sortField = "upTime";
                        goodsFilter.sortType = "desc";

                        break;
                    case 1:
                        goodsFilter.sortField = "currentPrice";
                        // Switching to price keeps the current sortType, so it starts in whatever
                        // direction was last set, e.g. desc after tab 2.
                        view.setFilterSortState(goodsFilter.sortType);
                        break;
                    case 2:
                        goodsFilter.sortField = "soldNum";
                        goodsFilter.sortType = "desc";

                        break;
                    case 3:
                        goodsFilter.sortField = "commentNum";
                        goodsFilter.sortType = "desc";

                        break;
                }
                // Called before selectIndex is updated, so the view gets the previous tab (-1 the
                // first time) and the new one.
                view.setFilterState(selectIndex,actionId);
                selectIndex = actionId;
            }
            showProgress();
            getGoodsPageMsg(true);
        }
    }

    public void getGoodsPageMsg(boolean isRefresh){
        // A refresh resets pageNo to 1; a load more advances it before the request, e.g. 2 becomes
        // 3.
        goodsFilter.pageNo = isRefresh ? 1 : goodsFilter.pageNo + 1;
        APIManager.getGoodsPageMsg(context, goodsFilter, new OKHttpCallBack<GoodsPageMsg>() {
            @Override
            public void onSuccess(GoodsPageMsg bean, String resultTxt) {
                refreshGoodsData(bean);
                onSucc();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                refreshGoodsData(null);
                // Undoes the advance after a failed load more so the next attempt asks for the
                // same page; e.g. a failed page 3 leaves pageNo at 2. refreshGoodsData already ran
                // with 3, so it ended load-more, not refresh.
                if (goodsFilter.pageNo > 1)
                    goodsFilter.pageNo--;
                onFail(errorMsg);
            }
        });
    }

    public void clearSearchHis(){
        showProgress();
        APIManager.clearSearch(context, new OKHttpCallBack<Abs>() {
            @Override
            public void onSuccess(Abs bean, String resultTxt) {
                hindPrgress();
                // The adapter is cleared and history hidden only after the server confirms.
                searchHisAdapter.setDatas(null);
                view.setSearchHisVisible(View.GONE);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                onFail(errorMsg);
            }
        });
    }

    /**
     * Shows the suggestion list only when there are suggestions; otherwise the list is hidden and
     * the adapter keeps its old entries.
     */
    private void refreshKeywordData(List<String> keywords) {
        if (view != null) {
            if(keywords!=null && keywords.size()>0){
                view.setKeywordVisible(View.VISIBLE);
                searchKeyAdapter.setDatas(keywords);
            }else{
                view.setKeywordVisible(View.GONE);
            }
        }
    }

    private void refreshGoodsData(GoodsPageMsg goodsList) {
        if(view != null){
            boolean success = goodsList != null;
            // pageNo 1 means a refresh: the refresh ends and old items are dropped even if the
            // request failed. Any other page ends load-more and keeps the existing items.
            if(goodsFilter.pageNo == 1){
                view.refreshFinish(success);
                goodsAdapter.clearDatas();
            }else
                view.loadmoreFinish(success);
            if(success){
                goodsAdapter.addDatas(goodsList.goodsItems);
                // Load more stays enabled only while the returned page is before the last; e.g.
                // page 2 of 5 enables it and page 5 of 5 disables it.
                view.setPullLoadEnable(goodsList.pageNo >= goodsList.totalPageNo ? false : true);
            }
            goodsAdapter.notifyDataSetChanged();
            // Hides both search panels, then shows either the goods list or the empty notice by
            // item count, so a failed refresh shows the empty notice.
            view.setSearchHotVisible(View.GONE);
            view.setSearchHisVisible(View.GONE);
            view.setGoodsVisible(goodsAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            view.setDataNoVisible(goodsAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

}
