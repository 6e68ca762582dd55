package com.dorrirel.warehouse9.customer.bean;

/**
 * icResId is an int kept apart from the navIcon path. Both boolean flags read false when unset.
 */
public class ServiceNav {

    public String navText;

    public boolean isClick;

    public int icResId;

    /**
     * 广告：
     * 图片地址
     * 服务：
     * 图片地址
     */
    public String navIcon;

    /**
     * 广告：
     * 连接地址
     */
    public String navLink;

    public boolean isLocal;

    /**
     * 导航类型 1：广告单图，2：广告多图，3：服务功能
     */
    public int navType;
}
