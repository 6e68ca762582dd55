/*
 * Index data: a SlideDatum list, three image path strings and one LimitSaleMsg.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.util.List;

public class IndexData {

    public List<SlideDatum> focusSlides;
    public String goodsTopImagePath;
    public String merTopImagePath;
    public String userImagePath;
    public LimitSaleMsg limitSaleMsg;
}
