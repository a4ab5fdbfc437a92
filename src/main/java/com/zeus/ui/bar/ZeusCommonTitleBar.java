package com.zeus.ui.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

/**
 * The usual title bar: a back arrow on the left and a centred title.
 */
public class ZeusCommonTitleBar extends ZeusTitleBar {

    private ZeusTitle mTitleView;

    public ZeusCommonTitleBar(Context context) {
        super(context);
    }

    public ZeusCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        addZeusChild(new ZeusReturnView(getContext()), LEFT);
        mTitleView = new ZeusTitle(getContext());
        addZeusTitle(mTitleView, true);
    }

    public void setTitle(String title) {
        mTitleView.setTitle(title);
    }

    public ZeusTitle getTitleView() {
        return mTitleView;
    }
}
