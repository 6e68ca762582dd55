/*
 * Comment statistics as ints: total, good, normal, bad and share counts, a rating and three
 * ratios.
 */
package com.dorrirel.warehouse9.customer.bean;

public class CommentBase {
    public int commentNum,goodNum,normalNum,badNum,shareNum,rating;
    public int goodRatio,normalRatio,badRatio;
}
