/*
 * Turns customer list records into a flat sequence of row models for a recycler adapter and
 * attaches the click handling for those rows. getModels expands each record into header, demand
 * lines, base lines, footer and a spacer. Footer models capture the current tab value and
 * group-change listener at build time. Those two values are set by setCurTypeValue or
 * addOnClickListener, so those calls must come before getModels for footers to carry them. Clicks
 * on header or line rows open customer detail, either by schema or by customer id.
 */
package com.cydetec.link.customer.search.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.dialog.CustomerAddGroupDialog;
import com.cydetec.link.customer.newlist.fragment.NewCustomerListFragment;
import com.cydetec.link.customer.newlist.model.CustomerListItemFootorModel;
import com.cydetec.link.customer.newlist.model.CustomerListItemHeaderModel;
import com.cydetec.link.customer.newlist.model.CustomerListItemLineModel;
import com.cydetec.link.customer.newlist.model.CustomerListSpaceModel;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

/**
 * 【客户列表】helper 类，用于适配展示
 *
 */

public class CustomerListHelper {

    /**
     * Passed as the request code when details are opened with isRefresh set; otherwise -1 is used
     * with a schema, or the call without a request code is used.
     */
    public static final int REQUEST_CODE_CUSTOMER_DETAIL = 100;


    private Activity mActivity;
    private String mMainType;
    private String mCurTypeValue;

    private CustomerAddGroupDialog.IOnCustomerGroupChangeListener mIOnCustomerGroupChangeListener;

    public CustomerListHelper(BaseFragment fragment, String mainType) {
        // getActivity returns null when the fragment is not attached; addOnClickListener then
        // binds no clicks.
        this.mActivity = fragment.getActivity();
        mMainType = mainType;
    }

    public CustomerListHelper(Activity activity, String mainType) {
        this.mActivity = activity;
        mMainType = mainType;
    }

    /**
     * For each non-null record, rows are added in this order: header if top is set, then demand
     * lines, then base lines, then a footer if foot is non-empty, then a spacer. For example, a
     * record with top, 2 demand, 3 base and a foot gives 8 rows. A null or empty input returns an
     * empty list.
     */
    public List<OrdinaryAdapter.AbstractModel<?>> getModels(List<CustomerListItemVo> data) {
        List<OrdinaryAdapter.AbstractModel<?>> items = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(data)) {

            for (int i = 0; i < data.size(); i++) {
                CustomerListItemVo itemVo = data.get(i);
                if (itemVo == null)
                    continue;

                if (itemVo.top != null) {
                    items.add(new CustomerListItemHeaderModel(itemVo));
                }

                if (itemVo.body != null) {

                    if (CollectionUtil.isNotEmpty(itemVo.body.demand)) {
                        for (int j = 0; j < itemVo.body.demand.size(); j++) {
                            if (itemVo.body.demand.get(j) == null)
                                continue;

                            // The first demand line gets 16 as its last argument and later ones
                            // get 6; null entries are skipped but still count toward j.
                            items.add(new CustomerListItemLineModel(itemVo.body.demand.get(j), itemVo, 0, j == 0 ? 16 : 6));
                        }
                    }

                    if (CollectionUtil.isNotEmpty(itemVo.body.base)) {
                        for (int j = 0; j < itemVo.body.base.size(); j++) {
                            if (itemVo.body.base.get(j) == null) {
                                continue;
                            }

                            // Only the line at the last index gets 20 as its third argument, so if
                            // that last entry is null, no base line gets 20.
                            if (j == itemVo.body.base.size() - 1) {
                                items.add(new CustomerListItemLineModel(itemVo.body.base.get(j), itemVo, 20, 6));
                            } else {
                                items.add(new CustomerListItemLineModel(itemVo.body.base.get(j), itemVo, 0, 6));
                            }
                        }
                    }
                }

                if (CollectionUtil.isNotEmpty(itemVo.foot)) {
                    // The footer takes the tab value and listener as they are now; changing them
                    // later does not update footers already built.
                    items.add(new CustomerListItemFootorModel(this.mActivity, itemVo, mCurTypeValue, mMainType, mIOnCustomerGroupChangeListener));
                }

                // A spacer closes every non-null record, even one with no top, body or foot.
                items.add(new CustomerListSpaceModel(UIUtils.getColor(R.color.color_F8F8F8)));

            }
        }

