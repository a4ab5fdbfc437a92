/*
 * Base for a card whose layout sits behind a ViewStub and is inflated only when the card should
 * show. Subclasses take the stub id, parent view, data and context through chainable setters that
 * return E. display then either inflates the stub the first time or refreshes the already inflated
 * root on later calls.
 */
package com.cydetec.alliance.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

public abstract class BaseViewStubCard<T, E extends BaseViewStubCard> {
    protected View mParentView;
    protected Context mContext;
    protected T mData;
    protected View mView;
    protected int mViewStubId = -1;

    public abstract E viewStubId(int id);

    public abstract E parentView(View parentView);

    public abstract E data(T data);

    public abstract E context(Context context);

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract int getRootViewId();

    public abstract boolean isCardShow();

    protected abstract int getResLayoutId();

    protected abstract void fillViewWithData();

    protected abstract void initView(Context context, View view);

    protected void fillDataWithNoInflate() {
        if (isCardShow()) {
            fillViewWithData();
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    public void display() {
        if (mParentView == null) {
            // parentView and viewStubId must both be set before display, or it throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("parentView must not null");
        }
        if (mViewStubId == -1) {
            throw new IllegalArgumentException("please set viewStub resource id");
        }
        ViewStub viewStub = (ViewStub) mParentView.findViewById(mViewStubId);
        // A found stub means the card was never inflated; an inflated ViewStub leaves the
        // hierarchy, so later calls take the else branch and look up getRootViewId instead.
        if(viewStub != null) {
            // When the card should not show, nothing is inflated and mView stays as it was.
            if (isCardShow()) {
                viewStub.setLayoutResource(getResLayoutId());
                mView = viewStub.inflate();
                initView(mContext, mView);
                fillViewWithData();
            }
        } else {
            mView = mParentView.findViewById(getRootViewId());
            if (mView != null) {
                initView(mContext, mView);
                fillDataWithNoInflate();
            }
        }
    }
}
