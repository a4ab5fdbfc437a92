/*
 * Parses IM message JSON with a Gson instance whose Message.Payload adapter reads each payload's
 * msgType and builds the matching payload subclass. A missing or unknown type falls back to the
 * base Payload. The parse methods return null for null, empty or unparsable text rather than
 * throwing.
 */
package com.ke.live.controller.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.SendMessage;

import java.lang.reflect.Type;

/**
 * Parses IM message JSON into messages whose payloads have their concrete types, chosen by each
 * payload's msgType (see MSG_TYPE_*).
 */
public class GsonHelpers {
    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_FACE = "face";
    public static final String MSG_TYPE_CONTROL = "control";
    public static final String MSG_TYPE_CUSTOM = "custom";
    public static final String MSG_TYPE_TEMPLATE = "template";
    public static final String MSG_TYPE_NOTICE = "notice";

    /**
     * Has no payload adapter, so PayloadDeserializer can read a concrete class with plain field
     * binding.
     */
    private static final Gson PLAIN = new Gson();
    /**
     * Only fields declared as Message.Payload go through the deserializer; a field declared as a
     * subclass is parsed normally.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Message.Payload.class, new PayloadDeserializer())
            .create();

    /**
     * Null when the text is not a message.
     */
    public static ReceiveMessage praseReceiveMessage(String json) {
        return parse(json, ReceiveMessage.class);
    }

    /**
     * Null when the text is not a message.
     */
    public static SendMessage praseSendMeesage(String json) {
        return parse(json, SendMessage.class);
    }

    /**
     * The message JSON as the given message class; null when the text is not one.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a msgType to its payload class: "notice" gives NoticePayload, while null or an unlisted
     * value such as "video" gives the base Payload.
     */
    private static Class<? extends Message.Payload> payloadClass(String msgType) {
        if (msgType == null) {
            return Message.Payload.class;
        }
        switch (msgType) {
            case MSG_TYPE_TEXT:
                return Message.TextPayload.class;
            case MSG_TYPE_FACE:
                return Message.FacePayload.class;
            case MSG_TYPE_CONTROL:
                return Message.ControlPayload.class;
            case MSG_TYPE_CUSTOM:
                return Message.CustomPayload.class;
            case MSG_TYPE_TEMPLATE:
                return Message.TemplatePayload.class;
            case MSG_TYPE_NOTICE:
                return Message.NoticePayload.class;
            default:
                return Message.Payload.class;
        }
    }

    private static class PayloadDeserializer implements JsonDeserializer<Message.Payload> {
        @Override
        public Message.Payload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // A payload element that is not an object, such as a string or a number, becomes a
            // null entry instead of an error.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            JsonElement type = object.get("msgType");
            // A msgType that is missing, an object or an array leads to the base class.
            String msgType = type != null && type.isJsonPrimitive() ? type.getAsString() : null;
            // With GSON here, the base-class fallback would call this deserializer again without
            // end. PLAIN avoids that.
            return PLAIN.fromJson(object, payloadClass(msgType));
        }
    }
}
