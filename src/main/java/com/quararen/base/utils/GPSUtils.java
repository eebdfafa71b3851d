/*
 * Gives a process-wide holder, built from the application context, that reads last known device
 * locations. getLocation prefers the GPS provider's cached fix and falls back to
 * getNetworkLocation when GPS is off or has no fix. That fallback first asks the network provider
 * for one update, with a listener that ignores the location it delivers, then returns the
 * provider's cached fix. Any exception in either path is logged and leaves the result null.
 */
package com.quararen.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class GPSUtils {

  private Context context;

  /**
   * Set once by getInstance; contexts passed to later getInstance calls are ignored.
   */
  private static GPSUtils instance;

  private static String TAG = "GPSUtils";

  private static LocationListener locationListener = new LocationListener() {
    @Override public void onLocationChanged(Location location) {

    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {
      Log.d(TAG, "onStatusChanged");
    }

    @Override public void onProviderEnabled(String provider) {
      Log.d(TAG, "onProviderEnabled");
    }

    @Override public void onProviderDisabled(String provider) {
      Log.d(TAG, "onProviderDisabled");
    }
  };

  private GPSUtils(Context context) {
    this.context = context;
  }

  @SuppressLint("MissingPermission") private Location getNetworkLocation() {
    Location location = null;
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    try {
      if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        // The single update is delivered to a listener that drops the location, and the next line
        // reads the cached fix right away, so the result can still be null.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }

    return location;
  }

  @SuppressLint("MissingPermission") public Location getLocation() {
    Location location = null;

    try {
      if (context == null) {
        return null;
      }

      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

      if (locationManager == null) {
        return null;
      }

      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
          location = getNetworkLocation();
        }
      } else {
        location = getNetworkLocation();
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }

    return location;
  }

  /**
   * True when either the GPS or the network provider is enabled; it says nothing about whether a
   * fix exists.
   */
  public boolean isLocationEnabled() {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    if (locationManager == null) {
      return false;
    }

    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  public static GPSUtils getInstance(Context context) {
    if (instance == null) {
      // The application context is stored, so the shared instance does not keep the passed
      // Activity alive.
      instance = new GPSUtils(context.getApplicationContext());
    }
    return instance;
  }
}
