/*
 * Extends the shared box view for the new box activity with a top content list, a hide-box dialog
 * built from HideBoxs, and a header box count given as text.
 */
package com.cydetec.link.platform.main.iview;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.link.platform.main.NewBoxActivity;
import com.cydetec.link.platform.main.model.HideBoxs;

import java.util.List;

/**
 * 新版盒子UI接口
 */
public interface INewBoxView extends IBasicBoxView<NewBoxActivity> {

    void showTopContent(List<ConfigItemVo> list);

    void showHideBoxDialog(HideBoxs hideBoxs);

    void showHeaderBoxCount(String count);
}
