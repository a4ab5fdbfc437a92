/*
 * Shows a pull-to-refresh header: a 30dp image that plays frame by frame beside a one-line slogan.
 * Sixty frames are loaded once from drawable resources and split into three inclusive stages: pull
 * frames picked straight from drag distance, a looping loading spin, and a one-shot finish run.
 * The host calls updateDrawable while dragging, showLoadingAnim when refresh starts,
 * hideLoadingAnim when the pull is pushed back, finishLoading when done, and notifyAnimationEnd to
 * swap the slogan. The timed stages run in a main-looper handler that owns the current stage and
 * frame index; the view only sends it messages.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class RefreshView extends LinearLayout {
    /**
     * Must equal the number of resources gif_frame_ptr_1 to gif_frame_ptr_60; the stage bounds
     * below are inclusive indexes into this range.
     */
    private static final int DRAWABLE_SIZE = 60;    //图片总数
    //下拉刷新状态，0-31帧为下拉刷新状态，不循环
    private static final int[] ANIM_PREPARE_STAGE = {0, 31};
    //刷新状态，32-42帧循环播放
    private static final int[] ANIM_LOADING_STAGE = {32, 42};
    //刷新完成状态，43-59帧，不循环
    private static final int[] ANIM_FINISH_STAGE = {43, 59};
    /**
     * Slot i holds the resource numbered i + 1; it is filled in init before the handler receives
     * the same array.
     */
    private BitmapDrawable[] bitmapDrawables = new BitmapDrawable[DRAWABLE_SIZE];
    private ImageView sloganImage;
    private TextView sloganTv;
    private AnimHandler handler;
    private int sloganType = 6;
    /**
     * Stays null until setSlogans gets a non-null array; refreshSlogan does nothing while it is
     * null or empty.
     */
    private String[] slogans;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Frames must be loaded before frame 0 is put on the image and before the handler is built
        // around the array.
        initImageDrawables();
        sloganImage = new ImageView(context);
        // A 30dp square; at a density of 3 this is 90 px.
        LayoutParams layoutParams = new LayoutParams(dp2px(getContext(), 30), dp2px(getContext(), 30));
        sloganImage.setLayoutParams(layoutParams);
        sloganImage.setImageDrawable(bitmapDrawables[0]);
        sloganImage.setPadding(0, 0, 0, 10);
        addView(sloganImage);
        sloganTv = new TextView(context);
        LayoutParams layoutParamsSloganTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sloganTv.setLayoutParams(layoutParamsSloganTv);
        sloganTv.setText("下拉刷新");
        sloganTv.setLines(1);
        sloganTv.setEllipsize(TextUtils.TruncateAt.END);
        sloganTv.setTextSize(14);
        sloganTv.setTextColor(Color.parseColor("#999999"));
        addView(sloganTv);
        // The handler gets these same views and this array, so the frames it draws appear in this
        // view.
        handler = new AnimHandler(sloganImage, sloganTv, bitmapDrawables);
    }

    private int dp2px(Context context, int dpValue) {
        // The cast truncates toward zero, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    private void initImageDrawables() {
        for (int i = 0; i < bitmapDrawables.length; i++) {
            Resources resources = getContext().getResources();
            String packageName = getContext().getPackageName();
            // Frames are found by resource name at run time, not by generated ids.
            int resId = resources.getIdentifier("gif_frame_ptr_" + (i + 1), "drawable", packageName);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            bitmapDrawables[i] = bitmapDrawable;
        }
    }

    /**
     * 根据 ListView 的 top 位置决定动画状态
     *
     * @param listViewTop 当前下拉的距离
     * @param totalHeight 触发刷新的距离
     */
    public void updateDrawable(int listViewTop, float totalHeight) {
        if (listViewTop < totalHeight) {
            //未达到刷新距离时停止转圈
            hideLoadingAnim();
            //0.5以上才需要响应变换图片
            float percent = listViewTop / totalHeight - 0.5f;
            if (percent < 0) {
                percent = 0;
            }
            int index = (int) (ANIM_PREPARE_STAGE[1] * percent / 0.5f);
            sloganImage.setImageDrawable(bitmapDrawables[index]);
        } else {
            //松开即可触发刷新，停留在下拉阶段的最后一帧
            sloganImage.setImageDrawable(bitmapDrawables[ANIM_PREPARE_STAGE[1]]);
        }
    }

    public void showLoadingAnim() {
        // Skips a second LOADING message so the running loop keeps its frame position.
        if (handler != null && !handler.isLoading()) {
            handler.sendEmptyMessage(AnimHandler.LOADING);
        }
    }

    public void hideLoadingAnim() {
        if (handler != null && handler.isLoading()) {
            handler.sendEmptyMessage(AnimHandler.STOP_LOADING);
        }
    }

    public void finishLoading() {
        if (handler != null) {
            // Sent in any stage; FINISH only changes the stage and frame range, so the finish
            // frames play only if a tick from the loading loop is still queued.
            handler.sendEmptyMessage(AnimHandler.FINISH);
        }
    }

    public boolean isLoadingAnim() {
        return handler != null && handler.isLoading();
    }

    /**
     * Main-thread state machine: LOADING, FINISH and STOP_LOADING set the stage, and DEFAULT
     * messages are frame ticks that draw one frame and may schedule the next.
     */
    static class AnimHandler extends Handler {
        static final int DEFAULT = 0;
        static final int LOADING = 1;            //还在刷新中
        static final int STOP_LOADING = 3;            //还在刷新中，但是因为手指回推，终止刷新
        static final int FINISH = 2;            //刷新已完成，但是并不是立即停止转圈
        static final int LOADING_FRAME_DURATION = 80; //刷新状态下每帧切换的间隔
        static final int FINISH_FRAME_DURATION = 20;  //刷新完成后每帧切换的间隔
        /**
         * References are weak so delayed ticks do not keep the views or frames alive; a tick that
         * finds one cleared draws nothing and schedules nothing.
         */
        WeakReference<ImageView> imageRef;
        WeakReference<TextView> tvRef;
        WeakReference<BitmapDrawable[]> drawablesRef;
        int frameBegin;
        int frameEnd;
        int frameIndex = 0;
        int animStage = DEFAULT;

        public AnimHandler(ImageView imageView, TextView textView, BitmapDrawable[] bitmapDrawables) {
            // Bound to the main looper so frame changes run on the UI thread whatever thread sends
            // the message.
            super(Looper.getMainLooper());
            imageRef = new WeakReference<>(imageView);
            tvRef = new WeakReference<>(textView);
            drawablesRef = new WeakReference<>(bitmapDrawables);
        }

        public boolean isLoading() {
            return animStage == LOADING;
        }

        public boolean isFinishing() {
            return animStage == FINISH;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOADING) {  //开始MsgLoading状态
                if (isLoading()) {
                    //如果当前已经是Loading状态就不用处理了
                    return;
                }
                // Starts at frame 32, then falls through to draw it at once and begin the 80 ms
                // loop.
                animStage = LOADING;
                frameBegin = ANIM_LOADING_STAGE[0];
                frameEnd = ANIM_LOADING_STAGE[1];
                frameIndex = frameBegin;
            } else if (msg.what == FINISH) {
                //转圈动画播放完成（快速播完剩下的动画）
                animStage = FINISH;
                // The range becomes 32 to 59 while frameIndex is kept, so the next ticks carry on
                // from the current spin frame through the finish frames.
                frameBegin = ANIM_LOADING_STAGE[0];
                frameEnd = ANIM_FINISH_STAGE[1];
                return;
            } else if (msg.what == STOP_LOADING) {
                //停止转圈
                animStage = STOP_LOADING;
                // After the reset the next queued tick draws frame 0 and schedules nothing, which
                // ends the loop.
                reset();
                return;
            }

            //执行一帧
            if (imageRef.get() != null && drawablesRef.get() != null) {
                // Draws the current frame and then advances the index.
                imageRef.get().setImageDrawable(drawablesRef.get()[frameIndex++]);
                if (animStage == LOADING) { //循环播放转圈
                    // Wraps from 42 back to 32: 11 frames at 80 ms, about 880 ms per turn.
                    if (frameIndex > frameEnd) {
                        frameIndex = frameBegin;
                    }
                    sendEmptyMessageDelayed(DEFAULT, LOADING_FRAME_DURATION);
                } else if (animStage == FINISH) {
                    //快速播放一次
                    if (frameIndex <= frameEnd) {
                        // From frame 40, for example, frames 41 to 59 take about 19 ticks of 20
                        // ms.
                        sendEmptyMessageDelayed(DEFAULT, FINISH_FRAME_DURATION);
                    } else {
                        // After frame 59 is drawn the index is 60, so the stage goes back to
                        // DEFAULT and the index back to 0.
                        reset();
                    }
                }
            }
        }

        private void reset() {
            animStage = DEFAULT;
            frameIndex = 0;
        }
    }

    /**
     * 外部通知动画执行结束
     */
    public void notifyAnimationEnd() {
        //此处可以去替换文案
        refreshSlogan();
    }

    public void setTextColor(int textColor) {
        sloganTv.setTextColor(textColor);
    }

    // <editor-fold desc="刷新文案">

    public void setSloganType(int sloganType) {
        this.sloganType = sloganType;
        // Changes the slogan at once only while no animation stage is active.
        if (handler.animStage == AnimHandler.DEFAULT) {
            refreshSlogan();
        }
    }

    public int getSloganType() {
        return this.sloganType;
    }

    /**
     * 设置下拉刷新文案
     *
     * @param slogans 可选的文案，为 null 时不修改
     */
    public void setSlogans(String[] slogans) {
        // A null argument keeps the current slogans; an empty array is stored, but refreshSlogan
        // then ignores it.
        if (slogans != null) {
            this.slogans = slogans;
        }
    }

    public void refreshSlogan() {
        if (slogans == null || slogans.length == 0) {
            return;
        }
        String text = null;
        int count = 0;
        if (sloganTv != null) {
            // Draws at random until the pick differs from the shown text, with at most 100 tries;
            // a one-element array equal to the current text uses all 100 and sets the same text
            // again.
            do {
                text = slogans[new Random().nextInt(slogans.length)];
                count++;
            } while (TextUtils.equals(text, sloganTv.getText().toString()) && count < 100);
            sloganTv.setText(text);
        }
    }
    // </editor-fold>
}
