package com.cydetec.alliance.lib_castscreen.clients.leplay;

/**
 * Why a cast failed: the error group, its number and its text.
 */
public class LePlayError {
    public String type;
    public int what;
    public String msg;
}
