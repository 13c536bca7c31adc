package com.dalbelio.walmartvolt

/**
 * Starts and stops the "VoltGeolocation.Locations" events sent to JavaScript.
 */
interface VoltGeolocationProvider {
    /**
     * Both are called from JavaScript through VoltGeolocationModule, with no arguments and no
     * result.
     */
    fun startUpdatingLocation()
    fun stopUpdatingLocation()
}
