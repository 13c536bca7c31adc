/*
 * Checks barcode output end to end under Robolectric: the RNBarcode module's encode callback, the
 * RNBarcodeView manager's drawing and error events, and EncodeHelper's per-format handling. Most
 * checks encode some text, decode the bitmap back with ZXing through read, and compare the result
 * with the input. The JavaScript calls recorded by a StartedApp show what the bridge would deliver
 * to JavaScript.
 */
package com.dalbelio.walmartvolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.Toast;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.syvono.barcode.BarcodeImageView;
import com.syvono.barcode.EncodeHelper;
import com.syvono.barcode.RNBarcodeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarcodeEncodingTest {
  /**
   * These are exact ARGB values. read requires every pixel to be one of the two, so any grey or
   * antialiased pixel fails the check.
   */
  private static final int BLACK = 0xff000000;
  private static final int WHITE = 0xffffffff;

  /**
   * JUnit makes a new instance per test, so each test gets its own started app and an empty
   * jsCalls list.
   */
  private final StartedApp app = new StartedApp();

  /**
   * Reads the bitmap's barcode with ZXing, after checking that it is black and white only, as a
   * scanner sees it on a white screen (with a quiet zone of half its width on either side).
   */
  private static String read(Bitmap bitmap) throws Exception {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The array is twice the bitmap's width, with the bitmap placed in the middle. For a 300 x 100
    // bitmap this gives a 600 x 100 array, filled from column 150 to 449, with 150 white columns
    // on either side.
    int[] pixels = new int[2 * width * height];
    Arrays.fill(pixels, WHITE);
    bitmap.getPixels(pixels, width / 2, 2 * width, 0, 0, width, height);
    for (int pixel : pixels) {
      assertTrue(pixel == BLACK || pixel == WHITE);
    }
    RGBLuminanceSource source = new RGBLuminanceSource(2 * width, height, pixels);
    return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
  }

  private List<List<Object>> encode(Object... args) {
    List<List<Object>> answers = new ArrayList<>();
    // Each callback invocation is recorded as one answer list. The tests can then check both how
    // often the callback fired and how many arguments it got.
    app.<RNBarcodeModule>module("RNBarcode").encode(JavaOnlyMap.of(args), result -> answers.add(Arrays.asList(result)));
    return answers;
  }

  @Test
  public void encodeAnswersABase64PngOfTheBarcode() throws Exception {
    List<List<Object>> answers = encode("type", "CODE_128", "code", "DALBE-42", "width", 300, "height", 100);

    assertEquals(1, answers.size());
    // A null first argument means no error, and the second argument holds the Base64 PNG.
    assertNull(answers.get(0).get(0));
    byte[] png = Base64.decode((String) answers.get(0).get(1), Base64.DEFAULT);
    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
    assertEquals(300, bitmap.getWidth());
    assertEquals(100, bitmap.getHeight());
    assertEquals("DALBE-42", read(bitmap));
    // The module's exported constants mirror Toast's two durations.
    assertEquals(Toast.LENGTH_SHORT, app.<RNBarcodeModule>module("RNBarcode").getConstants().get("SHORT"));
    assertEquals(Toast.LENGTH_LONG, app.<RNBarcodeModule>module("RNBarcode").getConstants().get("LONG"));
  }

  @Test
  public void encodeAnswersOnlyAnErrorMapForAnUnknownOrMissingTypeOrAMissingCode() {
    // Each of the three bad requests must call back exactly once, with a single argument and no
    // image.
    for (List<List<Object>> answers : Arrays.asList(
        encode("type", "NOT_A_FORMAT", "code", "1", "width", 10, "height", 10),
        encode("code", "1", "width", 10, "height", 10),
        encode("type", "CODE_128", "width", 10, "height", 10))) {
      assertEquals(1, answers.size());
      assertEquals(1, answers.get(0).size());
      // The bridge hands JavaScript maps, not Java objects such as an Error
      assertTrue(((ReadableMap) answers.get(0).get(0)).hasKey("message"));
    }
  }

  @Test
  public void barcodeViewShowsTheBarcodeAfterEachPropBatch() throws Exception {
    BarcodeImageView view = app.view("RNBarcodeView", 11,
        "text", "12345670", "format", "EAN_8", "codeWidth", 200, "codeHeight", 80);

    Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // 200 x 80 dp at density 1, scaled by min(2160 / 200, 2160 / 80) = 10
    assertEquals(2000, bitmap.getWidth());
    assertEquals(800, bitmap.getHeight());
    assertEquals("12345670", read(bitmap));

    // Only codeHeight changes here, to null, so the redraw keeps codeWidth from the first batch.
    app.manager("RNBarcodeView").updateProperties(view, JavaOnlyMap.of("codeHeight", null));
    bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // 200 x 300 dp, scaled by min(2160 / 200, 2160 / 300) = 7
    assertEquals(1400, bitmap.getWidth());
    assertEquals(2100, bitmap.getHeight());
  }

  @Test
  public void barcodeViewDrawsNothingWithoutTextAndReportsWhatItCannotEncode() {
    // Without text the view draws nothing and sends no event, so a missing text is not treated as
    // an error.
    BarcodeImageView blank = app.view("RNBarcodeView", 12, "format", "EAN_8", "codeWidth", 200, "codeHeight", 80);
    assertNull(blank.getDrawable());
    assertTrue(app.jsCalls.isEmpty());

    // Letters cannot be encoded as EAN_13. The view stays blank and reports the failure as an
    // onRenderError event rather than throwing.
    BarcodeImageView view = app.view("RNBarcodeView", 13,
        "text", "abc", "format", "EAN_13", "codeWidth", 200, "codeHeight", 80);

    assertNull(view.getDrawable());
    assertEquals(1, app.jsCalls.size());
    List<Object> call = app.jsCalls.get(0);
    // receiveEvent's arguments are the view's tag and the event name, followed by the payload map.
    assertEquals(Arrays.asList("receiveEvent", 13, "onRenderError"), call.subList(0, 3));
    assertTrue(((ReadableMap) call.get(3)).getString("message").contains("digits"));
    // The event the view sends is also among the bubbling event types its manager exports.
    assertTrue(app.manager("RNBarcodeView").getExportedCustomBubblingEventTypeConstants().containsKey("onRenderError"));
  }

  @Test
  public void encodingRaisesCode39PadsOddItfAndGivesOnlyCodabarAMargin() throws Exception {
    // CODE_39 returns lower-case input as upper case. ITF returns five digits as six with a
    // leading zero, since ITF encodes digits in pairs.
    assertEquals("ABC", read(EncodeHelper.encode("abc", "CODE_39", 300, 100)));
    assertEquals("012345", read(EncodeHelper.encode("12345", "ITF", 300, 100)));

    // A width of 0 and a height of 1 leave the bitmap at one pixel per module, so its columns can
    // be counted against the writer's output.
    Bitmap codabar = EncodeHelper.encode("A123B", "CODABAR", 0, 1);
    // 10 modules in all: 5 before the bars and 5 after
    assertEquals(new CodaBarWriter().encode("A123B").length + 10, codabar.getWidth());
    // Column 4 is the last white column and column 5 the first bar, so the left margin is exactly
    // five modules wide.
    assertEquals(WHITE, codabar.getPixel(4, 0));
    assertEquals(BLACK, codabar.getPixel(5, 0));
    Bitmap code128 = EncodeHelper.encode("DALBE-42", "CODE_128", 0, 1);
    // CODE_128 gets no added margin: its width equals the writer's module count.
    assertEquals(new Code128Writer().encode("DALBE-42").length, code128.getWidth());
  }
}
