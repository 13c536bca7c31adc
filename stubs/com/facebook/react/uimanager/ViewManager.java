// Stand-in for React Native's ViewManager (see README): makes views with an id and applies prop
// batches through the @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }

  /**
   * Hands each prop to its setter (a null int prop gets the annotation's default), then calls
   * onAfterUpdateTransaction.
   */
  public void updateProperties(T view, ReadableMap props) {
    for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
      for (Method setter : getClass().getMethods()) {
        ReactProp reactProp = setter.getAnnotation(ReactProp.class);
        if (reactProp == null || !reactProp.name().equals(prop.getKey())) {
          continue;
        }
        Object value = prop.getValue();
        // Only int props are converted or defaulted here, while React Native also does this for
        // boolean, float and double props.
        if (setter.getParameterTypes()[1] == int.class) {
          value = value == null ? reactProp.defaultInt() : ((Number) value).intValue();
        }
        try {
          setter.invoke(this, view, value);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Error while updating prop " + prop.getKey(), e);
        }
      }
    }
    onAfterUpdateTransaction(view);
  }

  protected void onAfterUpdateTransaction(T view) {
  }

  public void receiveCommand(T root, String commandId, ReadableArray args) {
  }

  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    return null;
  }

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }
}
