/*
 * Grid cell that shows one line of text in a FrameLayout at a chosen gravity, optionally spanning
 * several columns.
 */
package com.cydetec.link.platform.main.models;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 可隐藏的盒子顶部文案实体类
 */
public class BoxHideHeadTextModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Used as FrameLayout.LayoutParams.gravity, so it takes android.view.Gravity flag values.
     */
    private int gravityType;
    private String txtContent;
    /**
     * A value of 1 means "use the base class span"; any other value is returned as is.
     */
    private int spanSize;


    /**
     * The shorter constructors default the text to "" and the span to 1.
     */
    public BoxHideHeadTextModel(int gravityType) {
        this(gravityType, "", 1);
    }

    public BoxHideHeadTextModel(int gravityType, int spanSize) {
        this(gravityType, "", spanSize);
    }

    public BoxHideHeadTextModel(int gravityType, String txtContent) {
        this(gravityType, txtContent, 1);
    }

    public BoxHideHeadTextModel(int gravityType, String txtContent, int spanSize) {
        this.gravityType = gravityType;
        this.txtContent = txtContent;
        this.spanSize = spanSize;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    @Override
    public int getSpanSize(int position, int spanCount, int recyclerViewWidth) {
        // For example spanSize 5 in a five-column grid returns 5 and fills the row, while spanSize
        // 1 falls through to the base class value.
        if (spanSize==1){
            return super.getSpanSize(position, spanCount, recyclerViewWidth);
        }else{
            return spanSize;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_box_number_item_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        // Empty text returns before any view is touched, so the TextView keeps its previous text
        // and layout params.
        if (holder == null
                || TextUtils.isEmpty(txtContent)) {
            return;
        }

        TextView numHintTxt = (TextView) holder.findViewById(R.id.tv_number_hint);
        // New wrap-content params are built on every bind, replacing whatever params the view had,
        // with only the gravity changed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = gravityType;
        numHintTxt.setLayoutParams(params);
        if (!TextUtils.isEmpty(txtContent)) {
            SensitiveDataMonitor.monitor(txtContent);
            numHintTxt.setText(txtContent);
        }
    }
}
