package com.cydetec.link.customer.input.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：是否覆盖电话
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IsCoverPhone {
    // 不覆盖
    int PHONE_UNCOVER = 0;
    // 覆盖
    int PHONE_COVER = 1;
}
