/*
 * Base for one form field view: each constructor inflates the subclass's layout into this
 * LinearLayout and passes the inflated root to initView, then bindData stores the item and calls
 * initData to fill the widgets. Subclasses also validate their input through checkInput and report
 * key/value pairs through getRequestParams, which InputCardView collects.
 */
package com.cydetec.link.house.onlineCommission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public abstract class AbsItemView<T> extends LinearLayout {

    public Context mContext;
    protected T mData;

    public AbsItemView(Context context) {
        super(context);
        init(context);
    }

    public AbsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers and constructor
     * bodies. So initView must not use state those set up, and a subclass field with an explicit
     * initializer would overwrite whatever initView assigned to it.
     */
    private void init(Context context) {
        mContext = context;
        // A layout id of 0 skips both inflation and initView, so the subclass widgets stay null.
        if (getLayoutResId() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(getLayoutResId(), this);
        initView(view);
    }

    public void bindData(T data) {
        mData = data;
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void initData();

    /*输入完整性检查，输入不完整时，返回提示*/
    protected abstract String checkInput();

    /*获取请求结果参数*/
    protected abstract HashMap<String, Object> getRequestParams();
}
