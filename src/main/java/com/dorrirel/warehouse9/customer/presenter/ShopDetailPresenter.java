/*
 * Loads a merchant's data, detail, favourite state and coupon list into the shop screen, and adds
 * or removes the merchant as a favourite. getMerchantDataMsg and getMerchantDetailMsg store the
 * merchant id. getMerchantFav, setShopFav and initVoucherData reuse it, so one of the first two
 * must run before them, otherwise the id is still 0. Each request shows progress and ends in
 * onSucc or onFail. A favourite change posts an event, and handleEvent answers it by reloading the
 * favourite state.
 */
package com.dorrirel.warehouse9.customer.presenter;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.MerchantDataMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantDetailMsg;
import com.dorrirel.warehouse9.customer.view.ShopDetailView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShopDetailPresenter extends BasePresenter {
    private ShopDetailView view;
    /**
     * Zero until one of the loading methods sets it; the later requests send whatever value is
     * stored here.
     */
    private long merchantId;

    public ShopDetailPresenter(ShopDetailView view) {
        super(view);
        this.view = view;
    }

    public void getMerchantDataMsg(long merchantId) {
        this.merchantId = merchantId;
        showProgress();
        APIManager.getMerchantDataMsg(context, merchantId, new OKHttpCallBack<MerchantDataMsg>() {
            @Override
            public void onSuccess(MerchantDataMsg data, String attr) {
                // Progress is ended before the data goes to the view. The view is used without a
                // null check here.
                onSucc();
                view.setMerchantDataMsg(data);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }

    public void getMerchantDetailMsg(long merchantId) {
        this.merchantId = merchantId;
        showProgress();
        APIManager.getMerchantDetailMsg(context, merchantId, new OKHttpCallBack<MerchantDetailMsg>() {
            @Override
            public void onSuccess(MerchantDetailMsg data, String attr) {
                onSucc();
                view.setMerchantDetailMsg(data);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }

    /**
     * Takes no argument and uses the stored merchant id.
     */
    public void getMerchantFav() {
        showProgress();
        APIManager.getMerchantFav(context, merchantId, new OKHttpCallBack<GoodsCartFav>() {
            @Override
            public void onSuccess(GoodsCartFav abs, String attr) {
                onSucc();
                view.setMerchantFav(abs);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }

    public void setShopFav(long favId) {
        showProgress();
        // A positive favId means the shop is already a favourite, so it is removed; zero or
        // negative adds it. For example, favId 5 sends removeMemFav and 0 sends addMemFav. favId
        // itself is never sent, because both requests use merchantId.
        if (favId > 0) {
            APIManager.removeMemFav(context, merchantId, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String attr) {
                    // onSucc runs before the result is checked, so progress ends either way, and a
                    // server rejection is shown as a toast rather than through onFail.
                    onSucc();
                    if (abs.isSuccess()) {
                        ToastUtils.show(context, R.string.hint_fav_cancel);
                        // Both branches post the same "addMemFav" key, which handleEvent matches,
                        // so after either action the favourite state is fetched again.
                        EventBus.getDefault().post(new EventBusInfo("waysale.merchantHandler.addMemFav"));
                    } else {
                        ToastUtils.show(context, abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    onFail(error);
                }
            });
        } else {
            // The Long carried in the result is not read here; the refreshed state comes from the
            // event-driven getMerchantFav.
            APIManager.addMemFav(context, merchantId, new OKHttpCallBack<AbsT<Long>>() {
                @Override
                public void onSuccess(AbsT<Long> abs, String attr) {
                    onSucc();
                    if (abs.isSuccess()) {
                        ToastUtils.show(context, R.string.hint_fav_suc);
                        EventBus.getDefault().post(new EventBusInfo("waysale.merchantHandler.addMemFav"));
                    } else {
                        ToastUtils.show(context, abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    onFail(error);
                }
            });
        }
    }

    /**
     * Needs the merchant id set beforehand, like getMerchantFav.
     */
    public void initVoucherData() {
        showProgress();
        APIManager.listCouponSendData(context, merchantId, new OKHttpCallBack<List<CouponSendData>>() {
            @Override
            public void onSuccess(List<CouponSendData> abs, String attr) {
                onSucc();
                view.setVoucherData(abs);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onFail(error);
            }
        });
    }

    /**
     * Either favourite key triggers a reload of the favourite state; any other event is ignored.
     */
    public void handleEvent(EventBusInfo info) {
        if (info.equals("waysale.merchantHandler.removeMemFav")
                || info.equals("waysale.merchantHandler.addMemFav")) {
            getMerchantFav();
        }
    }
}
