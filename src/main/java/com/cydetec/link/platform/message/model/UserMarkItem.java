package com.cydetec.link.platform.message.model;

import java.util.List;

/**
 * One mark of a user: its type, the remark and the evidence pictures.
 */
public class UserMarkItem {
    public String title;
    public String type;
    public String name;
    public String phone;
    public String content;
    public String createTime;
    public List<String> evidenceImages;
}
