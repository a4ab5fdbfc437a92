/*
 * Receives the displayed photo rectangle as it changes and once a change finishes.
 */
package com.ke.live.basicshowing.view.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);

    /**
     * 提供给外部判断
     *
     * @param rectF
     */
    void onMatrixChangedFinished(RectF rectF);
}
