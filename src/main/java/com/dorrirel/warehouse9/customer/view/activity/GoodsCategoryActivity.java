/*
 * Shows goods categories as two side-by-side lists, with top-level categories on the left and
 * subcategories on the right, inside a pull-to-refresh container. SortPresenter does the loading
 * and drives the screen back through the SortView callbacks: it supplies adapters, finishes
 * refreshes, shows or hides the lists and toggles progress. Taps on the left list and event bus
 * events are forwarded to the presenter unchanged. When the presenter reports a city change, the
 * lists give way to an empty layout whose button opens LocateActivity.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.view.widget.pulltorefresh.PullToRefreshView;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.presenter.SortPresenter;
import com.dorrirel.warehouse9.customer.view.SortView;
import com.dorrirel.warehouse9.customer.view.adapter.SortAdapter;

/**
 * Package  ：com.dorrirel.warehouse9.customer.view.activity
 * Class Name：.GoodsCategoryActivity
 * Description： 商品分类
 */
public class GoodsCategoryActivity extends AbsActionbarActivity implements SortView, AdapterView.OnItemClickListener {
    /**
     * Created in initView. It is read by the refresh listener, item clicks and event handling, all
     * of which happen after onCreate returns.
     */
    private SortPresenter presenter;
    @InjectView(R.id.sort_left_listview)
    ListView sortLeftListview;
    @InjectView(R.id.sort_right_listview)
    ListView sortRightListview;
    @InjectView(R.id.sort_refresh_layout)
    PullToRefreshView sortRefreshLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sort);
        // Injection must follow setContentView, because the fields are looked up in the content
        // view and initView uses them right away.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        setTitle(R.string.main_sort);
        sortLeftListview.setOnItemClickListener(this);
        // Only pull-down refresh is used, which is why onLoadMore below is empty.
        sortRefreshLayout.setPullLoadEnable(false);
        sortRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView pullToRefreshLayout) {
                presenter.getGoodsTopCate();
            }

            @Override
            public void onLoadMore(PullToRefreshView pullToRefreshLayout) {
            }
        });
        // The presenter is built after the refresh listener is registered. That listener only
        // reads the field when the user pulls, which is later, while init must run before the
        // first fetch on the next lines.
        presenter = new SortPresenter(this);
        presenter.init();
        // Progress is shown before the initial top-category request, which is sent without waiting
        // for a pull gesture.
        showProgress();
        presenter.getGoodsTopCate();
    }

    @OnClick({R.id.empty_button})
    public void onClick(View view) {
        // The base class's isCanClick check can veto the tap, and then nothing happens.
        if (!isCanClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.empty_button:
                // This screen is no MainActivity, so it starts LocateActivity itself
                StartActivity(LocateActivity.class, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The presenter receives the raw adapter-view arguments and decides what a left-list
        // selection loads.
        presenter.onItemClick(adapterView, view, i, l);
    }

    @Override
    public Context getContext() {
        // Gives the presenter the base class's activity reference as its Context.
        return mActivity;
    }

    @Override
    public void setViewVisible(int visible) {
        // Only VISIBLE also hides the empty layout. For example, setViewVisible(View.GONE) hides
        // the lists but leaves the empty layout as it was; setCityChange is what shows it.
        sortRefreshLayout.setVisibility(visible);
        if (visible == View.VISIBLE)
            emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void setGoodsTopAdapter(SortAdapter goodsTopCateAdapter) {
        sortLeftListview.setAdapter(goodsTopCateAdapter);
    }

    @Override
    public void setGoodsSubAdapter(SortAdapter goodsSubCateAdapter) {
        sortRightListview.setAdapter(goodsSubCateAdapter);
    }

    @Override
    public void refreshFinish(boolean state) {
        sortRefreshLayout.refreshFinish(state);
    }

    @Override
    public void setCityChange() {
        // INVISIBLE rather than GONE keeps the list container's space in the layout while the
        // empty layout, with its locate button, is shown.
        sortRefreshLayout.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Both progress callbacks map onto the base class's hasProgress with a visibility
        // constant.
        hasProgress(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(View.GONE);
    }

    /**
     * Intentionally does nothing; this screen does not close itself on the presenter's request.
     */
    @Override
    public void exitActivity() {
    }

    @Override
    public boolean hasEventBus() {
        // Answers true to the base class's hasEventBus query. Events delivered to
        // onEventMainThread go straight to the presenter.
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        presenter.handleEventbus(eventBusInfo);
    }
}
