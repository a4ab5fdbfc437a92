package com.ke.common.live.view;

import com.ke.common.live.entity.Exhibition;
import com.ke.common.live.entity.NextLiveInfo;

/**
 * 直播间观众模式播放view
 */
public interface ICommonLiveAudienceBasicView extends IBaseCommonLiveBasicView {

    /**
     * 直播结束切换至业务模式
     */
    void onBusinessMode();


    /**
     * 切换 OBS 模式
     */
    void onObsMode();

    /**
     * 下期直播房源底部弹窗信息
     *
     * @param info
     */
    void updateNextLiveDetail(NextLiveInfo info);

    /**
     * 更新Banner信息
     *
     * @param banner
     */
    void updateBannner(Exhibition.Banner banner);

    /**
     * 下期直播预告
     *
     * @param time
     */
    void updateNextLiveNotice(String time);

    /**
     * 更新专属客服按钮
     */
    void updateExclusiveIconView(boolean isOpen);

    /**
     * 预约直播返回结果
     *
     * @param isSuccess 是否成功
     */
    void onSubscribeLiveResult(boolean isSuccess);
}
