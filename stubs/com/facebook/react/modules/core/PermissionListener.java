// Stand-in for React Native's PermissionListener (see README): receives the answer to a
// permission request; returning true ends the listening.
package com.facebook.react.modules.core;

public interface PermissionListener {
  boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
