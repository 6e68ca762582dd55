/*
 * Screen contract for member addresses: it receives either one address or a full list, on top of
 * the BaseView basics.
 */
package com.dorrirel.warehouse9.customer.view;

import com.dorrirel.warehouse9.customer.bean.MemAddressData;

import java.util.List;

public interface AddressView extends BaseView {
    void setAddress(MemAddressData address);

    void setAddressList(List<MemAddressData> address);
}
