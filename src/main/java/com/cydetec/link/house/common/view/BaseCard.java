/*
 * Base for self-contained card views: the constructor inflates the layout id given by the subclass
 * and then hands the new view to onViewCreated, after which getView() returns it.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.LibConfig;

/**
 * 将布局拆分为独立卡片视图的基类，子类提供布局id并在创建后初始化View。
 */
public abstract class BaseCard {

    private Context mContext;

    private View mView;

    public BaseCard(Context context, ViewGroup parent) {
        this(context, parent, false);
    }

    /**
     * Both abstract hooks run inside this constructor, before any subclass field initializers or
     * constructor body, so they must not rely on subclass state.
     */
    public BaseCard(Context context, ViewGroup parent, boolean parentToThis) {
        mContext = context;
        createView(context, parent, parentToThis);
    }

    private void createView(Context pContext, ViewGroup parent, boolean attachToRoot) {
        int linkId = onBindLayoutId();
        // The inflater is built from LibConfig.getContext(), not the context argument; with
        // attachToRoot true and a non-null parent, inflate returns the parent, so mView is the
        // parent.
        mView = LayoutInflater.from(LibConfig.getContext()).inflate(linkId, parent, attachToRoot);
        onViewCreated(mView);
    }

    /** 绑定布局layout id */
    protected abstract int onBindLayoutId();

    /** view 创建完成后回调，可以在这里初始化View */
    protected abstract void onViewCreated(View pView);

    public View getView() {
        return mView;
    }

    protected Context getContext() {
        return mContext;
    }
}
