/*
 * A ListVo of items that also carries how many houses are already favorited.
 */
package com.cydetec.link.customer.matchhouse.model;

import com.cydetec.alliance.common.model.ListVo;

public class MatchHouseListVo<T> extends ListVo<T> {
    public int favoritesCount; // 已收藏的房源数
}
