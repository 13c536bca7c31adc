/*
 * Streams high-accuracy fused location fixes to the JavaScript side of a React Native app.
 * startUpdatingLocation builds the request and returns silently when location permission is
 * missing. Otherwise it registers a callback on the main looper. The callback turns each result
 * into a one-element array of position fields and emits it as a device event.
 */
package com.dalbelio.walmartvolt

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class DefaultVoltGeolocationProvider(private val context: ReactApplicationContext) : VoltGeolocationProvider {

  override fun startUpdatingLocation() {
      val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
      // Asks for fixes about every 1000 ms but accepts them as often as every 333 ms, so at most
      // about three events per second reach JavaScript.
      val locationRequest = LocationRequest()
              .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
              .setInterval(1000)
              .setFastestInterval(333)
      // Either permission is enough; only when both are missing does the method return without
      // requesting updates or reporting anything.
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
              ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
      ) {
          return
      }
      fusedLocationProviderClient.requestLocationUpdates(locationRequest, object : LocationCallback() {
          override fun onLocationResult(locationResult: LocationResult) {
              // Only the most recent fix in the result is sent, even if the batch holds several.
              val location = locationResult.lastLocation
              val params = Arguments.createArray()
              val map = Arguments.createMap()
              map.putDouble("accuracy", location.accuracy.toDouble())
              map.putDouble("latitude", location.latitude)
              map.putDouble("longitude", location.longitude)
              map.putDouble("speed", location.speed.toDouble())
              // Timestamp is sent in seconds since the epoch, as GooglePlayServiceProvider sends it.
              map.putDouble("timestamp", location.time / 1000.0)
              params.pushMap(map)

              // Each emission carries an array holding exactly one map with accuracy, latitude,
              // longitude, speed and timestamp.
              sendEvent("VoltGeolocation.Locations", params)
          }

          override fun onLocationAvailability(locationAvailability: LocationAvailability) {
          }
      }, Looper.getMainLooper())
  }

  private fun sendEvent(eventName: String, params: ReadableArray) {
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
              .emit(eventName, params)
  }

  override fun stopUpdatingLocation() {
  }

}
