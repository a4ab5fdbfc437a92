package com.torneza.newlink;

import android.content.Context;

import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;

/**
 * Description : 经纪人信息接口配置类,别的文件最好不要用
 */
public class AgentManager {

    /**
     * 需要处理跳转链接
     *
     * @param uri 跳转链接
     */

    public static void doUriAction(Context context, String uri) {
        // Passes the call on to SchemeAction unchanged.
        SchemeAction.doUriAction(context, uri);
    }

    /**
     * 升级
     *
     * @param activity 升级show了dialog
     * @param source   来源，activity 或 fragment
     */
    public static void showUpdateDialog(Context activity, String source) {
        // Passes context and source on unchanged to LinkCallbackAdapter.
        LinkCallbackAdapter.showUpdateDialog(activity, source);
    }
}
