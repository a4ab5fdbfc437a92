/*
 * Empty marker interface shared by the house list presenters.
 */
package com.cydetec.link.house.list.presenter;

public interface IHouseBasePresenter {
}
