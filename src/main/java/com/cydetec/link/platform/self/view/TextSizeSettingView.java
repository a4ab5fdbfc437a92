/*
 * Maps the four text sizes onto a SeekBar whose max is 3, so the progress equals the position. A
 * user drag reports each step reached; a change made in code reports only through
 * setDefaultPosition.
 */
package com.cydetec.link.platform.self.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider over the four text sizes (positions 0 to 3); each position reached, by the user or by
 * setDefaultPosition, goes to the OnPointResultListener.
 */
public class TextSizeSettingView extends SeekBar {

    private static final int POINT_COUNT = 4;

    private OnPointResultListener mListener;

    public TextSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A max of POINT_COUNT - 1 gives the steps 0, 1, 2 and 3: four points make three
        // intervals.
        setMax(POINT_COUNT - 1);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps setProgress from reporting twice, since
                // setDefaultPosition already tells the listener itself.
                if (fromUser && mListener != null) {
                    mListener.onPointResult(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mListener = listener;
    }

    /**
     * Set the listener first: with no listener yet, the position only moves the thumb and is not
     * reported.
     */
    public void setDefaultPosition(int position) {
        setProgress(position);
        if (mListener != null) {
            mListener.onPointResult(position);
        }
    }

    public interface OnPointResultListener {
        void onPointResult(int position);
    }
}
