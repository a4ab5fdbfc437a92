package com.cydetec.link.platform.qrcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydetec.alliance.common.lib.camera.CameraManager;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.qrcode.CaptureActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * The scan loop of CaptureActivity: preview frames go to a DecodeHandler on its own thread; a
 * decoded text goes to the activity, a failed frame asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

    private final WeakReference<CaptureActivity> mActivity;
    private final Thread mDecodeThread;
    private DecodeHandler mDecodeHandler;
    private boolean mRunning = true;

    public CaptureActivityHandler(final WeakReference<CaptureActivity> activity) {
        mActivity = activity;
        final CountDownLatch ready = new CountDownLatch(1);
        // DecodeHandler runs on the looper of the thread that creates it.
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mDecodeHandler = new DecodeHandler(activity);
                ready.countDown();
                Looper.loop();
            }
        }, "decode");
        mDecodeThread.start();
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        CameraManager.get().startPreview();
        requestNextFrame();
    }

    @Override
    public void handleMessage(Message message) {
        CaptureActivity activity = mActivity.get();
        if (!mRunning || activity == null) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            mRunning = false;
            activity.handleDecode((String) message.obj);
        } else if (message.what == R.id.decode_failed) {
            requestNextFrame();
        }
    }

    private void requestNextFrame() {
        CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
    }

    /**
     * Stops the preview and the decoding thread; no more results come.
     */
    public void quitSynchronously() {
        mRunning = false;
        CameraManager.get().stopPreview();
        Message.obtain(mDecodeHandler, R.id.quit).sendToTarget();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // The thread ends on its own.
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
