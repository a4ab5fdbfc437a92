package com.cydetec.link.platform.message.model;

import java.util.List;

/**
 * One order or filter entry of the FAQ menu; a filter may hold second-level entries in next.
 */
public class FAQsMenuVo {
    public String id;
    public String desc;
    public List<FAQsMenuVo> next;
}
