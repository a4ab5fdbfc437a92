// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map that keeps its markers, overlays and
// camera in memory and answers with them; no tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.baidu.mapapi.model.LatLng;
import java.util.List;

/** Draws the overlays of its BaiduMap over a plain background; a tap goes to the map. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF5, 0xF1, 0xE8));
    }

    /**
     * The options are ignored in this stub, unlike the SDK, whose map view takes its starting
     * camera and controls from them.
     */
    public MapView(Context context, BaiduMapOptions options) {
        this(context, (AttributeSet) null);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, so no scale bar shows; the SDK's map view shows or hides it here.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * Empty here too; the SDK's map view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // like the SDK's map view, it takes the room it is given (a plain View's measure)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a tap that stays within touch slop reaches the map; drags and pinches do nothing
        // here, while the SDK's map view pans and zooms on them.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) map.onTap((int) e.getX(), (int) e.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) return;
        Projection p = map.getProjection();
        for (Overlay o : map.getOverlays()) {
            if (!o.isVisible()) continue;
            if (o instanceof Polygon) {
                Polygon pg = (Polygon) o;
                Path path = path(p, pg.points, true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(pg.fillColor);
                canvas.drawPath(path, paint);
                if (pg.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(pg.stroke.color);
                    paint.setStrokeWidth(pg.stroke.strokeWidth);
                    canvas.drawPath(path, paint);
                }
            } else if (o instanceof Polyline) {
                Polyline pl = (Polyline) o;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(pl.color);
                paint.setStrokeWidth(pl.width);
                canvas.drawPath(path(p, pl.points, false), paint);
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                Point at = p.toScreenLocation(m.getPosition());
                Bitmap b = m.getIcon() != null ? m.getIcon().getBitmap() : null;
                if (b != null && !b.isRecycled()) {
                    canvas.drawBitmap(b, at.x - b.getWidth() / 2f, at.y - b.getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(at.x, at.y, 10, paint);
                }
            }
        }
        MyLocationData loc = map.getLocationData();
        if (map.isMyLocationEnabled() && loc != null) {
            Point at = p.toScreenLocation(new LatLng(loc.latitude, loc.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x30, 0x72, 0xF6));
            canvas.drawCircle(at.x, at.y, 12, paint);
        }
    }

    private static Path path(Projection p, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point pt = p.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(pt.x, pt.y);
            else path.lineTo(pt.x, pt.y);
        }
        if (close) path.close();
        return path;
    }
}
