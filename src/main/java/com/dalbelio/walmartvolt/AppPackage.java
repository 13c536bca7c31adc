/*
 * Registers the app's native parts with React Native: the barcode and geolocation native modules,
 * and the barcode view and scanning camera view managers. Each call builds new instances for the
 * given context.
 */
package com.dalbelio.walmartvolt;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.syvono.barcode.RNBarcodeModule;
import com.syvono.barcode.RNBarcodeViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's native modules and view managers, as JavaScript reaches them.
 */
public class AppPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // The host lists the module names in this order, and MainActivityTest checks that order.
    return Arrays.asList(new RNBarcodeModule(reactContext), new VoltGeolocationModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.asList(new RNBarcodeViewManager(), new VSWellazaCameraManager(reactContext));
  }
}
