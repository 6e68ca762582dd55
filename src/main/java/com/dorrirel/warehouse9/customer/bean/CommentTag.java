/*
 * Selectable comment tag with id, name, star level, a double fee and a checked flag.
 */
package com.dorrirel.warehouse9.customer.bean;

public class CommentTag {
    public int ctId;
    public String tagName;
    public int commentStar;
    public double tipFee;

    public boolean isChecked;
}
