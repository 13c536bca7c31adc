package com.wellaza.BarcodeXpress.BXAPI;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dalbelio.walmartvolt.VSWellazaCamera;

import java.nio.ByteBuffer;

/**
 * BXDecode is an asynchronous task used to perform barcode recognition.
 * Multiple instances of BXDecode are allowed.
 *
 * @see BXCamera
 */
class BXDecode extends AsyncTask<Bundle, String, String> {

    /**
     * The bundle's "Bitmap" key picks the path; without it, the raw frame keys ByteArray, Width,
     * Height, Stride and BPP are all read.
     */
    @Override
    protected String doInBackground(Bundle... inBundles) {

        try {

            if (inBundles[0].containsKey("Bitmap")) {
                decode(inBundles[0].getParcelable("Bitmap"),
                        inBundles[0].getLong("BarcodeTypes"));
            } else {
                decode(inBundles[0].getByteArray("ByteArray"),
                        inBundles[0].getInt("Width"),
                        inBundles[0].getInt("Height"),
                        inBundles[0].getInt("Stride"),
                        inBundles[0].getInt("BPP"),
                        inBundles[0].getLong("BarcodeTypes"));
            }
        }
        catch (OutOfMemoryError e) //couldn't decode bitmap, continue
        {
            // Returning normally still lets onPostExecute release the decoding slot, so one bad
            // frame does not shrink the thread pool; a camera frame's buffer goes back too.
            e.printStackTrace();
            if (!inBundles[0].containsKey("Bitmap")) {
                BXCamera.bxCamera.addPreviewCallbackBuffer(inBundles[0].getByteArray("ByteArray"));
            }
        }

        // The result string is the same on every path, including after an OutOfMemoryError, so it
        // never signals success.
        return "complete";
    }

    /**
     * Increments the number of available decoding threads since this thread has
     * completed.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread after every task, successful or not, so each started task must
        // give back exactly one slot.
        BXCamera.bxCamera.availableDecodingThreads++;
    }

    /**
     * Converts the input YUV data to a Bitmap object.
     *
     * @param YUVData The YUV data to convert to a Bitmap.
     * @param XSize The horizontal size of the image.
     * @param YSize The vertical size of the image.
     * @return A Bitmap object.
     */
    private Bitmap convertYUVtoBitmap(byte[] YUVData,
                                      int XSize,
                                      int YSize) {

        // RGB_565 is two bytes per pixel, so a 640x480 frame needs 614400 bytes for
        // copyPixelsFromBuffer.
        byte[] rgb = BXAPI.YUVtoRGB565(YUVData, XSize, YSize);

        ByteBuffer buffer = ByteBuffer.wrap(rgb);
        Bitmap bmp = Bitmap.createBitmap(XSize, YSize, Bitmap.Config.RGB_565);
        bmp.copyPixelsFromBuffer(buffer);
        return bmp;
    }

