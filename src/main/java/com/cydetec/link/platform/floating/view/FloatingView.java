package com.cydetec.link.platform.floating.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.floating.manager.FloatingViewManager;

import java.util.List;

/**
 * The floating tool bar: an arrow that expands or tucks it and the tool boxes (feedback, customer
 * service). It keeps the arrow on the screen edge it is docked at.
 */
public class FloatingView extends LinearLayout {

    private static final String CODE_FEEDBACK = "feedback";

    private final FloatingViewManager mManager;
    private final ImageView mIvArrow;
    private final LinearLayout mItemContainer;

    public FloatingView(Context context, FloatingViewManager manager) {
        super(context);
        mManager = manager;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_floating_view);
        mIvArrow = new ImageView(context);
        mIvArrow.setImageResource(R.drawable.ic_floating_arrow);
        mIvArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mManager.isExpand()) {
                    mManager.collapseFloatingView();
                } else {
                    mManager.expandFloatingView();
                }
            }
        });
        mItemContainer = new LinearLayout(context);
        mItemContainer.setOrientation(HORIZONTAL);
        addView(mIvArrow);
        addView(mItemContainer);
    }

    public void setData(List<ConfigItemVo> items) {
        mItemContainer.removeAllViews();
        for (final ConfigItemVo item : items) {
            TextView tvItem = new TextView(getContext());
            tvItem.setText(item.title);
            tvItem.setPadding(16, 8, 16, 8);
            tvItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CODE_FEEDBACK.equals(item.code)) {
                        mManager.showFeedbackDialog(item);
                    } else {
                        mManager.gotoCustomerService(item);
                    }
                }
            });
            mItemContainer.addView(tvItem);
        }
    }

    /**
     * The arrow sits on the screen edge the view is docked at.
     */
    public void changeViewDirection() {
        removeView(mIvArrow);
        addView(mIvArrow, mManager.isViewAtRight() ? 0 : getChildCount());
    }

    /**
     * The arrow points out of the screen when tucked, into it when expanded.
     */
    public void changeArrowDirection() {
        boolean pointsLeft = mManager.isViewAtRight() != mManager.isExpand();
        mIvArrow.setRotation(pointsLeft ? 0f : 180f);
    }
}
