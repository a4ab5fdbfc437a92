/*
 * Turns one IM message into a chat row. bindData writes the sender's nickname and the text into a
 * single text view, and getText picks that text from the message payloads. isSend is only stored
 * for callers: binding builds the same row either way, and hides the failed-send marker whenever
 * the layout has one.
 */
package com.ke.live.compose.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.ke.live.controller.im.entity.Message;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * One chat row: the sender's nickname and the message text (text, template, notice or face
 * payload). A message sent by this user shows its sending state.
 */
public class MessageModel extends OrdinaryAdapter.AbstractModelWrapper {
    private final Message message;
    /**
     * True for a message sent by this user. It is only read back through isSend().
     */
    private final boolean isSend;

    public MessageModel(Message message, boolean isSend) {
        this.message = message;
        this.isSend = isSend;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.compose_model_send_msg_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || message == null) {
            return;
        }
        TextView tvChat = holder.findViewById(R.id.tv_chat_view);
        String nickname = message.fromUserInfo != null ? message.fromUserInfo.nickname : null;
        String text = getText();
        // A missing sender or an empty nickname gives the bare text. Otherwise a full-width colon
        // joins the two, so nickname "A" and text "hi" give "A：hi".
        tvChat.setText(TextUtils.isEmpty(nickname) ? text : nickname + "：" + text);
        View failed = holder.findViewById(R.id.fl_send_message_failed);
        // The failed marker may be absent from the layout, so it is looked up with a null check.
        if (failed != null) {
            failed.setVisibility(View.GONE);
        }
    }

    /**
     * The text of the message's first payload that has one.
     */
    public String getText() {
        if (message == null || message.payload == null) {
            return "";
        }
        // Payloads are tried in list order and the first one of a known kind with non-null content
        // wins. Control and custom payloads are skipped. A payload whose content is present but
        // whose text or data is null still ends the loop and returns null.
        for (Message.Payload payload : message.payload) {
            if (payload instanceof Message.TextPayload && ((Message.TextPayload) payload).content != null) {
                return ((Message.TextPayload) payload).content.text;
            }
            if (payload instanceof Message.TemplatePayload && ((Message.TemplatePayload) payload).content != null) {
                return ((Message.TemplatePayload) payload).content.data;
            }
            if (payload instanceof Message.NoticePayload && ((Message.NoticePayload) payload).content != null) {
                return ((Message.NoticePayload) payload).content.text;
            }
            if (payload instanceof Message.FacePayload && ((Message.FacePayload) payload).content != null) {
                return ((Message.FacePayload) payload).content.data;
            }
        }
        return "";
    }

    public boolean isSend() {
        return isSend;
    }
}
