/*
 * One selectable kind value with goods, kind and field ids, name and value, plus an isCheck flag.
 */
package com.dorrirel.warehouse9.customer.bean;

public class KindValue {

    public long goodsKindId;
    public long goodsId;
    public long fieldId;
    public String kindName;
    public String kindValue;

    public boolean isCheck;
}
