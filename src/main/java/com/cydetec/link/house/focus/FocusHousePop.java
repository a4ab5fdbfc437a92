/*
 * Holds one process-wide PopupWindow used as an overlay that covers a list row. Callers must call
 * setup with a context before showAsCoverView. setup reuses the popup for the same context and
 * rebuilds it for a new one. setShowAnim stores an animation that plays on each show.
 * getContentView exposes the inflated layout so callers can wire its buttons, and this must happen
 * after setup because a rebuild replaces the view.
 */
package com.cydetec.link.house.focus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.cydetec.link.house.R;

public class FocusHousePop {
    /**
     * Created when the class loads; every caller shares this one popup and its state.
     */
    private static final FocusHousePop ourInstance = new FocusHousePop();

    public static FocusHousePop getInstance() {
        return ourInstance;
    }

    private View mContentView;
    private PopupWindow mPopup;
    private ScaleAnimation mAnim;

    private FocusHousePop() {
    }

    public void setShowAnim(ScaleAnimation anim) {
        mAnim = anim;
    }

    /**
     * Does nothing when called again with the same context; a different context rebuilds the
     * popup so it does not keep an earlier one.
     */
    public void setup(Context context) {
        // mContentView is set together with mPopup below, so it is non-null whenever mPopup is.
        if (mPopup != null && mContentView.getContext() == context) {
            return;
        }

        mPopup = new PopupWindow(context);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(false);
        // Being focusable lets the popup receive key events, such as back, while it is shown.
        mPopup.setFocusable(true);
        // Inflated with no parent, so the popup's own width and height, which showAsCoverView
        // sets, decide its size.
        mContentView = LayoutInflater.from(context).inflate(R.layout.house_focus_item_mask, null);
        mPopup.setContentView(mContentView);
    }

    public View getContentView() {
        return mContentView;
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    public void showAsCoverView(View targetCoverView) {
        if (mPopup == null) {
            throw new IllegalStateException("call setup first");
        }

        // A popup already showing over another row is dismissed first, so a new long press moves
        // it instead of stacking a second one.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }

        mPopup.setWidth(targetCoverView.getWidth());
        mPopup.setHeight(targetCoverView.getHeight());
        // showAsDropDown places the popup below the target, and the negative y offset of the
        // target height lifts it back over the target; for example, a 200 px row gives an offset
        // of -200, which aligns the top edges.
        mPopup.showAsDropDown(targetCoverView, 0, -targetCoverView.getHeight());
        mPopup.update();

        // The animation runs only if one was set, and it stays stored between shows.
        if (mAnim != null) {
            mContentView.startAnimation(mAnim);
        }
    }
}
