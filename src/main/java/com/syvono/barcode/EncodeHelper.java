/*
 * Turns a text and a ZXing format name into a black-and-white bitmap. encode parses the format and
 * adjusts the text to that format's rules. It then asks ZXing's MultiFormatWriter for a bit matrix
 * of the requested size and copies the matrix pixel by pixel into an ARGB bitmap.
 */
package com.syvono.barcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class EncodeHelper {

    private static final String TAG = "EncodeHelper";

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Only two formats are changed. Code 39 text is upper-cased, and ITF text of odd length gets a
     * leading zero, so "12345" becomes "012345", because ITF encodes digits in pairs.
     */
    private static String preprocessContent(String content, BarcodeFormat format) {
        switch (format) {
            case CODE_39:
                content = content.toUpperCase();
                break;
            case ITF:
                if (content.length() % 2 != 0) {
                    content = "0" + content;
                }
                break;
            default:
                break;
        }
        return content;
    }

    public static Bitmap encode(String content, String barcodeFormat, int width, int height) throws Exception {
        // Get format
        // throws IllegalArgumentException if no such value
        BarcodeFormat format = BarcodeFormat.valueOf(barcodeFormat);

        String finalContent = preprocessContent(content, format);
        if (finalContent == null)
            return null;

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Only Codabar gets a quiet zone of 10; every other format is drawn with no margin.
        int margin = (format == BarcodeFormat.CODABAR) ? 10 : 0;
        hints.put(EncodeHintType.MARGIN, margin);

        // Encode
        BitMatrix result;
        MultiFormatWriter writer = new MultiFormatWriter();
        result = writer.encode(finalContent, format, width, height, hints);

        // Make back an image
        int matrixWidth = result.getWidth();
        int matrixHeight = result.getHeight();
        // Pixels are laid out row by row using the matrix's own dimensions, so cell (x, y) lands
        // at y * width + x. In a 3-wide matrix, (2, 1) is index 5.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    private static Boolean saveBitmap2File() {
        return true;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            // A character above 0xFF cannot fit a single-byte charset, so UTF-8 is returned. The
            // method returns null when every character is 0xFF or below.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
