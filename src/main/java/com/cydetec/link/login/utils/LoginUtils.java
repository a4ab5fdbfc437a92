package com.cydetec.link.login.utils;

/**
 * @desc 包含一些login需要用到的常量或者工具
 */
class LoginUtils {

    /**
     * urltype=native客户端标识
     */
    public interface NEWHOUSE_MSGLIST_ACTION_URL {

        // 楼盘动态
        String msglist_action_housedynamic = "lianjialink://web/compaign?navtitle=楼盘动态";

        // 新增加的客户专属动态
        String msglist_action_customerdynamic = "lianjialink://dynamic/newhouse/customer";
        // 新增加的VR/后台设置小助手动态
        String msglist_action_customerhelper = "lianjialink://dynamic/assistant";

        // 链新本地协议前缀
        String NEWHOUSE_LOCAL_PREFIX = "lianjialink://";
    }

}
