package com.dorrirel.warehouse9.customer.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dorrirel.library.App;
import com.dorrirel.library.utils.SharedUtils;

import java.util.Locale;

/**
 * Locating through the Baidu location client, and distances between coordinates.
 */
public class LocationUtils {

    private static LocationUtils instance;
    private LocationClient client;

    /**
     * The shared instance, so a later locationStop stops what an earlier locationStart began.
     */
    public static LocationUtils newInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * Starts locating; results go to listener until locationStop (a running request is stopped
     * first).
     */
    public void locationStart(BDLocationListener listener) {
        locationStop();
        client = new LocationClient(App.getContext());
        client.registerLocationListener(listener);
        client.start();
    }

    public void locationStop() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    /**
     * Great-circle distance in km between two points given as text (longitude before latitude);
     * -1 when a value is missing or not a number.
     */
    public static double getDistance(String lng1, String lat1, String lng2, String lat2) {
        try {
            double radLat1 = Math.toRadians(Double.parseDouble(lat1));
            double radLat2 = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double a = Math.pow(Math.sin((radLat2 - radLat1) / 2), 2)
                    + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371.0 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Distance from the stored current location to the point, e.g. "350m" or "1.2km"; empty when
     * no location is stored.
     */
    public static String getDistance(double lng, double lat) {
        double km = getDistance(SharedUtils.getString("LocationLong", ""), SharedUtils.getString("LocationLat", ""),
                String.valueOf(lng), String.valueOf(lat));
        if (km < 0) {
            return "";
        }
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }
}
