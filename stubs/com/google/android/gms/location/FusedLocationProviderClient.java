// Stand-in for Google Play services location (see README): fixes come from Android's
// LocationManager (GPS provider, at the request's interval) and go to each callback on its looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
  /** The listener behind each callback, kept across clients as Google Play services keeps them. */
  private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  private final LocationManager locationManager;

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    removeLocationUpdates(callback);
    LocationListener listener =
        location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    listeners.put(callback, listener);
    // Fixes come only from GPS, with no distance filter, while Play services fuses several
    // sources.
    locationManager.requestLocationUpdates(
        LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, looper);
  }

  public void removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) {
      locationManager.removeUpdates(listener);
    }
  }
}
