/*
 * Exposes barcode encoding to JavaScript as the native module RNBarcode. encode reads type, code,
 * width and height from the argument map and passes them to EncodeHelper. It answers through a
 * node-style callback: an error map as the first argument on failure, or null and a Base64 PNG
 * string on success. bitmapToBase64 does the PNG and Base64 conversion. getConstants exports the
 * two Toast duration values under SHORT and LONG.
 */
package com.syvono.barcode;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RNBarcodeModule extends ReactContextBaseJavaModule {

  private static final String TAG = "RNBarcodeModule";
  private final ReactApplicationContext reactContext;

  private static final String DURATION_SHORT_KEY = "SHORT";
  private static final String DURATION_LONG_KEY = "LONG";

  public RNBarcodeModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
    constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
    return constants;
  }

  @Override
  public String getName() {
    // JavaScript uses this name to find the module among the native modules.
    return "RNBarcode";
  }


  @ReactMethod
  public void encode(ReadableMap args,Callback callback) {
      // Missing keys keep these defaults, so an absent type or code reaches EncodeHelper as null
      // and an absent width or height as 0.
      String type = null;
      String code = null;
      Bitmap bitmap = null;
      int width = 0;
      int height = 0;
    try {

          Log.d(TAG, String.format("args is %s", args));

          if(args.hasKey("type")){
              type = args.getString("type");
          }

          if(args.hasKey("code")) {
              code = args.getString("code");
          }

          if(args.hasKey("width")) {
              width = args.getInt("width");
          }

          if(args.hasKey("height")) {
              height = args.getInt("height");
          }


          Log.d(TAG, String.format("Creating barcode with format: %s width: %d height: %d", type, width, height));
          bitmap = EncodeHelper.encode(code,type,width,height);

    } catch (Exception e) {
          // Both exception paths report through the callback, as a map that the bridge can hand
          // to JavaScript; since a React Native callback may be invoked only once, each path
          // returns or rethrows so the callback is not called again below.
          callback.invoke(error(e.getMessage()));
      return;
    } catch (Throwable e) {
          callback.invoke(error(e.getMessage()));
      throw e;
    }


    // A null bitmap without an exception is reported as its own error.
    if(bitmap!=null){
          callback.invoke(null,bitmapToBase64(bitmap));
    }else{
          callback.invoke(error("No barcode was encoded"));
    }
  }

  /** An error for JavaScript: {message}. */
  private static WritableMap error(String message) {
    WritableMap error = Arguments.createMap();
    error.putString("message", message);
    return error;
  }

  /**
   * Compresses the bitmap to PNG in memory and Base64-encodes the bytes; Base64.DEFAULT inserts
   * line breaks into long output. Returns null for a null bitmap or when an IOException is caught.
   */
  public static String bitmapToBase64(Bitmap bitmap) {
    String result = null;
    ByteArrayOutputStream baos = null;
    try {
      if (bitmap != null) {
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        baos.flush();
        baos.close();

        byte[] bitmapBytes = baos.toByteArray();
        result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (baos != null) {
          baos.flush();
          baos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }


}
