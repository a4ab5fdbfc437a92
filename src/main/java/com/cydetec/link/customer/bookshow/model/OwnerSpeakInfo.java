/*
 * Serializable holder pairing an owner's text content with a list of image address strings.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class OwnerSpeakInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String content;// 文本内容
    public List<String> imageList; // 图片地址
}
