/*
 * Singleton that exchanges "lookControl" custom IM messages carrying ControlEventData between room
 * members. An outgoing event must pass canSync and a duplicate check against recently received
 * events, and it triggers a warning toast if another user recently used the same module. It then
 * goes out through the IM controller of the presenter given to init. Each sent or received event
 * is kept in a list for VALID_TIME, and a main-looper Handler message removes it when that time
 * runs out. onReceiveMessage records incoming events and acts on the version and toast commands.
 * release cancels pending removals and drops the singleton, so init is needed again.
 */
package com.cydetec.guideroom.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageGenerateHelper;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.SendMessage;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.live.showing.presenter.impl.ShowingLivePresenterImpl;
import com.cydetec.guideroom.R;
import com.cydetec.guideroom.bean.ControlEventData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventSender {

    private final String TAG = "EventSender";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile EventSender sInstance;
    private ShowingLivePresenterImpl mShowingAudienceControllerImplRef;
    /**
     * Set through setRoomStatus and used for version updates and msgForMe; canSync and
     * sendControlEvent read RoomStatus.getInstance() instead.
     */
    private RoomStatus mRooStatus;

    /**
     * Only these module commands take part in the "someone else is operating" check.
     */
    private static final HashSet<String> sSOPRemindList = new HashSet<>();

    static {
        sSOPRemindList.add("guide_room_id_around");
        sSOPRemindList.add("guide_room_id_resblock");
        sSOPRemindList.add("guide_room_id_house");
        sSOPRemindList.add("guide_room_id_frame");
    }

    /**
     * Commands here pass canSync even when syncing is turned off.
     */
    private static final HashSet<String> sWhiteEventList = new HashSet<>();

    static {
        sWhiteEventList.add("guide_room_id_toast");
    }

    /**
     * 是否能同步事件，为false时只同步白名单、工具栏和房况事件
     */
    private boolean mCanSyncEvent = true;

    private static final int MSG_REMOVE_REV_TIMEOUT_EVENT = 100;
    private static final int MSG_REMOVE_SEND_TIMEOUT_EVENT = 101;
    /**
     * Runs on the main thread and removes a recorded event VALID_TIME after it was added. The
     * lists are CopyOnWriteArrayList, so the loops over them work on a snapshot and never hit a
     * ConcurrentModificationException from these removals.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REMOVE_REV_TIMEOUT_EVENT:
                    // Removes the entry queued with this message; if it is no longer found,
                    // nothing is logged.
                    if (mRevEventList.remove(msg.obj)) {
                        LogUtil.d(TAG, "remove received timeout event: " + GsonUtils.toJson(msg.obj));
                    }
                    break;
                case MSG_REMOVE_SEND_TIMEOUT_EVENT:
                    if (mSendEventList.remove(msg.obj)) {
                        LogUtil.d(TAG, "remove send timeout event: " + GsonUtils.toJson(msg.obj));
                    }
                    break;
            }
        }
    };
    private CopyOnWriteArrayList<Message.CustomContent> mRevEventList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Message.CustomContent> mSendEventList = new CopyOnWriteArrayList<>();
    /**
     * Window in milliseconds during which a sent or received event counts for duplicate and
     * conflict checks.
     */
    private static long VALID_TIME = 2000;

    private EventSender() {
        LogUtil.d(TAG, "new EventSender");
    }

    public static EventSender getInstance() {
        if (sInstance == null) {
            synchronized (EventSender.class) {
                if (sInstance == null) {
                    sInstance = new EventSender();
                }
            }
        }
        return sInstance;
    }

    public void setRoomStatus(RoomStatus status) {
        mRooStatus = status;
    }

    public boolean getCanSyncEvent() {
        return mCanSyncEvent;
    }

    public void setCanSyncEvent(boolean enable) {
        mCanSyncEvent = enable;
        LogUtil.d(TAG, "setCanSyncEvent as " + enable);
    }

    /**
     * 不能同步时，除白名单、工具栏、房况事件外，其他事件不同步
     */
    public boolean canSync(String command, ControlEventData data, String ucId, boolean sending) {
        if (!mCanSyncEvent) {
            //白名单消息类型
            if (sWhiteEventList.contains(command)) {
                return true;
            }

            //工具栏事件单独处理
            if ("guide_room_id_toolbar".equals(command)) {
                return true;
            }

            //房况员工不可见
            if (RoomStatus.getInstance().isCustomer(ucId) && TextUtils.equals(command, "guide_room_id_sop")) {
                return true;
            }

            return false;
        }
        return true;
    }

    /**
     * 判断正在发送或者接收的事件和当前模块指令是否他人正在使用
     */
    private boolean otherUserOperation(String commandModule, boolean fromReceived) {

        if (!sSOPRemindList.contains(commandModule)) {
            return false;
        }

        // The send path checks the received list (true), and the receive path checks this device's
        // own sent list (false).
        CopyOnWriteArrayList<Message.CustomContent> events = fromReceived ? mRevEventList : mSendEventList;
        if (events == null) {
            return false;
        }
        for (Message.CustomContent event : events) {
            if (TextUtils.equals(event.command, commandModule)) {
                return true;
            }
        }
        return false;
    }

    public void sendControlEvent(String command, ControlEventData data) {
        sendControlEvent(command, data, null);
    }

    /**
     * 发送控制指令，targetId不为空时只发给该用户
     */
    public void sendControlEvent(String command, ControlEventData data, String targetId) {

        // Checked with the current user's own ucid, so a customer can still send sop events while
        // syncing is off.
        if (!canSync(command, data, RoomStatus.getInstance().getCurrentUserUcid(), true)) {
            return;
        }

        if (TextUtils.isEmpty(command)) {
            return;
        }

        //判断相同操作是否在有效时间内重复执行
        if (isDuplicateMessage(command, data)) {
            LogUtil.d(TAG, "ignore duplicate event " + GsonUtils.toJson(data));
            return;
        }

        //判断当前操作是否他人正在使用
        if (otherUserOperation(command, true)) {
            ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.other_actioning));
        }

        LogUtil.d(TAG, "=====> send message command = " + command + ", data = " + GsonUtils.toJson(data));
        // Before init is called, every event is logged and discarded.
        if (mShowingAudienceControllerImplRef == null) {
            LogUtil.e(TAG, "null mShowingAudienceControllerImplRef");
            return;
        }

        LiveController liveController = mShowingAudienceControllerImplRef.getController();
        if (liveController != null) {
            IMController controller = liveController.getIMController();
            if (controller != null) {
                //自定义消息体
                sendCustomMessage(controller, command,
                        "lookControl", GsonUtils.toJson(data), targetId);

                // A matching record from the same JSON is kept for VALID_TIME so incoming events
                // for the same module can raise the conflict toast.
                Message.CustomContent event = new Message.CustomContent();
                event.command = command;
                event.bizType = "lookControl";
                event.data = GsonUtils.toJson(data);

                mSendEventList.add(event);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVE_SEND_TIMEOUT_EVENT, event), VALID_TIME);
            }
        } else {
            LogUtil.e(TAG, "reference of im presenter is null");
        }
    }

    /**
     * Returns the presenter's IM controller, or null when init has not run or no live controller
     * exists.
     */
    private IMController getLiveController() {

        if (mShowingAudienceControllerImplRef == null) {
            return null;
        }

        LiveController liveController = mShowingAudienceControllerImplRef.getController();
        if (liveController != null) {
            return liveController.getIMController();
        }

        return null;
    }

    /**
     * Uses the whitelisted toast command, so it goes out even when syncing is off; receivers show
     * ext in a centered toast.
     */
    public void sendToastMsg(String value) {
        ControlEventData content = new ControlEventData();
        content.ext = value;
        sendControlEvent("guide_room_id_toast", content);
    }

    /**
     * A null data is never a duplicate; otherwise each received event with the same command has
     * its JSON parsed back and compared with equals.
     */
    private boolean isDuplicateMessage(String command, ControlEventData data) {

        boolean result = false;

        for (Message.CustomContent event : mRevEventList) {
            if (TextUtils.equals(event.command, command)) {
                if (data != null && data.equals(GsonUtils.fromJson(event.data, ControlEventData.class))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 判断消息是否是发给本机的
     */
    public boolean msgForMe(ReceiveMessage message) {

        // Without a target list, or without a known current user, the message counts as for this
        // device; otherwise the current user's ucId must be in toUserIds.
        boolean isMyMessage = true;
        if (mRooStatus != null && mRooStatus.getCurrentUser() != null && message.toUserIds != null && !message.toUserIds.isEmpty()) {
            isMyMessage = message.toUserIds.contains(mRooStatus.getCurrentUser().ucId);
        }

        return isMyMessage;
    }

    public void onReceiveMessage(ReceiveMessage message, Message.CustomContent customContent, ControlEventData content) {

        LogUtil.d(TAG, "<===== onReceiveMessage command = " + customContent.command + ", data: " + GsonUtils.toJson(content));

        // Recorded before the null-command check, so even events without a command are held for
        // VALID_TIME.
        mRevEventList.add(customContent);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REMOVE_REV_TIMEOUT_EVENT, customContent), VALID_TIME);

        //判断当前操作是否他人正在使用
        if (otherUserOperation(customContent.command, false)) {
            ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.other_actioning));
        }

        //判断具体的消息体
        if (customContent.command == null) {
            return;
        }

        switch (customContent.command) {
            case "guide_room_id_version":
                // content must be non-null for the version and toast commands, since neither
                // branch checks it.
                if (mRooStatus != null) {
                    mRooStatus.updateVersion(message.fromUserId, content.version);
                }
                //自动回传版本号
                if (content.needCallback) {
                    broadcastVersion(false);
                }
                break;

            case "guide_room_id_toast":
                ToastWrapperUtil.toastInCenter(UIUtils.getContext(), content.ext);
                break;
        }
    }

    public void init(ShowingLivePresenterImpl livePresenter) {
        mShowingAudienceControllerImplRef = livePresenter;
        LogUtil.d(TAG, "init");
    }

    public void release() {
        LogUtil.d(TAG, "release");
        // Drops pending timeout removals. Clearing sInstance makes the next getInstance build a
        // fresh sender with no presenter.
        mHandler.removeCallbacksAndMessages(null);
        sInstance = null;
    }

    /**
     * needCallback 是否自动回传版本号
     */
    public void broadcastVersion(boolean needCallback) {
        ControlEventData data = new ControlEventData();
        data.version = 7;
        data.needCallback = needCallback;
        // Goes through the normal send path, so canSync and the duplicate check apply.
        EventSender.getInstance().sendControlEvent("guide_room_id_version", data);
    }

    private void sendCustomMessage(IMController controller, String command, String bizType, String data, String toUserId) {
        Message.FromUserInfo fromUserInfo = MessageGenerateHelper.generateFromUserInfo(controller.getNickName(), controller.getAvatar(), controller.getUserRole());
        SendMessage sendMessage = MessageGenerateHelper.generateCustomMessage(controller.getRoomId(), controller.getCurrentUserId(), fromUserInfo, command, bizType, data);
        // A single recipient id is wrapped in a one-element list; otherwise toUserIds stays as
        // generated.
        if (!TextUtils.isEmpty(toUserId)) {
            List<String> toUserIds = new ArrayList<>();
            toUserIds.add(toUserId);
            sendMessage.toUserIds = toUserIds;
        }
        controller.sendMessage(sendMessage);
    }

    public void sendKickOffSystemMessage(String ucId) {

        LogUtil.d(TAG, "sendKickOffSystemMessage " + ucId);
        if (TextUtils.isEmpty(ucId)) {
            return;
        }

        IMController controller = getLiveController();
        if (controller == null) {
            return;
        }

        // ucId must parse as a long; a value such as "abc" throws NumberFormatException, which is
        // printed, and no one is kicked.
        try {
            List<Long> uids = new ArrayList<>();
            uids.add(Long.parseLong(ucId));
            controller.kickUser(uids, null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
