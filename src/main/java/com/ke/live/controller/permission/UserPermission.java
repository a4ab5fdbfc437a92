/*
 * Answers which room operations the current user was granted by looking up operate ids in the list
 * the server sent. Each has* method calls has, which calls getOperateByOperateId, a linear scan of
 * operateList. An operation therefore counts as granted exactly when an operate with that id is
 * present. Its ext settings matter only to callers that take the Operate itself.
 */
package com.ke.live.controller.permission;

import android.text.TextUtils;

import java.util.List;

/**
 * What the current user may do in a room: the operates the server grants, each with an id and an
 * optional JSON ext (its settings).
 */
public class UserPermission {
    public List<Operate> operateList;

    /**
     * The granted operate with this id, or null.
     */
    public Operate getOperateByOperateId(String operateId) {
        // A missing list means nothing was granted, so every has* check answers false instead of
        // throwing.
        if (operateList == null) {
            return null;
        }
        for (Operate operate : operateList) {
            // Null entries are skipped. TextUtils.equals also matches two nulls, so a null
            // operateId finds the first operate whose id is null. With duplicate ids the first
            // match wins.
            if (operate != null && TextUtils.equals(operate.operateId, operateId)) {
                return operate;
            }
        }
        return null;
    }

    /**
     * Presence alone decides the answer; the operate's ext is not looked at.
     */
    private boolean has(String operateId) {
        return getOperateByOperateId(operateId) != null;
    }

    public boolean hasStartLivePermission() {
        return has("START_LIVE");
    }

    public boolean hasEndLivePermission() {
        return has("END_LIVE");
    }

    public boolean hasPushVideoPermission() {
        return has("PUSH_VIDEO_STREAM");
    }

    public boolean hasPushVoicePermission() {
        return has("PUSH_VOICE_STREAM");
    }

    public boolean hasReportHeartbeatPermission() {
        return has("REPORT_HEARTBEAT");
    }

    public boolean hasVideoMicrophonePermission() {
        return has("VIDEO_MICROPHONE");
    }

    public boolean hasMicrophonePermission() {
        return has("MICROPHONE");
    }

    public boolean hasUseMicrophonePermission() {
        return has("USE_MICROPHONE");
    }

    public boolean hasEndMicrophonePermission() {
        return has("END_MICROPHONE");
    }

    public boolean hasCancelMicrophonePermission() {
        return has("CANCEL_MICROPHONE");
    }

    public boolean hasAuditMicrohonePermission() {
        return has("AUDIT_MICROPHONE");
    }

    public boolean hasDismissRoomPermission() {
        return has("DISMISS_ROOM");
    }

    public boolean hasUserLikePermission() {
        return has("USER_LIKE");
    }

    public boolean hasForbidPermission() {
        return has("FORBID_USER");
    }

    public boolean hasReoveUserPermission() {
        return has("REMOVE_USER");
    }

    /**
     * One granted operate.
     */
    public static class Operate {
        /**
         * The id matched against the constants of the has* methods, e.g. START_LIVE.
         */
        public String operateId;
        /**
         * Raw JSON text, left unparsed here; for PUSH_*_STREAM operates it holds a DefaultStream.
         */
        public String ext;
    }
}
