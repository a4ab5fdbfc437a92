/*
 * Keeps one process-wide overlay: a full-width panel half the screen tall, which can be swapped
 * for a small clickable bubble at the right edge and back. open() adds the panel to the window
 * manager. changeFloatWindowView() either hides the panel and adds the bubble, or removes the
 * bubble and shows the panel again. remove() takes both views off. A non-null mPanel is what marks
 * the window as open, and mFolded tells which of the two views is showing.
 */
package com.cydetec.tools.digvisualwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The analytics event window over the app: the event list panel ({@link DigFloatWindowView}) at
 * half the screen height, which folds into a small bubble and back. Events are collected only
 * while it is open.
 */
public class DigVisualWindow {

    /**
     * Created eagerly, so every caller shares the same panel, bubble and fold state.
     */
    private static final DigVisualWindow sInstance = new DigVisualWindow();

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mPanelParams;
    private DigFloatWindowView mPanel;
    private TextView mBubble;
    /**
     * True while the bubble stands in for the hidden panel; open() and remove() reset it to false.
     */
    private boolean mFolded;

    private DigVisualWindow() {
    }

    public static DigVisualWindow getInstance() {
        return sInstance;
    }

    public boolean isOpen() {
        return mPanel != null;
    }

    /**
     * Shows the panel; needs the permission to draw over other apps.
     *
     * @return whether the window shows
     */
    public boolean open(Context context) {
        // A repeated open returns true without adding a second panel.
        if (isOpen()) {
            return true;
        }
        // The application context serves both the service lookup and the panel, so the window is
        // not tied to the calling activity.
        Context app = context.getApplicationContext();
        mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        // The panel's height is half the screen; for example, a 2400 px screen gives a 1200 px
        // panel.
        mPanelParams = params(WindowManager.LayoutParams.MATCH_PARENT, screenHeight / 2);
        DigFloatWindowView panel = new DigFloatWindowView(app);
        panel.setParams(mPanelParams, screenHeight);
        // If the window manager refuses the view, for example without the draw-over permission,
        // open returns false and mPanel stays null, so isOpen() stays false.
        try {
            mWindowManager.addView(panel, mPanelParams);
        } catch (RuntimeException e) {
            return false;
        }
        mPanel = panel;
        mFolded = false;
        return true;
    }

    /**
     * Folds the panel into the bubble, or unfolds it.
     */
    public void changeFloatWindowView() {
        if (!isOpen()) {
            return;
        }
        if (mFolded) {
            removeQuietly(mBubble);
            mPanel.setVisibility(View.VISIBLE);
        } else {
            mPanel.setVisibility(View.GONE);
            // The bubble is built once and reused on later folds; tapping it calls back here to
            // unfold.
            if (mBubble == null) {
                mBubble = new TextView(mPanel.getContext());
                mBubble.setText("埋点");
                mBubble.setTextColor(Color.WHITE);
                mBubble.setBackgroundColor(Color.parseColor("#FA5741"));
                mBubble.setPadding(24, 16, 24, 16);
                mBubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeFloatWindowView();
                    }
                });
            }
            WindowManager.LayoutParams bubbleParams = params(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // This replaces the bottom-start gravity from params(), putting the bubble at the
            // middle of the right edge.
            bubbleParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mWindowManager.addView(mBubble, bubbleParams);
        }
        mFolded = !mFolded;
    }

    /**
     * Closes the window; collected events are kept.
     */
    public void remove() {
        // mBubble and mWindowManager are kept, so a later open and fold reuse the same bubble.
        removeQuietly(mBubble);
        removeQuietly(mPanel);
        mPanel = null;
        mFolded = false;
    }

    private void removeQuietly(View view) {
        // The parent check skips views that are not attached. This lets remove() run twice, or
        // before the bubble was ever shown, without removeView throwing.
        if (view != null && view.getParent() != null) {
            mWindowManager.removeView(view);
        }
    }

    private static WindowManager.LayoutParams params(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android 8.0 and later need TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so the app underneath keeps the keyboard and key input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.width = width;
        params.height = height;
        return params;
    }
}
