// Stand-in for the Baidu map search SDK's geocoder: geocode finds the place of the option's city in the
// stand-in's places.json whose address or name the given address contains, and delivers its position
// to the listener on the main thread (RESULT_NOT_FOUND when none does).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        LatLng location = null;
        for (Places.Place place : Places.all()) {
            if (place.inCity(option.city) && (option.address.contains(place.address) || option.address.contains(place.name))) {
                location = new LatLng(place.latitude, place.longitude);
                break;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(location);
        // The listener is read when the result arrives: callers may set it after calling geocode.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Drops the listener: a result still on its way is not delivered. */
    public void destroy() {
        listener = null;
    }
}
