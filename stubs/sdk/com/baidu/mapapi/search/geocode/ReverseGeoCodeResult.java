// Stand-in for the Baidu map search SDK: reverse geocoding result (no reverse geocoding is offered here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
