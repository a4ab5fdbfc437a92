/*
 * Tests ScanCodeActivity both through its router routes and from intents built directly. Routed
 * tests take the started intent from the Robolectric shadow and build the activity from it with
 * open. A scan is simulated by handing a bitmap to MyCusScanView.toParseBitmap: either a QR code
 * drawn by qrBitmap with ZXing, or a blank white picture. Results reach the IRouterCallback that
 * RouterNameFunction holds. NATIVE graphics mode gives bitmaps real pixel data, which decoding
 * needs.
 */
package com.cydetec.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cydetec.ScanSample.ScanCodeActivity;
import com.cydetec.bus.RouterNameFunction;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The QR code scan screen (linkalliance://startScanCodeActivity) and the route method that opens
 * it for a result (linkalliance://startQrcode), as the Application registers them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeScanTest {

    /**
     * Route navigation starts from this application, and its shadow records the intents started
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, so the extras have been read and the views exist when
     * the activity is returned.
     */
    private ScanCodeActivity open(Intent intent) {
        ActivityController<ScanCodeActivity> controller = Robolectric.buildActivity(ScanCodeActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void routedScanScreenShowsItsTitleAndOptions() {
        // navigate returns true here, which the test takes to mean the route was found and the
        // screen started.
        assertTrue(Router.create("linkalliance://startScanCodeActivity")
                .with("titleName", "扫一扫").with("isGallery", false).with("isNeedHouse", true).navigate(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), intent.getComponent().getClassName());

        ScanCodeActivity activity = open(intent);
        assertEquals("扫一扫", ((TextView) activity.findViewById(R.id.vTitle)).getText().toString());
        // no gallery asked for; the house tab row shows because house scanning was asked for
        assertEquals(View.GONE, activity.findViewById(R.id.qrcode_img_gallery).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qrcode_tab_bottom).getVisibility());
        assertEquals("将二维码放入框内，即可自动扫描",
                ((TextView) activity.findViewById(R.id.qrcode_tv_tip)).getText().toString());
    }

    @Test
    public void routeMethodOpensTheScreenAndTheScannedCodeGoesBackToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        IRouterCallback callback = new IRouterCallback() {
            @Override
            public void callback(String result) {
                results.add(result);
            }
        };
        // call runs the route method. Its alterTitle argument reaches the started intent as the
        // titleName extra, and the callback is kept by RouterNameFunction, as the next assertions
        // check.
        Router.create("linkalliance://startQrcode").with("alterTitle", "扫码登录").with("isGallery", true)
                .with("context", caller).with("callback", callback).call();

        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("扫码登录", intent.getStringExtra("titleName"));
        assertSame(callback, RouterNameFunction.getCallBack());

        ScanCodeActivity activity = open(intent);
        MyCusScanView scanView = activity.findViewById(R.id.zxingview);
        // Decoding the QR bitmap delivers exactly the encoded text, once, and the screen then
        // finishes.
        scanView.toParseBitmap(qrBitmap("lianjia-room-1024"));
        assertEquals(1, results.size());
        assertEquals("lianjia-room-1024", results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeKeepsTheScreenOpenAndReportsNothing() {
        final List<String> results = new ArrayList<>();
        // Sets the callback field directly, in place of the route method, because this screen is
        // opened without a route.
        RouterNameFunction.mRouter = new IRouterCallback() {
            @Override
            public void callback(String result) {
                results.add(result);
            }
        };
        ScanCodeActivity activity = open(new Intent(app, ScanCodeActivity.class).putExtra("titleName", "扫一扫"));
        // An all-white 200 by 200 bitmap contains no code to decode.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ((MyCusScanView) activity.findViewById(R.id.zxingview)).toParseBitmap(blank);
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void galleryButtonOpensThePictureGallery() {
        ScanCodeActivity activity = open(new Intent(app, ScanCodeActivity.class)
                .putExtra("titleName", "扫一扫").putExtra("isGallery", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qrcode_img_gallery).getVisibility());
        activity.findViewById(R.id.qrcode_img_gallery).performClick();
        // The gallery click starts an ACTION_PICK on the external images URI for a result, with
        // request code 3.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // the request code that onActivityResult reads a picked picture under
        assertEquals(3, pick.requestCode);
    }

    /**
     * QRCodeWriter.encode returns a 240 by 240 BitMatrix, where get(x, y) takes the column first.
     * Each set module becomes a black pixel and every other pixel white. Checked encoding
     * exceptions are rethrown as AssertionError, so the helper needs no throws clause.
     */
    private static Bitmap qrBitmap(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
