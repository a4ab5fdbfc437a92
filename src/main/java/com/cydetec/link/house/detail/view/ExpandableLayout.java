/*
 * A vertical LinearLayout that shows only its first defaultVisiableCount children and hides the
 * rest behind a clickable bottom view, whose tip text and arrow change between the expanded and
 * collapsed states. XML attributes supply the visible count, the bottom layout, the tip texts,
 * text size and color, the arrow, and two flags. onFinishInflate inflates the bottom view, and
 * onMeasure or addItem attaches it once as the last child when the child count first exceeds the
 * visible count. Clicking it calls toggle, which shows or hides the extra children, swaps the tip
 * text, rotates the arrow and flips isExpand.
 */
package com.cydetec.link.house.detail.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.NiceHouseDetailAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ExpandableLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Set to true once bottomView has been appended as the last child, so it is added at most
     * once; setOnItemClickListener uses it to skip that last child.
     */
    private boolean hasBottom;
    private View bottomView;
    private ImageView ivArrow;
    private TextView tvTip;
    // 默认显示的条目数
    private int defaultVisiableCount;
    /**
     * Starts false; toggle reads it to choose a branch and inverts it only after the arrow
     * animation has started.
     */
    private boolean isExpand;
    private String collapseText;
    private String expandText;

    private int arrowResId;
    private float fontSize;
    private int textColor;
    // 是否使用自带布局
    private boolean useDefaultBottom;
    /**
     * When true, expanding hides the bottom view, and the adapter's last item gets a 50 px bottom
     * margin.
     */
    private boolean useExpandBottomOnce;
    /**
     * Layout inflated as the bottom view; createButtomView casts its iv_arrow and tv_tip children,
     * so any replacement layout needs both ids with those view types.
     */
    private int mBottomViewId;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isExpand = false;
        // Attributes that are not set fall back to two visible items, the built-in bottom layout,
        // 14dp converted to pixels, the given blue, the built-in arrow and true for both flags;
        // expandText and collapseText stay null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        defaultVisiableCount = ta.getInt(R.styleable.ExpandableLayout_defaultVisiableCount, 2);
        mBottomViewId =
                        ta.getResourceId(R.styleable.ExpandableLayout_buttonView, R.layout.house_nice_house_collapsed_bottom_view);
        expandText = ta.getString(R.styleable.ExpandableLayout_expandText);
        collapseText = ta.getString(R.styleable.ExpandableLayout_collapseText);
        fontSize =
                        ta.getDimension(R.styleable.ExpandableLayout_tipTextSize, UIUtils.dip2px(context, 14.0F));
        textColor =
                        ta.getColor(R.styleable.ExpandableLayout_tipTextColor, Color.parseColor("#2E67DA"));
        arrowResId =
                        ta.getResourceId(R.styleable.ExpandableLayout_arrowImg, R.drawable.house_icon_nice_house_expand_arrow);
        useDefaultBottom = ta.getBoolean(R.styleable.ExpandableLayout_useDefaultBottom, true);
        useExpandBottomOnce = ta.getBoolean(R.styleable.ExpandableLayout_useExpandBottomOnce, true);
        ta.recycle();

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * bottomView is created only here, so it exists before the first measure or addItem call tries
     * to attach it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createButtomView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cCount = getChildCount();
        // Runs before every measure, so children declared in XML are handled too: with a count of
        // 2 and three children, the bottom view becomes the fourth child and the third is hidden.
        justToAddBottom(cCount);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Any requested orientation is ignored, including the call made from the constructor.
     */
    @Override
    public void setOrientation(int orientation) {
        // 重写这个方法，不让别人修改它的方向
        super.setOrientation(LinearLayout.VERTICAL);
    }

    private void createButtomView() {
        // 实例化底部View
        this.bottomView = View.inflate(getContext(), mBottomViewId, null);
        ivArrow = (ImageView) bottomView.findViewById(R.id.iv_arrow);
        tvTip = (TextView) bottomView.findViewById(R.id.tv_tip);
        // getDimension already returned pixels, so the size goes straight to the paint without
        // unit conversion.
        tvTip.getPaint().setTextSize(fontSize);
        tvTip.setTextColor(textColor);
        ivArrow.setImageResource(arrowResId);
        bottomView.setOnClickListener(this);
    }

    public void addItem(View child, LayoutParams params) {
        // Without the built-in bottom view, every add past the visible count re-hides all children
        // from index defaultVisiableCount on.
        if (!useDefaultBottom) {
            addView(child, params);
            if (getChildCount() > defaultVisiableCount) {
                collapse();
            }
        } else {
            // 不管子View怎样变换 底部View依然在底部
            if (!hasBottom) {
                // Before the bottom view exists, the child is appended with the layout's default
                // params and the passed params are not used.
                addView(child);
            } else {
                // Inserting at the index of the last child places the new item just before the
                // bottom view.
                addView(child, getChildCount() - 1, params);
            }
            // 处理底部操作
            refreshUI(child);
        }
    }

    private LinearLayout.LayoutParams mDefaultParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public void setAdapter(NiceHouseDetailAdapter adapter) {
        int count = adapter.getCount();
        // The adapter's last visible position becomes the visible count before any item is added,
        // so refreshUI measures against it.
        setDefaultVisiableCount(adapter.getLastVisiablePosition());
        for (int i = 0; i < count; i++) {
            addItem(adapter.getView(i), getAdapterChildViewLayoutParams(count, i));
        }
    }

    private LinearLayout.LayoutParams getAdapterChildViewLayoutParams(int count, int i) {
        // Every other item shares the single mDefaultParams instance.
        if (useExpandBottomOnce && i == count - 1) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 50;
            return params;
        }
        return mDefaultParams;
    }

    private void justToAddBottom(int cCount) {
        // 在实例化后讲底部View加入到视图中
        if (cCount > defaultVisiableCount && useDefaultBottom && !hasBottom) {
            addView(bottomView, mDefaultParams);
            // 折叠起来
            collapse();
            hasBottom = true;
        }
    }

    private void refreshUI(View child) {
        int cCount = getChildCount();
        int leftCount = cCount - defaultVisiableCount;
        // With a count of 2, the third item gives cCount 3 and leftCount 1, so the bottom view is
        // attached and the item hidden; the fourth item gives cCount 5 and leftCount 3, so it is
        // only hidden.
        if (cCount > defaultVisiableCount) {
            // 如果是加入底部加1个看的话 特殊处理底部
            if (leftCount == 1) {
                justToAddBottom(cCount);
            }
            // 新加入的默认隐藏
            child.setVisibility(GONE);
        }
    }

    private void expand() {
        int childCount = getChildCount();
        // The loop runs to the very end, so the bottom view is made visible as well.
        for (int i = defaultVisiableCount; i < childCount; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        if (useExpandBottomOnce) {
            // 展开后隐藏底部View
            bottomView.setVisibility(GONE);
        }
    }

    private void collapse() {
        // With the built-in bottom view, the loop stops one short so the last child stays visible.
        int end = useDefaultBottom ? getChildCount() - 1 : getChildCount();
        for (int i = defaultVisiableCount; i < end; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * 执行箭头动画
     */
    private void doArrowAnim() {
        // Runs before isExpand flips, so expanding rotates the arrow from 0 to 180 degrees and
        // collapsing rotates it from -180 back to 0.
        if (isExpand) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", -180, 0).start();
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).start();
        }
    }

    public void setDefaultVisiableCount(int defaultVisiableCount) {
        this.defaultVisiableCount = defaultVisiableCount;
        // requestLayout lets the next onMeasure attach the bottom view under the new count;
        // children already hidden or shown keep their visibility.
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // 底部View的点击
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        toggle();
    }

    public void toggle() {
        // After collapsing, the tip shows expandText, and after expanding it shows collapseText,
        // so the text always names the next action.
        if (isExpand) {
            collapse();
            tvTip.setText(expandText);
        } else {
            expand();
            tvTip.setText(collapseText);
        }
        doArrowAnim();
        isExpand = !isExpand;
    }

    /**
     * 设置item的点击事件
     * 
     * @param listener
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Listeners go only to children present now; items added later get none, and once the
        // bottom view is attached the last child is skipped as the bottom view.
        int end = hasBottom ? getChildCount() - 1 : getChildCount();
        for (int i = 0; i < end; i++) {
            // 保证局部变量 i 不变
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}
