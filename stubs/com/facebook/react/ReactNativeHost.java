// Stand-in for React Native's ReactNativeHost (see README): makes the React context and registers
// the native modules and view managers of the packages that the app lists, by name.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
  private final Application application;
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
  private ReactApplicationContext reactContext;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract List<ReactPackage> getPackages();

  /** Makes the context and the packages' modules and view managers on the first call. */
  public ReactApplicationContext getReactContext() {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : getPackages()) {
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
          nativeModules.put(module.getName(), module);
        }
        for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
          viewManagers.put(manager.getName(), manager);
        }
      }
    }
    return reactContext;
  }

  public Map<String, NativeModule> getNativeModules() {
    return nativeModules;
  }

  public Map<String, ViewManager> getViewManagers() {
    return viewManagers;
  }
}
