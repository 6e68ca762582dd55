// Stand-in data for the Baidu LBS SDK stand-ins (location, POI search, geocoder): the small list of
// places in places.json next to this class, loaded once from the class path.
package com.baidu.mapapi;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

public final class Places {

    public static class Place {
        public final String name, address, city, cityCode;
        public final double latitude, longitude;

        Place(JSONObject o) throws JSONException {
            name = o.getString("name");
            address = o.getString("address");
            city = o.getString("city");
            cityCode = o.getString("cityCode");
            latitude = o.getDouble("latitude");
            longitude = o.getDouble("longitude");
        }

        /** Same city, whether the caller names it with or without the trailing "市". */
        public boolean inCity(String cityName) {
            return city.startsWith(cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName);
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            Scanner scanner = new Scanner(Places.class.getResourceAsStream("places.json"), "UTF-8");
            try {
                JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
                places = list;
            } catch (JSONException e) {
                throw new IllegalStateException("places.json", e);
            } finally {
                scanner.close();
            }
        }
        return places;
    }

    /** All places, nearest to the given point first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        List<Place> list = new ArrayList<>(all());
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(distance(a), distance(b));
            }

            private float distance(Place p) {
                float[] result = new float[1];
                Location.distanceBetween(latitude, longitude, p.latitude, p.longitude, result);
                return result[0];
            }
        });
        return list;
    }
}
