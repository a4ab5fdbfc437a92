/*
 * Singleton that relays room control events over the IM custom-message channel and keeps
 * short-lived records of recent traffic. An outgoing event passes canSync, then a duplicate check
 * against recently received events, then an in-progress toast check. It is then sent through the
 * presenter registered by init. onReceiveMessage records incoming events, and a main-thread
 * Handler prunes both the received and sent lists VALID_TIME milliseconds after each entry is
 * added. release clears pending prunes and drops the instance, so the next getInstance builds a
 * fresh one.
 */
package com.cydetec.guideroom.basiclib.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ke.live.basicshowing.presenter.impl.ShowingLivePresenterImpl;
import com.ke.live.controller.LiveController;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.utils.toast.ToastWrapperUtil;
import com.ke.live.framework.utils.GsonUtils;
import com.ke.live.basic.utils.LogUtil;
import com.cydetec.guideroom.basiclib.R;
import com.cydetec.guideroom.basiclib.bean.ControlEventData;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 控制事件发送类
 */
public class EventSender {

    private final String TAG = "EventSender";

    /**
     * Marked volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile EventSender sInstance;

    // 需要弹出操作中提示的事件列表
    private static final HashSet<String> sSOPRemindList = new HashSet<>();

    /**
     * Read by canSync to block agent sends while syncing is off; a null status counts as not an
     * agent.
     */
    private RoomStatus mRooStatus;

    // 接收类参照
    private WeakReference<ShowingLivePresenterImpl> mShowingAudienceControllerImplRef;
    // 控制事件是否可以发送
    private boolean mCanSyncEvent = true;
    /**
     * Message codes for the delayed removal of one received or one sent event, with the event
     * object itself carried in msg.obj.
     */
    private static final int MSG_REMOVE_REV_TIMEOUT_EVENT = 100;
    private static final int MSG_REMOVE_SEND_TIMEOUT_EVENT = 101;
    // 事件的过期时间
    private static long VALID_TIME = 2000;
    /**
     * Bound to the main looper, so removals run on the UI thread whichever thread added the event.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REMOVE_REV_TIMEOUT_EVENT:
                    // Removes the same CustomContent object that was queued when the event was
                    // added. It returns false if the entry is already gone, and then nothing is
                    // logged.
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

    /**
     * Copy-on-write lists let otherUserOperation and isDuplicateMessage iterate while the handler
     * removes entries, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Message.CustomContent> mRevEventList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Message.CustomContent> mSendEventList = new CopyOnWriteArrayList<>();

    static {
        // 添加需要弹出操作中的列表
        sSOPRemindList.add("guide_room_id_around");
        sSOPRemindList.add("guide_room_id_sandtable");
        sSOPRemindList.add("guide_room_id_house");
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check
     * stops two threads that both saw null from each creating an instance.
     */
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

    public void setRoomStatus(RoomStatus roomStatus) {
        mRooStatus = roomStatus;
    }

    public boolean getCanSyncEvent() {
        return mCanSyncEvent;
    }

    public void setCanSyncEvent(boolean canSync) {
        mCanSyncEvent = canSync;
        LogUtil.d(TAG, "setCanSyncEvent as " + canSync);
    }

    /**
     * When syncing is off, toolbar commands always pass, sends from an agent are blocked, and
     * otherwise only the SOP command passes. For example, with syncing off a viewer sending
     * guide_room_id_sop gets true, but an agent sending it gets false.
     */
    public boolean canSync(String command, boolean isSend) {
        if (getCanSyncEvent()) {
            return true;
        } else {
            // 工具栏事件不受开关控制
            if (TextUtils.equals(command, "guide_room_id_toolbar")) {
                return true;
            } else {
                // 经纪人端不允许发送
                if (isSend && mRooStatus != null && mRooStatus.isAgent()) {
                    return  false;
                }
                // 其余情况只同步SOP事件
                return TextUtils.equals(command, "guide_room_id_sop");
            }
        }
    }

    /**
     * Only commands in sSOPRemindList are checked. isReceiver picks the received list (true) or
     * the sent list (false), and a match is any entry with the same command.
     */
    private boolean otherUserOperation(String command, boolean isReceiver) {
        if (!sSOPRemindList.contains(command)) {
            return false;
        }
        CopyOnWriteArrayList<Message.CustomContent> list = isReceiver ? mRevEventList : mSendEventList;
        if (null == list) {
            return false;
        }
        for (Message.CustomContent curContent : list) {
            if (TextUtils.equals(curContent.command, command)) {
                return true;
            }
        }
        return false;
    }

