/*
 * Hosts a camera preview that feeds a barcode decoder and reports decoded barcodes to React Native
 * as onBarcodeScanned view events. setLicense must run first: it builds the license, decoder API
 * and BXCamera, and adds the SurfaceView. When the surface is created, a permission check runs,
 * then setupCamera, then start. The decoder posts results to a Handler that forwards successes to
 * onBarcodeRecognition. Detaching or losing the surface releases the camera.
 */
package com.dalbelio.walmartvolt

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.Camera
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.wellaza.BarcodeXpress.BXAPI.BXAPI
import com.wellaza.BarcodeXpress.BXAPI.BXCamera
import com.wellaza.BarcodeXpress.BXAPI.BXLicense
import com.wellaza.BarcodeXpress.BXAPI.BXResult
import com.wellaza.BarcodeXpress.BXAPI.BXTypeConstants
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.uimanager.events.RCTEventEmitter

open class VSWellazaCamera(context: Context) : FrameLayout(context), SurfaceHolder.Callback {

  companion object {
      // Receives decoder messages from BXCamera and forwards recognized barcodes to the view
      class MsgHandler(private val vsWellazaCamera: VSWellazaCamera) : Handler() {
        /**
         * Dispatches on the int stored under "Message Type"; only decode success and invalid
         * license are handled, and any other type is ignored.
         */
        override fun handleMessage(msg: Message) {
          val messageData = msg.data
          when (messageData.getInt("Message Type")) {
            R.id.decode_succeeded -> {
              vsWellazaCamera.onBarcodeRecognition(messageData)
            }
            R.id.invalid_license -> Log.e("VSWellazaCamera", "Invalid License!")
            else -> {
            }
          }
        }
      }

      /**
       * Companion fields, so a second view calling setLicense replaces the license and API for
       * every instance.
       */
      var accusofLicense: BXLicense? = null
      var bxAPI: BXAPI? = null
  }

  /**
   * Can be set before or after setLicense: before, the value goes to the BXCamera constructor;
   * after, the setter forwards it to the existing camera.
   */
  var barcodeTypes: Long = -1
      set(value){
          field = value
          bxCamera?.SetBarcodeTypes(value)
      }

  protected var bxCamera: BXCamera? = null

  private var surfaceView: SurfaceView? = null

  private var displayResolution: Point? = null

  private var previewResolution: Point? = null

  private var pictureResolution: Point? = null

  private var surfaceCreated = false

  private var paused = false

  private var pictureAspectCorrection: Float = 0f

  private var previewAspectCorrection: Float = 0f

  /**
   * Handler() binds to the looper of the thread that constructs the view, so decoder messages are
   * handled on that thread.
   */
  protected var handler = MsgHandler(this)

  private fun isPictureImage(bitmap: Bitmap?): Boolean {
    return bitmap!!.width == pictureResolution!!.x && bitmap.height == pictureResolution!!.y
  }

  private fun isPreviewImage(bitmap: Bitmap?): Boolean {
    return bitmap!!.width == previewResolution!!.x && bitmap.height == previewResolution!!.y
  }

  private fun getPreviewSurfaceHolder(): SurfaceHolder? {
    return surfaceView?.holder
  }

  fun resumeRecognition() {
    paused = false
  }

  fun pauseRecognition() {
    paused = true
  }

  /**
   * Acts as a one-shot latch: the first result sets paused, and later results are dropped until
   * resumeRecognition clears it, so JavaScript receives one event per resume.
   */
  fun onBarcodeRecognition(msgBundle: Bundle) {
    if (paused) {
      return
    }
    paused = true

    val result = msgBundle.getParcelable<BXResult>("Result")!!

    // The event map is addressed to this view's id, so React routes it to the onBarcodeScanned
    // prop of the matching component.
    val event = Arguments.createMap()
    event.putString("value", result.dataString)
    event.putString("type", BXTypeConstants.toString(result.barcodeType))
    event.putDouble("confidence", result.confidence.toDouble());
    ((context as ReactContext).getJSModule(RCTEventEmitter::class.java)).receiveEvent(
      id,
      "onBarcodeScanned",
      event
    )

    System.gc()
  }

