/*
 * Shop detail screen contract: it receives the merchant's favourite and cart state, its vouchers
 * as coupon data, and both the detail and data messages for the merchant.
 */
package com.dorrirel.warehouse9.customer.view;

import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.MerchantDataMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantDetailMsg;

import java.util.List;

public interface ShopDetailView extends BaseView {

    void setMerchantFav(GoodsCartFav data);

    void setVoucherData(List<CouponSendData> data);

    void setMerchantDetailMsg(MerchantDetailMsg merchantDetailMsg);

    void setMerchantDataMsg(MerchantDataMsg merchantDataMsg);
}