    public void sendControlEvent(String command, ControlEventData data) {
        // The gate runs first, so blocked commands are dropped before the empty check and before
        // any logging.
        if (!canSync(command, true)) {
            return;
        }
        if (TextUtils.isEmpty(command)) {
            return;
        }
        // 检查重复消息，不要发出去了
        if (isDuplicateMessage(command, data)) {
            LogUtil.d(TAG, "ignore duplicate event " + GsonUtils.toJson(data));
            return;
        }
        // Passing true checks the received list, so the toast warns that someone else issued the
        // same command within VALID_TIME. The event is still sent afterwards.
        if (otherUserOperation(command, true)) {
            ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.other_actioning));
        }
        LogUtil.d(TAG, "=====> send message " + GsonUtils.toJson(data));
        // If init was never called, there is no reference and the send does nothing without
        // logging.
        ShowingLivePresenterImpl presenter = mShowingAudienceControllerImplRef != null
                ? mShowingAudienceControllerImplRef.get() : null;
        if (presenter != null) {
            // get() may return null once the presenter has been collected, so it is checked first.
            LiveController liveController = presenter.getController();
            if (liveController != null) {
                IMController controller = liveController.getIMController();
                if (controller != null) {
                    // The record below mirrors this message's command, bizType and Gson-serialized
                    // data.
                    controller.sendCustomMessage(command, "lookControl", GsonUtils.toJson(data));
                    // 保存自己发出去的事件，过期后移除
                    Message.CustomContent customContent = new Message.CustomContent();
                    customContent.command = command;
                    customContent.bizType = "lookControl";
                    customContent.data = GsonUtils.toJson(data);
                    // The record is added only after a send through an existing IMController, and
                    // its removal is scheduled VALID_TIME later.
                    mSendEventList.add(customContent);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_REMOVE_SEND_TIMEOUT_EVENT, customContent), VALID_TIME);
                }
            } else {
                // Reached only when the presenter has no LiveController. A null IMController skips
                // the send without logging.
                LogUtil.e(TAG, "reference of im presenter is null");
            }
        }
    }

    /**
     * 发送toast提示
     */
    public void sendToastMsg(String ext) {
        // Goes through the same gating as any event, so with syncing off the toast command is
        // dropped.
        ControlEventData data = new ControlEventData();
        data.ext = ext;
        sendControlEvent("guide_room_id_toast", data);
    }

    // 在有效时间内的重复的消息需要进行过滤
    private boolean isDuplicateMessage(String command, ControlEventData data) {
        // Compares only against received events. A send whose data equals, by
        // ControlEventData.equals, an event received within VALID_TIME is dropped, and null data
        // never matches.
        for (Message.CustomContent content: mRevEventList) {
            if (TextUtils.equals(content.command, command) && data != null) {
                ControlEventData received = GsonUtils.fromJson(content.data, ControlEventData.class);
                if (data.equals(received)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every incoming event is recorded before any filtering, so an event with a null command is
     * also kept for VALID_TIME.
     */
    public void onReceiveMessage(ReceiveMessage message, Message.CustomContent customContent, ControlEventData data) {
        LogUtil.d(TAG, "<===== onReceiveMessage " + GsonUtils.toJson(data));
        mRevEventList.add(customContent);
        // 一段时间后，移除过期事件，不然集合会很大
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MSG_REMOVE_REV_TIMEOUT_EVENT, customContent), VALID_TIME);
        // 发送操作提示
        if (otherUserOperation(customContent.command, false)) {
            ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.other_actioning));
        }
        if (customContent.command == null) {
            return;
        }
        // Only the toast command has an action here; other commands are just recorded.
        switch (customContent.command) {
            case "guide_room_id_toast":
                // data.ext is read without a null check on data.
                ToastWrapperUtil.toastInCenter(UIUtils.getContext(), data.ext);
                break;
        }
    }

    public void init(ShowingLivePresenterImpl presenter) {
        // Held weakly so this singleton does not keep the presenter alive. Calling init again
        // replaces the earlier reference.
        mShowingAudienceControllerImplRef = new WeakReference<>(presenter);
    }

    public void release() {
        // Cancels all pending removals. With sInstance null, a later getInstance creates a new
        // object whose lists start empty.
        mHandler.removeCallbacksAndMessages(null);
        sInstance = null;
    }
}
