/*
 * Bottom dialog that loads the customer's group memberships when created and shows each group as a
 * SelectGroupItemModel row. A tap flips hasJoin on the row's status object. Confirm collects the
 * ids of all rows with hasJoin true and posts them with the customer id in one JSON body, so the
 * full set of marked groups is sent, not only the changes. Only a successful save toasts,
 * dismisses and calls the listener; a failed one leaves the dialog open with its marks.
 */
package com.cydetec.link.customer.newlist.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.model.SelectGroupItemModel;
import com.cydetec.link.customer.newlist.bean.CustomerJoinGroupVo;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 客源入组弹窗: lists the agent's customer groups with the ones the customer is in marked; a tap
 * marks or clears a group, confirm saves the marked groups and tells the listener.
 */
public class CustomerAddGroupDialog extends SafeDialog {

    private final String mCustomerId;
    private final IOnCustomerGroupChangeListener mListener;
    /**
     * Holds the row models; the click hook flips flags on them and save reads them back, so the
     * marks live only here.
     */
    private DefaultAdapter mAdapter;

    public interface IOnCustomerGroupChangeListener {
        void onCustomerGroupChanged();
    }

    public CustomerAddGroupDialog(Context context, String customerId, IOnCustomerGroupChangeListener listener) {
        super(context, R.style.dialog_at_bottom);
        mCustomerId = customerId;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_dialog_add_group);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DefaultAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Only group rows react. The status object is changed in place, so the mark is
                // what save later sends.
                if (model instanceof SelectGroupItemModel) {
                    CustomerJoinGroupVo.GroupJoinStatusVo status = ((SelectGroupItemModel) model).getGroupJoinStatus();
                    if (status != null) {
                        status.hasJoin = !status.hasJoin;
                        // Rebinds just this row to show the new mark.
                        mAdapter.notifyModelChanged(model);
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                // The whole row is the tap target.
                return Collections.singletonList(holder.itemView);
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click for which the analytics bridge returns 1 is dropped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Cancel sends nothing; marks changed since loading are lost with the dialog.
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                save();
            }
        });
        // Full width at the bottom; the null check covers a dialog without a window.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        DialogUtils.layoutDialogAtBottom(this);
        // Loading starts after the adapter is set, so the response has an adapter to fill.
        loadGroups();
    }

    private void loadGroups() {
        ServiceGenerator.createService(CustomerApi.class).getCustomerGroup(mCustomerId)
                .enqueue(new LinkCallbackAdapter<Result<CustomerJoinGroupVo>>(getContext()) {
                    @Override
                    public void onResponse(Result<CustomerJoinGroupVo> result, Response<?> response, Throwable t) {
                        // The base callback runs first and sets dataCorrect, which gates the fill.
                        super.onResponse(result, response, t);
                        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
                        // A failed call or a missing list still calls replace with an empty list,
                        // clearing any rows.
                        if (dataCorrect && result.data != null && result.data.list != null) {
                            for (CustomerJoinGroupVo.GroupJoinStatusVo status : result.data.list) {
                                models.add(new SelectGroupItemModel(status));
                            }
                        }
                        mAdapter.replace(models);
                    }
                });
    }

    private void save() {
        // Three rows with hasJoin true, false, true give two ids in row order; with none marked an
        // empty list is sent.
        List<String> groupIds = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel<?> model : mAdapter.getModels()) {
            if (model instanceof SelectGroupItemModel) {
                CustomerJoinGroupVo.GroupJoinStatusVo status = ((SelectGroupItemModel) model).getGroupJoinStatus();
                if (status != null && status.hasJoin) {
                    groupIds.add(status.groupId);
                }
            }
        }
        HashMap<String, Object> form = new HashMap<>();
        form.put("customerId", mCustomerId);
        form.put("groupIds", groupIds);
        // The body is the JSON of a map with customerId and the groupIds list.
        ServiceGenerator.createService(CustomerApi.class).addCustomerToGroup(GsonUtils.toJson(form))
                .enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // dismiss comes before the listener, so the listener runs with the dialog
                        // already closing.
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(R.string.cu_add_group_success);
                            dismiss();
                            if (mListener != null) {
                                mListener.onCustomerGroupChanged();
                            }
                        }
                    }
                });
    }
}
