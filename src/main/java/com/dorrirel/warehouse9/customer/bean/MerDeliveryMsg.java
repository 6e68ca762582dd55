/*
 * Serializable pair of a delivery mode's numeric code and its display name.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class MerDeliveryMsg implements Serializable {

    /**
     * 配送方式
     */
    public String deliveryTypeName;

    /**
     * 配送方式码
     */
    public int deliveryType;
}
