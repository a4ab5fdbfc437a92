/*
 * Binds one group title row from a title and a first-group flag, both fixed at construction. On
 * bind it looks up the two root containers, the title text and the divider. An empty or null title
 * collapses the row by hiding both roots. A non-empty title shows the roots, sets the text, and
 * hides the divider only for the first group, so a divider sits above every later group.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 优居标题项封装类
 **/
public class NiceHouseGroupTitleModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String mTitle;

    /**
     * 首个标题不用显示分割线，其余显示
     */
    private boolean mIsFirstGroup;

    public NiceHouseGroupTitleModel(String title, boolean isFirstGroup) {
        mTitle = title;
        mIsFirstGroup = isFirstGroup;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_nice_group_title_model;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        FrameLayout flRoot = (FrameLayout) holder.findViewById(R.id.fl_group_root);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_nice_group_title);
        LinearLayout llRoot = (LinearLayout) holder.findViewById(R.id.ll_nice_group);
        View viewLine = holder.findViewById(R.id.view_nice_group_divider);
        if (TextUtils.isEmpty(mTitle)) {
            //不显示标题
            flRoot.setVisibility(View.GONE);
            llRoot.setVisibility(View.GONE);
        } else {
            // Both roots are made visible again because a recycled holder may still be GONE from
            // an earlier bind with an empty title.
            flRoot.setVisibility(View.VISIBLE);
            llRoot.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
            //控制分割线：在首个标题之后的标题显示分割线
            viewLine.setVisibility(mIsFirstGroup ? View.GONE : View.VISIBLE);
        }
    }
}
