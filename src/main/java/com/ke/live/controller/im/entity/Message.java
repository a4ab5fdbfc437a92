/*
 * Shape of an IM chat message: sender, receivers, room and a list of payloads, each pairing a
 * msgType with one content subclass. The payload subclasses differ only in the type of their
 * content field. The isXxx checks test the runtime class of the object and never look at msgType,
 * so they depend on whichever code built the list choosing the right subclass.
 */
package com.ke.live.controller.im.entity;

import com.google.gson.annotations.SerializedName;
import com.ke.live.framework.utils.GsonUtils;

import java.util.List;

public class Message {
    public long msgId;// 唯一Id
    public int roomId;// 房间Id
    public List<String> toUserIds;// 接收人Id
    public String fromUserId;// 发送人Id
    public FromUserInfo fromUserInfo;
    /**
     * Gson reads the list from any of the keys payload, content or msgInfo, but always writes it
     * under payload.
     */
    @SerializedName(value = "payload", alternate = {"content", "msgInfo"})
    public List<Payload> payload;

    public static class FromUserInfo {
        public String nickname;
        public String avatar;
        public int label;

        /**
         * Serializes only this sender info block, not the enclosing message.
         */
        public String toJson() {
            return GsonUtils.toJson(this);
        }
    }

    public static class TextPayload extends Payload {
        public TextContent content;
    }

    public static class ControlPayload extends Payload {
        public ControlContent content;
    }

    public static class CustomPayload extends Payload {
        public CustomContent content;
    }

    public static class TemplatePayload extends Payload {
        public TemplateContent content;
    }

    public static class FacePayload extends Payload {
        public FaceContent content;
    }

    public static class NoticePayload extends Payload {
        public NoticeContent content;
    }

    /**
     * Base type holding only msgType; an object of this plain class makes every check below return
     * false.
     */
    public static class Payload {
        public String msgType;

        public boolean isTextPayload() {
            return this instanceof TextPayload;
        }

        public boolean isFacePayload() {
            return this instanceof FacePayload;
        }

        public boolean isControlPayload() {
            return this instanceof ControlPayload;
        }

        public boolean isCustomPayload() {
            return this instanceof CustomPayload;
        }

        public boolean isNoticePoyload() {
            return this instanceof NoticePayload;
        }

        public boolean isTemplatePayload() {
            return this instanceof TemplatePayload;
        }
    }

    /**
     * Empty common base for the content classes.
     */
    public static class Content {

    }

    /**
     * startIndex and endIndex are plain ints with no check here against the length of text.
     */
    public static class NoticeContent extends Content {
        public int startIndex;
        public int endIndex;
        public String text;
        public String spanColor;
        public String clickUrl;
    }

    public static class CustomContent extends Content {
        public String command;
        public String data;
        public String bizType;// 特定业务标识
    }

    public static class ControlContent extends Content {
        public String command;
        public String text;
        public String ext;
    }

    public static class TextContent extends Content {
        public String text;
    }

    public static class TemplateContent extends Content {
        public String type;// 模板信息里的业务类型
        public String data;// 业务规定的的数据格式
    }

    public static class FaceContent extends Content {
        public int index;
        public String data;
    }
}
