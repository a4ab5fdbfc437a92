// Stand-in for SmartCropper's crop view (me.pqpo.smartcropperlib), which the registry does not
// serve: the native border detection is not here, so the crop frame starts at the image's
// corners; crop() cuts out the rectangle that the frame's points span.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private Point[] points;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF00FFFF);
        linePaint.setStrokeWidth(1);
    }

    public void setImageToCrop(Bitmap bmp) {
        image = bmp;
        setImageBitmap(bmp);
        // The frame starts at the image's four corners, whereas SmartCropper's own view runs its
        // native border detection here to place the points.
        points = bmp == null ? null : new Point[]{new Point(0, 0), new Point(bmp.getWidth(), 0),
                new Point(bmp.getWidth(), bmp.getHeight()), new Point(0, bmp.getHeight())};
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    /** True when there are four points spanning a non-empty area. */
    public boolean canRightCrop() {
        if (image == null || points == null || points.length != 4) return false;
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (Point p : points) {
            minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
        }
        return maxX > minX && maxY > minY;
    }

    public Bitmap crop() {
        if (!canRightCrop()) return null;
        int minX = image.getWidth(), maxX = 0, minY = image.getHeight(), maxY = 0;
        for (Point p : points) {
            minX = Math.max(0, Math.min(minX, p.x)); maxX = Math.min(image.getWidth(), Math.max(maxX, p.x));
            minY = Math.max(0, Math.min(minY, p.y)); maxY = Math.min(image.getHeight(), Math.max(maxY, p.y));
        }
        // Cuts out the straight bounding box of the points without perspective correction, unlike
        // SmartCropper, which warps the four-point shape into a rectangle.
        return Bitmap.createBitmap(image, minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getDrawable() == null) return;
        float[] m = new float[9];
        getImageMatrix().getValues(m);
        float sx = m[0], sy = m[4], tx = m[2] + getPaddingLeft(), ty = m[5] + getPaddingTop();
        for (int i = 0; i < 4; i++) {
            Point a = points[i], b = points[(i + 1) % 4];
            canvas.drawLine(tx + a.x * sx, ty + a.y * sy, tx + b.x * sx, ty + b.y * sy, linePaint);
        }
    }
}
