/*
 * Queues effect views and plays them in a fixed set of FrameLayout slots stacked in a
 * LinearLayout, with one view per slot. Adding a view stores it in mViewReferences and calls
 * startAnimView(). That moves the queue head into a slot whose children are all not VISIBLE,
 * slides it in, and after ANIM_STAY_DURATION slides it out. When the out animation ends, the view
 * is set INVISIBLE, which frees its slot, and startAnimView() runs again to pull the next queued
 * view. All delayed tasks share one tag per instance, so onDestroy can cancel them before clearing
 * the queue.
 */
package com.ke.live.compose.helper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;
import com.ke.live.compose.utils.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public class EffecttHelper {
    /**
     * Time in milliseconds a view stays on screen between its in and out animations.
     */
    private static final int ANIM_STAY_DURATION = 3 * 1000;
    /**
     * The size check runs before inserting, so the queue can reach one more than this: at size 10
     * a view is still added, and at size 11 it is dropped.
     */
    private static final int DEFAULT_MAX_CACHE_COUNT = 10;
    public static final int TYPE_EFFECT_GIFT = 0;
    public static final int TYPE_EFFECT_QUESTION = 1;


    private LinearLayout mContainer;
    private int mMaxCount;

    /**
     * Views waiting for a free slot, in play order; index 0 is shown next.
     */
    private List<View> mViewReferences = new ArrayList<>();

    public EffecttHelper(LinearLayout container) {
        this(container, 2);
    }

    public EffecttHelper(LinearLayout container, int maxCount) {
        mContainer = container;
        mMaxCount = maxCount;
        // Each slot gets wrap-content width and a height of UIUtils.getPixel(56); the number of
        // slots does not change after construction.
        for (int i = 0; i < maxCount; i++) {
            FrameLayout view = new FrameLayout(mContainer.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.getPixel(56));
            view.setLayoutParams(params);
            mContainer.addView(view);
        }
    }

    public void startAnimView() {
        FrameLayout availableChild = findChildContainer();
        if (availableChild == null) {
            return;
        }
        // A free slot is looked for first, so when every slot is busy the head stays queued until
        // an out animation ends and calls this again.
        final View view = remove(0);
        if (view == null) {
            return;
        }
        Log.d("sfs", "EffectHelper " + "mViewReferences.size(): " + mViewReferences.size());
        // The slot may still hold its previous, now invisible view; removing it keeps one view per
        // slot.
        availableChild.removeAllViews();
        availableChild.addView(view);
        startAnimView(view);
    }

    public void startAnimView(final View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_left_in);
        view.setVisibility(View.VISIBLE);
        // fillAfter keeps the view at the animation's end position instead of snapping back.
        anim.setFillAfter(true);
        view.startAnimation(anim);
        // Tagged with getTaskTag() so onDestroy can cancel a pending slide-out.
        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_left_out);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Marking the view INVISIBLE is what lets findChildContainer treat its
                        // slot as free for the call below.
                        view.setVisibility(View.INVISIBLE);
                        startAnimView();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
            }
        }, ANIM_STAY_DURATION);
    }

    public void addGiftView(View view) {
        addView(view, TYPE_EFFECT_GIFT);
    }

    public void addQuestionView(View view) {
        addView(view, TYPE_EFFECT_QUESTION);
    }

    public void addView(View view, int type) {
        // Appends, so position equals the size and the insert path that starts playback is taken.
        addView(mViewReferences.size(), view, type);
    }

    public void addView(int position, View view, int type) {
        if (view == null) {
            return;
        }
        int size = mViewReferences.size();
        if (size > DEFAULT_MAX_CACHE_COUNT) {
            return;
        }
        // The type is stored in the view tag; findViewByType reads it back as an Integer.
        view.setTag(type);
        // Negative positions and positions past the end insert without calling startAnimView, so
        // such a view waits until a later add or a finished animation starts playback.
        if (position < 0) {
            mViewReferences.add(0, view);
            return;
        }
        if (position > size) {
            mViewReferences.add(view);
            return;
        }
        mViewReferences.add(position, view);
        startAnimView();
    }

    public View remove(int position) {
        if (position < 0) {
            return null;
        }
        if (position >= mViewReferences.size()) {
            return null;
        }
        return mViewReferences.remove(position);
    }

    /**
     * Stops animations of queued views only; views already placed in slots and pending slide-out
     * tasks are left alone.
     */
    public void clear() {
        for (View removedView : mViewReferences) {
            if (removedView != null) {
                removedView.clearAnimation();
            }
        }
        mViewReferences.clear();
    }

    public View findGiftView() {
        return findViewByType(TYPE_EFFECT_GIFT);
    }

    public View findQuestionView() {
        return findViewByType(TYPE_EFFECT_QUESTION);
    }

    /**
     * Searches only the slot findChildContainer returns, which is one whose children are all not
     * VISIBLE. It returns the first child whose Integer tag equals type, and null when no slot is
     * free.
     */
    public View findViewByType(int type) {
        FrameLayout availableChild = findChildContainer();
        if (availableChild == null) {
            return null;
        }
        for (int i = 0, count = availableChild.getChildCount(); i < count; i++) {
            View childAt = availableChild.getChildAt(i);
            int castCustomType = (Integer) childAt.getTag();
            if (castCustomType == type) {
                return childAt;
            }
        }
        return null;
    }

    private FrameLayout findChildContainer() {
        FrameLayout availableChild = null;
        // Scans slots from last to first, so with two free slots the later one in the container is
        // picked; a slot with no children counts as free.
        for (int i = mContainer.getChildCount() - 1; i >= 0; i--) {
            View childAt = mContainer.getChildAt(i);
            if (childAt instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) childAt;
                boolean allGone = true;
                for (int j = frameLayout.getChildCount() - 1; j >= 0; j--) {
                    if (frameLayout.getChildAt(j).getVisibility() == View.VISIBLE) {
                        allGone = false;
                        break;
                    }
                }
                if (allGone) {
                    availableChild = frameLayout;
                    break;
                }
            }
        }
        return availableChild;
    }

    public void onDestroy() {
        MainThreadHandler.cancelAllRunnables(getTaskTag());
        clear();
    }

    /**
     * Built from hashCode on every call, so the same instance passes an equal string to
     * postDelayed and to cancelAllRunnables.
     */
    private Object getTaskTag() {
        return "GiftViewManager@" + Integer.toHexString(hashCode());
    }


}
