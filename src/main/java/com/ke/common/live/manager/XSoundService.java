/*
 * Wraps a single SoundPool as a lazily created singleton that loads short clips by raw resource id
 * or by file path, then plays, pauses, resumes and stops them. A load creates a Sound in mSounds
 * under the pool's sound id and maps the path key to that id. The pool's load-complete callback
 * marks the Sound loaded and ready, and play is refused until then. Each successful play records
 * its stream id both in the Sound and in mStreamIdSoundMap, so stop and unload can clean up both
 * sides. onPause clears every ready flag and onResume restores them from loaded, while initialize
 * and destroy rebuild the pool and drop all bookkeeping.
 */
package com.ke.common.live.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.ke.live.compose.utils.DeviceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于 {@link SoundPool} 的简单封装
 */
public class XSoundService {
    public static final String TAG = "XSoundService";

    // special value of loadSound return value
    private static final int INVALID_SOUND_ID = -1;
    private static final int INVALID_STREAM_ID = 0;

    // parameter to loadSound method
    private static final int DEFAULT_SOUND_PRIORITY = 1;

    // parameter to playSound method
    private static final int NO_REPLAY = 0;
    /**
     * With SoundPool, a loop count of -1 repeats until stopped, while 0 plays once.
     */
    private static final int REPLAY_FOREVER = -1;
    private static final float DEFAULT_SOUND_RATE = 1.0f;   //normal
    private static final int MIN_SOUND_PRIORITY = 0;

    // parameter to SoundPool construct
    private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;
    private static final int MAX_SIMULTANEOUS_STREAMS_I9100 = 3;
    private static final int SOUND_QUALITY = 5;

    // parameter to setVolume | playSound etc.
    private static final float DEFAULT_VOLUME = 0.5f;
    private static final float MIN_VOLUME = 0.0f;
    private static final float MAX_VOLUME = 1.0f;
    /**
     * clamp keeps the play rate inside 0.5..2.0, so a requested 3.0 plays at 2.0.
     */
    private static final float MIN_SOUND_RATE = 0.5f;
    private static final float MAX_SOUND_RATE = 2.0f;

    /**
     * 加载好的 sound，key 为 soundId
     */
    private final Map<Integer, Sound> mSounds = new ConcurrentHashMap<>();
    /**
     * The key is either the file path or the resource id turned into a string, so a path spelled
     * as those digits would share an entry. A key is present only after its load was accepted by
     * the pool.
     */
    private final Map<String, Integer> mPathSoundIdMap = new HashMap<>();

    /**
     * 播放中的 sound 与 streamId 映射
     */
    private final Map<Integer, Sound> mStreamIdSoundMap = new ConcurrentHashMap<>();
    /**
     * Null after destroy until initialize runs again; onPause and onResume are the only methods
     * that check for null.
     */
    private SoundPool mSoundPool;
    private int curSoundId = INVALID_SOUND_ID;

    private volatile XSoundService instance = null;

    /**
     * The holder class is initialized on the first getInstance call, so the pool is built lazily,
     * and the JVM's class initialization makes that happen once.
     */
    private static class SoundServiceHolder {
        public static final XSoundService INSTANCE = new XSoundService();
    }

    public static XSoundService getInstance() {
        return SoundServiceHolder.INSTANCE;
    }

    private XSoundService() {
        initialize();
    }

    /**
     * Bounds a value to [min, max], for example clamp(1.4, 0, 1) gives 1.0 and clamp(0.3, 0.5,
     * 2.0) gives 0.5.
     */
    private static float clamp(float rate, float min, float max) {
        return Math.max(min, Math.min(rate, max));
    }

    /**
     * destroy runs first, so re-initializing releases the old pool and forgets every loaded sound,
     * and ids from before are no longer usable. The listener is attached before any load can be
     * issued.
     */
    public void initialize() {
        destroy();

        // When the device model string contains this identifier, the pool allows 3 simultaneous
        // streams instead of 5.
        if (DeviceUtil.getDeviceModel().contains("GT-I9100")) {
            mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_I9100, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
        } else {
            mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
        }

        mSoundPool.setOnLoadCompleteListener(new OnLoadCompletedListener());
    }

    /**
     * 加载raw地址下的文件
     *
     * @return -1 fail, other success
     */
    public int loadSound(Context context, int soundResourceId) {
        // A cached key returns the existing id without reloading, even while that load is still
        // pending or after the pool's callback reported failure. Failed loads are not cached, so
        // they are retried on the next call.
        if (!mPathSoundIdMap.containsKey(String.valueOf(soundResourceId))) {
            int soundId = loadSoundImpl(context, soundResourceId);
            if (soundId != INVALID_SOUND_ID) {
                mPathSoundIdMap.put(String.valueOf(soundResourceId), soundId);
                mSounds.put(soundId, new Sound(String.valueOf(soundResourceId), soundId));

                Log.e(TAG, "loadSound: " + soundResourceId + " soundId: " + soundId);
            } else {
                Log.e(TAG, "loadSound: " + soundResourceId + " load fail !!!");
            }

            return soundId;

        } else {
            if (mPathSoundIdMap.get(String.valueOf(soundResourceId)) == null) {
                return INVALID_SOUND_ID;
            }
            return mPathSoundIdMap.get(String.valueOf(soundResourceId));
        }
    }

