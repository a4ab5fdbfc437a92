package com.ke.common.live.view;

import com.ke.common.live.entity.LiveHostInfo;
import com.ke.live.basicshowing.entity.Token;

/**
 * Callbacks a presenter drives for icons, lottery, token and room info; all methods are required
 * of implementers.
 */
public interface IBaseCommonLiveBasicView extends IBaseCommonLiveView {


    /**
     * icon 点击
     *
     * @param click
     */
    void onClickDig(LiveHostInfo.Click click);

    /**
     * icon 倒计时
     *
     * @param click
     */
    void onViewDig(LiveHostInfo.View click);

    /**
     * 可以抽奖了
     *
     * @param count
     */
    void onShowLottery(long count);

    /**
     * 开奖按钮可点击
     *
     * @param status 0 可抽奖关闭礼物 1 抽奖中关闭按钮  2 可开奖关闭按钮 3 已开奖关闭按钮
     */
    void onLotteryStatusChanged(String status);


    /**
     * @param isSuccess true 可点击。
     * @param msg       错误信息
     * @param prizeId   奖品id
     */
    void onRealLotteryFinished(boolean isSuccess, String msg, String prizeId);

    /**
     * token load成功
     *
     * @param token
     */
    void onLoadTokenSuccessed(Token token);

    /**
     * token load 失败
     */
    void onLoadTokenFailed();

    /**
     * 直播间信息获取成功
     *
     * @param info
     */
    void onLoadLiveInfoSuccessed(LiveHostInfo info);

    /**
     * 直播间信息获取失败
     */
    void onLoadLiveInfoFailed();

}
