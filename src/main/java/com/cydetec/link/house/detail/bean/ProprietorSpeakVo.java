/*
 * An owner's statement: its text, a list of images and the update time.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;

public class ProprietorSpeakVo {
    public String content;
    public List<String> imageList;
    public String updateTime;

}
