package com.dalbelio.walmartvolt

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The VoltGeolocation native module: JavaScript starts and stops location events through it.
 * GooglePlayServiceProvider is used because it can also stop them.
 */
class VoltGeolocationModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Created once per module, so stopUpdatingLocation reaches the same provider that
     * startUpdatingLocation started.
     */
    private val provider: VoltGeolocationProvider = GooglePlayServiceProvider(reactContext)

    override fun getName(): String {
        // JavaScript looks the module up by this name.
        return "VoltGeolocation"
    }

    @ReactMethod
    fun startUpdatingLocation() {
        provider.startUpdatingLocation()
    }

    @ReactMethod
    fun stopUpdatingLocation() {
        provider.stopUpdatingLocation()
    }
}
