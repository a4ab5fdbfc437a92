/*
 * Tracks one current sharer and when sharing last started, and drives screen capture on this
 * device. startShareScreen first builds an ImageReader-backed virtual display from the
 * MediaProjection given to init, then asks the room server to turn sharing on. Only when that
 * answer is accepted, and no stop has come in between, does it record the sharer and call
 * onShareScreenStart. Each captured image is copied into a tightly packed RGBA array and passed to
 * onSendScreenData on the main thread. stopShareScreen releases the capture, clears the sharer
 * and, if that user was the recorded sharer, tells the server and the listener.
 */
package com.ke.live.video.sharescreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.video.core.LiveVideoAPI;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.ByteBuffer;

import retrofit2.Response;

/**
 * Screen sharing of a negotiation room. It knows who shares (only one user at a time, and when
 * the last share started), and for the local user it captures the screen through the
 * MediaProjection the user granted and hands each frame to the listener, after the room has been
 * told that sharing starts.
 */
public class ShareScreenManager {
    /**
     * Also used as the virtual display's name and the log tag.
     */
    private static final String TAG = "ShareScreenManager";

    /**
     * Application context only; null if init got a null activity, and then startCapture fails.
     */
    private Context mContext;
    /**
     * releaseCapture stops this projection and drops it, so each new share needs init again with a
     * fresh projection.
     */
    private MediaProjection mMediaProjection;
    private ShareScreenListener mListener;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    /**
     * Empty (not null) while nobody shares: callers look it up in maps that refuse null keys.
     */
    private String mSharingUserId = "";
    /**
     * Set only when sharing starts; a stop leaves it unchanged.
     */
    private long mLastSharingTime;
    /**
     * Counts stopShareScreen calls, so that a start answer arriving after a stop is not applied.
     */
    private int mStopCount;

    private ShareScreenManager() {
    }

    public static ShareScreenManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Activity activity, MediaProjection mediaProjection) {
        // The application context is kept so that the singleton does not hold on to the activity.
        mContext = activity == null ? null : activity.getApplicationContext();
        mMediaProjection = mediaProjection;
    }

    public void setShareScreenOperationListener(ShareScreenListener listener) {
        mListener = listener;
    }

    /**
     * Records who shares; a stop only clears the sharer it names.
     */
    public void setSharingUserId(String userId, boolean isSharing) {
        // A start replaces any current sharer without checking; a stop compares ids. Example: with
        // sharer "A", a stop for "B" leaves "A", and a start for "B" makes "B" the sharer.
        if (isSharing) {
            mSharingUserId = userId == null ? "" : userId;
            mLastSharingTime = System.currentTimeMillis();
        } else if (TextUtils.equals(mSharingUserId, userId)) {
            mSharingUserId = "";
        }
    }

    public String getSharingUserId() {
        return mSharingUserId;
    }

    public long getmLastSharingTime() {
        return mLastSharingTime;
    }

    public boolean hasUserSharing() {
        return !TextUtils.isEmpty(mSharingUserId);
    }

    public boolean getUserIdSharingStatus(String userId) {
        return hasUserSharing() && TextUtils.equals(mSharingUserId, userId);
    }

    /**
     * Starts capturing, then tells the room; the listener hears onShareScreenStart once the room
     * accepted, or onShareScreenStartFailed.
     */
    public void startShareScreen(final int roomId, final String userId) {
        // Snapshot for the answer to compare with. Example: start (snapshot 0), stop before the
        // answer (count 1): the late accept is undone with a call that sends 0, and no listener
        // call is made. The stop itself sent nothing, because the sharer had not been recorded
        // yet.
        final int stopCount = mStopCount;
        if (!startCapture()) {
            if (mListener != null) {
                mListener.onShareScreenStartFailed();
            }
            return;
        }
        // The last argument is 1 here and 0 in the stop paths.
        LiveServiceGenerator.createService(LiveVideoAPI.class).shareScreen(roomId, userId, 1)
                .enqueue(new LiveCallbackAdapter<Result>(mContext) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        if (stopCount != mStopCount) {
                            if (dataCorrect) {
                                LiveServiceGenerator.createService(LiveVideoAPI.class).shareScreen(roomId, userId, 0)
                                        .enqueue(new LiveCallbackAdapter<Result>(mContext));
                            }
                            return;
                        }
                        if (dataCorrect) {
                            setSharingUserId(userId, true);
                            if (mListener != null) {
                                mListener.onShareScreenStart();
                            }
                        } else {
                            // The capture and the projection are gone after this, so a retry needs
                            // init again.
                            releaseCapture();
                            if (mListener != null) {
                                mListener.onShareScreenStartFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Stops the local capture (if any) and tells the room that this user stops sharing.
     */
    public void stopShareScreen(int roomId, String userId) {
        mStopCount++;
        // Read before the sharer is cleared; afterwards the check would always be false.
        boolean wasSharing = getUserIdSharingStatus(userId);
        releaseCapture();
        setSharingUserId(userId, false);
        // A user not recorded as sharer gets no server call and no onShareScreenStop, but the
        // local capture is still released above.
        if (!wasSharing) {
            return;
        }
        LiveServiceGenerator.createService(LiveVideoAPI.class).shareScreen(roomId, userId, 0)
                .enqueue(new LiveCallbackAdapter<Result>(mContext));
        if (mListener != null) {
            mListener.onShareScreenStop();
        }
    }

    private boolean startCapture() {
        if (mMediaProjection == null || mContext == null) {
            return false;
        }
        // Uses the full screen size and density at this moment; the frame size stays fixed for
        // this capture.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        try {
            // Four bytes per pixel, at most two images held at once; the listener runs on the main
            // looper, so sendFrame runs on the main thread.
            mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    sendFrame(reader, width, height);
                }
            }, new Handler(Looper.getMainLooper()));
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            return mVirtualDisplay != null;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "startCapture", e);
            // Undoes any partial setup, and this also stops the projection.
            releaseCapture();
            return false;
        }
    }

    private void sendFrame(ImageReader reader, int width, int height) {
        // Takes the newest image and drops older queued ones, so a slow consumer skips frames
        // rather than falling behind.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            // Rows are copied one by one to remove stride padding. Example: width 1080 gives
            // rowBytes 4320; if the row stride is 4352, row r starts at r*4352 and only its first
            // 4320 bytes are copied, so the array is exactly width*height*4 bytes.
            int rowBytes = width * 4;
            byte[] data = new byte[rowBytes * height];
            for (int row = 0; row < height; row++) {
                buffer.position(row * plane.getRowStride());
                buffer.get(data, row * rowBytes, rowBytes);
            }
            TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
            frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_RGBA32;
            frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
            frame.data = data;
            frame.width = width;
            frame.height = height;
            // Milliseconds since boot, which keeps counting while the device sleeps.
            frame.timestamp = SystemClock.elapsedRealtime();
            if (mListener != null) {
                mListener.onSendScreenData(frame);
            }
        } finally {
            // Closing hands the buffer back; with only two images allowed, images left open would
            // stop new frames from arriving.
            image.close();
        }
    }

    private void releaseCapture() {
        // The display is released before its target reader is closed, and then the projection is
        // stopped. Each step checks for null, so repeated calls do nothing more.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    public interface ShareScreenListener {
        void onShareScreenStart();

        void onShareScreenStartFailed();

        /**
         * Called once for each image passed on by sendFrame.
         */
        void onSendScreenData(TRTCCloudDef.TRTCVideoFrame frame);

        void onShareScreenStop();
    }

    private static class SingletonHolder {
        private static final ShareScreenManager instance = new ShareScreenManager();
    }
}
