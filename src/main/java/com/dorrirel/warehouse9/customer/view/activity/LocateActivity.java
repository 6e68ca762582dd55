/*
 * Lets the user pick a location in one of three ways: run the device locator, search points of
 * interest by keyword in a chosen city, or pick a saved address. locateType comes from extra or
 * saved state "p0" and defaults to LOCATE_TYPE_NORMAL. In that mode the saved list is loaded
 * through AddressPresenter for a logged-in user, and the choice is written to SharedUtils keys
 * before an EventBusInfo "Location" is posted. In LOCATE_TYPE_NEW_ADDRESS mode a MemAddressData is
 * posted, tagged with this class's name. Every successful choice ends in Back, and one PoiSearch
 * at a time is kept in a field that onDestroy releases.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.presenter.AddressPresenter;
import com.dorrirel.warehouse9.customer.utils.LocationUtils;
import com.dorrirel.warehouse9.customer.view.AddressView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 定位页面
 *
 */
public class LocateActivity extends AbsActionbarActivity implements AddressView, AdapterView.OnItemClickListener ,View.OnClickListener{

    /**
     * Taken from the inflated action-bar layout in initSearchView rather than the activity layout,
     * so it is not injected.
     */
    private TextView searchCity;
    /**
     * These four fields are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.main_search_pois)
    ListView SearchPoisListView;
    @InjectView(R.id.address_list)
    ListView addressList;
    @InjectView(R.id.address_layout)
    LinearLayout addressLayout;
    @InjectView(R.id.new_address_add)
    TextView newAddressAdd;

    /**
     * Created only by initAddress, so it stays null unless locateType is LOCATE_TYPE_NORMAL.
     */
    private AddressAdapter addressAdapter;

    /**
     * Holds the search whose result is still awaited; it is null when none is pending.
     */
    private PoiSearch poiSearch;
    private PoiAdapter poiSearchAdapter;

    /**
     * Set only in normal mode for a logged-in user; onEventMainThread checks it for null before
     * reloading.
     */
    private AddressPresenter addressPresenter;
    /**
     * Any value other than the two constants makes locationBack skip both storing and posting, yet
     * still call Back.
     */
    private int locateType;

