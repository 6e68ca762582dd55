// Stand-in for the Baidu map search SDK: one place found by PoiSearch (from the stand-in's places.json).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
