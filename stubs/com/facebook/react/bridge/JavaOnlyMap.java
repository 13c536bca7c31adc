// Stand-in for React Native's JavaOnlyMap (see README): a map of JavaScript values, in the order
// they were put.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

public class JavaOnlyMap implements WritableMap {
  private final LinkedHashMap<String, Object> backingMap = new LinkedHashMap<>();

  /** A map of the given keys and values, alternating. */
  public static JavaOnlyMap of(Object... keysAndValues) {
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.backingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  @Override
  public boolean hasKey(String name) {
    return backingMap.containsKey(name);
  }

  @Override
  public String getString(String name) {
    return (String) backingMap.get(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) backingMap.get(name)).intValue();
  }

  @Override
  public LinkedHashMap<String, Object> toHashMap() {
    return new LinkedHashMap<>(backingMap);
  }

  @Override
  public void putString(String key, String value) {
    backingMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    backingMap.put(key, value);
  }
}
