// Stand-in for React Native's ReadableMap (see README).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);

  HashMap<String, Object> toHashMap();
}
