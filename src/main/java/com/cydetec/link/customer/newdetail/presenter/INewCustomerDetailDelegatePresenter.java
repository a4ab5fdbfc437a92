/*
 * Marks presenters of the delegate section; it adds no methods to the base contract.
 */
package com.cydetec.link.customer.newdetail.presenter;

public interface INewCustomerDetailDelegatePresenter extends IBaseNewCustomerDetailPresenter{
}
