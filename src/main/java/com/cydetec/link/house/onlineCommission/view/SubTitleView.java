/*
 * Renders a section heading inside the form: it shows the bound item's desTitle, contributes no
 * request parameters and always passes validation.
 */
package com.cydetec.link.house.onlineCommission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.form.CommonInputItemVo;

import java.util.HashMap;

public class SubTitleView extends AbsItemView<CommonInputItemVo> {

    private TextView mTvTitle;
    private ImageView mIvDivider;

    public SubTitleView(Context context) {

        super(context);
    }

    public SubTitleView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.house_layout_sub_title;
    }

    @Override
    protected void initView(View itemView) {

        mTvTitle = itemView.findViewById(R.id.tv_title_desc);
        // Assigned here, so setDividerVisible needs initView to have run first.
        mIvDivider = itemView.findViewById(R.id.iv_divider);
    }

    @Override
    protected void initData() {
        // With no bound data, the title keeps whatever the layout gives it.
        if (mData != null) {
            mTvTitle.setText(mData.desTitle);
        }
    }

    @Override
    protected HashMap<String, Object> getRequestParams() {

        // Returns a new empty map each time, so the heading adds nothing to the submitted form.
        return new HashMap<>();
    }

    @Override
    protected String checkInput() {

        return null;
    }

    public void setDividerVisible(boolean isVisible){
        // Hiding uses INVISIBLE, so the divider keeps its space in the layout.
        mIvDivider.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
    }
}
