/*
 * Shows the member's addresses in a list where each row can be set as default, edited or deleted,
 * and a button opens a screen for adding one. In select mode, tapping a row picks that address and
 * closes the screen. AddressPresenter loads and changes the data and answers through the
 * AddressView methods, such as setAddressList, which fills the inner adapter. Matching EventBus
 * events trigger a reload, and in select mode an event that carries an id also forwards it, makes
 * it default and closes the screen.
 */
package com.dorrirel.warehouse9.customer.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.view.adapter.AdapterViewAdapter;
import com.dorrirel.library.view.adapter.OnItemChildClickListener;
import com.dorrirel.library.view.adapter.ViewHolderHelper;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.presenter.AddressPresenter;
import com.dorrirel.warehouse9.customer.view.AddressView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地址管理
 */
public class AddressActivity extends AbsActionbarActivity implements AddressView {
    @InjectView(R.id.address_list)
    ListView addressList;

    private AddressAdapter addressAdapter;
    private AddressPresenter addressPresenter;
    //选择地址模式
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.inject(this);
        // Restored state takes precedence over the intent, so select mode survives recreation;
        // both read the "p0" key and default to false.
        if (savedInstanceState != null) {
            isSelect = savedInstanceState.getBoolean("p0", false);
        } else {
            isSelect = getIntent().getBooleanExtra("p0", false);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("p0", isSelect);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        if (isSelect) {
            setTitle(R.string.address_select);
            // Only select mode adds a row tap. It posts the chosen address under LocateActivity's
            // key, posts an AddressActivity event, asks for the address to become default and
            // closes without waiting for the result.
            addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MemAddressData data = addressAdapter.getItem(position);
                    EventBus.getDefault().post(new EventBusInfo(LocateActivity.class.getName(), data));
                    EventBus.getDefault().post(new EventBusInfo(AddressActivity.class.getName()));
                    addressPresenter.doSetDefaultAddress(data.addressId);
                    Back();
                }
            });
        } else {
            setTitle(R.string.address_manage);
        }
        // The adapter is created before getAddressList because the presenter answers through
        // setAddressList, which writes into this adapter.
        addressAdapter = new AddressAdapter(mActivity);
        addressList.setAdapter(addressAdapter);
        addressPresenter = new AddressPresenter(this);
        addressPresenter.getAddressList();
    }

    @OnClick({R.id.new_address_add})
    public void onClick(View v) {
        // isCanClick gates the tap; the add button opens NewAddressActivity with no id, whereas
        // edit passes one.
        if (isCanClick(v)) {
            switch (v.getId()) {
                case R.id.new_address_add:
                    StartActivity(NewAddressActivity.class);
                    break;
            }
        }
    }

    private class AddressAdapter extends AdapterViewAdapter<MemAddressData> implements OnItemChildClickListener {

        AddressAdapter(Context context) {
            super(context, R.layout.item_manage_address);
        }

        @Override
        protected void setItemData(ViewHolderHelper helper, int position, MemAddressData model) {
            // Registers this adapter for the edit, delete and default-area children of each bound
            // row.
            helper.setOnItemChildClickListener(this);
            helper.setItemChildClickListener(R.id.address_edit);
            helper.setItemChildClickListener(R.id.address_delete);
            helper.setItemChildClickListener(R.id.default_layout);

            TextView addressName = helper.getView(R.id.address_name);
            TextView addressPhone = helper.getView(R.id.address_phone);
            TextView addressDetail = helper.getView(R.id.address_detail);

            // A null or empty value becomes "", so a reused row never keeps text from an earlier
            // address.
            if (!TextUtils.isEmpty(model.consignee)) {
                addressName.setText(model.consignee);
            } else {
                addressName.setText("");
            }

            if (!TextUtils.isEmpty(model.mobile)) {
                addressPhone.setText(model.mobile);
            } else {
                addressPhone.setText("");
            }

            // Example: locationAddress "A District" and address "No. 5" give "A DistrictNo. 5"
            // with no separator; an empty part is skipped.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(model.locationAddress)) {
                sb.append(model.locationAddress);
            }
            if (!TextUtils.isEmpty(model.address)) {
                sb.append(model.address);
            }
            addressDetail.setText(sb);
            // Any isDefault value other than 1 shows the unselected icon and the set-as-default
            // text.
            helper.setImageResource(R.id.address_default, model.isDefault == 1 ? R.drawable.icon_check_selected : R.drawable.icon_check_unselected);
            helper.setText(R.id.default_text, model.isDefault == 1 ? R.string.address_default : R.string.address_default_set);
        }

        @Override
        public void onItemChildClick(View view, int position) {
            MemAddressData data = mDatas.get(position);
            switch (view.getId()) {
                case R.id.default_layout:
                    addressPresenter.doSetDefaultAddress(data.addressId);
                    break;
                case R.id.address_edit:
                    StartActivity(NewAddressActivity.class, data.addressId);
                    break;
                case R.id.address_delete:
                    // The text passed to removeAddress joins the two address parts the same way as
                    // the row, leaving out an empty street part.
                    addressPresenter.removeAddress(data.addressId,data.locationAddress + (TextUtils.isEmpty(data.address) ? "" : data.address));
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void showProgress() {
        hasProgress(null, View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hasProgress(null, View.GONE);
    }

    @Override
    public void exitActivity() {
        Back();
    }

    @Override
    public void setAddressList(List<MemAddressData> datas) {
        addressAdapter.setDatas(datas);
    }

    @Override
    public void setAddress(MemAddressData data) {

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventBusInfo eventBusInfo) {
        // Any of the four listed address events reloads the list; the null check covers an event
        // that arrives before initView creates the presenter.
        if (eventBusInfo.equals("waymem.memInfoHandler.removeAddress") || eventBusInfo.equals("waymem.memInfoHandler.editAddress") ||
                eventBusInfo.equals("waymem.memInfoHandler.addAddress") || eventBusInfo.equals("waymem.memInfoHandler.doSetDefaultAddress")) {
            if (addressPresenter != null) {
                addressPresenter.getAddressList();
            }
            // In select mode, event data is taken as a Long address id. The id is reposted under
            // the getAddress key and made default, then the screen closes; events without data
            // only refresh the list.
            if (isSelect && eventBusInfo.getData() != null) {
                long addressId = (Long) eventBusInfo.getData();
                EventBus.getDefault().post(new EventBusInfo("waymem.memInfoHandler.getAddress", addressId));
                addressPresenter.doSetDefaultAddress(addressId);
                Back();
            }
        }
    }
}
