// Stand-in for React Native's ReactActivityDelegate (see README): loads the app component from
// the Application's ReactNativeHost into a root view, set as the activity's content.
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {
  private final ReactActivity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = new ReactRootView(activity);
    rootView.startReactApplication(
        ((ReactApplication) activity.getApplication()).getReactNativeHost(), getMainComponentName());
    activity.setContentView(rootView);
  }
}
