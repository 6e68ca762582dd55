// Stand-in for the Baidu map search SDK's place search: searchInCity looks the keyword up in the name or
// address of the places of that city in the stand-in's places.json and delivers the requested page to
// the listener on the main thread (RESULT_NOT_FOUND with an empty list when nothing matches).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (place.inCity(option.city) && (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address;
                info.location = new LatLng(place.latitude, place.longitude);
                found.add(info);
            }
        }
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + option.pageCapacity, found.size()))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** Drops the listener: a result still on its way is not delivered. */
    public void destroy() {
        listener = null;
    }
}
