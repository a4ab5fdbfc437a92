// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A conversation keeps its messages in order; a group message goes to the message listeners of this machine. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> history = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer)) {
            if (callback != null) callback.onError(10007, "not a member of group " + peer);
            return;
        }
        msg.sender = user;
        msg.timestamp = System.currentTimeMillis() / 1000L;
        msg.conversation = this;
        synchronized (history) {
            history.add(msg);
        }
        if (callback != null) callback.onSuccess(msg);
        manager.deliver(msg);
    }

    /** Up to count messages older than last (all when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (history) {
            int end = last == null ? history.size() : history.indexOf(last);
            for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(history.get(i));
        }
        callback.onSuccess(out);
    }

    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        getMessage(count, last, callback);
    }

    List<TIMMessage> history() {
        synchronized (history) {
            return Collections.unmodifiableList(new ArrayList<>(history));
        }
    }
}
