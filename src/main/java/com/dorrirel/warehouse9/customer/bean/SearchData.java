/*
 * Serializable search keyword with its integer key type.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class SearchData implements Serializable {

    /**
     * 关键词类型
     */
    public int keyType;

    /**
     * 关键词
     */
    public String keyword;
}
