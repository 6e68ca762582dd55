/*
 * Pairs a tag id with a tagCname string.
 */
package com.dorrirel.warehouse9.customer.bean;

public class IndexTag {

    public long tagId;
    public String tagCname;
}
