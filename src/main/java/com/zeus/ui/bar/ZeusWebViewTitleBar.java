/*
 * Builds a title bar for web pages. init reads four layout attributes: the close-icon flag, the
 * click-interception flag, the title and the subtitle. It then adds a return view, an optional
 * close view, a title view and, only when a subtitle is given, a subtitle view. setTitle and
 * setSubTitle later update those views, or create them if init did not, and keep the text in the
 * same fields init fills.
 */
package com.zeus.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zeus.ui.R;
import com.zeus.ui.widget.ZeusCloseView;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTextView;
import com.zeus.ui.widget.ZeusTitle;

public class ZeusWebViewTitleBar extends ZeusTitleBar {
    private String mTitle;
    private String mSubTitle;

    private ZeusTitle mTitleView;
    private ZeusTextView mSubTitleView;

    public ZeusWebViewTitleBar(Context context) {
        super(context);
    }

    public ZeusWebViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusWebViewTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        // With no attribute set, interception stays false. With an attribute set that lacks the
        // flag, getBoolean below falls back to true instead.
        boolean isNeedClose = true;
        boolean isIntercept = false;
        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZeusWebViewTitleBar);

            isNeedClose = typedArray.getBoolean(R.styleable.ZeusWebViewTitleBar_is_need_close_icon, isNeedClose);
            isIntercept = typedArray.getBoolean(R.styleable.ZeusWebViewTitleBar_is_intercept_click_event, true);
            mTitle = typedArray.getString(R.styleable.ZeusWebViewTitleBar_zeus_title);
            mSubTitle = typedArray.getString(R.styleable.ZeusWebViewTitleBar_zeus_sub_title);

            // Recycled only after all four values are read; the array must not be used afterwards.
            typedArray.recycle();
        }

        // isIntercept is reassigned above, so it is copied into an effectively final local that
        // the anonymous class below is allowed to capture.
        boolean finalIsIntercept = isIntercept;
        ZeusReturnView mReturnView = new ZeusReturnView(getContext()){
            @Override
            public boolean isInterceptClickEvent() {
                return finalIsIntercept;
            }
        };
        addZeusChild(mReturnView, 0);


        if(isNeedClose) {
            ZeusCloseView mCloseView = new ZeusCloseView(getContext());
            addZeusChild(mCloseView, 0);
        }

        mTitleView = new ZeusTitle(getContext());
        mTitleView.setTitle(mTitle);
        addZeusTitle(mTitleView, true);

        // A null or empty subtitle adds no view and leaves mSubTitleView null, so a later
        // setSubTitle call creates it.
        if (!TextUtils.isEmpty(mSubTitle)) {
            mSubTitleView = new ZeusTextView(getContext());
            mSubTitleView.setTitle(mSubTitle);
            addZeusChild(mSubTitleView, 2);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        // Creates the view only if init did not; every later call just replaces its text.
        if (mTitleView == null) {
            mTitleView = new ZeusTitle(getContext(), mTitle);
            addZeusTitle(mTitleView, true);
        } else {
            mTitleView.setTitle(mTitle);
        }
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        // Unlike init, this creates the view even for a null or empty subtitle.
        if (mSubTitleView == null) {
            mSubTitleView = new ZeusTextView(getContext());
            mSubTitleView.setTitle(mSubTitle);
            addZeusChild(mSubTitleView, 2);
        } else {
            mSubTitleView.setTitle(mSubTitle);
        }
    }
}
