/*
 * Fetches the system LocationManager from the given context at construction and keeps it in a
 * package-visible field; it requests no location updates itself.
 */
package com.mi.myshulapp.other;

import android.content.Context;
import android.location.LocationManager;

/**
 * Keeps the device's location service for the activity that made it.
 */
public class GPSTracker {
    LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
