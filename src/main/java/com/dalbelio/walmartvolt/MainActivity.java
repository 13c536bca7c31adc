package com.dalbelio.walmartvolt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.zoontek.rnbootsplash.RNBootSplash;

import expo.modules.ReactActivityDelegateWrapper;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null rather than savedInstanceState makes the activity start fresh after a process
    // restart, so no saved fragment or view state is restored over the React root.
    super.onCreate(null);
    // Forces light mode before the splash is shown, so the app ignores the system dark theme.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    RNBootSplash.init(R.drawable.splash_screen, this);
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "DalbeLioMobile";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // The wrapper lets Expo modules hook the activity lifecycle around the standard React
    // delegate; the flag chooses which architecture the wrapper sets up.
    return new ReactActivityDelegateWrapper(
          this,
          BuildConfig.IS_NEW_ARCHITECTURE_ENABLED,
          new ReactActivityDelegate(this, getMainComponentName())
        );
  }
}
