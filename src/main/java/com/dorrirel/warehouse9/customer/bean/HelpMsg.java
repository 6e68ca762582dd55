/*
 * Help category with id, name, an ImagePath value and its ArticlesDatum items.
 */
package com.dorrirel.warehouse9.customer.bean;

import com.dorrirel.library.bean.ImagePath;

import java.util.List;

public class HelpMsg {

    public long cateId;
    public String cateName;
    public ImagePath imagePath;
    public List<ArticlesDatum> helpItems;
}