    /**
     * 加载文件路径下的音频
     */
    public int loadSound(String filePath) {
        if (!mPathSoundIdMap.containsKey(filePath)) {
            int soundId = loadSoundImpl(filePath);
            if (soundId != INVALID_SOUND_ID) {
                mPathSoundIdMap.put(filePath, soundId);
                mSounds.put(soundId, new Sound(filePath, soundId));

                Log.e(TAG, "loadSound: " + filePath + " soundId: " + soundId);
            } else {
                Log.e(TAG, "loadSound: " + filePath + " load fail !!!");
            }
            return soundId;

        } else {
            if (mPathSoundIdMap.get(filePath) == null) {
                return INVALID_SOUND_ID;
            }
            return mPathSoundIdMap.get(filePath);
        }
    }

    /**
     * Both loadSoundImpl overloads turn an exception or a 0 id from the pool into -1, so callers
     * only test for -1.
     */
    private int loadSoundImpl(Context context, int soundResourceId) {
        int soundId;
        try {
            soundId = mSoundPool.load(context, soundResourceId, DEFAULT_SOUND_PRIORITY);
        } catch (Exception e) {
            Log.e(TAG, "loadSoundImpl: fail: " + e.getMessage());
            e.printStackTrace();
            soundId = INVALID_SOUND_ID;
        }
        return soundId == 0 ? INVALID_SOUND_ID : soundId;
    }

    private int loadSoundImpl(String filePath) {
        int soundId;
        try {
            soundId = mSoundPool.load(filePath, DEFAULT_SOUND_PRIORITY);
        } catch (Exception e) {
            Log.e(TAG, "loadSoundImpl: fail: " + e.getMessage());
            e.printStackTrace();
            soundId = INVALID_SOUND_ID;
        }
        return soundId == 0 ? INVALID_SOUND_ID : soundId;
    }

    /**
     * Unknown ids are ignored. Stream entries are dropped first so their stream ids no longer
     * resolve to this Sound, then the pool unloads the sample and both the path entry and the id
     * entry are removed.
     */
    public void unloadSound(int soundId) {
        if (!mSounds.containsKey(soundId)) {
            return;
        }

        Sound sound = mSounds.get(soundId);
        for (int streamId : sound.streamIds) {
            mStreamIdSoundMap.remove(streamId); // id not in map won't throw exception
        }

        mSoundPool.unload(soundId);
        mPathSoundIdMap.remove(sound.path);
        mSounds.remove(soundId);
    }

    /**
     * Looks up by the resource id as a string, so it finds only sounds loaded through
     * loadSound(Context, int) with the same id.
     */
    public int playSound(int resourceId) {
        return playSound(String.valueOf(resourceId));
    }

    public int playSound(String filePath) {
        if (!mPathSoundIdMap.containsKey(filePath)) {
            Log.w(TAG, "this file has not loaded");
            return INVALID_SOUND_ID;
        }

        // Plays with volume 0.5 on both channels, priority 1, no loop and rate 1.0.
        return playSound(mPathSoundIdMap.get(filePath), DEFAULT_VOLUME, DEFAULT_VOLUME,
                DEFAULT_SOUND_PRIORITY, false, DEFAULT_SOUND_RATE);
    }

    /**
     * Returns 0 when the id is unknown or not ready, which covers a load still in progress, a
     * failed load and the paused state set by onPause.
     */
    private int playSound(int curSoundId, float leftVolume, float rightVolume, int priority, boolean loop,
                          float rate) {
        if (!mSounds.containsKey(curSoundId)) {
            Log.e(TAG, "playSound: " + curSoundId + " does not exist !!!");
            return 0;
        }

        Sound wrapper = mSounds.get(curSoundId);
        if (!wrapper.ready) {
            Log.w(TAG, "playSound: " + curSoundId + " is not ready yet ...");
            return 0;
        }

        this.curSoundId = curSoundId;
        return playSound(wrapper, leftVolume, rightVolume, priority, loop, rate);
    }

