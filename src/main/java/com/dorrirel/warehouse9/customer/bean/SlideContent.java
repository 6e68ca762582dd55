package com.dorrirel.warehouse9.customer.bean;

/**
 * Banner
 */
public class SlideContent {

    /**
     * Every field is boxed and may be null, so compare state, slideType and sort with a null check
     * before unboxing.
     */
    public Long id;

    /**
     * 广告位码
     */
    public Long slideId;

    /**
     * 广告类型：
     * 1-无跳转
     * 2-跳转商品
     * 3-跳转商铺
     * 4-跳转外链
     */
    public Integer slideType;

    /**
     * 广告内容码
     */
    public Long imageId;

    /**
     * 广告内容名
     */
    public String contentName;

    /**
     * 小图广告内容码
     */
    public Long smallImageId;

    /**
     * 广告描述
     */
    public String contentDesc;

    /**
     * 广告链接
     */
    public String slideLink;

    /**
     * 广告状态位，1：启用，0：禁用
     */
    public Integer state;

    /**
     * 顺序
     */
    public Integer sort;

    /**
     * 背景色
     */
    public String bgColor;
}
