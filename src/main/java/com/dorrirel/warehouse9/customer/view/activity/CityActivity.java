/*
 * Lists the cities returned by the server in a grid, highlights the one whose code was saved
 * earlier, and stores a new choice on tap. onCreate first calls initView, which reads the saved
 * code and attaches the adapter, and then initData, which requests the city list. A tap saves the
 * city name and code to shared preferences, broadcasts the name over EventBus and leaves the
 * screen.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.pulltorefresh.PullableGridView;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.LocationMsg;

import de.greenrobot.event.EventBus;

import java.util.List;

/***
 * 城市选择
 * */
public class CityActivity extends AbsActionbarActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.city_grid)
    PullableGridView cityGrid;

    /**
     * Read once in initView, with "1" as the fallback. The adapter compares each city's
     * targetLocation against it to choose the highlight.
     */
    private String cityCode;
    private CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.inject(this);
        setTitle(R.string.city_open);
        initView();
        initData();
    }

    private void initView() {
        cityCode = SharedUtils.getString("LocationCityCodeTemp", "1");
        cityAdapter = new CityAdapter(mActivity);
        cityGrid.setAdapter(cityAdapter);
        cityGrid.setOnItemClickListener(this);
    }

    private void initData() {
        hasProgress(View.VISIBLE);
        APIManager.listOpendCity(mActivity, new OKHttpCallBack<List<LocationMsg>>() {
            @Override
            public void onSuccess(List<LocationMsg> locationMsgs, String userAttrId) {
                hasProgress(View.GONE);
                // The returned list goes straight to the adapter without filtering.
                cityAdapter.setDatas(locationMsgs);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                hasProgress(View.GONE);
                ToastUtils.show(mActivity, strMsg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocationMsg locationMsg = cityAdapter.getItem(position);
        // The code is saved under the key initView reads, so the next time this screen opens it
        // highlights this city.
        SharedUtils.put("LocationCityTemp", locationMsg.locationName);
        SharedUtils.put("LocationCityCodeTemp", locationMsg.targetLocation);
        //广播所选城市
        EventBus.getDefault().post(new EventBusInfo("LocationCityTemp", locationMsg.locationName));
        // Back is called only after saving and posting, so listeners get the new name before this
        // screen leaves.
        Back();
    }

    private class CityAdapter extends AdapterViewAdapter<LocationMsg> {

        CityAdapter(Context context) {
            super(context, R.layout.item_city);
        }

        @Override
        protected void setItemData(ViewHolderHelper viewHolderHelper, int position, LocationMsg model) {
            TextView cityName = viewHolderHelper.getView(R.id.city_name);
            // targetLocation must be non-null here. A match draws a red border and red text; every
            // other city is drawn in black.
            if (model.targetLocation.equals(cityCode)) {
                cityName.setBackgroundResource(R.drawable.round4_line_red_white);
                cityName.setTextColor(ContextCompat.getColor(mActivity, R.color.common_red));
            } else {
                cityName.setBackgroundResource(R.drawable.round4_line_black_white);
                cityName.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
            }
            cityName.setText(model.locationName);
        }
    }
}
