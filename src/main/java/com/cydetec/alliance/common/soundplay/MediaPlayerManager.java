package com.cydetec.alliance.common.soundplay;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * The one voice player that all pages share, so that only one record plays at a time.
 */
public class MediaPlayerManager {

    private static MediaPlayerProxy sPlayer;

    public static synchronized MediaPlayerProxy getInstance() {
        if (sPlayer == null) {
            sPlayer = new MediaPlayerProxy();
        }
        return sPlayer;
    }

    /**
     * The shared player loaded with the file at filePath (kept when it is already that file) and
     * moved to position.
     */
    public static synchronized MediaPlayerProxy getInstance(String filePath, int position) {
        MediaPlayerProxy player = getInstance();
        player.initData(filePath, position);
        return player;
    }

    /**
     * Frees the given player; the next getInstance makes a new shared one.
     */
    public static synchronized void release(MediaPlayerProxy player) {
        if (player == null) {
            return;
        }
        player.release();
        if (player == sPlayer) {
            sPlayer = null;
        }
    }

    /**
     * Length in milliseconds of the audio file at path; 0 when it cannot be read.
     */
    public static int getMediaDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
