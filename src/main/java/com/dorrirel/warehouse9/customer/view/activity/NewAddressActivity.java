/*
 * Edits one delivery address in one of three modes, picked from the "p0" id and "p1" address
 * extras: new (id 0), edit (id above 0, address fetched through the presenter) and selection (id
 * above 0 with an address passed in). Every mode fills memAddress through setAddress, and
 * memAddress is the working copy the form writes into. A location chosen on LocateActivity arrives
 * as an event and overwrites only the location fields of memAddress. On save, attemptEditAddress
 * validates the form, then edits or adds through the presenter, or in selection mode posts the
 * address and closes. Server confirmation events close the screen.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.library.utils.ValidUtils;
import com.dorrirel.library.view.widget.DrawableEditText;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.presenter.AddressPresenter;
import com.dorrirel.warehouse9.customer.view.AddressView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 新增收货地址
 */
public class NewAddressActivity extends AbsActionbarActivity implements AddressView {

    @InjectView(R.id.new_address_name)
    DrawableEditText newAddressName;//姓名或者收货人
    @InjectView(R.id.new_address_phone)
    DrawableEditText newAddressPhone;//手机号
    @InjectView(R.id.new_address_delivery1)
    TextView newAddressDelivery1;//小区、大厦等
    @InjectView(R.id.new_address_delivery2)
    DrawableEditText newAddressDelivery2;//单元号
    @InjectView(R.id.delete_layout)
    TextView deleteLayout;//删除按钮
    @InjectView(R.id.save)
    TextView save;

    private AddressPresenter addressPresenter;
    /**
     * Working copy behind the form; while it is null, save and delete do nothing and location
     * events are dropped.
     */
    private MemAddressData memAddress;

