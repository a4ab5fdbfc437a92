/*
 * Builds the draw-area overlay. It inflates house_map_paint_view, puts a full-size PaintSurface in
 * its surface container, and wires the close icon to the activity. PaintSurface records one finger
 * stroke twice: as a Path for drawing and as a list of integer screen points. On finger-up with
 * more than two points, a copy of the list goes to the activity's setPaintAreaInMap. The activity
 * arrives later through initDataWithView; until then, closing and finished strokes do nothing.
 */
package com.cydetec.link.house.map.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.map.MapShowHouseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing surface of the map's "draw an area" mode: the user draws one stroke with a finger
 * over the map; lifting the finger hands the stroke's screen points to the map screen, which
 * turns them into the searched area. The close button leaves the mode.
 */
public class MapPaintView {

    public interface MapPaintListener {
        void closePaintMode();
    }

    private final View mView;
    private final PaintSurface mSurface;
    /**
     * Null until initDataWithView; both callbacks check it first.
     */
    private MapShowHouseActivity mActivity;

    public MapPaintView(Context context, ViewGroup container) {
        // attachToRoot is false: the container only supplies layout params, and the caller adds
        // getView() itself.
        mView = LayoutInflater.from(context).inflate(R.layout.house_map_paint_view, container, false);
        mSurface = new PaintSurface(context);
        ((ViewGroup) mView.findViewById(R.id.house_map_paint_surface_container)).addView(mSurface,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView.findViewById(R.id.house_map_paint_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.closePaintMode();
                }
            }
        });
    }

    public void initDataWithView(MapShowHouseActivity activity) {
        mActivity = activity;
    }

    public View getView() {
        return mView;
    }

    private class PaintSurface extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * Integer pixel coordinates relative to the surface, added in step with mPath.
         */
        private final List<Point> mPoints = new ArrayList<>();

        PaintSurface(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
            mPaint.setColor(Color.parseColor("#3072F6"));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The float touch position is truncated to whole pixels.
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch discards the previous stroke, so only one area exists at a
                    // time.
                    mPath.reset();
                    mPoints.clear();
                    mPath.moveTo(x, y);
                    mPoints.add(new Point(x, y));
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(x, y);
                    mPoints.add(new Point(x, y));
                    break;
                case MotionEvent.ACTION_UP:
                    // close joins the last point to the first so the drawn shape is an outline.
                    // The point list is not closed: the first point is not repeated.
                    mPath.close();
                    // Fewer than three points cannot enclose an area. The list is copied so the
                    // next ACTION_DOWN clearing mPoints leaves the handed-over list untouched.
                    if (mActivity != null && mPoints.size() > 2) {
                        mActivity.setPaintAreaInMap(new ArrayList<>(mPoints));
                    }
                    break;
                default:
                    break;
            }
            // Redraws on every event. Returning true keeps the gesture's later events coming here.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
