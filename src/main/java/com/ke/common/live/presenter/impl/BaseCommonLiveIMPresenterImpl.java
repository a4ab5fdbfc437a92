/*
 * Shows a live room's chat messages in a list, capped at 100 items. init creates the adapter and
 * gives it to the view. Once live info loads, the room listener and the send callback feed
 * messages into addMessage. addMessage queues them and schedules handler message 10, which drains
 * the queue in one batch, trims the oldest rows and appends the batch. Revokes remove matching
 * rows. onDestroy must run to drop pending flushes and unregister the room listener.
 */
package com.ke.common.live.presenter.impl;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ke.common.live.activity.BaseCommonLiveActivity;
import com.ke.common.live.entity.LiveHostInfo;
import com.ke.common.live.presenter.IBaseCommonLiveIMPresenter;
import com.ke.common.live.view.IBaseCommonLiveIMView;
import com.ke.live.compose.model.MessageModel;
import com.ke.live.compose.model.MessageModelWraper;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.OnSendMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RevokeMsg;
import com.ke.live.controller.im.entity.SendMessage;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class BaseCommonLiveIMPresenterImpl<A extends BaseCommonLiveActivity, V extends IBaseCommonLiveIMView> extends BaseCommonLivePresenterImpl<A, V> implements IBaseCommonLiveIMPresenter {
    /**
     * Null until init passes its checks; every method that touches rows assumes init has already
     * created it.
     */
    protected DefaultAdapter mMsgAdapter;
    private MessageHandler msgHandler = null;
    private LinkedBlockingDeque<MessageModelWraper> msgQueue;
    /**
     * Scratch buffer that one flush fills from msgQueue and clears again once the batch has been
     * appended.
     */
    private List<MessageModel> list = new CopyOnWriteArrayList<>();

    public BaseCommonLiveIMPresenterImpl(V mView) {
        super(mView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        V view = getView();
        A activity = getActivity();
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        mMsgAdapter = new DefaultAdapter();
        view.setAdapter(mMsgAdapter);
    }

    @Override
    public void onLoadLiveInfoSuccessed(LiveHostInfo liveHostInfo) {
        // super stores liveHostInfo first, so getUserId and isLiving used by the listener already
        // see the loaded info.
        super.onLoadLiveInfoSuccessed(liveHostInfo);
        IBaseCommonLiveIMView view = getView();
        if (view == null) {
            return;
        }
        if (liveHostInfo.liveInfo != null) {
            // The listener is keyed by the room id as a string, for example 1234 becomes "1234".
            String roomKey = liveHostInfo.liveInfo.roomId + "";
            MessageManager.getInstance().registerMessageListener(roomKey, mMessageListener);
        }
        IMController imController = view.getIMController();
        if (imController != null) {
            imController.setSendMessageListener(new OnSendMessageListener() {
                @Override
                public void onSuccess(SendMessage message) {
                    // Own messages reach the list only here, after a send succeeds; isSelf keeps
                    // their echoes from the room listener from showing twice.
                    addMessage(message, true, true);
                }

                @Override
                public void onError(int errorCode, String errorMsg, SendMessage message) {
                }
            });
        }
    }

    @Override
    public void moveMessageToLasePosition() {
        V view = getView();
        if (view == null) {
            return;
        }
        view.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    /**
     * Batches messages so that those arriving close together reach the adapter in one update: when
     * the queue is empty a flush is scheduled 300 ms ahead, and later adds before it runs only
     * join the queue. The first call ever also posts an immediate flush.
     */
    void addMessage(Message message, boolean isSend, boolean scrollToLast) {
        MessageModel model = new MessageModel(message, isSend);
        if (msgHandler == null) {
            msgHandler = new MessageHandler(this);
        }
        if (msgQueue == null) {
            msgQueue = new LinkedBlockingDeque<>();
            msgHandler.sendEmptyMessage(10);
        }
        if (msgQueue.isEmpty()) {
            msgHandler.sendEmptyMessageDelayed(10, 300);
        }
        msgQueue.add(MessageModelWraper.obtain(model, scrollToLast));
    }

    /**
     * Example of the trim: with 95 rows and a batch of 10, topNum is 5, so the rows at position 0
     * are removed five times before the 10 are appended.
     */
    private void addMessageModel(List<MessageModel> modelList, boolean scrollToLast) {
        if (modelList.size() == 0) {
            return;
        }

        // keep at most 100 messages, dropping the oldest ones first
        int topNum = mMsgAdapter.getItemCount() + modelList.size() - 100;
        if (topNum > 0) {
            for (int i = 0; i < topNum; i++) {
                mMsgAdapter.remove(mMsgAdapter.getModel(0));
            }
        }

        mMsgAdapter.addModels(modelList);
        if (scrollToLast) {
            moveMessageToLasePosition();
        }
    }

    private boolean isSelf(Message message) {
        if (message == null) {
            return false;
        }
        return TextUtils.equals(message.fromUserId, getUserId());
    }

    /**
     * True when the user is scrolled to the bottom. Incoming messages then keep the list pinned to
     * the end, while a user reading older rows is not moved. With an empty adapter the bound is
     * -1, so any position passes.
     */
    private boolean isLastVisibleItemPosition() {
        V view = getView();
        if (view == null) {
            return false;
        }
        int lastPosition = view.findLastVisibleItemPosition();
        return lastPosition >= mMsgAdapter.getItemCount() - 1;
    }

    private void revokeMsg(RevokeMsg revokeMsg) {
        if (revokeMsg == null) {
            return;
        }
        List<RevokeMsg.MsgId> msgIds = revokeMsg.msgIds;
        if (msgIds == null || msgIds.isEmpty()) {
            return;
        }
        // Each id triggers a fresh linear scan of the current rows, and only the first row with a
        // matching msgId is removed.
        for (RevokeMsg.MsgId msgId : msgIds) {
            if (msgId == null) {
                continue;
            }
            List<OrdinaryAdapter.AbstractModel<?>> models = mMsgAdapter.getModels();
            if (models.isEmpty()) {
                return;
            }
            OrdinaryAdapter.AbstractModel targetMsgModel = null;
            for (OrdinaryAdapter.AbstractModel abstractModel : models) {
                if (!(abstractModel instanceof MessageModel)) {
                    continue;
                }
                Message message = ((MessageModel) abstractModel).getMessage();
                if (message != null && message.msgId == msgId.msgId) {
                    targetMsgModel = abstractModel;
                    break;
                }
            }
            if (targetMsgModel != null) {
                mMsgAdapter.remove(targetMsgModel);
            }
        }
    }

    /**
     * Registered per room in onLoadLiveInfoSuccessed and unregistered in onDestroy. Text and
     * template messages from the current user are skipped. Enter-room notices are shown only while
     * the live status is 1.
     */
    private final OnMessageListener mMessageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgText(ReceiveMessage message, Message.TextContent textContent) {
            super.onMsgText(message, textContent);
            if (isSelf(message)) {
                return;
            }
            addMessage(message, false, isLastVisibleItemPosition());
        }

        @Override
        public void onMsgTemplate(ReceiveMessage message, Message.TemplateContent templateContent) {
            super.onMsgTemplate(message, templateContent);
            if (isSelf(message)) {
                return;
            }
            addMessage(message, false, isLastVisibleItemPosition());
        }

        @Override
        public void onMsgEnterRoom(ReceiveMessage message, Message.ControlContent content, EnterRoom enterRoom) {
            super.onMsgEnterRoom(message, content, enterRoom);
            if (isLiving()) {
                addMessage(message, false, isLastVisibleItemPosition());
            }
        }

        @Override
        public void onMsgRevoke(ReceiveMessage message, Message.ControlContent content, RevokeMsg revokeMsg) {
            super.onMsgRevoke(message, content, revokeMsg);
            revokeMsg(revokeMsg);
        }
    };

    /**
     * Holds the presenter weakly so that pending delayed messages do not keep it alive. It binds
     * to the looper of the thread that first calls addMessage.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<BaseCommonLiveIMPresenterImpl> weakReference = null;

        MessageHandler(BaseCommonLiveIMPresenterImpl basePresener) {
            weakReference = new WeakReference<>(basePresener);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if(msg.what == 10) {
                if (weakReference == null || weakReference.get() == null) {
                    return;
                }
                // Becomes true if any queued wrapper asked to scroll, so one scroll serves the
                // whole batch.
                boolean isScrollBottom = false;
                BaseCommonLiveIMPresenterImpl basePresener = weakReference.get();
                while (basePresener.msgQueue != null && !basePresener.msgQueue.isEmpty()) {
                    MessageModelWraper messageModelWraper = (MessageModelWraper) basePresener.msgQueue.poll();
                    if (messageModelWraper.scrollToLast) {
                        isScrollBottom = true;
                    }
                    basePresener.list.add(messageModelWraper.model);
                    // The wrapper is handed back via recycleBean only after its model and flag
                    // have been read.
                    MessageModelWraper.recycleBean(messageModelWraper);
                }
                if (basePresener.list.size() > 0) {
                    basePresener.addMessageModel(basePresener.list, isScrollBottom);
                }
                basePresener.list.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgHandler != null) {
            // Dropping pending flushes keeps a delayed message 10 from touching the adapter after
            // destroy.
            msgHandler.removeCallbacksAndMessages(null);
        }
        MessageManager.getInstance().unRegisterMessageListener(mMessageListener);
    }
}
