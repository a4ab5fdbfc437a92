/*
 * Shows a tip popup tied to an anchor view, with an arrow placed over the anchor's horizontal
 * centre, and can dismiss itself after a delay. Callers set it up through the chained setters and
 * then call show, which returns without showing unless an anchor is set and the text is non-empty.
 * bindView fills in the text and posts adjustTipPosition so that it runs after layout.
 * adjustTipPosition sets the window's gravity and y offset from the anchor, moves the arrow, and
 * then aligns the text box to the arrow or centres it. The auto-dismiss runnable is tagged with
 * getTaskTag and is cancelled in onDestroy.
 */
package com.cydetec.link.platform.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class AutoDismissTipDialog extends BaseDialog {

    public interface OnDialogDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Value is 5 * 1000 = 5000, and show passes it to MainThreadHandler.postDelayed as
     * milliseconds through mAutoDismissDelayMilliSecond.
     */
    private static int AUTO_DISMISS_DELAY_SECONDS = 5 * 1000;

    /**
     * Null makes bindView skip all setup and makes show return without displaying anything.
     */
    private View            mAnchorView;
    /**
     * Defaults to true, so show schedules a dismissal unless autoDismiss(false) was called first.
     */
    private boolean         mAutoDismiss                    = true;
    private OnDialogDismissListener onDialogDismissListener;
    private String          mTipcontent                     = "";
    /**
     * Read only inside show, so a change made after show has no effect on the dismissal that is
     * already posted.
     */
    private int             mAutoDismissDelayMilliSecond    = AUTO_DISMISS_DELAY_SECONDS;

    public AutoDismissTipDialog setLocationView(View view) {
        mAnchorView = view;
        return this;
    }

    public AutoDismissTipDialog autoDismiss(boolean autoDissmiss) {
        mAutoDismiss = autoDissmiss;
        return this;
    }

    public AutoDismissTipDialog setTipContent(String content) {
        mTipcontent = content;
        return this;
    }

    /**
     * Negative values are clamped, so -200 becomes 0 and the dismissal is posted with no delay.
     */
    public AutoDismissTipDialog setAutoDismissDelayMilliSecond(int delayMilliSecond) {
        mAutoDismissDelayMilliSecond = delayMilliSecond;
        if (mAutoDismissDelayMilliSecond < 0) {
            mAutoDismissDelayMilliSecond = 0;
        }
        return this;
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_dialog_tip;
    }

    @Override
    protected void bindView(final View contentView) {
        // Without an anchor, the close listener, the text and the positioning are all left unset.
        if (mAnchorView == null) {
            return;
        }
        contentView.findViewById(R.id.iv_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed and the dialog stays
                // open.
                if(1==AnalyticsEventsBridge.onViewClick(view,this))return;
                dismissAllowingStateLoss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_tip_content)).setText(mTipcontent);
        // Posting defers the work until after layout, so the widths of the close button, arrow and
        // content are measured and not zero. Any exception is uploaded through CustomerErrorUtil
        // instead of crashing.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    adjustTipPosition(contentView);
                } catch (Exception e) {
                    CustomerErrorUtil.simpleUpload("adjustTipPositionFailed", "AutoDismissTipDialog", "", e);
                }
            }
        });
    }

    private void adjustTipPosition(View contentView) {
        View closeBtn = contentView.findViewById(R.id.iv_tip_close);
        // Max text width is the screen width minus 36dp of side padding (18dp per side) minus the
        // close button width. For example, a 1080px screen at 3x density with a 60px button gives
        // 1080 - 108 - 60 = 912.
        int width = UIUtils.getScreenWidth() - UIUtils.dip2px(contentView.getContext(), 18 * 2) - closeBtn.getWidth();
        ((TextView) contentView.findViewById(R.id.tv_tip_content)).setMaxWidth(width);

        int[] location = new int[2];
        // location[0] is the anchor's x position on screen. The arrow margin below is measured
        // from it.
        mAnchorView.getLocationOnScreen(location);// 获取控件在屏幕中的x y坐标

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        //支持大屏幕
        ViewGroup.LayoutParams params = mAnchorView.getLayoutParams();
        // The y offset is the anchor's height plus its top margin plus getY, which is relative to
        // the anchor's parent. For example, height 120, margin 20 and y 300 give 440; without
        // margin params the offset would be 420.
        if (params != null && params instanceof ViewGroup.MarginLayoutParams){
            layoutParams.y = (int) (mAnchorView.getHeight() + ((ViewGroup.MarginLayoutParams) mAnchorView.getLayoutParams()).topMargin + mAnchorView.getY());
        }else {
            layoutParams.y = (int) (mAnchorView.getHeight() + mAnchorView.getY());
        }

        // A dim of 0 leaves the content behind undimmed. The full screen width means margins
        // inside the window line up with the on-screen x from location[0].
        layoutParams.dimAmount = 0;
        layoutParams.width = UIUtils.getScreenWidth();

        DialogUtils.layoutDialogWithAttr(getDialog(), layoutParams);


        View contentLayout = contentView.findViewById(R.id.ll_tip_content);
        View arrowImg = contentView.findViewById(R.id.iv_double_click_arrow_down);

        // 将箭头放到合适的位置
        RelativeLayout.LayoutParams arrowIvParam = (RelativeLayout.LayoutParams) arrowImg.getLayoutParams();
        // Centres the arrow over the anchor. For example, anchor x 200, anchor width 100 and arrow
        // width 40 give a margin of 200 + 30 = 230.
        arrowIvParam.leftMargin = location[0] + (mAnchorView.getWidth() - arrowImg.getWidth()) / 2;
        arrowImg.setLayoutParams(arrowIvParam);

        // 根据箭头位置和内容的宽度 挑个合适的位置
        RelativeLayout.LayoutParams contentLayoutParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        int arrowIvLeft = arrowIvParam.leftMargin;
        int arrowIvRight = arrowIvParam.leftMargin + arrowImg.getWidth();
        // paddingLeft is the left edge the content would have if it were centred. With a 1080px
        // screen and 600px content it spans 240 to 840. An arrow at 900 to 940 ends past 840, so
        // the content aligns its end with the arrow. An arrow starting before 240 aligns the
        // start. Otherwise the content stays centred.
        int paddingLeft = (UIUtils.getScreenWidth() - contentLayout.getWidth()) / 2;
        if (arrowIvRight > paddingLeft + contentLayout.getWidth()) {
            contentLayoutParam.addRule(RelativeLayout.ALIGN_END, R.id.iv_double_click_arrow_down);
        } else if (arrowIvLeft < paddingLeft) {
            contentLayoutParam.addRule(RelativeLayout.ALIGN_START, R.id.iv_double_click_arrow_down);
        } else {
            contentLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        contentLayout.setLayoutParams(contentLayoutParam);

    }

    @Override
    public void show(FragmentManager manager) {
        // A null anchor or null/empty text makes show a silent no-op, and no dismissal is
        // scheduled.
        if (mAnchorView == null || TextUtils.isEmpty(mTipcontent)) {
            return;
        }
        super.show(manager);

        if (mAutoDismiss) {
            // Posted under getTaskTag so that onDestroy can cancel it if the dialog goes away
            // first.
            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, mAutoDismissDelayMilliSecond);
        }
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDismissListener) {
        onDialogDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissAllowingStateLoss();
        // The listener is called only when an anchor was set.
        if (mAnchorView != null && onDialogDismissListener != null) {
            onDialogDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending auto-dismiss posted under this tag, so it cannot run after
        // destruction.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }
}
