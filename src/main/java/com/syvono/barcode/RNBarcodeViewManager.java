/*
 * Registers BarcodeImageView with React Native as RNBarcodeView. Each JavaScript prop is copied
 * onto the view by its setter. After React applies a batch of prop changes, the view is rendered
 * again, so render sees all four values together. Render failures reach JavaScript as the bubbling
 * onRenderError event.
 */
package com.syvono.barcode;

import android.widget.ImageView;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNBarcodeViewManager extends SimpleViewManager<BarcodeImageView> {

    private static final String TAG = "RNBarcodeViewManager";

    private static final String NAME = "RNBarcodeView";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected BarcodeImageView createViewInstance(ThemedReactContext reactContext) {
        BarcodeImageView view = new BarcodeImageView(reactContext);
        // FIT_XY stretches the scaled-up bitmap to the view's exact bounds.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    @ReactProp(name = "text")
    public void setText(BarcodeImageView view, String text) {
        view.setText(text);
    }

    @ReactProp(name = "format")
    public void setFormat(BarcodeImageView view, String format) {
        view.setFormat(format);
    }

    /**
     * When the prop is absent or removed, 300 is passed, so render's zero check does not block an
     * unsized view.
     */
    @ReactProp(name = "codeWidth", defaultInt = 300)
    public void setCodeWidth(BarcodeImageView view, int codeWidth) {
        view.setCodeWidth(codeWidth);
    }

    @ReactProp(name = "codeHeight", defaultInt = 300)
    public void setCodeHeight(BarcodeImageView view, int codeHeight) {
        view.setCodeHeight(codeHeight);
    }

    @Override
    protected void onAfterUpdateTransaction(BarcodeImageView view) {
        super.onAfterUpdateTransaction(view);
        view.render();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        HashMap<String, Object> events = new HashMap<>();
        // This registered name must match the event name that BarcodeImageView sends.
        events.put("onRenderError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onRenderError")));
        return events;
    }
}
