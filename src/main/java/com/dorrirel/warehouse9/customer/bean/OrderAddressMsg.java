/*
 * Order delivery address: province, city, area, consignee, street address, postcode, mobile, order
 * id and two location strings.
 */
package com.dorrirel.warehouse9.customer.bean;

public class OrderAddressMsg {

    public String province;

    public String city;

    public String area;

    public String consignee;

    public String address;
    public String postCode;

    public String mobile;
    public String orderId;

    public String locationAddress;
    public String locationDetailAddress;
}
