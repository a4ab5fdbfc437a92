/*
 * Shows a bottom-anchored wheel picker of buildings. The names from the list given to setDatas
 * become the wheel items, and each row gets a to-be-certified tag for state 0 plus an alias line.
 * Setters return the dialog for chaining and must be called before the first show, because
 * onCreate builds the items once from the stored list. Confirm dismisses and passes the selected
 * BuildingInfoVo and its index to the callback; Cancel calls onCancel and then dismisses.
 */
package com.cydetec.link.house.add.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.WheelView;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.BuildingInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class AddBuildingPickerDialog extends SafeDialog {

    private PickerCallback callback;
    private String title;
    private List<BuildingInfoVo> buildingInfoVos;

    /**
     * Uses the dialog_bottom style; show() also lays the window out at the bottom.
     */
    public AddBuildingPickerDialog(Context context) {
        super(context, R.style.dialog_bottom);
    }

    public AddBuildingPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddBuildingPickerDialog setCallback(PickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public AddBuildingPickerDialog setDatas(List<BuildingInfoVo> buildingInfoVos) {
        this.buildingInfoVos = buildingInfoVos;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_add_select_picker_dialog);
        initView();
    }

    @Override
    public void show() {
        // Lays the window out at the bottom on every show, before the superclass shows it.
        DialogUtils.layoutDialogAtBottom(this);
        super.show();
    }

    private void initView() {
        final WheelView wheelView = findViewById(R.id.wheelview);
        wheelView.setItemLayoutResId(R.layout.house_add_select_dialog_list_item, R.id.tv_item);
        // Selection changes are not acted on here; the submit handler reads the selected index
        // from the wheel at click time.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                //选中数据项
            }
        });
        // Each created wheel row is decorated from the building at the same index, matching the
        // order getItemList produced.
        wheelView.setOnItemCreatedListener(new WheelView.OnItemCreatedListener() {
            @Override
            public void onItemCreated(View itemView, int index) {
                createItemView(itemView, index);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        // Items are set once from buildingInfoVos when the dialog is created; a later setDatas
        // call does not change an existing wheel.
        wheelView.setItems(getItemList());
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The dialog is dismissed before the callback runs. No callback fires for a null
                // or empty list, or when the wheel index is not below the list size; with 2
                // buildings, an index of 2 returns silently.
                dismiss();
                if (callback != null && buildingInfoVos != null && !buildingInfoVos.isEmpty()) {
                    if (wheelView.getSeletedIndex() >= buildingInfoVos.size()) {
                        return;
                    }
                    callback.onConfirm(buildingInfoVos.get(wheelView.getSeletedIndex()), wheelView.getSeletedIndex());
                }
            }
        });
    }

    private List<String> getItemList() {
        List<String> list = new ArrayList<>();
        // A null or empty list yields an empty wheel; otherwise names are listed in list order.
        if (buildingInfoVos != null && !buildingInfoVos.isEmpty()) {
            for (BuildingInfoVo itemVo : buildingInfoVos) {
                list.add(itemVo.name);
            }
        }
        return list;
    }

    private void createItemView(View itemView, int index) {
        // index is the wheel position, which equals the position in buildingInfoVos because
        // getItemList keeps list order.
        BuildingInfoVo data = buildingInfoVos.get(index);
        // state 0: not yet certified
        if (data.state == 0) {
            TagItemVo tagItemVo = createTagItem();
            TagColorView tagView = itemView.findViewById(R.id.tag);
            tagView.setTag(tagItemVo);
            tagView.setVisibility(View.VISIBLE);
        }
        TextView tv = itemView.findViewById(R.id.tv_item);
        // Replaces the row text's layout params with wrap-content sizing and horizontal centring.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);
        TextView tvAlias = itemView.findViewById(R.id.tv_alias_name);
        tvAlias.setVisibility(View.VISIBLE);
        // A null or empty alias shows a fixed placeholder label; otherwise the label prefix is
        // joined with the alias. Each text goes through SensitiveDataMonitor.monitor before it is
        // displayed.
        if (TextUtils.isEmpty(data.aliasName)) {
            SensitiveDataMonitor.monitor("别名:暂无");
            tvAlias.setText("别名:暂无");
        } else {
            String aliasText;
            SensitiveDataMonitor.monitor(aliasText = "别名:" + data.aliasName);
            tvAlias.setText(aliasText);
        }
    }

    private TagItemVo createTagItem() {
        return UIUtils.createSimpleTagItemVo(R.string.to_be_certified);
    }

    /**
     * Receives either a cancel or the picked building with its wheel index.
     */
    public interface PickerCallback {
        void onCancel();
        void onConfirm(BuildingInfoVo buildingInfo, int index);
    }

}
