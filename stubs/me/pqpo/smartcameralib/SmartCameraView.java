// Stand-in for SmartCropper's camera view (me.pqpo.smartcameralib), which the registry does not
// serve: there is no camera here, so start() opens nothing, no picture is taken and no scan result
// comes; the view only lays out. cropJpegImage crops a JPEG to the mask's frame.
package me.pqpo.smartcameralib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.cameraview.CameraImpl;
import java.util.ArrayList;
import java.util.List;

public class SmartCameraView extends FrameLayout {
    public interface CropCallback {
        void onCropped(Bitmap bitmap);
    }

    public interface OnScanResultListener {
        boolean onScanResult(SmartCameraView view, int result, byte[] yuvData);
    }

    /** Scanner settings. */
    public static class SmartScanner {
        private boolean preview;

        public void setPreview(boolean preview) {
            this.preview = preview;
        }
    }

    private final SmartScanner smartScanner = new SmartScanner();
    private final List<CameraImpl.Callback> callbacks = new ArrayList<>();
    private OnScanResultListener scanResultListener;
    private View maskView;
    private int flash;

    public SmartCameraView(Context context) {
        super(context);
    }

    public SmartCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScanner getSmartScanner() {
        return smartScanner;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        scanResultListener = listener;
    }

    public void addCallback(CameraImpl.Callback callback) {
        callbacks.add(callback);
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /** No camera: nothing opens. */
    public void start() {
    }

    public void stop() {
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    /** No camera: no picture. */
    public void takePicture() {
    }

    /** The last scanned preview frame; none without a camera. */
    public Bitmap getPreviewBitmap() {
        return null;
    }

    /** Decodes the JPEG and cuts out the part under the mask view (all of it without a mask). */
    public void cropJpegImage(byte[] data, CropCallback callback) {
        if (data == null) return;
        Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (src == null) return;
        Bitmap out = src;
        if (maskView != null && getWidth() > 0 && getHeight() > 0 && maskView.getWidth() > 0) {
            float sx = src.getWidth() / (float) getWidth(), sy = src.getHeight() / (float) getHeight();
            int l = Math.max(0, (int) (maskView.getLeft() * sx)), t = Math.max(0, (int) (maskView.getTop() * sy));
            int w = Math.min(src.getWidth() - l, (int) (maskView.getWidth() * sx));
            int h = Math.min(src.getHeight() - t, (int) (maskView.getHeight() * sy));
            if (w > 0 && h > 0) out = Bitmap.createBitmap(src, l, t, w, h);
        }
        callback.onCropped(out);
    }
}
