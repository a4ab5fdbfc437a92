/*
 * Serves as a LinearLayout base that inflates a subclass layout into itself and binds typed data.
 * Each constructor calls init, which inflates getLayoutResId into this view and passes the root to
 * initView, or skips both when the id is 0. bindData stores the item and then calls initData.
 */
package com.cydetec.link.customer.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseItemView<T> extends LinearLayout {

    protected T mData;
    public Context mContext;

    public BaseItemView(Context context) {
        super(context);
        init(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This runs from the superclass constructor, before the subclass's field initializers, so
     * getLayoutResId and initView must not depend on subclass fields.
     */
    private void init(Context context) {
        mContext = context;
        if (getLayoutResId() == 0) {
            return;
        }
        View root = LayoutInflater.from(mContext).inflate(getLayoutResId(), this);
        initView(root);
    }

    /**
     * The item is stored before initData runs, so initData can read mData.
     */
    public void bindData(T t) {
        mData = t;
        initData();
    }

    protected abstract void initView(View root);

    protected abstract void initData();

    protected abstract int getLayoutResId();
}
