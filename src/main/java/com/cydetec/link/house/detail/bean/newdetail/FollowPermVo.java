/*
 * A voice-to-text switch and a permission string, with no logic.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class FollowPermVo {
    public boolean openVoiceToText;
    public String perm;
}
