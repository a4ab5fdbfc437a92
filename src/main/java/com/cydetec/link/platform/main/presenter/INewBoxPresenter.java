package com.cydetec.link.platform.main.presenter;

import com.cydetec.link.platform.main.iview.INewBoxView;

/**
 *  新功能表接口
 */
public interface INewBoxPresenter extends IBasicBoxPresenter<INewBoxView> {

    /**
     * 加载新功能表
     */
    void loadNewBox();

    /**
     * 隐藏功能编辑取消
     */
    void onCancel();

    /**
     * 隐藏功能编辑数据保存
     *
     * @param addCodes 强制显示的code
     * @param removeCodes 强制隐藏的code
     */
    void onSaveHideBoxItems(String addCodes, String removeCodes);
}
