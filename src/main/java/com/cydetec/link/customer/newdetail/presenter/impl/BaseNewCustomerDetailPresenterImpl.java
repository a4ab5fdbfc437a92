/*
 * Base presenter for one section of the new customer detail screen. It holds the customer id, the
 * adapter models the section contributes, the range of adapter positions those models occupy, and
 * a tab title with its delegate type and brand. It also keeps an HTTP call status that starts as
 * IDEL. The view hands these presenters back from findPresenterByPosition and
 * findPresenterByDelegateType. The position bounds start unset, so isAddedModels stays false until
 * both setters have run with a valid range.
 */
package com.cydetec.link.customer.newdetail.presenter.impl;

import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.link.customer.newdetail.presenter.IBaseNewCustomerDetailPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewCustomerDetailPresenterImpl<V extends IView<NewCustomerDetailActivity>>
        extends LifeRecyclePresenterImpl<V, NewCustomerDetailActivity> implements IBaseNewCustomerDetailPresenter {


    public BaseNewCustomerDetailPresenterImpl(V view) {
        super(view);
    }

    protected String customerId;

    public String getCustomerId() {
        return customerId;
    }

    protected HttpCallStatus httpStatus = HttpCallStatus.IDEL;

    protected List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();

    @Override
    public boolean isAddedModels() {
        // With the initial values -1 and -2 this is false; after setFirstModePosition(3) and
        // setLastModelPosition(3) it is true, for a one-model range.
        return this.firstModePosition >= 0 && this.lastModelPosition >= firstModePosition;
    }

    /**
     * 是否为空数据
     *
     * @return true 空数据
     * false 非空数据
     */
    public boolean isEmpty() {
        // The base class always reports non-empty; subclasses can override to report an empty
        // section.
        return false;
    }


    private int firstModePosition = -1;

    public int getFirstModePosition() {
        return firstModePosition;
    }

    public void setFirstModePosition(int firstModePosition) {
        this.firstModePosition = firstModePosition;
    }

    /**
     * Starting at -2 rather than -1 keeps last below first while both are unset, so isAddedModels
     * returns false even before any position is assigned.
     */
    private int lastModelPosition = -2;

    public int getLastModelPosition() {
        return lastModelPosition;
    }


    private String tabTitle;

    private String delegateType;
    private String delegateBrand;

    @Override
    public String getTabTitle() {
        return tabTitle;
    }

    @Override
    public String getDelegateType() {
        return delegateType;
    }

    @Override
    public String getDelegateBrand() {
        return delegateBrand;
    }

    /**
     * Title, delegate type and delegate brand are always set together, so a presenter never
     * carries a title from one call and a type from another.
     */
    public void setTabTitle(String tabTitle, String delegateType, String delegateBrand) {
        this.tabTitle = tabTitle;
        this.delegateType = delegateType;
        this.delegateBrand = delegateBrand;
    }

    public static class CustomerHttpCall<T> extends HttpCallCreatorImpl<T> {
        @Override
        public HttpCall<Result<T>> createHttpCall() {
            return null;
        }
    }

    public HttpCallStatus getHttpCallStatus() {
        return httpStatus;
    }

    public BaseNewCustomerDetailPresenterImpl next;

    @Override
    public void setLastModelPosition(int lastModelPosition) {
        this.lastModelPosition = lastModelPosition;
    }

    public List<OrdinaryAdapter.AbstractModel<?>> getModels() {
        return models;
    }

    public OrdinaryAdapter.AbstractModel<?> getModelByPosition(final int position) {
        // Returns null for a negative index, an index at or past the list size, or a null entry,
        // so callers only need a null check.
        if (position >= 0 && position < CollectionUtil.size(this.models) && this.models.get(position) != null) {
            return this.models.get(position);
        }
        return null;
    }

    /**
     * Package-private; it replaces the list reference, so later getModels calls return the new
     * list rather than the one created at construction.
     */
    void setModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        this.models = models;
    }
}
