/*
 * Describes a reduction tied to an activity id, with a double amount, an int state and an image
 * path.
 */
package com.dorrirel.warehouse9.customer.bean;

public class ActReduceMsg {

    public long activityId;
    public String activityDesc;
    public double reduceAmount;
    public int activityState;
    public String imagePath;
}
