/*
 * Drives the address screens by pairing each user action with one APIManager request and routing
 * the reply back. Every request first shows progress, and the reply ends it through
 * BasePresenter's onSucc or onFail. The two reads hand their data straight to the AddressView. The
 * four writes (remove, edit, add, set default) leave the view alone and, on success, post an
 * EventBusInfo keyed with a memInfoHandler name that other subscribers can react to. Deletion
 * waits behind a confirmation SWDialog, and its request is sent only from that dialog's click
 * listener.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.view.View;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.view.AddressView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddressPresenter extends BasePresenter
{
    /**
     * Kept with its concrete AddressView type so setAddressList and setAddress can be called;
     * context and onSucc/onFail come from BasePresenter.
     */
    private AddressView view;

    public AddressPresenter(AddressView view)
    {
        super(view);
        this.view = view;
    }

    public void getAddressList()
    {
        showProgress();
        APIManager.listAddress(context, new OKHttpCallBack<List<MemAddressData>>()
        {
            @Override
            public void onSuccess(List<MemAddressData> data, String strMsg)
            {
                // Progress is cleared before the list is handed over, and the list goes to the
                // view unchecked, even when it is null or empty.
                onSucc();
                view.setAddressList(data);
            }

            @Override
            public void onFailure(String strMsg)
            {
                // The callback's own failure handling runs first, then onFail reports the same
                // message through the presenter; every request in this class follows that order.
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void getAddress(long addressId)
    {
        showProgress();
        APIManager.getAddress(context, addressId, new OKHttpCallBack<MemAddressData>()
        {
            @Override
            public void onSuccess(MemAddressData memAddressData, String strMsg)
            {
                onSucc();
                view.setAddress(memAddressData);
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * address is used only as hint text in the dialog; addressId is final so the nested listener
     * and callback can capture it and send it back as the event payload.
     */
    public void removeAddress(final long addressId, String address)
    {
        new SWDialog.Builder(context, SWDialog.MESSAGE)
                .setTitle(R.string.delete)
                .setMessageText(R.string.hint_address_delete)
                .setMessageHint(address)
                .setButtomVisibility()
                .setOnClickListener(new SWDialog.OnClickListener()
                {
                    @Override
                    public void onClick(SWDialog.Builder builder, View v, int position, Object data)
                    {
                        // Progress and the delete request both start inside the click handler, so
                        // nothing reaches the server until the dialog reports a click.
                        showProgress();
                        APIManager.removeAddress(context, addressId, new OKHttpCallBack<Abs>()
                        {
                            @Override
                            public void onSuccess(Abs abs, String strMsg)
                            {
                                onSucc();
                                // A transport-level success can still carry a failed Abs. In that
                                // case onSucc has already cleared progress, and onFail then shows
                                // the server's message instead of posting the event.
                                if (abs.isSuccess())
                                    EventBus.getDefault().post(new EventBusInfo("waymem.memInfoHandler.removeAddress", addressId));
                                else
                                    onFail(abs.getMsg());
                            }

                            @Override
                            public void onFailure(String strMsg)
                            {
                                super.onFailure(strMsg);
                                onFail(strMsg);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * On success the event carries memAddressData.addressId, so listeners learn which entry
     * changed without refetching the list.
     */
    public void editAddress(final MemAddressData memAddressData)
    {
        showProgress();
        APIManager.editAddress(context, memAddressData, new OKHttpCallBack<Abs>()
        {
            @Override
            public void onSuccess(Abs abs, String strMsg)
            {
                onSucc();
                if (abs.isSuccess())
                    EventBus.getDefault().post(new EventBusInfo("waymem.memInfoHandler.editAddress", memAddressData.addressId));
                else
                    onFail(abs.getMsg());
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    public void addAddress(MemAddressData memAddressData)
    {
        showProgress();
        APIManager.addAddress(context, memAddressData, new OKHttpCallBack<AbsT<String>>()
        {
            @Override
            public void onSuccess(AbsT<String> absT, String strMsg)
            {
                onSucc();
                if (absT.isSuccess())
                {
                    // The server returns the new id as text. A null or empty target means success
                    // with no event. Otherwise it is parsed with Long.valueOf, so "42" is posted
                    // as 42L.
                    if (absT.target!=null && !absT.target.isEmpty())
                        EventBus.getDefault().post(new EventBusInfo("waymem.memInfoHandler.addAddress", Long.valueOf(absT.target)));
                }
                else
                {
                    onFail(absT.getMsg());
                }
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    /**
     * Unlike remove, edit and add, the success event here carries no id, only the key.
     */
    public void doSetDefaultAddress(long addressId)
    {
        showProgress();
        APIManager.doSetDefaultAddress(context, addressId, true, new OKHttpCallBack<Abs>()
        {
            @Override
            public void onSuccess(Abs abs, String strMsg)
            {
                onSucc();
                if(abs.isSuccess())
                    EventBus.getDefault().post(new EventBusInfo("waymem.memInfoHandler.doSetDefaultAddress"));
                else
                    onFail(abs.getMsg());
            }

            @Override
            public void onFailure(String strMsg)
            {
                super.onFailure(strMsg);
                onFail(strMsg);
            }
        });
    }

    @Override
    public void showProgress()
    {
        if (view != null)
            view.showProgress();
    }

    /**
     * The progress overrides do nothing when view is null. They call the AddressView's own
     * showProgress and hideProgress.
     */
    @Override
    public void hindPrgress()
    {
        if (view != null)
            view.hideProgress();
    }
}
