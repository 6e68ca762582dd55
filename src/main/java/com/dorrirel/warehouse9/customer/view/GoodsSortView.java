/*
 * Goods list and search contract: int arguments toggle the keyword, hot word, history, goods and
 * no-data sections. It receives list adapters and is told when load-more or refresh ends and
 * whether more pages can be pulled.
 */
package com.dorrirel.warehouse9.customer.view;

import android.widget.BaseAdapter;

public interface GoodsSortView extends BaseView {
    void setKeywordVisible(int keywordVisible);

    void setGoodsAdapter(BaseAdapter baseAdapter);

    void loadmoreFinish(boolean b);

    void refreshFinish(boolean b);

    void setKeywordAdapter(BaseAdapter baseAdapter);

    void setSearchHotVisible(int searchHotVisible);

    void setSearchHisVisible(int searchHisVisible);

    void setGoodsVisible(int goodsVisible);

    /**
     * Hot words come as a plain String array, while history and keywords use adapters.
     */
    void setSearchHotAdapter(String[] hot);

    void setSearchHisAdapter(BaseAdapter hotWordsAdapter);

    void setFilterState(int i, int state);

    void setPullLoadEnable(boolean pullLoadEnable);

    void setSarechText(String desc);

    void setDataNoVisible(int dataNoVisible);

    void setFilterSortState(String title);
}
