/*
 * Holds a latitude and a longitude, both kept as strings.
 */
package com.dorrirel.library.bean;

import java.io.Serializable;

public class Location implements Serializable {
    public String lat;
    public String lng;
}
