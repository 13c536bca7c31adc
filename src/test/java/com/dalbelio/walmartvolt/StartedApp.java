package com.dalbelio.walmartvolt;

import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity started as Android starts it, with a recorder as the JavaScript side. */
class StartedApp {
  /**
   * setup() runs the activity through create, start and resume, so the React host is already
   * running.
   */
  final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  final ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
  final ReactApplicationContext reactContext = host.getReactContext();
  /** Each call JavaScript received: the method's name, then its arguments. */
  final List<List<Object>> jsCalls = new ArrayList<>();

  StartedApp() {
    // Every JavaScript call is recorded instead of run, and returns null.
    reactContext.setJavaScript((module, method, args) -> {
      List<Object> call = new ArrayList<>(Arrays.asList(args));
      call.add(0, method.getName());
      jsCalls.add(call);
      return null;
    });
  }

  ReactRootView rootView() {
    // The root view is the content's first child; MainActivityTest finds the splash as its last.
    return (ReactRootView) activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
  }

  @SuppressWarnings("unchecked")
  <T> T module(String name) {
    return (T) host.getNativeModules().get(name);
  }

  @SuppressWarnings("unchecked")
  <V extends View> ViewManager<V> manager(String name) {
    return host.getViewManagers().get(name);
  }

  /** A view made by the named manager with the tag, after one prop batch (keys and values). */
  <V extends View> V view(String managerName, int tag, Object... props) {
    ViewManager<V> manager = manager(managerName);
    V view = manager.createView(tag, new ThemedReactContext(reactContext, activity));
    // One prop batch, the way React Native applies props after creating a view.
    manager.updateProperties(view, JavaOnlyMap.of(props));
    return view;
  }
}
