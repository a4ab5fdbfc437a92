/*
 * A ListVo of credential questions of type T, plus an extra url.
 */
package com.cydetec.link.house.hostcertificate.bean;

import com.cydetec.alliance.common.model.ListVo;

/**
 * 房源证件疑问列表
 */
public class HouseCredentialQuestionListVo<T> extends ListVo<T> {
    public String url;
}
