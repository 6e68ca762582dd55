/*
 * Serializable location with a name, an id, an int area level and a target location string.
 */
package com.dorrirel.warehouse9.customer.bean;

import java.io.Serializable;

public class LocationMsg implements Serializable {

    public String locationName;
    public long locationId;
    public int areaLevel;
    public String targetLocation;
}
