/*
 * Activity attached to goods: id, description and image path.
 */
package com.dorrirel.warehouse9.customer.bean;

public class GoodsActivity {
    public long activityId;
    public String activityDesc;
    public String imagePath;


}
