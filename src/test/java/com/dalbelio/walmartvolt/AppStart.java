package com.dalbelio.walmartvolt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity as Android launches it and prints what the React Native host
 * loaded. Not part of the test suite; run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() {
    // Constructing StartedApp starts MainActivity, so the host's modules and view managers are
    // already loaded.
    StartedApp app = new StartedApp();
    // The root view carries the JavaScript component's name.
    System.out.println("component: " + app.rootView().getJSModuleName());
    System.out.println("native modules: " + app.host.getNativeModules().keySet());
    System.out.println("view managers: " + app.host.getViewManagers().keySet());
  }
}
