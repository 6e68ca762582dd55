/*
 * Activity display data: an id, a name, two image paths and a background colour string.
 */
package com.dorrirel.warehouse9.customer.bean;

public class ActivityDetailMsg {

    public long activityId;
    public String activityName;
    public String pubImagePath;
    public String ruleImagePath;
    public String bgColor;

}
