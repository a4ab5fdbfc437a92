/*
 * Converts raw page data of type T into an instance of the requested CardInfo class.
 */
package com.cydetec.common.kepage.card;

public interface CardInfoParser<C extends CardInfo, T> {

    /**
     * 将数据解析为对应类型的 CardInfo
     */
    C parse(Class<C> cls, T data);

}
