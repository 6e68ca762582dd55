/*
 * Drives a two-level category screen: top categories fill one adapter, and the subcategories of
 * the selected top category fill the other. init must run before getGoodsTopCate, because the load
 * callbacks write into the adapters it creates. When the top list arrives, the selection is reset
 * and the first item is selected, which loads its subcategories. selectSort holds the selected top
 * index, with -1 meaning none. A location event either reloads the top list or tells the view that
 * the city changed.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.bean.GoodsCateItem;
import com.dorrirel.warehouse9.customer.view.SortView;
import com.dorrirel.warehouse9.customer.view.adapter.SortAdapter;

import java.util.List;

public class SortPresenter extends BasePresenter {
    private SortView view;
    /**
     * Both adapters are null until init runs.
     */
    private SortAdapter goodsTopCateAdapter;
    private SortAdapter goodsSubCateAdapter;

    public SortPresenter(SortView view) {
        super(view);
        this.view = view;
    }

    public void init() {
        goodsTopCateAdapter = new SortAdapter(context, 0);
        view.setGoodsTopAdapter(goodsTopCateAdapter);

        goodsSubCateAdapter = new SortAdapter(context, 1);
        view.setGoodsSubAdapter(goodsSubCateAdapter);
    }

    public void getGoodsTopCate() {
        // The city code is read from shared storage each time, with "1" used when none is stored.
        APIManager.getGoodsTopCate(context, SharedUtils.getString("LocationCityCode", "1"), new OKHttpCallBack<List<GoodsCateItem>>() {
            @Override
            public void onSuccess(List<GoodsCateItem> abs, String attr) {
                onSucc();
                if (view != null) {
                    view.refreshFinish(true);
                    goodsTopCateAdapter.setDatas(abs);
                    if (abs != null && abs.size() > 0) {
                        view.setViewVisible(View.VISIBLE);
                        // Resetting to -1 makes selectGoodsCate treat index 0 as a change, so a
                        // refresh loads the subcategories again even if index 0 was already
                        // selected.
                        selectSort=-1;
                        selectGoodsCate(0);
                    } else {
                        // A null or empty list hides the content, and no subcategory request is
                        // made.
                        view.setViewVisible(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                if (view != null)
                    view.refreshFinish(false);
                onFail(error);
            }
        });
    }

    private int selectSort = -1;

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Tapping the item already selected does nothing.
        if (position != selectSort) {
            selectGoodsCate(position);
        }
    }

    private void selectGoodsCate(int position) {
        if (selectSort != position) {
            // The old item's flag is cleared only when a real index is stored, never for -1.
            if (selectSort >= 0) {
                GoodsCateItem itemOld = goodsTopCateAdapter.getItem(selectSort);
                itemOld.isSelected = false;
            }
            GoodsCateItem cateItem = goodsTopCateAdapter.getItem(position);
            // A null item sends no request, but selectSort is still updated below.
            if (cateItem != null) {
                cateItem.isSelected = true;
                getGoodsCate(cateItem.cateId);
                goodsTopCateAdapter.notifyDataSetChanged();
            }
            selectSort = position;
        }
    }

    private void getGoodsCate(long pid) {
        // selectGoodsCate updates selectSort only after this call, so the automatic first
        // selection (still -1) shows no progress, while a tap with selectSort at 0 moving to 2
        // does.
        if (selectSort >= 0) {
            showProgress();
        }
        APIManager.getGoodsSubCate(context, pid, new OKHttpCallBack<List<GoodsCateItem>>() {
            @Override
            public void onSuccess(List<GoodsCateItem> abs, String attr) {
                onSucc();
                // The subcategory list is replaced without checking the view, because only the
                // adapter is touched.
                goodsSubCateAdapter.setDatas(abs);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }


    public void handleEventbus(EventBusInfo info) {
        if (info.equals("waymem.locationHandler.checkOpendCity")) {
            // The event data is read as a Boolean: true reloads the top categories, while false or
            // null goes to setCityChange.
            if (info.getData() != null && (Boolean) (info.getData())) {
                showProgress();
                //本地定位与开通城市一致
                getGoodsTopCate();
            } else {
                //本地定位与开通城市不一致
                view.setCityChange();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
