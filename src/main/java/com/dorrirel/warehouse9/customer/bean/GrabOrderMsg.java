/*
 * Serializable message with a title, content and an mOrderId string.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class GrabOrderMsg implements Serializable {

    public String msgTitle;
    public String mOrderId;
    public String msgContent;
}