    private static final int LOCATE_TYPE_NORMAL = 1;
    private static final int LOCATE_TYPE_NEW_ADDRESS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);
        ButterKnife.inject(this);
        // Saved state takes precedence over the intent so the mode survives recreation; both
        // sources fall back to LOCATE_TYPE_NORMAL.
        if (savedInstanceState != null) {
            locateType = savedInstanceState.getInt("p0",LOCATE_TYPE_NORMAL);
        } else {
            locateType = getIntent().getIntExtra("p0",LOCATE_TYPE_NORMAL);
        }

        hasTitle(View.GONE);
        initSearchView();
        // Saved addresses are listed only in normal mode; in new-address mode the list gets no
        // adapter or listener.
        if(locateType == LOCATE_TYPE_NORMAL)
            initAddress();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("p0",locateType);
        super.onSaveInstanceState(outState);
    }

    private void initSearchView() {
        View searchView = getLayoutInflater().inflate(R.layout.layout_actionbar_locate, null);
        searchCity = (TextView) searchView.findViewById(R.id.search_city);
        DrawableEditText searchEdit = (DrawableEditText) searchView.findViewById(R.id.search_edit);

        // LocationCity is the located city, while LocationCityTemp is the city that searches use.
        // If they differ on opening, the temp city is reset to the located one. For example,
        // located "A" with temp "B" makes the temp "A", and its code becomes LocationCityCode,
        // defaulting to "1".
        String city = SharedUtils.getString("LocationCity","中国");
        //更新定位城市
        //清空后重模为原定位城市
        String cityTemp = SharedUtils.getString("LocationCityTemp", "中国");
        if(!cityTemp.equals(city)) {//设置的城市
            SharedUtils.put("LocationCityTemp", city);
            SharedUtils.put("LocationCityCodeTemp", SharedUtils
                    .getString("LocationCityCode", "1"));
        }

        searchCity.setText(city);
        searchCity.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text only hides the result list; the last results stay in the
                // adapter.
                if (TextUtils.isEmpty(s.toString())) {
                    SearchPoisListView.setVisibility(View.GONE);
                } else {
                    showProgress();
                    SearchPoisListView.setVisibility(View.VISIBLE);
                    // Requests the first page of up to 50 results, searched in the city currently
                    // held in LocationCityTemp.
                    PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                    poiCitySearchOption.keyword(s.toString());
                    poiCitySearchOption.city(SharedUtils.getString("LocationCityTemp", "中国"));
                    poiCitySearchOption.pageCapacity(50);
                    poiCitySearchOption.pageNum(0);
                    // Every text change destroys the previous PoiSearch, creates a new one and
                    // stores it in the field. The result callback destroys and clears its own
                    // instance only while it is still the current one.
                    if (poiSearch != null) {
                        poiSearch.destroy();
                    }
                    final PoiSearch search = PoiSearch.newInstance();
                    poiSearch = search;
                    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                        @Override
                        public void onGetPoiResult(PoiResult poiResult) {
                            // Drops any answer from a search that a later keystroke replaced. For
                            // example, typing "a" then "ab" leaves only the "ab" instance in the
                            // field, so only its result is shown.
                            if (poiSearch != search) {
                                return;
                            }
                            hideProgress();
                            // Destroying and nulling the finished search here keeps the next
                            // keystroke and onDestroy from destroying it a second time.
                            poiSearch.destroy();
                            poiSearch = null;
                            poiSearchAdapter.setDatas(poiResult.getAllPoi());
                        }

                        @Override
                        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                        }
                    });
                    // The search runs asynchronously; the progress shown above is hidden only when
                    // the current search's result arrives.
                    poiSearch.searchInCity(poiCitySearchOption);
                }
            }
        });
        addMenuItme(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Created after the watcher is attached; the watcher touches the adapter only inside the
        // result callback.
        poiSearchAdapter = new PoiAdapter(mContext);
        SearchPoisListView.setAdapter(poiSearchAdapter);
        SearchPoisListView.setOnItemClickListener(this);
    }

    private void initAddress(){
        addressAdapter = new AddressAdapter(mActivity);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(this);

        // A logged-out user gets no presenter, so the address list stays empty.
        if(SharedUtils.getBoolean("UserIsLogin",false)) {
            addressPresenter = new AddressPresenter(this);
            addressPresenter.getAddressList();
        }
    }

    @OnClick({R.id.new_address_add,R.id.locate_current,R.id.manage_address})
    @Override
    public void onClick(View v) {
        if(isCanClick(v)) {
            switch (v.getId()){
                case R.id.new_address_add://新建地址
                    StartActivity(NewAddressActivity.class);
                    break;
                case R.id.locate_current:
                    locationStart();
                    break;
                case R.id.manage_address://管理地址
                    StartActivity(AddressActivity.class);
                    break;
                // search_city is not in the @OnClick list; it reaches this method through the
                // listener set in initSearchView.
                case R.id.search_city:
                    StartActivity(CityActivity.class);
                    break;
            }
        }
    }

    private void locationStart(){
        showProgress();
        LocationUtils.newInstance().locationStart(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                hideProgress();
                // Only GPS, network and offline fixes count as success; any other type opens the
                // retry dialog.
                boolean isSuccess = bdLocation.getLocType() == BDLocation.TypeGpsLocation
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocation;
                if (isSuccess) {//定位成功
                    String address;
                    // The name of the first nearby POI is preferred as the short address, with the
                    // full address string as fallback.
                    List<Poi> poiLists = bdLocation.getPoiList();
                    if(poiLists != null && !poiLists.isEmpty())
                        address = poiLists.get(0).getName();
                    else
                        address = bdLocation.getAddrStr();

                    locationBack(
                            bdLocation.getCity(),
                            bdLocation.getCityCode(),
                            address,
                            bdLocation.getAddress().address,
                            Double.toString(bdLocation.getLongitude()),
                            Double.toString(bdLocation.getLatitude()));
                } else {
                    // The dialog's button calls locationStart again, which shows progress and
                    // starts a fresh request.
                    new SWDialog.Builder(mActivity,SWDialog.MESSAGE).setTitle(R.string.address_locate)
                            .setMessageText(R.string.hint_address_fail)
                            .setButtomVisibility(false,true)
                            .setOnClickListener(new SWDialog.OnClickListener() {
                                @Override
                                public void onClick(SWDialog.Builder builder, View v, int position, Object param) {
                                    locationStart();
                                }
                            }).show();
                }
                // Runs after both success and failure, so each request delivers at most one
                // reading before the locator stops.
                LocationUtils.newInstance().locationStop();
            }
        });
    }

    /**
     * Routes a picked location by locateType and then closes the screen. Coordinates arrive as
     * strings. Normal mode writes both the located and temp keys, so later searches also use the
     * new city.
     */
    private void locationBack (String city,String cityCode,String address,String detAddress,String longitude,String latitude){
        switch (locateType){
            case LOCATE_TYPE_NORMAL:
                SharedUtils.put("LocationCity",city);
                SharedUtils.put("LocationCityTemp",city);
                SharedUtils.put("LocationCityCode",cityCode);
                SharedUtils.put("LocationCityCodeTemp",cityCode);
                SharedUtils.put("LocationAddress",address);
                SharedUtils.put("LocationDetailAddress",detAddress);
                SharedUtils.put("LocationLong",longitude);
                SharedUtils.put("LocationLat",latitude);
                // Posted after all writes so that subscribers reading SharedUtils see the new
                // values.
                EventBus.getDefault().post(new EventBusInfo("Location"));
                break;
            case LOCATE_TYPE_NEW_ADDRESS:
                MemAddressData memAddressData = new MemAddressData();
                memAddressData.city = city;
                memAddressData.mapCityCode = cityCode;
                memAddressData.locationAddress = address;
                memAddressData.locationDetailAddress = detAddress;
                memAddressData.longitude = longitude;
                memAddressData.latitude = latitude;
                EventBus.getDefault().post(new EventBusInfo(LocateActivity.class.getName(),memAddressData));
                break;
        }

        Back();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.main_search_pois:
                // A POI result keeps the temp city and code because the search ran in that city. A
                // POI without coordinates shows a toast and leaves the screen open.
                PoiInfo poiInfo = poiSearchAdapter.getItem(position);
                if (poiInfo.location != null) {
                    locationBack(
                            SharedUtils.getString("LocationCityTemp", "中国"),
                            SharedUtils.getString("LocationCityCodeTemp","1"),
                            poiInfo.name,
                            poiInfo.address,
                            Double.toString(poiInfo.location.longitude),
                            Double.toString(poiInfo.location.latitude));
                } else {
                    ToastUtils.show(mContext, R.string.hint_search_fail);
                }
                break;
            case R.id.address_list://选择已有地址
                MemAddressData address = addressAdapter.getItem(position);
                switch (locateType){
                    case LOCATE_TYPE_NORMAL:
                        // Null or empty fields become "" so no null value reaches SharedUtils.
                        locationBack(
                                !TextUtils.isEmpty(address.city) ? address.city : "",
                                !TextUtils.isEmpty(address.mapCityCode) ? address.mapCityCode : "",
                                !TextUtils.isEmpty(address.locationAddress) ? address.locationAddress:"",
                                !TextUtils.isEmpty(address.locationDetailAddress) ? address.locationDetailAddress:"",
                                !TextUtils.isEmpty(address.longitude) ? address.longitude:"",
                                !TextUtils.isEmpty(address.latitude) ? address.latitude:"");
                        break;
                    // New-address mode posts the saved record itself rather than building a new
                    // MemAddressData.
                    case LOCATE_TYPE_NEW_ADDRESS:
                        EventBus.getDefault().post(new EventBusInfo(LocateActivity.class.getName(),address));
                        Back();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Adding, editing, removing an address or changing the default reloads the list, but only
        // when a presenter exists.
        if(eventBusInfo.equals("waymem.memInfoHandler.removeAddress") || eventBusInfo.equals("waymem.memInfoHandler.editAddress")
                || eventBusInfo.equals("waymem.memInfoHandler.addAddress") || eventBusInfo.equals("waymem.memInfoHandler.doSetDefaultAddress")){
            if(addressPresenter != null)
                addressPresenter.getAddressList();
        }else if(eventBusInfo.equals("LocationCityTemp")){//切换城市
            // Only the label changes here; each search reads its city from LocationCityTemp rather
            // than from this label.
            searchCity.setText(eventBusInfo.getData().toString());
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void setAddressList(List<MemAddressData> addresses) {
        addressAdapter.setDatas(addresses);
        // With addresses the add button hides and the list shows; otherwise the reverse happens.
        if(isNotNull(addresses)){
            newAddressAdd.setVisibility(View.GONE);
            setVisibility(View.VISIBLE,addressLayout);
        }else{
            newAddressAdd.setVisibility(View.VISIBLE);
            setVisibility(View.GONE,addressLayout);
        }
    }

    @Override
    public void setAddress(MemAddressData memAddressData) {
    }

    /**
     * Reuses the saved-address row layout. The default marker is hidden, and the phone field shows
     * the distance from LocationUtils.getDistance, or is hidden when the POI has no coordinates.
     */
    public class PoiAdapter extends AdapterViewAdapter<PoiInfo>{

        PoiAdapter(Context context) {
            super(context, R.layout.item_my_address_select);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, int position, PoiInfo poiInfo) {
            helper.getView(R.id.address_default).setVisibility(View.GONE);
            TextView addressName = helper.getView(R.id.address_name);
            TextView addressPhone = helper.getView(R.id.address_phone);
            TextView detailAddress = helper.getView(R.id.address_detail);
            LinearLayout bglayout = helper.getView(R.id.address_layout);

            // Colors are set on every bind, so a row always shows black text on white whatever it
            // showed before.
            addressName.setTextColor(Color.BLACK);
            addressPhone.setTextColor(Color.BLACK);
            detailAddress.setTextColor(Color.BLACK);
            bglayout.setBackgroundColor(Color.WHITE);

            helper.setText(R.id.address_name,poiInfo.name);
            helper.setText(R.id.address_detail,poiInfo.address);
            if (poiInfo.location != null) {
                LatLng latLng = poiInfo.location;
                helper.setVisibility(R.id.address_phone, View.VISIBLE);
                helper.setText(R.id.address_phone, LocationUtils.getDistance(latLng.longitude,latLng.latitude));
            } else {
                helper.setVisibility(R.id.address_phone,View.GONE);
            }
        }
    }

    /**
     * Shows consignee, mobile and a detail line built from locationAddress followed by address
     * with no separator, so "X" and "Room 5" give "XRoom 5". The default marker is INVISIBLE,
     * keeping its space, unlike GONE in PoiAdapter.
     */
    private class AddressAdapter extends AdapterViewAdapter<MemAddressData> {

        AddressAdapter(Context context) {
            super(context, R.layout.item_my_address_select);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, int position, MemAddressData item) {
            TextView addressName = helper.getView(R.id.address_name);
            TextView addressPhone = helper.getView(R.id.address_phone);
            TextView detailAddress = helper.getView(R.id.address_detail);
            ImageView isDefault = helper.getView(R.id.address_default);
            LinearLayout bglayout = helper.getView(R.id.address_layout);
            // Name and phone are shown when present. An empty field clears the view's text.
            if(!TextUtils.isEmpty(item.consignee)){
                addressName.setText(item.consignee);
            } else {
                addressName.setText("");
            }
            if(!TextUtils.isEmpty(item.mobile)){
                addressPhone.setText(item.mobile);
            } else {
                addressPhone.setText("");
            }
            // Either part may be missing; if both are, the detail line is set to empty text.
            StringBuffer address = new StringBuffer();
            if(!TextUtils.isEmpty(item.locationAddress)){
                address.append(item.locationAddress);
            }
            if(!TextUtils.isEmpty(item.address)){
                address.append(item.address);
            }

            detailAddress.setText(address);
            isDefault.setVisibility(View.INVISIBLE);

            addressName.setTextColor(Color.BLACK);
            addressPhone.setTextColor(Color.BLACK);
            detailAddress.setTextColor(Color.BLACK);
            bglayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases a search whose result never arrived before the screen closes.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        hasProgress(null,View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(null,View.GONE);
    }

    @Override
    public void exitActivity() {
        Back();
    }
}