        return items;
    }


    /**
     * The list tab the rows are built for; footers built after this carry it.
     */
    public void setCurTypeValue(String curTypeValue) {
        mCurTypeValue = curTypeValue;
    }

    /**
     * 点击事件绑定
     *
     * @param adapter adapter
     */
    public void addOnClickListener(DefaultAdapter adapter, final String type, final boolean isRefresh, CustomerAddGroupDialog.IOnCustomerGroupChangeListener listener, final NewCustomerListFragment.IOnCustomerDetailEnterListener mEnterCustomerDetailListener) {
        // The type and listener are stored before the null checks, so later getModels calls use
        // them even when no hook is added.
        mCurTypeValue = type;
        mIOnCustomerGroupChangeListener = listener;

        if (adapter == null || this.mActivity == null)
            return;

        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int p, OrdinaryAdapter.AbstractModel item) {
                //点击每个卡片item增加进入详情的入口
                if (item instanceof CustomerListItemHeaderModel) {
                    CustomerListItemVo itemVo = ((CustomerListItemHeaderModel) item).getItemVo();
                    if (itemVo != null && itemVo.top != null) {
                        if (!TextUtils.isEmpty(itemVo.top.detailSchema)) {
                            // A non-empty detail schema takes priority over the customer id, and
                            // the request code is -1 when no refresh is wanted.
                            CustomerBusUtil.startCustomerDetailActivityWithSchema(mActivity, itemVo.top.detailSchema, isRefresh ? REQUEST_CODE_CUSTOMER_DETAIL : -1);
                        } else {
                            if (isRefresh) {
                                CustomerBusUtil.startCustomerDetailActivity(mActivity, itemVo.top.customerId, REQUEST_CODE_CUSTOMER_DETAIL);
                            } else {
                                CustomerBusUtil.startCustomerDetailActivity(mActivity, itemVo.top.customerId);
                            }
                        }
                        // The click is reported with the main type, the tab type given here and
                        // the customer id.
                        CustomerDigStaticsManager.postCustomerListItemClick(mMainType, type, itemVo.top.customerId);
                    }
                } else if (item instanceof CustomerListItemLineModel) {
                    CustomerListItemVo itemVo = ((CustomerListItemLineModel) item).getItemVo();
                    if (itemVo != null && itemVo.top != null) {
                        if (!TextUtils.isEmpty(itemVo.top.detailSchema)) {
                            CustomerBusUtil.startCustomerDetailActivityWithSchema(mActivity, itemVo.top.detailSchema, isRefresh ? REQUEST_CODE_CUSTOMER_DETAIL : -1);
                        } else {
                            if (isRefresh) {
                                CustomerBusUtil.startCustomerDetailActivity(mActivity, itemVo.top.customerId, REQUEST_CODE_CUSTOMER_DETAIL);
                            } else {
                                CustomerBusUtil.startCustomerDetailActivity(mActivity, itemVo.top.customerId);
                            }
                        }

                        CustomerDigStaticsManager.postCustomerListItemClick(mMainType, type, itemVo.top.customerId);
                    }
                    // The entered callback fires only for line rows, not header rows, and it fires
                    // even when the record or its top is null.
                    if (null != mEnterCustomerDetailListener) {
                        mEnterCustomerDetailListener.onCustomerDetailEntered();
                    }

                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                List<View> views = new ArrayList<>();
                views.add(holder.itemView);
                return views;
            }
        });
    }


}
