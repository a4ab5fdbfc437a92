// Stand-in for the maker's MP3 recorder (com.cydetec.soundlib, native LAME encoder), which is not
// here: there is no microphone, so start() reports onNoAudioPermission and nothing is recorded.
package com.cydetec.soundlib;

public class MP3Recorder {
    private Callback callback;

    public MP3Recorder(boolean debug) {
    }

    public void setOutputFile(String path) {
    }

    public void setMaxDuration(int seconds) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (callback != null) {
            callback.onNoAudioPermission();
        }
    }

    public void stop(int reason) {
    }

    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int reason);

        void onReset();

        void onRecording(double duration, double volume);

        void onMaxDurationReached();

        void onFlushed();

        void onNoAudioPermission();
    }
}
