/*
 * Serializable member address: ids, consignee, mobile and postcode, coordinates as strings,
 * province, city and area ids and names, an int default flag, a use count and mapType defaulting
 * to 1.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class MemAddressData implements Serializable {

    public long addressId;
    public long memId;
    public String address;
    public String consignee;
    public String mobile;
    public String postCode;
    public int isDefault;
    public String latitude;
    public String longitude;

    public long provinceId, cityId, areaId;
    public String province, city, area, mapCityCode;

    public int useCount;

    public String locationAddress;

    public String locationDetailAddress;

    public int mapType = 1;

}
