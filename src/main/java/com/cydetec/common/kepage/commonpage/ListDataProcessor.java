package com.cydetec.common.kepage.commonpage;

import com.cydetec.common.kepage.cardpage.CardListPresenter;
import com.cydetec.common.kepage.cardpage.DeliveryCardList;

/**
 * <p>由外部处理{@link CardListPresenter}加载流程中请求返回的数据，
 * 并且外部可以决定hasMore的状态</p>
 *
 * @see ListDataProcessorFragment
 * @see CardListPresenter
 * @see ListDataProcessorPresenter
 */
public interface ListDataProcessor<T> {
    /**
     * {@link ListDataProcessorPresenter}在更新Card数据之后，可以外部来处理hasMore的逻辑
     */
    boolean hasMore(T data, CardListPresenter.LoadMeta loadMeta);

    /**
     * 外接处理请求返回值后，可以按外部的要求转换成内部该有的内容
     */
    void processListData(T data, DeliveryCardList deliveryCardList, CardListPresenter.LoadMeta loadMeta);
}
