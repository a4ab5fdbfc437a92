/*
 * These int constants are kept only at source level because of RetentionPolicy.SOURCE: 1 when the
 * phone comparison check passes, 0 when it fails.
 */
package com.cydetec.link.customer.input.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IsFixedPhone {
    // 电话号码对比接口，原电话身份校验通过
    int PHONE_FIXED = 1;
    // 电话号码对比接口，原电话身份校验不通过
    int PHONE_UNFIXED = 0;
}
