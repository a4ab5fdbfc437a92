/*
 * Sets up the bottom bar of the house detail activity. The view adds or clears the contact, left,
 * right, claim and share buttons. It also opens the dialogs those buttons lead to, such as
 * address, grade, claim, follow note, floor, price adjustment, large owner and more-level.
 * Implementations own the actual layout and dialog building.
 */
package com.cydetec.link.house.detail.iview;

import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;

import java.util.List;
import java.util.Map;

/**
 * 底部按钮View相关的
 */
public interface IBottomButtonsView extends IView<HouseNewDetailActivity> {
    void addContactButton();

    /**
     * Left and right buttons are set up only through int text and colour values; only the left one
     * also takes an int drawable.
     */
    void addLeftButton(int text, int textColor, int drawable);

    void addRightButton(int text, int textColor);

    /**
     * The isClaimed flag lets one claim button show either the claimed or the unclaimed state.
     */
    void addClaimButton(boolean isClaimed);

    void addShareButton();

    void removeAllButtons();

    void showAddressDialog();

    /**
     * @param grade            房屋等级
     * @param moreOption       可选项
     * @param currentOptionKey 当前选中key
     * @param currentOption    当前选中字段
     */
    void showGradeDialog(String grade, List<Map<String, String>> moreOption, String currentOptionKey, String currentOption);

    /**
     * @param message   提示信息
     * @param isClaimed 是否已认领
     */
    void showClaimDialog(DialogVo message, boolean isClaimed);

    void showWriteFollowDialog();

    void showFloorDialog();

    /**
     * 设置关注按钮状态
     */
    void changeFollowStatus(String follow);

    /**
     * Boolean counterpart of changeFollowStatus, which takes the follow state as a String instead.
     */
    void changeFocusIcon(boolean isFocused);

    void loadApiWithTransparentBg();

    void showAdjustPriceDialog(String grade, String parseDescription, String parseSuggestDesc);

    /**
     * The status and message are passed as given, and isReal is a separate flag beside them.
     */
    void showBigProprietorDialog(String status, String message, boolean isReal);

    void sendReasonSuccess(String reason);

    /**
     * 显示实勘拼图跳转
     *
     * @param isOwn       是否是委托
     * @param isPuzzleMap 是否可点击
     */
    void showPuzzlePic(boolean isOwn, boolean isPuzzleMap);

    /**
     * The more-level dialog is built from a single HouseMoreLevelListVo, unlike showGradeDialog,
     * which takes raw option maps and the current key.
     */
    void showMoreLevelDialog(HouseMoreLevelListVo houseMoreLevelListVo);
}
