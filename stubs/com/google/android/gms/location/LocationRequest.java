// Stand-in for Google Play services location (see README): only the interval is used.
package com.google.android.gms.location;

public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  private long interval;

  /**
   * Ignored here, unlike Play services.
   */
  public LocationRequest setPriority(int priority) {
    return this;
  }

  public LocationRequest setInterval(long millis) {
    interval = millis;
    return this;
  }

  public LocationRequest setFastestInterval(long millis) {
    return this;
  }

  long getInterval() {
    return interval;
  }
}
