/*
 * Inflates a layout once at construction through the getLayoutResId and initView hooks, then on
 * each bindData stores the value in mData and calls initData so the subclass fills the view it
 * already inflated.
 */
package com.cydetec.link.house.detail.view.detail;

import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;

public abstract class AbstractDetailBaseView<T> {
    /**
     * layout Id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化视图
     */
    protected abstract void initView(View view);

    protected T mData;

    private View mView;

    public AbstractDetailBaseView() {
        // Runs inside the base constructor, so subclass field initialisers and constructor bodies
        // have not run yet when getLayoutResId and initView are called.
        createView();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(LibConfig.getContext());
        mView = inflater.inflate(getLayoutResId(), null, false);
        initView(mView);
    }

    /**
     * 绑定数据
     */
    public void bindData(T data) {
        mData = data;
        initData();
    }

    protected abstract void initData();

    /**
     * 获得View对象
     */
    public View getView() {
        return mView;
    }
}
