/*
 * Builds the rows of a customer group list and wires their clicks. getModels turns each group into
 * a group row followed by a separator line model. addOnClickListener installs a click hook on the
 * adapter that opens the detail list for the tapped group and posts a click statistic. The click
 * hook relies on the activity captured in the constructor.
 */
package com.cydetec.link.customer.newlist.presenter;

import android.app.Activity;
import android.view.View;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newdetail.model.DemandCardLineModel;
import com.cydetec.link.customer.newlist.bean.CustomerGroupListItemVo;
import com.cydetec.link.customer.newlist.model.CustomerGroupListItemModel;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupListHelper {

    private Activity mActivity;

    /**
     * Takes the fragment's activity at construction. If the fragment is not attached at that
     * moment, the activity is null and addOnClickListener later does nothing.
     */
    public CustomerGroupListHelper(BaseFragment fragment) {
        this.mActivity = fragment.getActivity();
    }

    public CustomerGroupListHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns a new list on each call, and null or empty input gives an empty list. Null entries
     * are skipped, so a list of three groups with one null gives four models.
     */
    public List<OrdinaryAdapter.AbstractModel<?>> getModels(List<CustomerGroupListItemVo> list){
        List<OrdinaryAdapter.AbstractModel<?>> mModels = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(list) ) {
            for (int i = 0; i < list.size(); i++) {
                CustomerGroupListItemVo listItemVo = list.get(i);
                if (listItemVo != null) {
                    //加入分组组模型
                    mModels.add(new CustomerGroupListItemModel(listItemVo));
                    // A line model follows every group row, including the last one.
                    mModels.add(new DemandCardLineModel(0, true));
                }
            }
        }
        return  mModels;
    }

    public void addOnClickListener(DefaultAdapter adapter) {
        // Without an adapter or an activity no hook is added, so the rows do not react to taps.
        if (null == adapter || mActivity == null) {
            return;
        }
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel abstractModel) {
                // Only group rows act on a tap; any other model is ignored.
                if(abstractModel instanceof CustomerGroupListItemModel){

                    CustomerGroupListItemVo listItemVo = ((CustomerGroupListItemModel) abstractModel).getListItemVo();

                    // Opens the group detail list with the group's id and name, then posts the
                    // click statistic.
                    CustomerBusUtil.goToGroupDetailList(mActivity, listItemVo.groupId, listItemVo.groupName);
                    CustomerDigStaticsManager.postGroupListClick();
                }

            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                // The whole row, the name and the arrow all share this same click handler.
                List<View> list = new ArrayList<>();
                list.add(holder.findViewById(R.id.layout_group_list_item));
                list.add(holder.findViewById(R.id.tv_group_name));
                list.add(holder.findViewById(R.id.iv_right_arrow));
                return list;
            }
        });
    }


}
