/*
 * Lays out TagColorView tags in a single LinearLayout row and keeps only those that fit its width.
 * mTagColorViews holds every tag given. refreshView rebuilds the real children from that list each
 * time, measuring each tag unconstrained and adding tags while the running width stays within
 * getWidth(). The first tag that would overflow, and every tag after it, is left out. While the
 * width is still 0, the refresh waits for the next global layout pass.
 */
package com.cydetec.alliance.common.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.TagItemVo;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends LinearLayout {

    private static final String ELLIPSIS = "...";
    private static final String ELLIPSIS_COLOR = "CCCCCC";

    private int mTagMargin;

    /**
     * The full tag list. The attached children are always a prefix of it.
     */
    private List<TagColorView> mTagColorViews;

    private Context mContext;

    public TagLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mTagColorViews = new ArrayList<>();
        // The margin_5 dimension is the default, replaced by the tag_margin attribute when the
        // layout sets one.
        mTagMargin = LibConfig.getResources().getDimensionPixelSize(R.dimen.margin_5);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        mTagMargin = typedArray.getDimensionPixelSize(R.styleable.TagLayout_tag_margin, mTagMargin);
        typedArray.recycle();
    }

    /**
     * Takes effect only on the next refresh; it does not trigger one.
     */
    public void setTagMargin(int tagMargin) {
        mTagMargin = tagMargin;
    }

    public void setTagViews(List<TagColorView> tagViews) {
        // The caller's list object itself is kept, so later addView calls append to that same
        // list.
        mTagColorViews = tagViews;
        refreshViewWithWidthCheck();
    }

    @Override
    public void addView(View child) {
        // Every child must be a TagColorView or the cast throws. The child is only queued here and
        // is attached by refreshView if it fits.
        mTagColorViews.add((TagColorView) child);
        refreshViewWithWidthCheck();
    }

    @Override
    public void removeAllViews() {
        // The list is cleared too; otherwise the next refresh would bring the old tags back.
        mTagColorViews.clear();
        super.removeAllViews();
    }

    private void refreshViewWithWidthCheck() {
        // Before the first layout the width is 0, and any tag wider than 0 would be dropped. The
        // refresh is therefore deferred to a one-shot global layout listener. Each call made while
        // the width is 0 adds its own listener.
        if (getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshView();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            refreshView();
        }
    }

    private void refreshView() {
        // The super call detaches the children but keeps mTagColorViews; this class's own
        // removeAllViews would empty the list.
        super.removeAllViews();
        TagColorView crtView;
        int actualWidth = 0;
        int tagWidth;
        int totalWidth = getWidth();
        int len = mTagColorViews.size();
        for (int i = 0; i < len; i++) {
            crtView = mTagColorViews.get(i);
            // 以不限定的尺寸测量标签宽度
            crtView.measure(MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED));
            tagWidth = crtView.getMeasuredWidth();
            // With width 300, margin 10 and tags 100, 120 and 90: 100 fits and the total becomes
            // 110, then 230 fits and becomes 240, then 330 exceeds 300, so the third tag is
            // dropped. A margin after the last tag is never checked.
            actualWidth += tagWidth;
            if (actualWidth > totalWidth) {
                break;
            }
            super.addView(crtView);
            addMargin(crtView);
            actualWidth += mTagMargin;
        }
    }

    private TagColorView newEllipsisTag() {
        TagItemVo tag = new TagItemVo();
        tag.name = ELLIPSIS;
        tag.color = ELLIPSIS_COLOR;
        return new TagColorView(mContext, tag);
    }

    /**
     * 添加边距
     */
    private View addMargin(final View view) {
        // Only the width and height are copied from the existing params, so the 3dp margin from
        // build() is replaced by mTagMargin on the right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(0, 0, mTagMargin, 0);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
