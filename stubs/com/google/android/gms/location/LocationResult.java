// Stand-in for Google Play services location (see README): the fixes handed to a callback.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {
  private final List<Location> locations;

  private LocationResult(List<Location> locations) {
    this.locations = locations;
  }

  public static LocationResult create(List<Location> locations) {
    return new LocationResult(locations);
  }

  /** The newest fix. */
  public Location getLastLocation() {
    return locations.get(locations.size() - 1);
  }
}