  fun setLicense(license: String?) {
    if (license == null) {
      Log.i("VSWellazaCamera", "License is null");
      return;
    }

    // Without a hosting Activity, no camera or surface is created and the view stays empty.
    val application: Application = getActivity(context)?.application ?: run {
      Log.i("VSWellazaCamera", "Application is null")
      return
    }

    accusofLicense = BXLicense(
      license,
      application,
      1,
      2,
      3,
      4
    )
    bxAPI = BXAPI(accusofLicense)
    BXCamera.numProcessedFrames = 0
    // Keeps the screen awake while scanning; onDetachedFromWindow clears the flag.
    getActivity(context)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    val bxCamera = BXCamera(getActivity(context)?.application, handler, context.getSystemService(Context.AUDIO_SERVICE) as AudioManager, barcodeTypes)
    this.bxCamera = bxCamera

    surfaceView = SurfaceView(context)

    layoutParams = generateDefaultLayoutParams()

    surfaceView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    surfaceView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

    // Adding the SurfaceView is what later yields surfaceCreated once the view is attached and
    // visible.
    addView(surfaceView)
  }

  /**
   * Needs setLicense to have run and the surface to exist; when setup fails, for example with the
   * camera busy or the surface gone, the camera is not started.
   */
  fun setupCamera() {
    try {
      bxCamera!!.setup(getPreviewSurfaceHolder())
    } catch (e: Exception) {
      e.printStackTrace()
      return
    }

    displayResolution = bxCamera!!.displayResolution
    pictureResolution = bxCamera!!.pictureResolution
    previewResolution = bxCamera!!.previewResolution

    pictureAspectCorrection = pictureResolution!!.x.toFloat() / pictureResolution!!.y.toFloat()
    previewAspectCorrection = previewResolution!!.x.toFloat() / previewResolution!!.y.toFloat()

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val degrees = when (wm.defaultDisplay?.rotation) {
      Surface.ROTATION_90 -> 90
      Surface.ROTATION_180 -> 180
      Surface.ROTATION_270 -> 270
      else -> 0
    }

    // Align the preview with the back camera's sensor orientation relative to the display rotation
    var rotate = degrees
    val numCameras = Camera.getNumberOfCameras()
    val info = Camera.CameraInfo()
    // The last back camera listed decides, and with none, rotate stays equal to the display
    // rotation; sensor orientation 90 with display rotation 0 gives (90 - 0 + 360) % 360 = 90, and
    // with rotation 90 gives 0.
    for (i in 0 until numCameras) {
      Camera.getCameraInfo(i, info)
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        rotate = (info.orientation - degrees + 360) % 360
      }
    }

    bxCamera!!.camera.setDisplayOrientation(rotate)

    bxCamera!!.start()
  }

  open fun releaseCamera(){
      bxCamera?.releaseCamera()
  }

  fun getActivity(context: Context?): Activity? {
    if (context == null) return null
    if (context is Activity) return context
    // Walks the ContextWrapper chain, such as a ThemedReactContext, until an Activity is found or
    // the chain ends.
    return if (context is ContextWrapper) getActivity(context.baseContext) else null
  }

  /**
   * Without camera permission it requests it, and sets the camera up once the user grants it.
   */
  open fun onResumeRecognition() {
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

      // If the Activity cannot take permission requests, nothing happens and the camera stays off.
      val activity = getActivity(context) as? PermissionAwareActivity ?: return

      activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 0) { _, _, grantResults ->
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) setupCamera()
        // Returning true tells React Native the listener can be dropped after this one result.
        true
      }

    } else {
      setupCamera()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // If the surface already exists, the camera starts at once; otherwise it starts on
    // surfaceCreated. Without setLicense there is no surface and no camera.
    if (surfaceCreated) {
      onResumeRecognition()
    } else {
      getPreviewSurfaceHolder()?.addCallback(this)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Undoes the keep-screen-on flag set in setLicense before releasing the camera.
    getActivity(context)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    releaseCamera()
  }

  override fun surfaceCreated(holder: SurfaceHolder) {
    // Recorded so a later onAttachedToWindow knows it can start at once rather than wait for this
    // callback.
    surfaceCreated = true

    onResumeRecognition()
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    surfaceCreated = false
    // The camera is opened again when the surface is created again, for example on returning from
    // the background.
    releaseCamera()
  }

  override fun surfaceChanged(
    holder: SurfaceHolder,
    format: Int,
    width: Int,
    height: Int
  ) {}
}
