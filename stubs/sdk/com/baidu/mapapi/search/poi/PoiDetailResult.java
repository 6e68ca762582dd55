// Stand-in for the Baidu map search SDK: place detail result (no detail search is offered here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
