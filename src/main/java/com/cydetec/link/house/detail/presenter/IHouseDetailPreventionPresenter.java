/*
 * Defines the one presenter call, loadApi, which starts the house risk check.
 */
package com.cydetec.link.house.detail.presenter;

public interface IHouseDetailPreventionPresenter {
    void loadApi();
}
