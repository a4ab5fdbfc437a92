/*
 * Holds one voice recording: its play data, whether it came from the caller, its length, its
 * address and a remark time.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.soundplay.SoundPlayData;

public class VoiceInfo {
    public SoundPlayData playData;
    public boolean isCaller;
    public int length;
    public String url;
    public String remarkTime;
}
