package com.wellaza.BarcodeXpress.BXAPI;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * BXCamera runs the back camera for recognition: the preview is shown on a SurfaceHolder, each
 * preview frame goes to a new BXDecode while a decoding slot is free, and a BXAutoFocusMonitor
 * keeps autofocus going. The decoders' messages go to activityHandler.
 *
 * @see BXDecode
 */
public class BXCamera implements Camera.PreviewCallback {
    /** The camera that the decoders hand buffers and slots back to. */
    public static BXCamera bxCamera = null;

    /** Receives the decoders' messages. */
    public static Handler activityHandler = null;

    /** The number of frames recognized. */
    public static int numProcessedFrames = 0;

    /** Decoding slots still free; each BXDecode takes one and gives it back when done. */
    public int availableDecodingThreads = Runtime.getRuntime().availableProcessors();

    /** Whether a picture is being taken; autofocus waits meanwhile. */
    public boolean takePictureIsActive = false;

    /** The handler of the autofocus monitor, which runs its delayed restarts. */
    public Handler autoFocusHandler = null;

    private final Context context;
    private long barcodeTypes;
    private Camera camera = null;
    private BXAutoFocusMonitor autoFocusMonitor = null;
    private boolean previewActive = false;
    private boolean shutdownInProgress = false;
    private final Point displayResolution = new Point();
    private Point previewResolution = null;
    private Point pictureResolution = null;

    /** After each autofocus result, the monitor starts the next attempt. */
    public final Camera.AutoFocusCallback autoFocusCallback = (success, camera) -> {
        autoFocusMonitor.autofocusOff();
        autoFocusMonitor.startAutoFocus();
    };

    public BXCamera(Context context, Handler handler, AudioManager audioManager, long barcodeTypes) {
        this.context = context;
        this.barcodeTypes = barcodeTypes;
        activityHandler = handler;
        bxCamera = this;
    }

    /**
     * Opens the back camera and reads the resolutions; then shows the preview on the holder,
     * which may throw.
     */
    public void setup(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        // Cleared on every setup, since releaseCamera leaves it true and returned buffers would
        // otherwise be dropped.
        shutdownInProgress = false;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        previewResolution = new Point(previewSize.width, previewSize.height);
        Camera.Size pictureSize = parameters.getPictureSize();
        pictureResolution = new Point(pictureSize.width, pictureSize.height);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getSize(displayResolution);
        // A new monitor per setup, because each monitor keeps the camera that was open when it was
        // built.
        autoFocusMonitor = new BXAutoFocusMonitor(this);
        autoFocusHandler = autoFocusMonitor.getHandler();
        camera.setPreviewDisplay(holder);
    }

    /**
     * Starts the preview with one frame buffer per decoding slot, and autofocus.
     */
    public void start() {
        // For a 640 x 480 preview at 12 bits per pixel: 640 * 480 * 12 / 8 = 460800 bytes.
        int frameSize = previewResolution.x * previewResolution.y
                * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
        camera.setPreviewCallbackWithBuffer(this);
        // With setPreviewCallbackWithBuffer the camera drops frames while no buffer is queued, so
        // these buffers bound the frames in flight.
        for (int i = 0; i < availableDecodingThreads; i++) {
            camera.addCallbackBuffer(new byte[frameSize]);
        }
        startPreview();
        autoFocusMonitor.startAutoFocus();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // No free slot: the buffer goes straight back so the camera still has one to fill, and
        // this frame is skipped.
        if (availableDecodingThreads <= 0) {
            addPreviewCallbackBuffer(data);
            return;
        }
        availableDecodingThreads--;
        Bundle bundle = new Bundle();
        bundle.putByteArray("ByteArray", data);
        bundle.putInt("Width", previewResolution.x);
        bundle.putInt("Height", previewResolution.y);
        bundle.putInt("Stride", previewResolution.x);
        bundle.putInt("BPP", 8);
        bundle.putLong("BarcodeTypes", barcodeTypes);
        // THREAD_POOL_EXECUTOR lets decodes run in parallel, where plain execute() runs them one
        // at a time.
        new BXDecode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bundle);
    }

    /**
     * Hands a frame buffer back to the camera, unless the camera is being released.
     */
    public void addPreviewCallbackBuffer(byte[] buffer) {
        // After releaseCamera the camera is null and this flag stays true until the next setup, so
        // late decoders' buffers are dropped.
        if (!shutdownInProgress) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public void startPreview() {
        // Guarded because startAutoFocus calls this on every attempt; the preview restarts only
        // when stopped.
        if (!previewActive) {
            camera.startPreview();
            previewActive = true;
        }
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    public boolean isShutdownInProgress() {
        return shutdownInProgress;
    }

    /**
     * Stops autofocus and the preview and releases the camera; without an open camera there is
     * nothing to release.
     */
    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        // Set first, so the autofocus monitor and returning buffers stop touching the camera from
        // here on.
        shutdownInProgress = true;
        autoFocusMonitor.stopAutoFocus();
        // Removed before stopping, so no frame arrives for a camera about to be released.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
        previewActive = false;
        camera.release();
        camera = null;
    }

    public void SetBarcodeTypes(long barcodeTypes) {
        this.barcodeTypes = barcodeTypes;
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getDisplayResolution() {
        return displayResolution;
    }

    public Point getPreviewResolution() {
        return previewResolution;
    }

    public Point getPictureResolution() {
        return pictureResolution;
    }
}
