/*
 * A collapsible card with a title, a risk badge, a comparison text and a content area that starts
 * hidden and slides open or shut when its header row is tapped. Only the two-argument constructor,
 * used when inflating from XML, inflates the layout and binds the child views. Callers fill the
 * content area with setContent, which takes a layout resource, or with setContentData, which turns
 * each comparison group into a CredentialItemsView. rotateArrow keeps the open or closed state in
 * the arrow ImageView's tag and calls expand or collapse, which animate the content's height.
 */
package com.cydetec.link.house.audit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseCredentialCompareResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 房源收边认证 - 收边组件
 */
public class CredentialCollapseView extends LinearLayout {
    /**
     * The first two are the risk badge labels chosen by setRisk; the last two are the toggle
     * labels that rotateArrow swaps between.
     */
    private static final String TEXT_RISK_TRUE = "有风险";
    private static final String TEXT_RISK_FALSE = "无风险";
    private static final String TEXT_CHECK_DETAIL = "查看详细";
    private static final String TEXT_COLLAPSE = "收起";
    private Context mContext;
    private TextView mTvCollapsView, mCompareInfoTextView, mTitleTextView, mTvRisk;
    private RelativeLayout mContentRelativeLayout;
    private ImageView mArrowImageView;
    /**
     * 箭头动画时间
     */
    private long duration = 200;

    public CredentialCollapseView(Context context) {
        super(context);
    }


    public CredentialCollapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated and bound only on this path, so every field below is set only
        // when the view comes from XML.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Attaching to this makes the inflated children direct children of this LinearLayout, so
        // findViewById below finds them.
        LayoutInflater.from(mContext).inflate(R.layout.view_house_credential_collapse_layout, this);
        mCompareInfoTextView = (TextView) findViewById(R.id.tv_compareInfo);
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        mTvRisk = (TextView) findViewById(R.id.tv_risk);
        mTvCollapsView = (TextView) findViewById(R.id.tv_collaps_text);
        mContentRelativeLayout = (RelativeLayout) findViewById(R.id.contentRelativeLayout);
        LinearLayout mLlCollapseLayout = (LinearLayout) findViewById(R.id.ll_collapse_layout);

        //收起点击事件
        mLlCollapseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed and the
                // toggle does not run.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                rotateArrow();
            }
        });

        //查看详细 收起 赋值
        mTvCollapsView.setText(TEXT_CHECK_DETAIL);
        mArrowImageView = (ImageView) findViewById(R.id.iv_collaps_arrow);
        // At construction the content has not been measured yet, so collapse reads a height of 0.
        // Each frame then sets height 0 - 0 = 0 and the last frame sets GONE, so the card starts
        // closed. The arrow tag is still null, so the first tap expands.
        collapse(mContentRelativeLayout);
    }


    /**
     * 设置对比信息
     *
     * @param compareInfo 信息text
     */
    public void setCompareInfo(String compareInfo) {
        // A null or empty value leaves the text from the layout in place. The same rule applies in
        // setTitle.
        if (!TextUtils.isEmpty(compareInfo))
            mCompareInfoTextView.setText(compareInfo);
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            mTitleTextView.setText(title);
    }

    /**
     * 设置 风险信息
     *
     * @param isRisk true:有风险
     */
    public void setRisk(boolean isRisk) {
        if (isRisk) {
            mTvRisk.setText(TEXT_RISK_TRUE);
            mTvRisk.setBackgroundResource(R.drawable.bg_corner_1_red);
        } else {
            mTvRisk.setText(TEXT_RISK_FALSE);
            mTvRisk.setBackgroundResource(R.drawable.bg_corner_1_green);
        }
    }

    /**
     * 设置content 布局信息
     *
     * @param contentId
     */
    public void setContent(int contentId) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // them explicitly. Each call adds one more child and never replaces an earlier one.
        View contentView = LayoutInflater.from(mContext).inflate(contentId, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mContentRelativeLayout.addView(contentView);
    }


    /**
     * 箭头旋转的方法
     */
    public void rotateArrow() {
        // This is the absolute rotation target, not a delta, so taps alternate the arrow between
        // -180 and 0 degrees.
        int flag = 0;
        // A null tag (never toggled) or true means the card is closed. Example: first tap sees
        // null, so it opens, sets the tag to false and rotates to -180; the second tap sees false,
        // so it closes, sets true and rotates back to 0.
        if (mArrowImageView.getTag() == null || mArrowImageView.getTag().equals(true)) {
            flag = -180;
            mArrowImageView.setTag(false);
            mTvCollapsView.setText(TEXT_COLLAPSE);
            expand(mContentRelativeLayout);
        } else {
            mArrowImageView.setTag(true);
            mTvCollapsView.setText(TEXT_CHECK_DETAIL);
            collapse(mContentRelativeLayout);
        }
        mArrowImageView.animate().setDuration(duration).rotation(flag);
    }

    /**
     * 展开栏目的方法
     *
     * @param view
     */
    private void expand(final View view) {
        // 宽度按屏幕宽度精确测量，高度尽可能大
        view.measure(MeasureSpec.makeMeasureSpec(UIUtils.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST));
        // This is the height the content wants at full screen width under the largest bound a
        // 30-bit MeasureSpec size can hold, and it becomes the end height of the animation.
        final int height = view.getMeasuredHeight();
        // Visibility must be restored first because collapse ends by setting GONE.
        view.setVisibility(VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets the exact height because the truncating cast can fall short
                // mid-animation. Example: height 301 at time 0.5 gives 150.
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = height;
                } else {
                    view.getLayoutParams().height = (int) (height * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation changes layout bounds,
                // not just drawing.
                return true;
            }
        };
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * 收回栏目的方法
     *
     * @param view
     */
    private void collapse(final View view) {
        // The start height is the size from the last layout pass. If the content is already closed
        // this is 0, and every frame keeps it at 0.
        final int height = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The last frame hides the view instead of setting height 0. The layout height
                    // is left at its last intermediate value, which expand overwrites on the next
                    // open. Example: height 200 at time 0.25 gives 200 - 50 = 150.
                    view.setVisibility(GONE);
                } else {
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        view.startAnimation(animation);
    }


    /**
     * 填充content
     *
     * @param credentialCompareInfoList
     */
    public void setContentData(List<HouseCredentialCompareResultVo.CredentialCompareInfoListBean> credentialCompareInfoList) {
        // A null list adds nothing. Each non-null call appends another wrapper below any earlier
        // content.
        if (null == credentialCompareInfoList) return;
        View collapsView = LayoutInflater.from(mContext).inflate(R.layout.crediential_collaps_linear_layout, null);
        LinearLayout mCollapsView = (LinearLayout) collapsView.findViewById(R.id.ll_crediential_layout);
        for (HouseCredentialCompareResultVo.CredentialCompareInfoListBean credentialCompareInfoListBean : credentialCompareInfoList) {
            // Null groups are skipped. Each remaining group becomes one CredentialItemsView,
            // headed by its compare title and filled with its compare info rows.
            if (null == credentialCompareInfoListBean) continue;
            CredentialItemsView credentialItem = new CredentialItemsView(mContext);
            credentialItem.setTvTitle(credentialCompareInfoListBean.getCompareTitle());
            credentialItem.setCredientiaItemsLayout(credentialCompareInfoListBean.getCompareInfoList());
            mCollapsView.addView(credentialItem);
        }
        collapsView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The new content is measured only when expand next runs, so adding it while the card is
        // open does not resize it.
        mContentRelativeLayout.addView(collapsView);
    }
}
