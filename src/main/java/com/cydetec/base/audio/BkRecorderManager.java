package com.cydetec.base.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;

/**
 * Records from the microphone as 16 kHz mono 16-bit PCM and hands the sound over in chunks, one per
 * callback interval, on the activity's main thread. Recording stops at the maximum duration or on
 * stopRecord(); the last chunk is marked as the end.
 */
public class BkRecorderManager {

    /** Receives each recorded chunk; isEnd is true for the last one. */
    public interface RecordCallback {
        void onRecord(byte[] data, boolean isEnd);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final long DEFAULT_MAX_DURATION_MS = 60_000;
    private static final long DEFAULT_INTERVAL_MS = 1000;

    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    private volatile boolean mRecording;
    private Thread mThread;

    /**
     * Starts recording unless already recording.
     *
     * @param audioType        the requested format; PCM is the one recorded
     * @param maxDuration      longest recording in seconds (text); default 60
     * @param callbackInterval time between chunks in milliseconds (text); default 1000
     */
    @SuppressLint("MissingPermission")
    public synchronized void startRecord(final Activity activity, String audioType, String maxDuration,
                                         String callbackInterval, final RecordCallback callback) {
        if (mRecording || activity == null) {
            return;
        }
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        final long maxMs = parse(maxDuration, DEFAULT_MAX_DURATION_MS / 1000) * 1000;
        final long intervalMs = parse(callbackInterval, DEFAULT_INTERVAL_MS);
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return;
            }
            record.startRecording();
        } catch (Exception e) {
            return;
        }
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long start = SystemClock.elapsedRealtime();
                long lastSent = start;
                while (mRecording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        synchronized (mPending) {
                            mPending.write(buffer, 0, read);
                        }
                    } else if (read < 0) {
                        break;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (now - start >= maxMs) {
                        break;
                    }
                    if (now - lastSent >= intervalMs) {
                        lastSent = now;
                        deliver(activity, callback, false);
                    }
                }
                mRecording = false;
                try {
                    record.stop();
                } catch (Exception ignored) {
                    // already stopped
                }
                record.release();
                deliver(activity, callback, true);
            }
        }, "BkRecorder");
        mThread.start();
    }

    private void deliver(Activity activity, final RecordCallback callback, final boolean isEnd) {
        final byte[] chunk;
        synchronized (mPending) {
            chunk = mPending.toByteArray();
            mPending.reset();
        }
        if (callback == null || (chunk.length == 0 && !isEnd)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onRecord(chunk, isEnd);
            }
        });
    }

    /**
     * Stops recording; the sound not yet handed over is sent as the last chunk.
     */
    public void stopRecord() {
        mRecording = false;
    }

    /**
     * Drops the recorded sound not yet handed over.
     */
    public void clearData() {
        synchronized (mPending) {
            mPending.reset();
        }
    }

    private static long parse(String value, long def) {
        if (value == null) {
            return def;
        }
        try {
            long parsed = Long.parseLong(value.trim());
            return parsed > 0 ? parsed : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
