/*
 * Checks that location fixes simulated on the LocationManager shadow reach JavaScript as
 * VoltGeolocation.Locations emit calls. It covers both the module's provider and
 * DefaultVoltGeolocationProvider. Nothing must be sent without a location permission or after a
 * stop.
 */
package com.dalbelio.walmartvolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.bridge.ReadableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoltGeolocationTest {
  private final StartedApp app = new StartedApp();
  /**
   * This is the module instance the host made, so start and stop in a test go through the same
   * provider.
   */
  private final VoltGeolocationModule geolocation = app.module("VoltGeolocation");

  /** A fix from the GPS provider, a second after the last one. */
  private void fix(double latitude, double longitude, float accuracy, float speed, long time) {
    // The elapsed-realtime stamp taken below reads the clock that this idle advances, so
    // successive fixes are one second apart on it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(accuracy);
    location.setSpeed(speed);
    // The fix time is in milliseconds, so 1500 must arrive as a timestamp of 1.5.
    location.setTime(time);
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    // The fix goes to the listeners registered on the shadow, and the looper then runs any
    // callbacks they posted.
    shadowOf((LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startedUpdatesSendEachFixToJavaScript() {
    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    geolocation.startUpdatingLocation();

    fix(48.8584, 2.2945, 4f, 1.5f, 1500);
    fix(40.6892, -74.0445, 8f, 0f, 2500);

    assertEquals(2, app.jsCalls.size());
    List<Object> first = app.jsCalls.get(0);
    // Each fix becomes one emit call whose arguments are the event name and an array of locations,
    // here holding a single map.
    assertEquals("emit", first.get(0));
    assertEquals("VoltGeolocation.Locations", first.get(1));
    ReadableArray locations = (ReadableArray) first.get(2);
    assertEquals(1, locations.size());
    HashMap<String, Object> location = locations.getMap(0).toHashMap();
    assertEquals(48.8584, location.get("latitude"));
    assertEquals(2.2945, location.get("longitude"));
    // The float accuracy and speed arrive as doubles, and 4f and 1.5f convert exactly.
    assertEquals(4.0, location.get("accuracy"));
    assertEquals(1.5, location.get("speed"));
    // The timestamp is the fix time divided by 1000: 1500 ms gives 1.5.
    assertEquals(1.5, location.get("timestamp"));
    assertEquals(40.6892, ((ReadableArray) app.jsCalls.get(1).get(2)).getMap(0).toHashMap().get("latitude"));
  }

  @Test
  public void nothingIsSentWithoutPermissionOrAfterStop() {
    // With no location permission granted, starting sends nothing for this fix.
    geolocation.startUpdatingLocation();
    fix(48.8584, 2.2945, 4f, 1.5f, 1500);
    assertTrue(app.jsCalls.isEmpty());

    // Coarse permission alone is enough to receive fixes after a new start.
    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    geolocation.startUpdatingLocation();
    fix(48.8584, 2.2945, 4f, 1.5f, 2500);
    assertEquals(1, app.jsCalls.size());
    // After stop, a later fix adds no call, so the count stays at one.
    geolocation.stopUpdatingLocation();
    fix(40.6892, -74.0445, 8f, 0f, 3500);
    assertEquals(1, app.jsCalls.size());
  }

  @Test
  public void theOtherProviderSendsTheTimestampInSecondsToo() {
    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // Built directly rather than through the module, this provider still emits through the same
    // React context.
    new DefaultVoltGeolocationProvider(app.reactContext).startUpdatingLocation();

    fix(48.8584, 2.2945, 4f, 1.5f, 1500);

    assertEquals(1.5, ((ReadableArray) app.jsCalls.get(0).get(2)).getMap(0).toHashMap().get("timestamp"));
  }
}
