package com.dratetia.support.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.dratetia.support.location.LocationHelper;

import java.io.IOException;
import java.util.List;

/**
 * The device's city, from the location LocationHelper found.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /** The city of the latest location found, or "" when there is none or it has no known city. */
    public static String getCity(Context context) {
        // Reads only what LocationHelper already holds; this starts no location request.
        Location location = LocationHelper.getInstance(context).getLocation();
        if (location == null) {
            return "";
        }
        try {
            // Geocoder blocks while it looks up the address, so call this off the main thread;
            // only the best match is asked for.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            String city = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
            return city == null ? "" : city;
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
