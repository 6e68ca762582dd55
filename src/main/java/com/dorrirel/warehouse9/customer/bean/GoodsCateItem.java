/*
 * Category node with id, name, image and counts, which nests itself through two lists, so trees of
 * any depth can be built.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsCateItem implements Serializable {
    public long cateId;
    public String cateName;
    public String imagePath;
    public int goodsNum, merchantNum;
    /**
     * Neither child list is initialised here, so either may be null when no children were set.
     */
    public List<GoodsCateItem> merchantCatItems;
    public List<GoodsCateItem> goodsCateItems;
    public int icResId;
    public boolean isSelected, isLocal;
}
