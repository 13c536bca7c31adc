/*
 * Streams high-accuracy fused location fixes to React Native JavaScript as device events, and can
 * stop them again. One callback object is stored in a field, so startUpdatingLocation registers it
 * and stopUpdatingLocation removes that same object; the two run in that order. Each delivered fix
 * becomes a one-element array of accuracy, latitude, longitude, speed and timestamp, emitted under
 * one event name.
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

class GooglePlayServiceProvider(private val context: ReactApplicationContext) : VoltGeolocationProvider {

    /**
     * Held for the object's lifetime because removeLocationUpdates identifies the registration by
     * this exact instance.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastLocation
            val params = Arguments.createArray()
            val map = Arguments.createMap()

            map.putDouble("accuracy", location.accuracy.toDouble())
            map.putDouble("latitude", location.latitude)
            map.putDouble("longitude", location.longitude)
            map.putDouble("speed", location.speed.toDouble())
            // Fix time is in milliseconds since the epoch and is divided by 1000.0 to give
            // fractional seconds, so 1500 ms becomes 1.5.
            map.putDouble("timestamp", location.time / 1000.0)

            params.pushMap(map)

            sendEvent("VoltGeolocation.Locations", params)
        }

        override fun onLocationAvailability(availability: LocationAvailability) {

        }
    }

    override fun startUpdatingLocation() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        val locationRequest = LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000)
                .setFastestInterval(333)
        // Returns without registering when neither fine nor coarse location permission is granted;
        // either one suffices.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Callbacks run on the main thread; the request asks for fixes about every 1000 ms and
        // accepts them as fast as every 333 ms.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun stopUpdatingLocation() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    private fun sendEvent(eventName: String, params: ReadableArray) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

}
