/*
 * List entry for an activity: id, name, image path and a RemainTime value.
 */
package com.dorrirel.warehouse9.customer.bean;

public class ActivityItem {
    public long activityId;
    public String adImagePath;
    public String activityName;
    public RemainTime remainTime;
}
