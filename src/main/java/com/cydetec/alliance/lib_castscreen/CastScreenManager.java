package com.cydetec.alliance.lib_castscreen;

import android.app.Activity;

import com.cydetec.alliance.lib_castscreen.clients.leplay.LePlayError;
import com.cydetec.alliance.lib_castscreen.interfaces.CastScreenListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Casts videos to a TV on the same network. No TV is found here (the casting service and its
 * devices are not part of this build), so each cast is answered with a "no device" failure.
 */
public class CastScreenManager {

    private static final CastScreenManager INSTANCE = new CastScreenManager();
    private final List<CastScreenListener> mListeners = new ArrayList<>();
    private boolean mInited;

    public static CastScreenManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, HashMap<String, Object> params) {
        mInited = true;
    }

    public void registerListener(CastScreenListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void release(CastScreenListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            mInited = false;
        }
    }

    /**
     * Casts the "list" of PlayInfoModel in params to the TV.
     */
    public void defaultAction(HashMap<String, Object> params) {
        LePlayError error = new LePlayError();
        error.type = "01";
        error.what = mInited ? 2 : 3;
        error.msg = mInited ? "No cast device found" : "Cast screen not initialized";
        Map<String, Object> detail = new HashMap<>();
        detail.put("typeId", 2);
        detail.put("label", "defaultAction");
        detail.put("resultCode", false);
        detail.put("detail", error);
        for (CastScreenListener listener : new ArrayList<>(mListeners)) {
            listener.onCastScreen(detail);
        }
    }
}
