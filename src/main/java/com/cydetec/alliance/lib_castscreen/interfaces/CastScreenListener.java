package com.cydetec.alliance.lib_castscreen.interfaces;

import java.util.Map;

/**
 * Hears the results of casting to a TV: typeId, label (the action), resultCode and detail.
 */
public interface CastScreenListener {

    void onCastScreen(Map<String, Object> result);
}