    /**
     * Stays 0 when neither saved state nor intent carries "p0", which selects new-address mode.
     */
    private long addressId;
    /**
     * Non-null only in selection mode; it changes both what save does and what the bottom button
     * does.
     */
    private MemAddressData selectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        ButterKnife.inject(this);
        // Saved state wins over the intent, so the mode survives recreation; both are read with
        // the same keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            addressId = savedInstanceState.getLong("p0", 0);
            selectAddress = (MemAddressData) savedInstanceState.getSerializable("p1");
        } else {
            addressId = getIntent().getLongExtra("p0", 0);
            selectAddress = (MemAddressData) getIntent().getSerializableExtra("p1");
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same keys as onCreate reads; without this the mode and the passed address would be lost
        // on recreation.
        outState.putSerializable("p0", addressId);
        outState.putSerializable("p1", selectAddress);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        addressPresenter = new AddressPresenter(this);
        if (addressId > 0) {
            setTitle(R.string.user_address_edit);
            deleteLayout.setVisibility(View.VISIBLE);
            // With no address passed in, the form stays empty and memAddress null until setAddress
            // receives the fetched address.
            if (selectAddress == null) {
                //获取地址进行编辑
                addressPresenter.getAddress(addressId);
            } else {
                // Selection mode relabels the buttons; onClick then sends the bottom button to
                // AddressActivity instead of deleting.
                save.setText(R.string.confirm);
                deleteLayout.setText(R.string.address_select);
                setAddress(selectAddress);
            }
        } else {
            //增加地址
            setTitle(R.string.address_new);
            // The form is prefilled from the stored location and user profile before the delete
            // button is hidden.
            initData();
            deleteLayout.setVisibility(View.GONE);
            deleteLayout.setText(R.string.address_delete);
        }
    }

    /**
     * Builds a fresh address from the last stored location, then fills consignee from realName,
     * else nickName, else "", and mobile likewise. If any step throws, setAddress is never reached
     * and memAddress stays null, so saving does nothing.
     */
    private void initData() {
        try {
            MemAddressData appAddress = new MemAddressData();
            initAddress(appAddress);
            // Looks up the profile by the stored user open id; a null result leaves name and phone
            // empty.
            MemDetail memDetail = DBUtils.getInstance().findById(MemDetail.class, SharedUtils.getString("UserOpenId", null));
            if (memDetail != null) {
                appAddress.consignee = !TextUtils.isEmpty(memDetail.realName) ? memDetail.realName :
                        (!TextUtils.isEmpty(memDetail.nickName) ? memDetail.nickName : "");
                appAddress.mobile = !TextUtils.isEmpty(memDetail.mobile) ? memDetail.mobile : "";
            }
            setAddress(appAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAddress(MemAddressData appAddress) {
        // Fallbacks when no location is stored: city "中国", city code "1", an empty address and "0"
        // for both coordinates.
        appAddress.city = SharedUtils.getString("LocationCity", "中国");
        appAddress.mapCityCode = SharedUtils.getString("LocationCityCode", "1");
        appAddress.locationAddress = SharedUtils.getString("LocationAddress", "");
        appAddress.locationDetailAddress = SharedUtils.getString("LocationDetailAddress", "");
        appAddress.longitude = SharedUtils.getString("LocationLong", "0");
        appAddress.latitude = SharedUtils.getString("LocationLat", "0");
    }


    /**
     * List results are not used on this screen.
     */
    @Override
    public void setAddressList(List<MemAddressData> addressList) {

    }

    @Override
    public void setAddress(MemAddressData appAddress) {
        // A null address is ignored, so an earlier memAddress and the form contents are kept.
        if (appAddress != null) {
            memAddress = appAddress;
            newAddressName.setText(!TextUtils.isEmpty(memAddress.consignee) ? memAddress.consignee : "");
            // Moves the cursor to the end of the text just set.
            newAddressName.setSelection(newAddressName.length());
            newAddressPhone.setText(!TextUtils.isEmpty(memAddress.mobile) ? memAddress.mobile : "");
            newAddressPhone.setSelection(newAddressPhone.length());
            // With no location, the hint text itself is shown; attemptEditAddress compares against
            // it to tell that no location was chosen.
            newAddressDelivery1.setText(!TextUtils.isEmpty(memAddress.locationAddress) ? memAddress.locationAddress : getString(R.string.address_delivery_to_hint1));
            newAddressDelivery2.setText(!TextUtils.isEmpty(memAddress.address) ? memAddress.address : "");
            newAddressDelivery2.setSelection(newAddressDelivery2.length());
        }
    }

    @OnClick({R.id.new_address_delivery1, R.id.delete_layout, R.id.save})
    public void onClick(View view) {
        // Acts only when the base activity's isCanClick lets this click through.
        if (isCanClick(view)) {
            switch (view.getId()) {
                case R.id.new_address_delivery1:
                    // The chosen location comes back as an event keyed by LocateActivity's class
                    // name and is merged in onEventMainThread.
                    StartActivity(LocateActivity.class, 3);
                    break;
                case R.id.delete_layout:
                    // In selection mode this opens the address list to pick another; otherwise it
                    // removes memAddress by id, passing location and unit text joined, e.g. "Tower
                    // A" + "12B" gives "Tower A12B".
                    if (selectAddress != null) {
                        StartActivity(AddressActivity.class, true);
                    } else if (memAddress != null) {
                        addressPresenter.removeAddress(memAddress.addressId, memAddress.locationAddress + memAddress.address);
                    }
                    break;
                case R.id.save:
                    attemptEditAddress();
                    break;
            }
        }
    }

    /**
     * Checks run in order: name not empty, phone not empty, phone in mobile format, and location
     * set and not the hint. The first failure shows its toast and stops; e.g. name "Li" with an
     * empty phone shows only the phone hint. The unit number is never checked.
     */
    public void attemptEditAddress() {
        if (memAddress != null) {
            String name = newAddressName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(mActivity, R.string.address_receive_hint);
            } else {
                String phone = newAddressPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(mActivity, R.string.address_phone_hint);
                } else {
                    if (!ValidUtils.isMobileNO(phone)) {
                        ToastUtils.show(mActivity, R.string.hint_phone_match);
                    } else {
                        String area = newAddressDelivery1.getText().toString();
                        if (TextUtils.isEmpty(area) || area.equals(getString(R.string.address_delivery_to_hint1))) {
                            ToastUtils.show(mActivity, R.string.address_delivery_to_hint1);
                        } else {
                            memAddress.consignee = name;
                            memAddress.mobile = phone;
                            memAddress.address = newAddressDelivery2.getText().toString();
                            // Only ids above 0 outside selection mode go through editAddress.
                            // Otherwise the selection mode result is posted under LocationAddress
                            // and the screen closes, or the address is created on the server.
                            if (addressId > 0 && selectAddress == null) {
                                addressPresenter.editAddress(memAddress);
                            } else {
                                if (selectAddress != null) {
                                    // Posts memAddress itself under "LocationAddress" for the
                                    // screen that asked for a selection, then closes.
                                    EventBus.getDefault().post(new EventBusInfo("LocationAddress", memAddress));
                                    Back();
                                } else {
                                    addressPresenter.addAddress(memAddress);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Context getContext() {
        // The presenter gets the activity as its context.
        return mActivity;
    }

    @Override
    public void showProgress() {
        hasProgress(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(View.GONE);
    }

    @Override
    public void exitActivity() {
        Back();
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Events are matched by key string through EventBusInfo.equals. A location result copies
        // only city, code, addresses and coordinates, so the typed name, phone and unit stay.
        if (eventBusInfo.equals(LocateActivity.class.getName()) && memAddress != null) {
            MemAddressData searchAddress = (MemAddressData) eventBusInfo.getData();
            memAddress.city = searchAddress.city;
            memAddress.mapCityCode = searchAddress.mapCityCode;
            memAddress.locationAddress = searchAddress.locationAddress;
            memAddress.locationDetailAddress = searchAddress.locationDetailAddress;
            memAddress.longitude = searchAddress.longitude;
            memAddress.latitude = searchAddress.latitude;
            newAddressDelivery1.setText(memAddress.locationAddress);
        } else if (eventBusInfo.equals("waymem.memInfoHandler.addAddress")
                || eventBusInfo.equals("waymem.memInfoHandler.editAddress")
                || eventBusInfo.equals("waymem.memInfoHandler.removeAddress")) {
            Back();
        } else if (eventBusInfo.equals(AddressActivity.class.getName())) {
            finish();
        }
    }
}
