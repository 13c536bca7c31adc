// Stand-in for React Native's ReactContext (see README): every call on a JavaScript module goes to
// the JavaScript side set here (none until the start or a test sets one).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ReactContext extends ContextWrapper {
  private InvocationHandler javaScript = (module, method, args) -> null;

  public ReactContext(Context base) {
    super(base);
  }

  public void setJavaScript(InvocationHandler javaScript) {
    this.javaScript = javaScript;
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(
        jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, javaScript));
  }
}
