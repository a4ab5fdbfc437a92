/*
 * Contract that the detail activity's view offers to its presenters. It covers scrolling the main
 * list and the tab indicator, and installing their layout managers and adapters. It also covers
 * finding a section presenter by adapter position or by delegate type and brand, and showing or
 * dismissing a tip pop-window on a bottom button. It reports base API and child-retry successes,
 * and updates or checks adapter models.
 */
package com.cydetec.link.customer.newdetail.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.mvp.ILoadingView;
import com.cydetec.alliance.common.mvp.IView;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.link.customer.newdetail.entity.BaseInfoItem;
import com.cydetec.link.customer.newdetail.entity.BaseInfoVo;
import com.cydetec.link.customer.newdetail.presenter.impl.BaseNewCustomerDetailPresenterImpl;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public interface INewCustomerDetailView extends ILoadingView, IView<NewCustomerDetailActivity> {

    View findViewByPosition(int childAdapterPosition);

    void scrollToTarget(int position);

    void scrollIndicatorToTarget(int position);

    void onLoadBaseApiSuccessed(List<BaseInfoItem.DemandTabItem> tabItemList);


    /**
     * Receives the specific child presenter whose reload succeeded, so the view can refresh just
     * that section.
     */
    void retryLoadApiSuccessed(BaseNewCustomerDetailPresenterImpl childPresenter);

    void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager);

    void onStopRefresh();

    void setAdapter(DefaultAdapter adapter);

    void setIndicatorLayoutManager(RecyclerView.LayoutManager linearLayoutManager1);

    void setIndicatorAdapter(DefaultAdapter defaultAdapter);

    BaseNewCustomerDetailPresenterImpl findPresenterByPosition(int position);

    /**
     * Takes the same pair of strings that a presenter stores through setTabTitle and exposes
     * through getDelegateType and getDelegateBrand.
     */
    BaseNewCustomerDetailPresenterImpl findPresenterByDelegateType(String delegateType, String delegateBrand);

    String getCustomerId();

    String getCustomerUcId();


    View findBottomBtnByPosition(int position);

    void initPopWindow();

    void dismissPopWindow();

    void showPopWindow(String tip, View btnView, View.OnClickListener onClickListener);

    int getLinkedSize();

    void notifyModel(OrdinaryAdapter.AbstractModel<?> customerDetail);

    boolean isContainModel(OrdinaryAdapter.AbstractModel<?> model);

    void setBaseInfo(BaseInfoVo baseInfoVo);

    void showMoreDialog(ListVo<CommonDetailMoreAuthVo> list);

    void hideAllLayout();

    String getCustomerName();
}