    /**
     * Performs barcode recognition on YUV image data.
     *
     * @param YUVData The input image data to decode.
     * @param XSize The horizontal size of the image.
     * @param YSize The vertical size of the image.
     * @param stride The horizontal stride of the image (data per row).
     * @param BPP The bits per pixel of the image.
     * @param barcodeTypes The barcode types to decode for.
     */
    private void decode(byte[] YUVData, int XSize, int YSize, int stride,
                        int BPP, long barcodeTypes) {
        boolean decodeSuccess = false;
        BXResult result = null;

        // With no frame there is no buffer to hand back to the camera, so returning early skips
        // addPreviewCallbackBuffer.
        if (YUVData == null) {
            return;
        }

        try {
            BXAPI bxAPI = VSWellazaCamera.Companion.getBxAPI();

            result = bxAPI.recognize(YUVData, XSize, YSize, stride, BPP, 
                    barcodeTypes, 1)[0];
            // Counts only frames where recognize returned without throwing.
            synchronized (BXCamera.class) { BXCamera.numProcessedFrames++; }
            // status 2: invalid license, status 0: success
            if (result.getResultStatus() == 2) {
                Log.e("BarcodeXpress", "Invalid license!");
                Bundle bundle = new Bundle();
                
                Message message = BXCamera.activityHandler.obtainMessage();
                bundle.putInt("Message Type", com.dalbelio.walmartvolt.R.id.invalid_license);
                bundle.putParcelable("Result", result);
                // The bitmap is built before the frame buffer goes back to the camera, which may
                // overwrite it.
                bundle.putParcelable("Bitmap",
                        convertYUVtoBitmap(YUVData, XSize, YSize));
                message.setData(bundle);
                BXCamera.bxCamera.addPreviewCallbackBuffer(YUVData);
                message.sendToTarget();
                return;
            }

            // This path checks only the status; the Bitmap path also requires a non-empty data
            // string.
            decodeSuccess =
                result.getResultStatus() == 0;
        } catch (IllegalArgumentException e) {
            Log.d("BarcodeXpress",
                    "Decoding image failed with illegal exception:"
                    + e.getMessage());
        } catch (Exception e) {
            Log.d("BarcodeXpress", "Decoding image failed with error: "
                    + e.getMessage());
        }

        if (decodeSuccess) {
            Log.v("BarcodeXpress",
                    "Found barcode (Wellaza): " + result.getDataString());

            Bundle bundle = new Bundle();
            Message message = BXCamera.activityHandler.obtainMessage();
            bundle.putInt("Message Type", com.dalbelio.walmartvolt.R.id.decode_succeeded);
            bundle.putParcelable("Result", result);
            bundle.putParcelable("Bitmap",
                    convertYUVtoBitmap(YUVData, XSize, YSize));
            message.setData(bundle);

            // Every outcome of a non-null frame returns the buffer, including after a caught
            // exception via the else branch.
            BXCamera.bxCamera.addPreviewCallbackBuffer(YUVData);

            // Put at the front of the queue so a found barcode is handled before earlier pending
            // messages.
            BXCamera.activityHandler.sendMessageAtFrontOfQueue(message);
        } else {
            BXCamera.bxCamera.addPreviewCallbackBuffer(YUVData);
        }
    } // decode

    /**
     * Performs barcode recognition on a Bitmap.
     *
     * @param image The Bitmap to decode.
     * @param barcodeTypes The barcode types to decode for.
     */
    private void decode(Bitmap image, long barcodeTypes) {
        boolean decodeSuccess = false;
        BXResult results = null;

        if (image == null) {
            return;
        }

        try {
            BXAPI bxAPI = VSWellazaCamera.Companion.getBxAPI();

            results = bxAPI.recognize(image, barcodeTypes, 1)[0];
            synchronized (BXCamera.class) { BXCamera.numProcessedFrames++; }

            // status 2: invalid license, status 0: success
            if (results.getResultStatus() == 2) {
                Log.e("BarcodeXpress", "Invalid license!");
                Bundle bundle = new Bundle();

                Message message = BXCamera.activityHandler.obtainMessage();
                bundle.putInt("Message Type", com.dalbelio.walmartvolt.R.id.invalid_license);
                bundle.putParcelable("Result", results);
                bundle.putParcelable("Bitmap", image);
                message.setData(bundle);
                message.sendToTarget();
                return;
            }

            // The length test comes first, so getDataString is read before the status.
            decodeSuccess = (results.getDataString().length() > 0)
                && (results.getResultStatus() == 0);
        } catch (IllegalArgumentException e) {
            Log.d("BarcodeXpress",
                    "Decoding image failed with illegal exception:"
                    + e.getMessage());
        } catch (Exception e) {
            Log.d("BarcodeXpress", "Decoding image failed with error: "
                    + e.getMessage());
        }

        if (decodeSuccess) {
            Log.v("BarcodeXpress",
                    "Found barcode (Wellaza): " +
                    results.getDataString());

            Bundle bundle = new Bundle();
            Message message = BXCamera.activityHandler.obtainMessage();
            bundle.putInt("Message Type", com.dalbelio.walmartvolt.R.id.decode_succeeded);
            bundle.putParcelable("Result", results);
            bundle.putParcelable("Bitmap", image);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Unlike the YUV path, there is no camera buffer to return here.
            Log.d("BarcodeXpress", "Decode failed.");
        }
    }
}
