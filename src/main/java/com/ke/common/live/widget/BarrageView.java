/*
 * Shows queued barrage messages one at a time in a floating bubble. setData appends to mMsgList
 * and a slide-in shows the head message. Then a crossfade swaps in each following message, or,
 * when the queue is empty, a delayed slide-up fade hides the bubble. The three animators are built
 * once and reused. Each of the three start methods returns early while any of them is running, and
 * messages leave the head only in end callbacks. Messages arriving mid-animation wait in the list
 * until an end callback reaches them.
 */
package com.ke.common.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.common.live.entity.BarrageMsgEntity;
import com.ke.live.basic.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间悬浮弹幕view
 */
public class BarrageView extends FrameLayout {

    /**
     * mBeforeText shows the current message. mAfterText receives the incoming one during a swap,
     * and after each swap it is reset to transparent and shifted down by mTranslationY.
     */
    private TextView mBeforeText;
    private TextView mAfterText;
    private RelativeLayout mBarrageLayout;
    private ObjectAnimator mViewInAnimation;
    private AnimatorSet mViewOutAnimation;
    private AnimatorSet mChangeAnimation;
    /**
     * FIFO queue of messages: index 0 is the one being shown or about to be shown. Only the
     * animation end callbacks remove from it.
     */
    private List<BarrageMsgEntity> mMsgList = new ArrayList<>();
    /**
     * Set in initView from UIUtils.getPixel(20) and getPixel(16): the vertical travel of a text
     * swap and the resting horizontal offset after slide-in.
     */
    private int mTranslationY;
    private int mTranslationX;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating before initView lets its findViewById lookups find the children.
        inflate(context, R.layout.common_live_barrage_view, this);
        initView();
    }

    private ImageView mBarrageBgView;

    private void initView() {
        mBeforeText = (TextView) findViewById(R.id.tv_barrage_before);
        mAfterText = (TextView) findViewById(R.id.tv_barrage_after);
        mBarrageLayout = (RelativeLayout) findViewById(R.id.rl_barrage_layout);
        mBarrageBgView = (ImageView) findViewById(R.id.iv_barrage_bg);
        mTranslationY = UIUtils.getPixel(20);
        mTranslationX = UIUtils.getPixel(16);
    }

    /**
     * Null is ignored. Otherwise the message is queued and a slide-in is tried; if an animation is
     * already running, the message simply waits in the list.
     */
    public void setData(BarrageMsgEntity barrageMsgEntity) {
        if (barrageMsgEntity == null) {
            return;
        }
        mMsgList.add(barrageMsgEntity);
        startSlideInAnimator();
    }

    /**
     * isStarted stays true during an animator's start delay, so the 1500 ms hold before slide-out
     * also counts as running.
     */
    private boolean isSlideAnimatorStarted() {
        if (mViewInAnimation != null && mViewInAnimation.isStarted()) {
            return true;
        }
        if (mViewOutAnimation != null && mViewOutAnimation.isStarted()) {
            return true;
        }
        if (mChangeAnimation != null && mChangeAnimation.isStarted()) {
            return true;
        }
        return false;
    }

    private void startSlideInAnimator() {
        if (isSlideAnimatorStarted()) {
            return;
        }
        // The head is read, not removed. It is removed in the slide-in end callback, so a
        // following change animation finds the next message at index 0. Callers only get here with
        // a non-empty list.
        final BarrageMsgEntity barrageMsgEntity = mMsgList.get(0);
        if (mViewInAnimation == null) {
            // Overshoots from 0 to getPixel(60) and settles at mTranslationX. The slide-out end
            // resets translationX to 0, so every slide-in starts from the same place.
            mViewInAnimation = ObjectAnimator.ofFloat(mBarrageLayout, "translationX",
                    0, UIUtils.getPixel(60), mTranslationX);
            mViewInAnimation.setDuration(500);
            mViewInAnimation.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Drops the message just shown. If more arrived during the slide-in, they are
                    // swapped in by crossfade; otherwise the delayed exit starts.
                    mMsgList.remove(0);
                    if (mMsgList.size() > 0) {
                        startMsgChangeAnimator();
                    }else{
                        startSlideOutAnimator();
                    }
                }
            });
        }
        setVisibility(View.VISIBLE);
        mBeforeText.setText(barrageMsgEntity.text);

        // The background width is the larger of the text's unconstrained measured width and
        // getPixel(170). For example, text measuring 500 against a 340 floor gets 500.
        int mindWidth = UIUtils.getPixel(170);
        // wrap_content测量  让beforeText计算出宽度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        mBeforeText.measure(widthMeasureSpec, heightMeasureSpec);
        mindWidth = mBeforeText.getMeasuredWidth() > mindWidth ? mBeforeText.getMeasuredWidth() : mindWidth;

        // Only the width of the existing layout params is changed. This sizing happens only on
        // slide-in, so messages swapped in by the change animation keep this width.
        ViewGroup.LayoutParams params = mBarrageBgView.getLayoutParams();
        params.width = mindWidth;
        mBarrageBgView.requestLayout();

        mViewInAnimation.start();
    }

    private void startSlideOutAnimator() {
        if (isSlideAnimatorStarted()) {
            return;
        }
        if (mViewOutAnimation == null) {
            // The exit moves up by getPixel(50) while fading to transparent. It follows a 1500 ms
            // start delay during which the last message stays visible.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mBarrageLayout, "translationY", 0, -
                    UIUtils.getPixel(50));
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mBarrageLayout, "alpha", 1f, 0f);
            mViewOutAnimation = new AnimatorSet();
            mViewOutAnimation.setStartDelay(1500);
            mViewOutAnimation.setDuration(500);

            //合并动画
            mViewOutAnimation.playTogether(translationY, fadeOut);
            mViewOutAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resets position and alpha so the next slide-in starts from a clean state;
                    // if messages arrived during the fade, slide in again.
                    mBarrageLayout.setTranslationY(0);
                    mBarrageLayout.setTranslationX(0);
                    mBarrageLayout.setAlpha(1);
                    if (mMsgList.size() == 0) {
                        setVisibility(GONE);
                    } else {
                        startSlideInAnimator();
                    }
                }
            });
        }
        mViewOutAnimation.start();

    }

    private void startMsgChangeAnimator() {
        if (isSlideAnimatorStarted()) {
            return;
        }
        if (mChangeAnimation == null) {
            // The old text moves up by mTranslationY and fades out, while the new text rises from
            // mTranslationY below to 0 and fades in, all over 1000 ms.
            ObjectAnimator beforeTransYAnimator = ObjectAnimator.ofFloat(mBeforeText, "translationY", 0, -mTranslationY);
            ObjectAnimator afterTransYAnimator = ObjectAnimator.ofFloat(mAfterText, "translationY", mTranslationY, 0);
            ObjectAnimator beforeAlphaAnimator = ObjectAnimator.ofFloat(mBeforeText, "alpha", 1.0f, 0.0f);
            ObjectAnimator afterAlphaAnimator = ObjectAnimator.ofFloat(mAfterText, "alpha", 0.0f, 1.0f);

            mChangeAnimation = new AnimatorSet();
            mChangeAnimation.setDuration(1000);
            mChangeAnimation.playTogether(beforeTransYAnimator, afterTransYAnimator, beforeAlphaAnimator,
                    afterAlphaAnimator);
            // 动画对象复用，每次都取当前队首消息
            mChangeAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Index 0 is the next message here because the previous one was removed before
                    // this start.
                    mAfterText.setText(mMsgList.get(0).text);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This is the same message as at start, because new messages are only appended
                    // and removals happen only in end callbacks.
                    changeAnimationEnd(mMsgList.get(0).text);

                }
            });
        }
        mChangeAnimation.start();
    }

    /**
     * Moves the new text into mBeforeText and returns both views to their resting offset and
     * alpha, so the reused mChangeAnimation replays the same motion. The finished message is then
     * removed, and the next one is crossfaded in, or the bubble exits when the queue is empty.
     */
    private void changeAnimationEnd(String text) {
        mBeforeText.setText(text);
        mBeforeText.setAlpha(1.0f);
        mBeforeText.setTranslationY(0);
        mAfterText.setTranslationY(mTranslationY);
        mAfterText.setAlpha(0.0f);
        mMsgList.remove(0);
        if (mMsgList.size() > 0) {
            mChangeAnimation.start();
        } else {
            startSlideOutAnimator();
        }
    }

}
