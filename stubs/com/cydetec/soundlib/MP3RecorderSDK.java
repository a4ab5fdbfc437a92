// Stand-in for the maker's MP3 recorder (com.cydetec.soundlib, native LAME encoder), which is not
// here: there is no microphone, so a recording never starts.
package com.cydetec.soundlib;

import android.content.Context;

public class MP3RecorderSDK {
    public static void init(Context context, boolean debug) {
    }
}
