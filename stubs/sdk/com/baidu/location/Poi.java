// Stand-in for the Baidu location SDK: a place near the located position (from the stand-in's places.json).
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
