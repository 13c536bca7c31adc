/*
 * Starts the app and checks what appears first. The root view loads the JavaScript component, and
 * a splash image sits over it as the content's last child. Night mode is forced to light, and the
 * native modules and view managers are listed by name in registration order.
 */
package com.dalbelio.walmartvolt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startLoadsTheComponentWithTheNativePartsUnderTheSplashInLightMode() {
    // The default mode is first set to follow the system, so a light mode after start must come
    // from the activity itself.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    StartedApp app = new StartedApp();

    assertEquals("DalbeLioMobile", app.rootView().getJSModuleName());
    ViewGroup content = app.activity.findViewById(android.R.id.content);
    ImageView splash = (ImageView) content.getChildAt(content.getChildCount() - 1);
    assertEquals(R.drawable.splash_screen, shadowOf(splash.getDrawable()).getCreatedFromResId());
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    assertEquals(Arrays.asList("RNBarcode", "VoltGeolocation"), new ArrayList<>(app.host.getNativeModules().keySet()));
    assertEquals(Arrays.asList("RNBarcodeView", "VSWellazaCamera"), new ArrayList<>(app.host.getViewManagers().keySet()));
  }
}
