package com.ke.base.bus;

import com.ke.base.callback.LiveServiceAsyncCallback;
import com.ke.base.entity.ScreenStatusInfo;
import com.ke.base.helper.LiveServiceInterfaceHelper;
import com.ke.trade.utils.NegoEventBusUtil;

/**
 * Route methods of the negotiation rooms for other parts (web pages).
 */
public class NegotiationRouterUtil {

    /**
     * lianjialive://lj/live/startRecordScreen: starts recording the screen of the open trade room.
     * The room posts ScreenStatusInfo 1 when the capture runs and 2 when it stopped; when the
     * record cannot start, ScreenStatusInfo 0 with the reason is posted here.
     */
    public static void startScreenRecord() {
        LiveServiceInterfaceHelper.startScreenRecord(new LiveServiceAsyncCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                NegoEventBusUtil.post(new ScreenStatusInfo(0, errorMessage));
            }
        });
    }
}
