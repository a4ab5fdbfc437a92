package com.cydetec.alliance.lib_castscreen.model;

/**
 * One video to cast: its address and its title.
 */
public class PlayInfoModel {
    public String url;
    public String title;
}
