/*
 * Builds a single-choice role list inside a dialog body. bind turns roleList into SelectItemModel
 * rows through createModels, which pre-selects the row whose optionValue matches currentRole. bind
 * also installs a click hook that moves the selection between rows. The clicked role is kept in
 * selectRole for callers to read through getSelectRole. Until a row is clicked, getSelectRole
 * returns null, even though the current role already shows as selected.
 */
package com.cydetec.link.platform.self.models;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.base.recyclerview.SpacesItemDecoration;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.CollectionUtils;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.link.platform.self.model.RoleVo;
import com.cydetec.link.platform.self.model.SelectItemModel;
import com.cydetec.recyclerview.ExposureReportRecyclerView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class RoleListModel extends BasicModel<ViewHolder> {

    private RoleListVo roleList;
    /**
     * Written only by the click hook in bind, so it stays null until a row is clicked.
     */
    private RoleVo selectRole;

    public RoleListModel(RoleListVo roleList) {
        this.roleList = roleList;
    }

    public RoleVo getSelectRole() {
        return selectRole;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_switch_role;
    }

    @Override
    public void bind(final ViewHolder holder) {
        super.bind(holder);
        ExposureReportRecyclerView roleRecyclerView = (ExposureReportRecyclerView) holder.findViewById(R.id.rv_role_items);
        // With no item animator, notifyModelChanged redraws the rows without the default change
        // animation.
        roleRecyclerView.setItemAnimator(null);
        roleRecyclerView.setLayoutManager(new LinearLayoutManager(roleRecyclerView.getContext()));

        final DefaultAdapter adapter = new DefaultAdapter();
        // The check stops repeated binds on the same view from stacking an extra divider each
        // time.
        if (roleRecyclerView.getItemDecorationCount() <= 0) { // 没添加过
            roleRecyclerView.addItemDecoration(new SpacesItemDecoration(UIUtils.getPixel(0.5f), Color.parseColor("#dddddd")));
        }
        // The click hook captures this list, so the hook and the adapter work on the same
        // SelectItemModel instances and the hook changes their selected flags in place.
        final List<OrdinaryAdapter.AbstractModel<?>> models = createModels();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel<?> abstractModel) {
                if (!(abstractModel instanceof SelectItemModel)) {
                    return;
                }
                SelectItemModel selectModel = (SelectItemModel) abstractModel;
                // The role is recorded before the early return, so clicking the row that is
                // already selected still reports its role to getSelectRole.
                RoleListModel.this.selectRole = selectModel.getRole();
                // Clicking the selected row keeps it selected; rows are never deselected by a
                // second click.
                if (selectModel.isSelected()) {
                    return;
                }
                // Every other selected row is cleared and only those rows are notified. For
                // example, with rows A (selected), B and C, clicking C clears and notifies A, then
                // selects C.
                for (OrdinaryAdapter.AbstractModel<?> model : models) {
                    if ((model instanceof SelectItemModel) && model != selectModel) {
                        SelectItemModel itemModel = (SelectItemModel) model;
                        if (itemModel.isSelected()) {
                            itemModel.setSelected(false);
                            adapter.notifyModelChanged(model);
                        }
                    }
                }
                // The early return above means isSelected is false here, so this toggle always
                // sets the row to selected.
                selectModel.setSelected(!selectModel.isSelected());
                adapter.notifyModelChanged(abstractModel);
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return viewHolderWrapper.itemView;
            }
        });
        adapter.addModels(models);
        roleRecyclerView.setAdapter(adapter);
    }

    private List<OrdinaryAdapter.AbstractModel<?>> createModels() {
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        // A null roleList or an empty voList gives an empty list, so the RecyclerView shows no
        // rows.
        if (roleList == null || CollectionUtils.isEmpty(roleList.voList)) {
            return models;
        }

        int length = roleList.voList.size();
        for (int i = 0; i < length; i++) {
            RoleVo role = roleList.voList.get(i);
            // TextUtils.equals also matches two null optionValues. Every role that matches
            // currentRole starts selected.
            if (roleList.currentRole != null
                    && TextUtils.equals(roleList.currentRole.optionValue, role.optionValue)) {
                // 设置默认选中项
                models.add(new SelectItemModel(role, true));
            } else {
                models.add(new SelectItemModel(role, false));
            }

        }
        return models;
    }
}
