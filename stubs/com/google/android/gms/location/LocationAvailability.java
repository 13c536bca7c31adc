// Stand-in for Google Play services location (see README).
package com.google.android.gms.location;

public class LocationAvailability {
}
