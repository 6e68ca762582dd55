// Stand-in for the Baidu location SDK's client. start() locates once: it reads Android's own
// LocationManager (last known GPS fix, else network fix; Robolectric's ShadowLocationManager sets them)
// and posts the result to the registered listeners on the main thread. A fix is named after the
// nearest place of the stand-in's places.json (city, city code, address, nearby places of that city);
// without a known position (or without the permission) the result carries TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix;
        try {
            fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            result.locType = BDLocation.TypeGpsLocation;
            if (fix == null) {
                fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                result.locType = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        List<Places.Place> places = Places.byDistance(result.latitude, result.longitude);
        Places.Place nearest = places.get(0);
        result.city = nearest.city;
        result.cityCode = nearest.cityCode;
        result.addrStr = nearest.address;
        result.address = new Address(nearest.address);
        result.poiList = new ArrayList<>();
        for (Places.Place place : places) {
            if (place.city.equals(nearest.city)) result.poiList.add(new Poi(place.name));
        }
        return result;
    }
}
