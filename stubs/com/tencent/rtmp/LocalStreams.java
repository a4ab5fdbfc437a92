// Stand-in for the Tencent live player (com.tencent.rtmp): streams are the ones published on this
// machine (see LocalStreams); nothing is decoded or drawn.
package com.tencent.rtmp;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Not part of the vendor API: the live streams published on this machine (by TRTCCloud
 * startPublishing), by stream id, and the players watching them.
 */
public final class LocalStreams {
    private static final Map<String, Set<TXLivePlayer>> STREAMS = new ConcurrentHashMap<>();

    private LocalStreams() {
    }

    public static void publish(String streamId) {
        STREAMS.putIfAbsent(streamId, new CopyOnWriteArraySet<>());
    }

    /** The stream ends: its players lose it. */
    public static void unpublish(String streamId) {
        Set<TXLivePlayer> players = STREAMS.remove(streamId);
        if (players != null) for (TXLivePlayer p : players) p.streamLost();
    }

    static boolean watch(String streamId, TXLivePlayer player) {
        Set<TXLivePlayer> players = STREAMS.get(streamId);
        if (players == null) return false;
        players.add(player);
        return true;
    }

    static void unwatch(String streamId, TXLivePlayer player) {
        Set<TXLivePlayer> players = streamId == null ? null : STREAMS.get(streamId);
        if (players != null) players.remove(player);
    }

    /** The stream id of a play URL: its last path segment without extension or query. */
    static String streamIdOf(String url) {
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        s = s.substring(s.lastIndexOf('/') + 1);
        int dot = s.indexOf('.');
        return dot >= 0 ? s.substring(0, dot) : s;
    }
}
