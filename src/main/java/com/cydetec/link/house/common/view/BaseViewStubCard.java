/*
 * Base for cards whose layout is inflated lazily from a ViewStub inside a parent view. Callers
 * configure a card through abstract fluent setters that return the subclass type E, so calls chain
 * without casts, and then call display. On the first display the stub is inflated only if
 * isCardShow is true, and initView and fillViewWithData follow. Later displays find the inflated
 * root by its id, run initView again, and then either fill and show it or hide it.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

/**
 * 使用ViewStub封装卡片基类
 * 调用者需要做的事情:
 * 1.创建子类实现该基类,可命名为eg:XXXCard
 *
 * @param <T> 卡片数据
 * @param <E> BaseViewStubCard的子类,使用泛型是为了在使用中避免再次cast子类类型
 */
public abstract class BaseViewStubCard<T, E extends BaseViewStubCard> {
	protected View mView;
	protected Context mContext;
	protected T mData;
	protected View mParentView;
	/**
	 * -1 means no stub id was set, and display rejects that value.
	 */
	protected int mViewStubId = -1;

	/**
	 * 获取rootView
	 */
	public View getView() {
		return mView;
	}

	/**
	 * @return 返回卡片的context
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 设置parentView
	 */
	public abstract E parentView(View parentView);

	/**
	 * 设置卡片数据
	 */
	public abstract E data(T data);

	/**
	 * 设置viewStub的id
	 */
	public abstract E viewStubId(final int viewStubId);

	/**
	 * 卡片使用的context
	 */
	public abstract E context(Context context);

	/**
	 * 卡片是否显示
	 */
	public abstract boolean isCardShow();

	/**
	 * 设置layout的id
	 */
	protected abstract int getResLayoutId();

	/**
	 * 获取rootView的id
	 */
	protected abstract int getRootViewId();

	/**
	 * 初始化view，比如findViewById，可以setOnClick
	 */
	protected abstract void initView(Context context, View rootView);

	/**
	 * 填充数据
	 */
	protected abstract void fillViewWithData();

	/**
	 * 没有inflate的需要做的数据填充，默认是如果card显示就调用fillViewWithData，如果不显示，rootView设成gone
	 */
	protected void fillDataWithNoInflate() {
		// Runs only on a re-display after inflation, where display has already found mView.
		if (isCardShow()) {
			fillViewWithData();
			getView().setVisibility(View.VISIBLE);
		} else {
			getView().setVisibility(View.GONE);
		}
	}

	/**
	 * 展示卡片
	 */
	public void display() {
		// Both checks run before any lookup, so a card that is not fully configured fails at once
		// with IllegalArgumentException.
		if (mParentView == null) {
			throw new IllegalArgumentException("parentView must not null");
		}
		if (mViewStubId == -1) {
			throw new IllegalArgumentException("please set viewStub resource id");
		}
		ViewStub viewStub = (ViewStub) mParentView.findViewById(mViewStubId);
		if (viewStub != null) {
			// If the card is hidden on the first display, the stub stays uninflated and mView
			// stays null, so getView returns null until a later display shows the card.
			if (isCardShow()) {
				viewStub.setLayoutResource(getResLayoutId());
				mView = viewStub.inflate();
				initView(mContext, mView);
				fillViewWithData();
			}
		} else {
			// ViewStub已经inflate过，直接通过rootView的id查找
			mView = mParentView.findViewById(getRootViewId());
			// If the root id is not found either, the call does nothing.
			if (mView != null) {
				initView(mContext, mView);
				fillDataWithNoInflate();
			}
		}
	}
}
