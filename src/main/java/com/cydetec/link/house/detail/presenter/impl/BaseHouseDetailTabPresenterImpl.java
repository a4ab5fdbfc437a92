/*
 * Base presenter for one tab section of a house detail page whose rows live in a list shared with
 * other tabs. Each tab records the inclusive range of rows it owns in that list, and tabs are
 * linked in a chain through next, so a size change in one tab can shift the ranges of the tabs
 * after it. The tab also keeps its own row models and a request status. Its inner HouseHttpCall
 * sets that status to FINISH when a request ends, and on failure or empty data it shows a
 * placeholder row.
 */
package com.cydetec.link.house.detail.presenter.impl;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.mvp.EmptyModel;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.mvp.SpiltModel;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.iview.IBaseHouseDetailView;
import com.cydetec.link.house.detail.presenter.IBaseHouseDetailTabPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHouseDetailTabPresenterImpl<V extends IBaseHouseDetailView> extends LifeRecyclePresenterImpl<V, HouseNewDetailActivity> implements IBaseHouseDetailTabPresenter {
    /**
     * HouseHttpCall sets this to FINISH when a request ends, and calculateModelPosition only moves
     * tabs that are in that state.
     */
    protected HttpCallStatus httpStatus = HttpCallStatus.IDEL;
    /**
     * First and last row this tab owns in the shared list, both inclusive. The starting pair -1/-2
     * makes isAddedModels false and getModelSize 0, since -2 - (-1) + 1 = 0.
     */
    private int firstModePosition = -1;
    private int lastModelPosition = -2;
    private String tabTitle;
    protected List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
    final Map<String, String> params = new HashMap<>();
    /**
     * Next tab in display order. The host presenter walks this chain to route clicks and to move
     * ranges.
     */
    public BaseHouseDetailTabPresenterImpl next;

    public BaseHouseDetailTabPresenterImpl(V view) {
        super(view);
    }

    @Override
    public boolean isAddedModels() {
        return (firstModePosition >= 0 && lastModelPosition >= firstModePosition);
    }

    @Override
    public int getFirstModePosition() {
        return firstModePosition;
    }

    @Override
    public void setFirstModePosition(int firstModePosition) {
        this.firstModePosition = firstModePosition;
    }

    @Override
    public int getLastModelPosition() {
        return lastModelPosition;
    }

    @Override
    public String getTabTitle() {
        return tabTitle;
    }

    @Override
    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    @Override
    public int getModelSize() {
        return getLastModelPosition() - getFirstModePosition() + 1;
    }

    @Override
    public void calculateModelPosition(int sizeDiff) {
        // Only later tabs that have finished loading and already own rows are moved. For example,
        // sizeDiff 3 moves a tab from rows 10..14 to 13..17, while a tab still at -1/-2 stays as
        // it is.
        BaseHouseDetailTabPresenterImpl next = this.next;
        while (next != null) {
            if (next.getHttpCallStatus() == HttpCallStatus.FINISH
                    && next.isAddedModels()) {
                next.setFirstModePosition(next.getFirstModePosition() + sizeDiff);
                next.setLastModelPosition(next.getLastModelPosition() + sizeDiff);
            }
            next = next.next;
        }
    }

    @Override
    public void onExpose(RecyclerView rv) {

    }

    @Override
    public HttpCallStatus getHttpCallStatus() {
        return httpStatus;
    }

    @Override
    public void setLastModelPosition(int lastModelPosition) {
        this.lastModelPosition = lastModelPosition;
    }

    @Override
    public List<OrdinaryAdapter.AbstractModel<?>> getModels() {
        return models;
    }

    void setModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        this.models = models;
    }

    private EmptyModel emptyModel;

    private void addEmptyModel() {
        addEmptyModel("哎呀，网络开了小差", "请点击页面刷新", null);
    }

    void addEmptyModel(String text, String subText, Drawable drawable) {
        // Created once and then reused, so notifyEmptyModel and the view's isContainModel check
        // always compare the same instance, across any number of retries.
        if (emptyModel == null) {
            emptyModel = new EmptyModel(getTabTitle(), text, subText, drawable);
            emptyModel.setNeedSplit(false);
        }
        // Assigns a new list instead of clearing the old one, so a list handed out earlier by
        // getModels keeps its rows. The placeholder itself has split turned off and is followed by
        // an explicit 12dp separator row.
        models = new ArrayList<>();
        models.add(emptyModel);
        models.add(new SpiltModel(UIUtils.dip2px(getActivity(), 12.0F), Color.parseColor("#F8F8F8")));
    }


    void notifyEmptyModel(boolean isLoading) {
        V view = getView();

        // Does nothing unless the placeholder is currently in the view's list, for example after a
        // retry on a tab that never showed it.
        if (view != null && emptyModel != null && view.isContainModel(emptyModel)) {
            emptyModel.setLoading(isLoading);
            view.notifyModel(emptyModel);
        }
    }

    public class HouseHttpCall<T> extends HttpCallCreatorImpl<T> {
        /**
         * When false (first load), an error, none or empty result replaces models with the
         * placeholder rows. When true (a retry), the placeholder that is already shown only has
         * its loading state turned off.
         */
        private boolean retry;

        public HouseHttpCall(boolean retry){
            this.retry = retry;
        }



        @Override
        public boolean isInterceptHttpCallResult() {
            return true;
        }

        @Override
        public HttpCall<Result<T>> createHttpCall() {
            return null;
        }

        @Override
        public boolean onErrorTip() {
            return true;
        }

        @Override
        public void showError() {
            super.showError();
            httpStatus = HttpCallStatus.FINISH;
            if(!retry) {
                addEmptyModel();
            } else {
                notifyEmptyModel(false);
            }

        }

        @Override
        public void showNone() {
            super.showNone();
            httpStatus = HttpCallStatus.FINISH;
            if(!retry) {
                addEmptyModel();
            } else {
                notifyEmptyModel(false);
            }
        }

        @Override
        public void showEmpty() {
            super.showEmpty();
            httpStatus = HttpCallStatus.FINISH;
            if(!retry) {
                addEmptyModel();
            } else {
                notifyEmptyModel(false);
            }
        }

        @Override
        public void showSuccess() {
            super.showSuccess();
            httpStatus = HttpCallStatus.FINISH;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            httpStatus = HttpCallStatus.FINISH;
            if(!retry) {
                addEmptyModel();
            } else {
                notifyEmptyModel(false);
            }
        }
    }
}
