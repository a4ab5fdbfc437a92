package com.cydetec.alliance.common.mvp;

import com.cydetec.alliance.common.base.activity.BaseActivity;

/**
 * <p>
 * 声明作用：绑定View，此处用的弱引用
 */

public interface IView<A extends BaseActivity> {

    /**
     * 获取宿主
     */
    A getActivity();
}
