package com.dratetia.support.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * Finds the device's location through the framework's location service, once location access
 * is granted, and keeps the latest one found for the app to read (e.g. for its city).
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";
    private static volatile LocationHelper instance;

    private final Context context;
    /**
     * Volatile: fixes are written on the main thread, and readers may be on any thread.
     */
    private volatile Location location;

    private LocationHelper(Context context) {
        // Only the application context is kept, since this singleton lives as long as the process.
        this.context = context.getApplicationContext();
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /** The last known location of each enabled provider at once, then one fresh fix from each. */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers; with none, the location stays as it was and nothing is
            // requested.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    // Last known fixes are taken in provider order, so a later provider's fix
                    // replaces an earlier one whatever its age.
                    location = last;
                }
                // Each provider's fresh fix replaces the value when it arrives, on the main
                // looper.
                manager.requestSingleUpdate(provider, found -> location = found, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without location access, the value keeps what it had (null at first).
            Log.w(TAG, "no location access: " + e);
        }
    }

    /** The latest location found, or null before any. */
    public Location getLocation() {
        return location;
    }
}
