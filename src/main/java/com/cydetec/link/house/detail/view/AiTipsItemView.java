/*
 * Shows one AI tip as a title and content pair: each constructor inflates the same item layout
 * into this frame and caches its two text views. setData then writes the tip's key into the title
 * and its value into the content, passing each string to SensitiveDataMonitor.monitor before it is
 * shown.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.AiTipItemInfoVo;

public class AiTipsItemView extends FrameLayout {
    private TextView mTvTitle;
    private TextView mTvContent;

    public AiTipsItemView(Context context) {
        super(context);
        initView();
    }

    public AiTipsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AiTipsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with the context from LibConfig rather than the constructor's
        // context, and is attached as a child of this frame.
        View.inflate(LibConfig.getContext(), R.layout.house_contact_ai_tips_item_view, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
    }

    /**
     * data must be non-null, since its fields are read directly.
     */
    public void setData(AiTipItemInfoVo data) {
        SensitiveDataMonitor.monitor(data.key);
        mTvTitle.setText(data.key);
        SensitiveDataMonitor.monitor(data.value);
        mTvContent.setText(data.value);
    }
}