    /**
     * Volumes are clamped to 0..1 and a negative priority is raised to 0. A stream id of 0 from
     * the pool counts as failure, and nothing is recorded for it.
     */
    private int playSound(Sound sound, float leftVolume, float rightVolume, int priority, boolean loop, float rate) {
        int streamId = mSoundPool.play(sound.soundId,
                clamp(leftVolume, MIN_VOLUME, MAX_VOLUME), clamp(rightVolume, MIN_VOLUME, MAX_VOLUME),
                (priority < MIN_SOUND_PRIORITY ? MIN_SOUND_PRIORITY : priority), loop ? REPLAY_FOREVER : NO_REPLAY,
                clamp(rate, MIN_SOUND_RATE, MAX_SOUND_RATE));

        if (streamId == 0) {
            Log.e(TAG, "playSound: " + sound.soundId + " fail !!!");
            return 0;
        }

        // Storing the stream on both sides lets stopSound find the Sound from a stream id and
        // unloadSound find the streams from a Sound.
        sound.streamIds.add(streamId);                      // add streamId to Sound
        mStreamIdSoundMap.put(streamId, sound);

        return streamId;
    }

    /**
     * The pool is told to stop even when no Sound owns the stream; that case only logs a warning
     * before the map entry is removed.
     */
    public void stopSound(int streamId) {
        mSoundPool.stop(streamId);
        Sound sound = mStreamIdSoundMap.get(streamId);
        if (sound != null) {
            sound.streamIds.remove(streamId);
        } else {
            Log.w(TAG, "stopSound: " + streamId + " has no correspond Sound !!!");
        }
        mStreamIdSoundMap.remove(streamId);
    }

    /**
     * Pausing and resuming leave the bookkeeping untouched, so the stream stays registered.
     */
    public void pauseSound(int streamId) {
        mSoundPool.pause(streamId);
    }

    public void resumeSound(int streamId) {
        mSoundPool.resume(streamId);
    }

    /**
     * Walks every registered stream id. Entries leave the map only through stopSound,
     * stopAllSounds, unloadSound and destroy.
     */
    public void pauseAllSounds() {
        for (Integer streamId : mStreamIdSoundMap.keySet()) {
            mSoundPool.pause(streamId);
        }
    }

    public void resumeAllSounds() {
        for (Integer streamId : mStreamIdSoundMap.keySet()) {
            mSoundPool.resume(streamId);
        }
    }

    /**
     * Stops streams through each Sound's own set and empties it, then clears the global stream map
     * to match.
     */
    public void stopAllSounds() {
        for (Sound mSound : mSounds.values()) {
            for (Integer mStreamId : mSound.streamIds) {
                mSoundPool.stop(mStreamId);
            }
            mSound.streamIds.clear();
        }

        mStreamIdSoundMap.clear();
    }

    /**
     * autoPause pauses the pool's active streams. Clearing ready makes playSound refuse every
     * sound until onResume.
     */
    public void onPause() {
        if (mSoundPool == null) {
            return;
        }

        mSoundPool.autoPause();
        for (Sound mSound : mSounds.values()) {
            mSound.ready = false;
        }
    }

    public void onResume() {
        if (mSoundPool == null) {
            return;
        }

        // Only sounds whose load has completed successfully become ready again.
        mSoundPool.autoResume();
        for (Sound wrapper : mSounds.values()) {
            // loaded is set only by a successful load callback, so sounds whose load failed or is
            // still pending stay unplayable.
            wrapper.ready = wrapper.loaded;
        }
    }

    /**
     * The listener is detached before release so no late callback runs against the cleared maps.
     * Clearing mSounds also makes later callbacks for old ids take the not-found branch.
     */
    public void destroy() {
        if (mSoundPool != null) {
            mSoundPool.setOnLoadCompleteListener(null);
            mSoundPool.release();
            mSoundPool = null;
        }
        mPathSoundIdMap.clear();
        mStreamIdSoundMap.clear();
        mSounds.clear();
    }

    /**
     * ready gates playback and can be turned off by onPause, while loaded records that the pool
     * reported success. path is the key used in mPathSoundIdMap, so unloadSound can remove that
     * entry.
     */
    private class Sound {
        boolean ready = false;
        boolean loaded = false;
        String path;                // resourceId or file path
        int soundId = INVALID_SOUND_ID;
        Set<Integer> streamIds = new HashSet<>();

        Sound(String path, int soundId) {
            this.path = path;
            this.soundId = soundId;
        }
    }

    public class OnLoadCompletedListener implements SoundPool.OnLoadCompleteListener {

        /**
         * sampleId is the id that load returned. An id that is missing from mSounds was unloaded
         * or destroyed before its load finished.
         */
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            if (!mSounds.containsKey(sampleId)) {
                Log.w(TAG, "SoundId: " + sampleId + " is not in Sounds, may be canceled ...");
                return;
            }

            // Status 0 is success. On failure the entry stays registered with loaded false, so
            // loadSound keeps returning its id while playSound refuses it.
            if (status == 0) {
                mSounds.get(sampleId).loaded = true;
                mSounds.get(sampleId).ready = true;
                Log.d(TAG, "SoundId: " + sampleId + " load success ...");

            } else {
                Log.e(TAG, "SoundId: " + sampleId + " load fail !!!");
            }
        }
    }

}
