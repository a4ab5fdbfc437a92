package com.cydetec.link.platform.main.presenter;

import com.cydetec.link.platform.main.iview.IHideBoxView;

/**
 *  隐藏功能表接口
 */
public interface IHideBoxPresenter extends IBasicBoxPresenter<IHideBoxView> {

    /**
     * 隐藏功能保存是否成功
     */
    boolean isSaveSuccess();
}
