package com.wellaza.BarcodeXpress.BXAPI;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Monitors the camera's autofocus state and restarts autofocus as necessary.
 */
public class BXAutoFocusMonitor {
    /** Milliseconds between autofocus attempts. */
    private static final int autoFocusInterval = 3000;

    /**
     * Whether an autofocus attempt is currently in progress.
     */
    private boolean autoFocusIsActive = false;

    /** A reference to the BXCamera managed by this autofocus monitor. */
    private BXCamera bxCamera = null;

    /** A reference to the Camera object associated with BXCamera. */
    private Camera camera = null;

    /** The handler used to reset autofocus. */
    private Handler handler = null;

    /** The previous time autofocus was initiated. */
    private long previousAutoFocusTime = 0;

    /**
     * Whether or not there is a pending request for autofocusing.
     * If true, no further delayed requests are scheduled.
     */
    private boolean pendingRequest;

    /**
     * The Camera is captured once here, so a later camera swap in BXCamera is not seen by this
     * monitor.
     */
    BXAutoFocusMonitor(BXCamera mgr) {
        bxCamera = mgr;
        camera = bxCamera.getCamera();
        handler = new AutofocusMsgHandler();
    } // constructor

    /**
     * Turns autofocus off.
     */
    void autofocusOff() {
        // This only clears the flag; unlike stopAutoFocus it does not cancel an attempt in the
        // camera.
        autoFocusIsActive = false;
    }

    /**
     * The handler which processes the delayed activation of
     * autofocus (to occur at regular intervals).
     */
    class AutofocusMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that startAutoFocus may schedule the next delayed request.
            pendingRequest = false;
            startAutoFocus();
        }
    }

    /**
     * Gets the handler for the autofocus timer.
     *
     * @return The handler for the autofocus timer.
     */
    Handler getHandler() {
        return handler;
    }

    /**
     * Starts an autofocus attempt if certain conditions are all true:<br>
     *  -The camera is not shutting down<br>
     *  -The camera is not in the process of taking a picture<br>
     *  -The camera's preview is active<br>
     *  -No autofocus attempt is in progress<br>
     *  -The time that elapsed since the last autofocus attempt
     *      exceeds the interval<br>
     * Otherwise, if the preview is active, a delayed retry is scheduled
     * unless one is already pending.
     */
    void startAutoFocus() {
        if ((bxCamera.isShutdownInProgress()) ||
            (bxCamera.takePictureIsActive) ||
            (camera == null)) {
            return;
        }
        // The preview is started before it is checked, so autofocus never runs without an active
        // preview.
        bxCamera.startPreview();
        if (!bxCamera.isPreviewActive()) {
            return;
        }
        long now = System.currentTimeMillis();

        // Requires strictly more than 3000 ms since the last start; exactly 3000 ms schedules a
        // retry instead.
        if (((!autoFocusIsActive) &&
                ((now - previousAutoFocusTime) > autoFocusInterval))) {
            previousAutoFocusTime = now;
            camera.autoFocus(bxCamera.autoFocusCallback);
            autoFocusIsActive = true;
        } else {

            if (!pendingRequest) {
                // With the last start 1000 ms ago, the delay is 3000 - 1000 = 2000 ms; if an
                // attempt is still active past the interval, the delay is zero or negative.
                long delay = autoFocusInterval - (now - previousAutoFocusTime);
                Message msg = handler.obtainMessage(R.id.do_autofocus);
                // Set before sending so that at most one delayed request is outstanding.
                pendingRequest = true;
                bxCamera.autoFocusHandler.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * Stops the autofocus feature.
     */
    void stopAutoFocus() {

        if (autoFocusIsActive) {
            // cancelAutoFocus is called only when an attempt is marked active.
            camera.cancelAutoFocus();
            autoFocusIsActive = false;
        }
    }
}
