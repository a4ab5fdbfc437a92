/*
 * Deprecated container with paged lists of a customer's showings and booked showings.
 */
package com.cydetec.link.customer.bookshow.model.old;

import com.cydetec.alliance.common.model.ListVo;

@Deprecated
public class CustomerDetailGuideVo {
    public ListVo<CustomerShowInfoVo> show;// 带看列表
    public ListVo<OldBookShowVo> bookshow;// 预约带看列表
}
