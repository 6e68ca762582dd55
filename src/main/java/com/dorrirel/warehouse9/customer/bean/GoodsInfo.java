/*
 * Core goods record: ids, type and state codes, name and code, previous and current price,
 * description, update and up times as longs, and template ids with source codes.
 */
package com.dorrirel.warehouse9.customer.bean;

public class GoodsInfo {
    public long goodsId;
    public long merchantId;
    public int goodsType;
    public String goodsName;
    public String goodsCode;
    public long updateTime;
    public long kindTplId;
    public double prevPrice;
    public double currentPrice;
    public String goodsDesc;
    public int state;
    public long upTime;
    public long specTplId;
    public int specTplSource;
    public int kindTplSource;
}
