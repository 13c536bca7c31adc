// Stand-in for the BarcodeXpress recognition engine (see README): the real engine is a native
// library that can't be had, and its licence is refused, so every recognition answers status 2
// (invalid license). YUVtoRGB565 does the real conversion.
package com.wellaza.BarcodeXpress.BXAPI;

import android.graphics.Bitmap;

public class BXAPI {
    private static final int INVALID_LICENSE = 2;

    public BXAPI(BXLicense license) {
    }

    public BXResult[] recognize(byte[] image, int width, int height, int stride, int bpp,
                                long barcodeTypes, int maxResults) {
        return new BXResult[] {new BXResult(INVALID_LICENSE, "", BXTypeConstants.UnknownBarcodeType, 0)};
    }

    public BXResult[] recognize(Bitmap image, long barcodeTypes, int maxResults) {
        return new BXResult[] {new BXResult(INVALID_LICENSE, "", BXTypeConstants.UnknownBarcodeType, 0)};
    }

    /**
     * Converts an NV21 frame (a Y plane, then interleaved V and U at half resolution) to RGB_565,
     * two bytes a pixel in the order that Bitmap.copyPixelsFromBuffer reads them.
     */
    public static byte[] YUVtoRGB565(byte[] yuv, int width, int height) {
        byte[] rgb = new byte[width * height * 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = yuv[y * width + x] & 0xFF;
                int chroma = width * height + (y / 2) * width + (x & ~1);
                int v = (yuv[chroma] & 0xFF) - 128;
                int u = (yuv[chroma + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                rgb[2 * (y * width + x)] = (byte) pixel;
                rgb[2 * (y * width + x) + 1] = (byte) (pixel >> 8);
            }
        }
        return rgb;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
