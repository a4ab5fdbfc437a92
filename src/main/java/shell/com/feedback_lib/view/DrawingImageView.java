/*
 * Image view that lets the user draw freehand strokes over its image. Touch-down starts a new
 * path, moves extend it, and lift or cancel moves it into the list of saved strokes. onDraw paints
 * the image, then every saved stroke, then the stroke in progress, all with one shared paint. redo
 * drops the most recent stroke and redoAll drops them all.
 */
package shell.com.feedback_lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import shell.com.feedback_lib.R;

public class DrawingImageView extends AppCompatImageView {
    /**
     * Finished strokes in drawing order; the last element is the newest, which redo removes.
     */
    private List<Path> savePath;

    private Paint paint;

    /**
     * The stroke being drawn; it is null between gestures.
     */
    private Path curPath;

    private int defaultColor;

    private int defaultStrokeWidth;

    private Context mContext;

    /**
     * Uses the default color and stroke width, since there are no XML attributes to read.
     */
    public DrawingImageView(Context context) {
        this(context, null);
    }

    public DrawingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DrawingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // attrs is null when the one-argument constructor is used, and then both defaults apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawingImageView);
        defaultColor = typedArray.getColor(R.styleable.DrawingImageView_default_color, Color.parseColor("#FF0000"));
        // The value is already in pixels; the default is 2dp converted to pixels.
        defaultStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.DrawingImageView_default_stroke_width, DensityUtil.dip2px(context, 2));

        // Must run after the colour and width are read, because it copies them into the paint; it
        // also creates savePath.
        initPaint();

        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(defaultStrokeWidth);
        // The miter limit only affects MITER joins, and the join set below is ROUND.
        paint.setStrokeMiter(180);
        // 画笔样式,STROKE 描边
        paint.setStyle(Paint.Style.STROKE);
        // 重叠方式, 方式1: ROUND 圆形 ;方式2: BEVEL (斜面) ;方式3: MITER(尖) BEVEL&ROUND&MITER
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 笔尖形状, 方式1: ROUND (笔尖圆形)方式2: SQUARE(笔尖方形)BUTT&ROUND&SQUARE
        paint.setStrokeCap(Paint.Cap.ROUND);

        savePath = new ArrayList<>();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a fresh path, so an earlier unfinished one is dropped.
                curPath = new Path();
                curPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // This relies on a prior ACTION_DOWN having set curPath. getAction is not masked,
                // so pointer events from extra fingers fall to default.
                curPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no moves still saves a path that holds only its start point. No
                // redraw is posted here, because the last move already requested one.
                savePath.add(curPath);
                curPath = null;
                return false;
            default:
                return false;
        }
        // Only down and move reach this point. Returning true on down claims the gesture, so the
        // later move and up events are delivered.
        postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are drawn after super, so they appear on top of the image.
        super.onDraw(canvas);
        for (Path path : savePath) {
            canvas.drawPath(path, paint);
        }
        if (curPath != null) {
            canvas.drawPath(curPath, paint);
        }
    }

    public void redoAll() {
        // A redraw is posted only when something was actually removed.
        if (savePath != null && !savePath.isEmpty()) {
            savePath.clear();
            postInvalidate();
        }
    }

    public void redo() {
        if (savePath != null && !savePath.isEmpty()) {
            savePath.remove(savePath.size() - 1);
            postInvalidate();
        }
    }
}
