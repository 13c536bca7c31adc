/*
 * Draws a barcode inside an image view from four values: the text, the format and a width and
 * height in dp. The setters only store these values. render, called once they are set, converts
 * the size to pixels, scales it up and has EncodeHelper build the bitmap. Any failure is sent to
 * JavaScript as an onRenderError event on this view.
 */
package com.syvono.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class BarcodeImageView extends AppCompatImageView {

    private static final String TAG = "BarcodeImageView";

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;

    private String text;
    private String format;

    /**
     * Zero means not yet set, and render does nothing until both sizes are non-zero.
     */
    private float codeWidth = 0;
    private float codeHeight = 0;

    public BarcodeImageView(Context context) {
        super(context);
    }

    public BarcodeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BarcodeImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public float getCodeWidth() {
        return codeWidth;
    }

    public void setCodeWidth(float codeWidth) {
        this.codeWidth = codeWidth;
    }

    public float getCodeHeight() {
        return codeHeight;
    }

    public void setCodeHeight(float codeHeight) {
        this.codeHeight = codeHeight;
    }

    public void render() {
        if (text == null || format == null || codeWidth == 0 || codeHeight == 0)
            return;
        try {
            int width = dip2px(getContext(), codeWidth);
            int height = dip2px(getContext(), codeHeight);
            // Integer division picks the largest whole multiple that keeps both sides within 2160
            // px. For example, 600×200 px gives min(3, 10) = 3, so the bitmap is encoded at
            // 1800×600.
            int resizeFactor = Math.min(2160 / width, 2160 / height);
            setImageBitmap(EncodeHelper.encode(text, format, width * resizeFactor, height * resizeFactor));
        } catch (Exception e) {
            Log.d(TAG, "setBarcode", e);
            e.printStackTrace();
            // The exception message goes into a map under "message". The cast below assumes the
            // view was created with a ReactContext, which is how the view manager creates it.
            WritableMap data = Arguments.createMap();
            data.putString("message", e.getMessage());
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onRenderError", data);
        }
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 300 dp at density 2.625
        // gives 787.5 + 0.5 = 788.
        return (int) (dpValue * scale + 0.5f);
    }
}
