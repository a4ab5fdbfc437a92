/*
 * Attaches two gesture detectors to a RecyclerView through item touch listeners that only watch:
 * each returns false, so scrolling and taps still reach the list. Both gestures change the zoom
 * through applyScale, which lets the ZoomLayoutManager bound the scale and then scales the whole
 * RecyclerView view by the kept value. The methods live on the Companion instance, called as
 * ZoomGestureHelper.Companion.initScaleGesture(...). Each init call adds one more listener, so
 * calling one twice makes its gesture act twice.
 */
package com.cydetec.common.browser.filepreview.layout;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Zoom gestures of a page list: pinch scales the list (bounded by its {@link ZoomLayoutManager}),
 * a double tap toggles between 1x and 2x.
 */
public class ZoomGestureHelper {

    /**
     * The private constructor leaves this as the only Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        @SuppressLint("ClickableViewAccessibility")
        public void initScaleGesture(final RecyclerView recyclerView, final ZoomLayoutManager layoutManager) {
            final ScaleGestureDetector detector = new ScaleGestureDetector(recyclerView.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            // The pinch factor multiplies the current scale, so steps compound:
                            // scale 2 with factor 1.2 asks 2.4, factor 1.6 asks 3.2 and keeps 3.
                            applyScale(recyclerView, layoutManager, layoutManager.getScale() * d.getScaleFactor());
                            // True makes the detector measure the next factor from this step, not
                            // from where the pinch began.
                            return true;
                        }
                    });
            addTouchListener(recyclerView, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });
        }

        /**
         * @param listener also told of the double taps, may be null
         */
        @SuppressLint("ClickableViewAccessibility")
        public void initRecyclerViewDoubleTapGesture(final RecyclerView recyclerView,
                                                     final GestureDetector.OnDoubleTapListener listener) {
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // The layout manager is read at tap time, so a list with another
                            // manager is not zoomed but the listener is still told.
                            if (recyclerView.getLayoutManager() instanceof ZoomLayoutManager) {
                                ZoomLayoutManager lm = (ZoomLayoutManager) recyclerView.getLayoutManager();
                                // Any scale above 1, e.g. 1.4 after a pinch, goes back to 1;
                                // exactly 1 goes to 2.
                                applyScale(recyclerView, lm, lm.getScale() > 1f ? 1f : 2f);
                            }
                            // Without a listener this is true; the touch listener ignores the
                            // detector's answer either way.
                            return listener == null || listener.onDoubleTap(e);
                        }
                    });
            addTouchListener(recyclerView, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });
        }

        private void applyScale(RecyclerView recyclerView, ZoomLayoutManager layoutManager, float scale) {
            float kept = layoutManager.setScale(scale);
            // Scales the RecyclerView view itself around its pivot (the center by default), not
            // its items, so the layout stays unscaled.
            recyclerView.setScaleX(kept);
            recyclerView.setScaleY(kept);
        }

        /**
         * Both gestures watch the same list: the touch listeners are chained.
         */
        private void addTouchListener(RecyclerView recyclerView, final View.OnTouchListener listener) {
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Each event offered for interception goes to the detector; returning false
                    // keeps the list from claiming the gesture.
                    listener.onTouch(rv, e);
                    return false;
                }
            });
        }
    }
}
