/*
 * Lays out child views left to right and wraps them onto a new row when the next child would pass
 * the padded width, and turns an adapter's items into selectable chips. setAdapter registers a
 * data-set observer whose onChanged calls addItems. addItems discards all children, asks the
 * adapter for a fresh view per position, binds each model's selection and installs a click
 * handler. Selection state lives in the adapter's models. checkMode decides, at click time,
 * whether a tap clears the other models or reports a list of selected positions. onMeasure and
 * onLayout apply equivalent wrapping tests, so measured size and placement agree.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutGroup extends ViewGroup {
    /**
     * 单选模式
     */
    public static final int MODE_OPTION_CHECK_SINGLE = 0;
    /**
     * 多选模式
     */
    public static final int MODE_OPTION_CHECK_MULTI = 1;

    /**
     * 默认是单选模式
     */
    private int checkMode = MODE_OPTION_CHECK_SINGLE;
    /**
     * 子view的左右空白
     */
    private int childLeftRightMargin;
    /**
     * 子view的上下空白
     */
    private int childTopBottomMargin;

    /**
     * Source of child views and selection models; while it is null the group has no children.
     */
    private FlowGroupAdapter adapter;

    private OnSingleSelectListener singleSelectListener;

    private OnMultiSelectListener multiSelectListener;

    public FlowLayoutGroup(Context context) {
        this(context, null);
    }

    public FlowLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlowLayoutGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both spacings default to 5dp converted by getPixel, for example 15px at density 3.
        childLeftRightMargin = getPixel(5);
        childTopBottomMargin = getPixel(5);
    }

    public void setCheckMode(int checkMode) {
        // The mode is read both when addItems binds and when a child is tapped; notifying the
        // adapter lets the registered observer rebuild the children under the new mode's selection
        // rule.
        this.checkMode = checkMode;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setChildLeftRightMargin(int childLeftRightMargin) {
        this.childLeftRightMargin = childLeftRightMargin;
        // -1 restores the 5dp default; any other value, including 0, is used as pixels.
        if (this.childLeftRightMargin == -1) {
            this.childLeftRightMargin = getPixel(5);
        }
        // Margins are copied into each child's params only in addItems, so the children must be
        // rebuilt for the change to show.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setChildTopBottomMargin(int childTopBottomMargin) {
        this.childTopBottomMargin = childTopBottomMargin;
        // Same -1 reset as the horizontal spacing.
        if (this.childTopBottomMargin == -1) {
            this.childTopBottomMargin = getPixel(5);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(FlowGroupAdapter adapter) {
        // Setting the same adapter again does nothing and does not rebuild.
        if (this.adapter == adapter) {
            return;
        }
        if (null != this.adapter) {
            // The observer moves with the adapter, so changes in a replaced adapter no longer
            // rebuild this group.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (null != this.adapter) {
            this.adapter.registerDataSetObserver(observer);
        }
        // Passing null detaches the adapter and removes the current children.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            removeAllViews();
        }
    }

    public void setSingleSelectListener(OnSingleSelectListener singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    public void setMultiSelectListener(OnMultiSelectListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    /**
     * Shared by whichever adapter is current; every data change runs a full rebuild.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            addItems();
        }
    };

    private void addItems() {
        // Every rebuild starts from empty, so views from earlier builds are never reused and
        // getView always receives a null convertView.
        removeAllViews();
        if (null != adapter) {
            int count = adapter.getCount();
            // Stays true until single mode has kept one selected model; each later selected model
            // is cleared.
            boolean  first = true;
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, this);
                // Only the left and top margins are set, so right and bottom stay 0; onMeasure and
                // onLayout add all four.
                MarginLayoutParams params = new MarginLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                params.leftMargin = childLeftRightMargin;
                params.topMargin = childTopBottomMargin;
                addView(view, params);

                FlowGroupAdapter.Model model = adapter.getModel(i);
                boolean selected = model.isSelected();
                // Example in single mode: models selected as false, true, true end as false, true,
                // false. Each model is bound to its new view after its state is set.
                if (checkMode == MODE_OPTION_CHECK_SINGLE) {
                    if (first && selected) {
                        first = false;
                        model.setSelected(true);
                        model.onBind(view);
                    } else {
                        model.setSelected(false);
                        model.onBind(view);
                    }
                } else if (checkMode == MODE_OPTION_CHECK_MULTI) {
                    // Multi mode keeps each model's own state, writing back the value just read.
                    model.setSelected(selected);
                    model.onBind(view);
                }
                // The handler captures this position's model and reads checkMode when tapped, not
                // when built.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the bridge call returns 1, the tap is not handled here.
                        if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                            return;
                        }
                        // Single mode toggles the tapped model, so tapping the selected one leaves
                        // nothing selected, and clears every other selected model. The listener is
                        // called in list order for the tapped model and for each model it cleared.
                        if (checkMode == MODE_OPTION_CHECK_SINGLE) {
                            List<FlowGroupAdapter.Model> models = adapter.getModels();
                            for (FlowGroupAdapter.Model m : models) {
                                // Models are matched by identity, not by equals.
                                if (m == model) {
                                    m.setSelected(!m.isSelected());
                                    m.onClick(m.itemView);
                                    if (null != singleSelectListener) {
                                        singleSelectListener.onSelect(m);
                                    }
                                    continue;
                                }
                                if (m.isSelected()) {
                                    m.setSelected(false);
                                    m.onClick(m.itemView);
                                    if (null != singleSelectListener) {
                                        singleSelectListener.onSelect(m);
                                    }
                                }
                            }
                        } else if (checkMode == MODE_OPTION_CHECK_MULTI) {
                            // Collects, in ascending order, the index of every model selected
                            // after the toggle and hands the whole list to the listener; the list
                            // can be empty.
                            List<Integer> positions = new ArrayList<>();
                            List<FlowGroupAdapter.Model> models = adapter.getModels();
                            for (int i = 0; i < models.size(); i++) {
                                FlowGroupAdapter.Model m = models.get(i);
                                if (m == model) {
                                    m.setSelected(!m.isSelected());
                                    m.onClick(m.itemView);
                                    if (m.isSelected()) {
                                        positions.add(i);
                                    }
                                    continue;
                                }
                                if (m.isSelected()) {
                                    positions.add(i);
                                }
                            }
                            if (null != multiSelectListener) {
                                multiSelectListener.onSelect(positions);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Called once for each model whose state a single-mode tap changed.
     */
    public interface OnSingleSelectListener {
        void onSelect(FlowGroupAdapter.Model model);
    }

    /**
     * Receives every selected position after each multi-mode tap.
     */
    public interface OnMultiSelectListener {
        void onSelect(List<Integer> positions);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size; the setMeasuredDimension calls below replace it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int allWidth = 0;
        int allHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        if (childCount > 0) {
            // The usable row width excludes the horizontal padding.
            int maxLineWidth = width - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // GONE children take no space and do not affect where rows break.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                // The width comparison below uses the width inside the horizontal padding, so
                // measure and onLayout wrap at the same points.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childMeasuredWidth = child.getMeasuredWidth();
                int childMeasuredHeight = child.getMeasuredHeight();
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                // A child's footprint includes its margins. Example: with maxLineWidth 300 and
                // footprints of 120, 120 and 120, the first row reaches 240, the third child
                // starts a second row, and allWidth ends at 240.
                int childRealWidth = childMeasuredWidth + params.leftMargin + params.rightMargin;
                int childRealHeight = childMeasuredHeight + params.topMargin + params.bottomMargin;
                // When a child does not fit, the finished row's width and height are folded into
                // the totals and the child starts a new row.
                if (lineWidth + childRealWidth > maxLineWidth) {
                    // allWidth keeps the maximum over all previous rows.
                    allWidth = Math.max(allWidth, lineWidth);
                    // A child wider than a whole row still gets a row of its own; when it is the
                    // first child, the empty first row adds 0 height.
                    lineWidth = childRealWidth;
                    allHeight += lineHeight;
                    lineHeight = childRealHeight;
                } else {
                    lineWidth += childRealWidth;
                    lineHeight = Math.max(lineHeight, childRealHeight);
                }
            }
            // After the last child, the open row's width and height are folded into the totals.
            allWidth = Math.max(lineWidth, allWidth);
            allHeight += lineHeight;
            // In EXACTLY mode the parent's size is kept; for AT_MOST and UNSPECIFIED the content
            // size plus padding is used.
            setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? width : allWidth + getPaddingLeft() + getPaddingRight(),
                    (heightMode == MeasureSpec.EXACTLY) ? height : allHeight + getPaddingTop() + getPaddingBottom());
        } else {
            // With no children the width is 0 unless EXACTLY, and the height is the minimum height
            // whatever the height mode.
            setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? width : 0, getMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A child's footprint must not cross this right edge. paddingLeft and paddingTop below are
        // reused as the x and y cursor.
        int maxWidth = getWidth() - getPaddingRight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int maxChildHeight = 0;
        int viewCount = getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View child = getChildAt(i);
            // GONE children are skipped here and during measurement.
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                MarginLayoutParams childParam = (MarginLayoutParams) child.getLayoutParams();
                // A wrapped row starts at the left padding. It starts at the lowest
                // bottom edge seen so far, which already includes the earlier top margins.
                if (childParam.leftMargin + paddingLeft + childWidth + childParam.rightMargin > maxWidth) {
                    paddingLeft = getPaddingLeft();
                    paddingTop = maxChildHeight;
                }
                int left = childParam.leftMargin + paddingLeft;
                int top = childParam.topMargin + paddingTop;
                int right = childParam.leftMargin + paddingLeft + childWidth;
                int bottom = childParam.topMargin + paddingTop + childHeight;

                // Tracks the lowest bottom edge so far, excluding bottom margins, as the next
                // row's starting y.
                maxChildHeight = Math.max(bottom, maxChildHeight);
                child.layout(left, top, right, bottom);
                // The cursor advances by the full footprint, so the next child's left margin is
                // added after this child's right margin.
                paddingLeft += childParam.leftMargin + childWidth + childParam.rightMargin;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams; this keeps
        // children declared in XML compatible, as addItems does for adapter views.
        return new MarginLayoutParams(getContext(), attrs);
    }

    int getPixel(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
