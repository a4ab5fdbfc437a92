package com.cydetec.common.kepage.cardpage;

/**
 * 复合接口，卡片列表页面提供的功能
 *
 */
public interface ICardPageView extends ILoadabilityView, ILoadabilityAction, ICardPageContainer, ICardListView, ILoadStatefulView<CardListLoadState> {

}
