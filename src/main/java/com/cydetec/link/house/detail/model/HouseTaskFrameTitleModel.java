/*
 * Binds the title row of a task frame card and carries the count of rows that belong to that
 * frame.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * <p>
 * 任务框title Model层
 * </p>
 */

public class HouseTaskFrameTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String mTitle;
    /**
     * Set by getModels to the title plus the card's item rows; for example, three items give 4.
     * getChildCount exposes it to callers.
     */
    private int childCount;

    public HouseTaskFrameTitleModel(String title, int childCount) {
        this.mTitle = title;
        this.childCount = childCount;
    }

    public int getChildCount() {
        return childCount;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_verify_task_frame_new_title;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tv_task_frame_title = (TextView) holder.findViewById(R.id.tv_task_frame_root_title);
        UIUtils.setTextEmptyGone(tv_task_frame_title, mTitle);
    }
}
