/*
 * Extends RecyclerView with calcuteAnchor, which moves the highlight of a row of indicator items
 * to a given adapter position and scrolls there. It acts only with a DefaultAdapter, and
 * highlighting only with IndicatorModel models. It remembers the last model it highlighted so that
 * model can be cleared on the next call.
 */
package com.cydetec.alliance.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 标：点击加合理性计算
 */
public class IndicatorRecyclerView extends RecyclerView {
    /**
     * Model last highlighted by calcuteAnchor; null until the first such call.
     */
    private IndicatorModel currentModel;
    private int currentPositon;

    public IndicatorRecyclerView(Context context) {
        this(context, null);
    }

    public IndicatorRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IndicatorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Returns at once with no adapter or layout manager, or when dest is outside 0 to itemCount
     * minus 1; for a count of 5, a dest of 5 returns. The scroll runs for any DefaultAdapter, even
     * when the model at dest is not an IndicatorModel and the highlight stays unchanged.
     */
    public void calcuteAnchor(int dest) {
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        if (dest < 0 || dest >= count) {
            return;
        }
        // setSelection for model
        if (adapter instanceof DefaultAdapter) {
            OrdinaryAdapter.AbstractModel abstractModel = ((DefaultAdapter) adapter).getModel(dest);
            if (abstractModel instanceof IndicatorModel) {
                if (currentModel != null) {
                    currentModel.setSelection(false);
                }
                currentModel = (IndicatorModel) abstractModel;
                currentModel.setSelection(true);
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    //可以优化自动居中
                    int begin = manager.findFirstCompletelyVisibleItemPosition();
                    int end = manager.findLastCompletelyVisibleItemPosition();

                }
            }
            smoothScrollToPosition(dest);
        }
    }

}
