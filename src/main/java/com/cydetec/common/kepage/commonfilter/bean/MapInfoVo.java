/*
 * Serializable generic pair: a key of type T and a value of type M.
 */
package com.cydetec.common.kepage.commonfilter.bean;

import java.io.Serializable;

/**
 * 地图传递值
 */
public class MapInfoVo<T, M> implements Serializable {
    private static final long serialVersionUID = -7133452004381398261L;
    public T key;// district 片区(小区)
    public M val;
}
