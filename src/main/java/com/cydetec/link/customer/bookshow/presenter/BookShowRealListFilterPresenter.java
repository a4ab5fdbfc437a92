/*
 * Only stores the broker action status given at construction; it has no other members.
 */
package com.cydetec.link.customer.bookshow.presenter;

public class BookShowRealListFilterPresenter {
    private int brokerActionStatus;

    public BookShowRealListFilterPresenter(int brokerActionStatus) {
        this.brokerActionStatus = brokerActionStatus;
    }
}
