/*
 * Three path strings for one picture at high, normal and small sizes.
 */
package com.dorrirel.warehouse9.customer.bean;

public class ShowPic {

    public String hdImagePath;

    public String normalImagePath;

    public String smallImagePath;
}
