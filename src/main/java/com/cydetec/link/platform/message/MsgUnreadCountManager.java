/*
 * Reports IM's total unread count to a listener. syncTotalUnreadCount reads the count through the
 * method router. While registered on the plugin event bus, each top bar notify event triggers a
 * fresh read for the constructor's listener. register and unregister must be called in pairs so
 * the bus lets go of this object.
 */
package com.cydetec.link.platform.message;

import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.plugin.linkim.event.TopBarNotifyEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The total unread count of IM for the message button; read again whenever IM notifies a change.
 */
public class MsgUnreadCountManager {

    /**
     * IM's total unread count (0 without IM).
     */
    private static final String GET_TOTAL_UNREAD_COUNT = "lianjiaatom://im/method/getTotalUnreadCount";

    private final MsgUnreadCountListener mListener;

    public MsgUnreadCountManager(MsgUnreadCountListener listener) {
        mListener = listener;
    }

    public void register() {
        PluginEventBusUtil.register(this);
    }

    public void unregister() {
        PluginEventBusUtil.unregister(this);
    }

    public void syncTotalUnreadCount(MsgUnreadCountListener listener) {
        Object count = MethodRouterUtil.call(GET_TOTAL_UNREAD_COUNT);
        // Anything other than an Integer, including null, is reported as 0.
        listener.onMsgUnreadCountUpdated(count instanceof Integer ? (Integer) count : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopBarNotify(TopBarNotifyEvent event) {
        // Because of MAIN thread mode, the listener is called on the main thread here, whatever
        // thread posted the event.
        syncTotalUnreadCount(mListener);
    }

    public interface MsgUnreadCountListener {
        void onMsgUnreadCountUpdated(int count);
    }
}
