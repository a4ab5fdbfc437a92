/*
 * Result of creating a sign-in, where status holds one of the STATUS constants: negative values
 * for the two failure cases and 1 for success.
 */
package com.cydetec.link.customer.bookshow.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SigninCreateVo {

    public static final int STATUS_NULL = -1;
    public static final int STATUS_FAR = -2;
    public static final int STATUS_NORMAL = 1;

    /**
     * Retained only in source, so this marker is absent from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}


    public int status;//用户签到状态：STATUS_NULL："用户不在指定范围"；STATUS_FAR："用户距离过远"；STATUS_NORMAL："success"
}
