/*
 * Generic paged list plus rights-confirmation dialog data: the dialog link and text, scanStatus
 * for whether and how it shows, and whether the user confirmed.
 */
package com.cydetec.link.customer.bookshow.model;

import com.cydetec.alliance.common.model.ListVo;

public class BookShowListVo<T> extends ListVo<T> {

    public static final int NOT_SHOW_TIPS = 0;
    /**
     * 弹框展示后刷新页面
     */
    public static final int SHOW_TIPS_THEN_REFRESH = 1;
    /**
     * 弹框展示但不刷新页面
     */
    public static final int SHOW_TIPS = 2;

    /**
     * 权益确认弹窗跳转链接
     */
    public String schema;
    /**
     * 权益确认弹框描述
     */
    public String desc;
    /**
     * 权益确认弹框是否已展示过：
     * @see #NOT_SHOW_TIPS
     * @see #SHOW_TIPS_THEN_REFRESH
     * @see #SHOW_TIPS
     */
    public int scanStatus;
    /**
     * 权益确认弹框中是否已确认
     */
    public boolean isConfirm;
}
