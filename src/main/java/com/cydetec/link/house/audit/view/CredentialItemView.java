/*
 * One labelled row with a title TextView and a content TextView, which CredentialItemsView creates
 * for each comparison entry. Only the one-argument constructor inflates the layout. Both setters
 * leave the layout's text in place for null or empty input.
 */
package com.cydetec.link.house.audit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;

/**
 * 房源收边组件 - item
 */
public class CredentialItemView extends LinearLayout {
    private TextView mTvTitle, mTvContent;

    public CredentialItemView(Context context) {
        super(context);
        initView(context);
    }

    public CredentialItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.crediential_collaps_item_layout, this);
        mTvTitle = (TextView) findViewById(R.id.tv_item_title);
        mTvContent = (TextView) findViewById(R.id.tv_item_content);
    }

    /**
     * 设置title
     *
     * @param title 文本
     */
    public void setTvTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // A colon is added only to a non-empty title, so there is never a bare colon. Example:
            // "Area" is shown as "Area:".
            title += ":";
            mTvTitle.setText(title);
        }
    }

    /**
     * 设置内容文本
     */
    public void setTvContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
    }
}
