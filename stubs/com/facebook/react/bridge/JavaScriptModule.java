// Stand-in for React Native's JavaScriptModule (see README): an interface whose calls go to
// the JavaScript side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
