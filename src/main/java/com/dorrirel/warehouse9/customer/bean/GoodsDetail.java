/*
 * Serializable detail entry for a goods id, with title, text, an int type code and a sort value.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class GoodsDetail implements Serializable{

    public Long gdId;
    public Long goodsId;
    public String infoTitle;
    public String detailInfo;
    public int infoType;
    public int sort;
}
