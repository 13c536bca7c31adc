/*
 * Drives the VSWellazaCamera scanning view through its life under Robolectric: creation from
 * props, attaching, surface creation and destruction, camera permission, preview frames, autofocus
 * and decode results. The tests reach the view's camera through the static BXCamera.bxCamera. They
 * post decode results to the view through BXCamera.activityHandler. Each barcode the view accepts
 * shows up as a receiveEvent call recorded by StartedApp. The camera's shadow reports the preview
 * display, orientation, buffers and release state the view left behind.
 */
package com.dalbelio.walmartvolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.bridge.ReadableMap;
import com.wellaza.BarcodeXpress.BXAPI.BXCamera;
import com.wellaza.BarcodeXpress.BXAPI.BXResult;
import com.wellaza.BarcodeXpress.BXAPI.BXTypeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanningTest {
  private final StartedApp app = new StartedApp();

  /** A scanning view made by its manager and added to the activity's content. */
  private VSWellazaCamera attachedView(String license) {
    // Tag 21 is the tag every onBarcodeScanned event from this view must carry.
    VSWellazaCamera view = app.view("VSWellazaCamera", 21, "license", license, "barcodeTypes", "4096");
    app.activity.<ViewGroup>findViewById(android.R.id.content).addView(view);
    return view;
  }

  /** Creates the view's preview surface, as Android does once the window is shown. */
  private static void createSurface(VSWellazaCamera view) {
    surface(view, true);
  }

  /** Creates or destroys the view's preview surface, as Android does when the window shows or hides. */
  private static void surface(VSWellazaCamera view, boolean created) {
    // Robolectric never creates a real surface, so each registered callback is called here with
    // the holder of the view's first child, the SurfaceView.
    SurfaceHolder holder = ((SurfaceView) view.getChildAt(0)).getHolder();
    for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view.getChildAt(0)).getFakeSurfaceHolder().getCallbacks()) {
      if (created) {
        callback.surfaceCreated(holder);
      } else {
        callback.surfaceDestroyed(holder);
      }
    }
  }

  /**
   * Posts a decode_succeeded message with a status-0 result to BXCamera's handler, as a decoder
   * does on success. It then runs the main looper so the view handles the message before this
   * method returns.
   */
  private static void scanned(String value, long type, int confidence) {
    Bundle bundle = new Bundle();
    bundle.putInt("Message Type", R.id.decode_succeeded);
    bundle.putParcelable("Result", new BXResult(0, value, type, confidence));
    Message message = BXCamera.activityHandler.obtainMessage();
    message.setData(bundle);
    message.sendToTarget();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void scanningViewRunsTheBackCameraAndSendsTheBarcodesThatReachIt() {
    // A back camera with orientation 90 is registered, so the display orientation checked below
    // can only come from this camera info.
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    back.orientation = 90;
    ShadowCamera.addCameraInfo(0, back);
    // Permission is granted before the surface exists, so surface creation opens the camera
    // without a request.
    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    VSWellazaCamera view = attachedView("any-text");
    // Attaching the view must set the window flag that keeps the screen on.
    assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

    createSurface(view);

    // The view's camera is reachable only through the static bxCamera, which each new BXCamera
    // replaces.
    Camera camera = BXCamera.bxCamera.getCamera();
    ShadowCamera shadowCamera = shadowOf(camera);
    assertSame(((SurfaceView) view.getChildAt(0)).getHolder(), shadowCamera.getPreviewDisplay());
    assertEquals(90, shadowCamera.getDisplayOrientation());
    assertTrue(shadowCamera.isPreviewing());
    // Frame buffers must be queued for the preview callback once the preview runs.
    assertFalse(shadowCamera.getAddedCallbackBuffers().isEmpty());
    // The preview width comes from the camera parameters that setup reads.
    assertEquals(640, BXCamera.bxCamera.getPreviewResolution().x);

    scanned("4006381333931", BXTypeConstants.EAN13BarcodeType, 87);
    List<Object> call = app.jsCalls.get(0);
    assertEquals(Arrays.asList("receiveEvent", 21, "onBarcodeScanned"), call.subList(0, 3));
    ReadableMap event = (ReadableMap) call.get(3);
    assertEquals("4006381333931", event.getString("value"));
    // The numeric type constant reaches JavaScript by name, the same name that
    // BXTypeConstants.toString gives.
    assertEquals("EAN_13", event.getString("type"));
    // The int confidence reaches JavaScript as a double, 87 as 87.0.
    assertEquals(87.0, event.toHashMap().get("confidence"));

    // In the background the camera is released, and on return a new one previews
    surface(view, false);
    assertTrue(shadowCamera.isReleased());
    createSurface(view);
    // A new camera was opened, so its shadow must be fetched again from the replaced bxCamera.
    shadowCamera = shadowOf(BXCamera.bxCamera.getCamera());
    assertFalse(shadowCamera.isReleased());
    assertTrue(shadowCamera.isPreviewing());

    app.activity.<ViewGroup>findViewById(android.R.id.content).removeView(view);
    // Detaching the view also releases its camera, even though the surface was never destroyed
    // this time.
    assertTrue(shadowCamera.isReleased());
  }

  @Test
  public void oneBarcodeIsSentPerResumeAndNoneWhilePaused() {
    // This view is never attached and opens no camera; decode messages alone drive it.
    VSWellazaCamera view = app.view("VSWellazaCamera", 22, "license", "any-text");
    scanned("1", BXTypeConstants.EAN8BarcodeType, 50);
    scanned("2", BXTypeConstants.EAN8BarcodeType, 50);
    // Only the first of two results is sent. After one barcode, the view sends nothing more until
    // resumeRecognition.
    assertEquals(1, app.jsCalls.size());

    app.manager("VSWellazaCamera").receiveCommand(view, "resumeRecognition", null);
    scanned("3", BXTypeConstants.EAN8BarcodeType, 50);
    // A resume followed by a pause leaves recognition paused, so barcode 4 is dropped and only 1
    // and 3 were sent.
    app.manager("VSWellazaCamera").receiveCommand(view, "resumeRecognition", null);
    app.manager("VSWellazaCamera").receiveCommand(view, "pauseRecognition", null);
    scanned("4", BXTypeConstants.EAN8BarcodeType, 50);

    assertEquals(2, app.jsCalls.size());
    assertEquals("3", ((ReadableMap) app.jsCalls.get(1).get(3)).getString("value"));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aPreviewFrameEndsAtTheRefusedLicenseAndItsBufferGoesBack() {
    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    createSurface(attachedView("any-text"));
    // Runs the decoder task inline on the calling thread, so the whole decode finishes within
    // invokePreviewCallback.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ShadowCamera shadowCamera = shadowOf(BXCamera.bxCamera.getCamera());
    // The free slots are counted before the frame arrives, to check that the decoder gives back
    // the one it takes.
    int slots = BXCamera.bxCamera.availableDecodingThreads;
    // At 640 x 480 with 3/2 bytes per pixel, a frame is 460800 bytes.
    byte[] frame = new byte[640 * 480 * 3 / 2];

    shadowCamera.invokePreviewCallback(frame);
    // The decoder's outcome is handled on the main looper, so the looper is run before the checks.
    shadowOf(Looper.getMainLooper()).idle();

    // With the license refused, the same frame buffer goes back to the camera as the last one
    // added.
    assertSame(frame, shadowCamera.getAddedCallbackBuffers().get(shadowCamera.getAddedCallbackBuffers().size() - 1));
    assertEquals(slots, BXCamera.bxCamera.availableDecodingThreads);
    assertTrue(ShadowLog.getLogsForTag("VSWellazaCamera").stream().anyMatch(log -> log.msg.equals("Invalid License!")));
    // A refused license is logged, not sent to JavaScript.
    assertTrue(app.jsCalls.isEmpty());

    // With no slot free, onPreviewFrame hands the frame straight back and starts no decoder, so
    // the count stays at 0.
    BXCamera.bxCamera.availableDecodingThreads = 0;
    byte[] extra = new byte[640 * 480 * 3 / 2];
    shadowCamera.invokePreviewCallback(extra);
    assertSame(extra, shadowCamera.getAddedCallbackBuffers().get(shadowCamera.getAddedCallbackBuffers().size() - 1));
    assertEquals(0, BXCamera.bxCamera.availableDecodingThreads);
  }

  @Test
  public void autofocusRunsAgainNoSoonerThanThreeSecondsAfterTheLast() throws InterruptedException {
    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    createSurface(attachedView("any-text"));
    Camera camera = BXCamera.bxCamera.getCamera();
    // Starting the preview on surface creation also makes the first autofocus request.
    assertTrue(shadowOf(camera).hasRequestedAutoFocus());

    // This result ends the current attempt. The monitor's next request must not come within the
    // following 2.9 seconds of looper time.
    shadowOf(camera).invokeAutoFocusCallback(true, camera);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertFalse(shadowOf(camera).hasRequestedAutoFocus());
    // The monitor times attempts by the wall clock, which Robolectric leaves running.
    Thread.sleep(3000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    // Once both the wall clock and the looper have passed three seconds, a new autofocus request
    // appears.
    assertTrue(shadowOf(camera).hasRequestedAutoFocus());
  }

  @Test
  public void withoutCameraPermissionTheCameraWaitsForTheGrantAndWithoutLicenseNoneOpens() {
    VSWellazaCamera view = attachedView("any-text");
    createSurface(view);
    // Without the grant, surface creation asks for CAMERA and opens no camera.
    String[] requested = shadowOf(app.activity).getLastRequestedPermission().requestedPermissions;
    assertEquals(Manifest.permission.CAMERA, requested[0]);
    assertNull(BXCamera.bxCamera.getCamera());

    shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // Delivering the granted result to the activity opens the camera and starts the preview for
    // the view that was waiting.
    app.activity.onRequestPermissionsResult(0, requested, new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(shadowOf(BXCamera.bxCamera.getCamera()).isPreviewing());

    // With a null license the view adds no child, so it has no surface and no camera. Attaching
    // and detaching it must still not throw.
    VSWellazaCamera unlicensed = app.view("VSWellazaCamera", 23, "license", null, "barcodeTypes", "4096");
    assertEquals(0, unlicensed.getChildCount());
    assertTrue(ShadowLog.getLogsForTag("VSWellazaCamera").stream().anyMatch(log -> log.msg.equals("License is null")));
    app.activity.<ViewGroup>findViewById(android.R.id.content).addView(unlicensed);
    app.activity.<ViewGroup>findViewById(android.R.id.content).removeView(unlicensed);
  }

  @Test
  public void barcodeTypeNamesCoverOneTypeACombinedMaskAndTheSignExtendedUpu4State() {
    assertEquals("EAN_13", BXTypeConstants.toString(BXTypeConstants.EAN13BarcodeType));
    assertEquals("Unknown Barcode Type",
        BXTypeConstants.toString(BXTypeConstants.EAN13BarcodeType | BXTypeConstants.EAN8BarcodeType));
    assertEquals("UPU4StateBarcodeType", BXTypeConstants.toString(BXTypeConstants.UPU4StateBarcodeType));
  }
}
