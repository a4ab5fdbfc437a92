/*
 * Marker interface that a view must implement to be used by HouseBasePresenter.
 */
package com.cydetec.link.house.list.view;

public interface IHouseBaseView {
}
