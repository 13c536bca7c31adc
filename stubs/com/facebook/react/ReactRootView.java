// Stand-in for React Native's ReactRootView (see README): the view that the app component,
// rendered by the JavaScript side, fills.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private String jsModuleName;

  public ReactRootView(Context context) {
    super(context);
  }

  /** Starts the host and runs the component named moduleName in this view. */
  public void startReactApplication(ReactNativeHost host, String moduleName) {
    // Renders nothing, unlike React Native.
    host.getReactContext();
    jsModuleName = moduleName;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }
}
