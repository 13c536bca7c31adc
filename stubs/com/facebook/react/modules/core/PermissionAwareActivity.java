// Stand-in for React Native's PermissionAwareActivity (see README): an activity that asks for
// permissions and hands the user's answer to a listener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
  void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
