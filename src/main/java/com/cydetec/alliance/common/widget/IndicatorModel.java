package com.cydetec.alliance.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class IndicatorModel extends OrdinaryAdapter.AbstractModelWrapper {
    private TextView tvTitle;
    private View indictore;
    private boolean isSelected;
    private String title;
    //占满父控件 int
    private int indicatorCount = -1;
    // layout params are adjusted only once, marked here
    private boolean isFixedParam;
    private static final int PADDING = UIUtils.dip2px(LibConfig.getContext(), 20);

    public IndicatorModel(String title, boolean isSelected) {
        this(title, isSelected, -1);
    }

    public IndicatorModel(String title, boolean isSelected, int indicatorCount) {
        this.title = title;
        this.isSelected = isSelected;
        this.indicatorCount = indicatorCount;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.model_indicator_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        // Runs on every bind, so the cached title and line views always belong to the latest
        // holder bound to this model; their tag names the model that holder was last bound to.
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setEnabled(isSelected);
        tvTitle.setTag(this);
        indictore = holder.findViewById(R.id.view_line);
        indictore.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        indictore.setTag(this);

        // With a count of 4 on a 1080px screen each item gets 270px.
        if (indicatorCount > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // A missing LayoutParams is always replaced, whatever the isFixedParam flag says.
            if (params == null) {
                params = new ViewGroup.LayoutParams(UIUtils.getScreenWidth() / indicatorCount, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
            } else if (!isFixedParam) {
                isFixedParam = true;
                params.width = UIUtils.getScreenWidth() / indicatorCount;
                holder.itemView.setLayoutParams(params);
            }
        } else {
            // only the horizontal padding is reset here
            holder.itemView.setPadding(PADDING, holder.itemView.getPaddingTop(), PADDING, holder.itemView.getPaddingBottom()
            );
        }

    }

    /**
     * 设置标线和Color
     *
     * @param isSelected
     */
    public void setSelection(boolean isSelected) {
        // Unchanged state is skipped; views not bound yet, or since recycled to another model, only
        // record the flag and pick it up in bindData.
        if (this.isSelected != isSelected) {
            this.isSelected = isSelected;
            if (tvTitle != null && tvTitle.getTag() == this) {
                tvTitle.setEnabled(isSelected);
            }
            if (indictore != null && indictore.getTag() == this) {
                indictore.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
