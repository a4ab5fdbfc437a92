package com.cydetec.alliance.lib.location.core;

/**
 * Hears a location request's answer: the fix, or null when there is none.
 */
public abstract class LJLocationListener {

    public abstract void onReceiveLocation(ILJLocation location);
}
