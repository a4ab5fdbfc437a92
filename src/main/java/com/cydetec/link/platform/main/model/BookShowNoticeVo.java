/*
 * Carries only the id of a viewing notice.
 */
package com.cydetec.link.platform.main.model;

/**
 * 看房通知
 */
public class BookShowNoticeVo {
    public String id;
}
