/*
 * A transparent SurfaceView drawn above the window that animates Fabulous icons on a background
 * render thread. addFabulous appends to a list capped at 50 and starts the thread if none is
 * running. The thread clears and redraws the surface on each pass until every icon has ended, then
 * clears mThread and exits, so the next add starts a fresh thread. mFabulous serves as the lock
 * for both the list and mThread, which the UI side and the thread share. Losing the surface stops
 * the thread, and surfaceCreated restarts it if icons remain.
 */
package com.ke.live.compose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

public class FabulousView extends SurfaceView implements SurfaceHolder.Callback {

    private final List<Fabulous> mFabulous = new Vector<>();
    private Paint mPaint;
    private RenderThread mThread;
    private SurfaceHolder mSurfaceHolder;

    public FabulousView(Context context) {
        this(context, null);
    }

    public FabulousView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FabulousView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view sits on top with a translucent format, so icons float over other views while
        // untouched areas stay see-through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    public void addFabulous(Fabulous fabulous) {
        if (null != fabulous) {
            // The add, the size check and the removal happen as one step under the lock, and the
            // render thread iterates under the same lock. With 51 items, the oldest one at index 0
            // is dropped.
            synchronized (mFabulous) {
                mFabulous.add(fabulous);
                if (mFabulous.size() > 50) {
                    mFabulous.remove(0);
                }
            }
            start();
        }
    }

    /**
     * 清除数据, 释放资源
     */
    public void clear() {
        synchronized (mFabulous) {
            if (!mFabulous.isEmpty()) {
                mFabulous.clear();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drawing restarts only when icons are queued; with an empty list, the thread would end on
        // its first pass anyway.
        if (!mFabulous.isEmpty()) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void start() {
        if (mThread == null) {
            mThread = new RenderThread(this);
            mThread.isRun = true;
            mThread.start();
        }
    }

    public void stop() {
        RenderThread thread;
        synchronized (mFabulous) {
            thread = mThread;
            if (thread != null) {
                // Each icon's animators are cancelled before the thread is told to stop. Ended
                // icons stay in the list until clear or the size cap removes them.
                for (int i = mFabulous.size() - 1; i >= 0; i--) {
                    mFabulous.get(i).stop();
                }
                thread.isRun = false;
            }
            mThread = null;
        }
        // join runs after the lock is released because the render thread takes the same lock on
        // each pass; joining while holding it would leave both threads waiting on each other.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static class RenderThread extends Thread {
        private volatile boolean isRun = true;
        /**
         * A weak reference lets the view be collected while the thread runs, and a cleared
         * reference ends the loop.
         */
        private WeakReference<FabulousView> mSuraceViewRef;

        public RenderThread(FabulousView surfaceView) {
            mSuraceViewRef = new WeakReference<>(surfaceView);
        }

        @Override
        public void run() {
            super.run();
            while (isRun) {
                Canvas canvas = null;
                try {
                    FabulousView suraceView = mSuraceViewRef.get();
                    if (suraceView == null) {
                        isRun = false;
                        break;
                    }

                    // 锁定画布
                    canvas = suraceView.mSurfaceHolder.lockCanvas();
                    if (canvas == null) {
                        synchronized (suraceView.mFabulous) {
                            if (suraceView.mThread == this) {
                                suraceView.mThread = null;
                            }
                        }
                        break;
                    }
                    // Every frame starts from a fully cleared surface, so nothing from an earlier
                    // frame shows through.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    synchronized (suraceView.mFabulous) {
                        boolean end = true;
                        List<Fabulous> mFabulous = suraceView.mFabulous;
                        for (int i = 0; i < mFabulous.size(); i++) {
                            end &= mFabulous.get(i).isEnd;
                            if (!mFabulous.get(i).isEnd) {
                                mFabulous.get(i).draw(canvas, suraceView.mPaint);
                            }
                        }

                        // After a pass in which every icon has ended, the thread clears mThread
                        // and leaves. The finally block still posts this cleared canvas, which
                        // wipes the last frame.
                        if (end) {
                            isRun = true;
                            suraceView.mThread = null;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged and the loop continues while isRun holds.
                    e.printStackTrace();
                } finally {
                    // A locked canvas is posted back even after an exception or a break, so the
                    // surface is not left locked.
                    if (canvas != null) {
                        FabulousView suraceView = mSuraceViewRef.get();
                        if (suraceView != null) {
                            suraceView.mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }

}
