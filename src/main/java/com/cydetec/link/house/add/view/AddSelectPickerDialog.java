/*
 * Bottom-anchored wheel picker that lets the user choose a building unit, a floor of a chosen
 * unit, or a door plate on a chosen floor, all from one nested UnitInfoVo list. Callers configure
 * it through chained setters before showing it, because onCreate, run when the dialog is first
 * shown, reads the type, data, indices and initial selection to build the wheel. getItemList turns
 * the nested data into display strings for the chosen type, and createItemView decorates each
 * wheel row by walking the same nested path. The confirm button hands the selected text and index
 * back through PickerCallback.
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
import com.cydetec.link.house.common.bean.DoorPlateVo;
import com.cydetec.link.house.common.bean.FloorInfoVo;
import com.cydetec.link.house.common.bean.UnitInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class AddSelectPickerDialog extends SafeDialog {
    /**
     * The three accepted values for setPickerType; each one selects both how the item list is
     * built and how each row is decorated.
     */
    public static final String TYPE_FLOOR = "type_address_floor";
    public static final String TYPE_DOOR = "type_address_door";
    public static final String TYPE_UNIT = "type_address_unit";

    private String title;
    private PickerCallback callback;
    /**
     * Index into the built item list that the wheel is scrolled to when the view is created.
     */
    private int initialSelection;
    /**
     * Nested data: each unit holds floorList and each floor holds houseList; unitIndex and
     * floorIndex walk this tree.
     */
    private List<UnitInfoVo> unitInfoVos;

    // 选中的楼栋
    private int unitIndex;

    // 选中的楼层
    private int floorIndex;

    // type in(TYPE_FLOOR, TYPE_DOOR, TYPE_UNIT)
    private String type;

    public AddSelectPickerDialog(Context context) {
        super(context, R.style.dialog_bottom);
    }

    public AddSelectPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddSelectPickerDialog setPickerType(String type) {
        this.type = type;
        return this;
    }


    public AddSelectPickerDialog setCallback(PickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public AddSelectPickerDialog setInitSelected(int selected) {
        this.initialSelection = selected;
        return this;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it are seen when the wheel is
     * built on first show.
     */
    public AddSelectPickerDialog setDatas(List<UnitInfoVo> list) {
        this.unitInfoVos = list;
        return this;
    }

    /**
     * Unit whose floors (TYPE_FLOOR) or whose floor's doors (TYPE_DOOR) are listed; for those
     * types it must be a valid index into the data list, or the list lookup throws.
     */
    public AddSelectPickerDialog setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
        return this;
    }

    /**
     * Read only for TYPE_DOOR; an index at or past the unit's floor count gives an empty door list
     * rather than an error.
     */
    public AddSelectPickerDialog setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_add_select_picker_dialog);
        initView();
    }

    /**
     * Positions the window at the bottom before the base show runs; the base show also triggers
     * onCreate the first time.
     */
    @Override
    public void show() {
        DialogUtils.layoutDialogAtBottom(this);
        super.show();
    }

    /**
     * Wires the wheel's row-decoration and selection hooks, fills the wheel from getItemList,
     * scrolls it to initialSelection, and connects the cancel and confirm buttons, each of which
     * notifies an optional callback and then dismisses.
     */
    private void initView() {
        final WheelView wheelView = (WheelView) findViewById(R.id.wheelview);
        wheelView.setItemLayoutResId(R.layout.house_add_select_dialog_list_item, R.id.tv_item);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(final int number, String item) {
                selectItemView(number, item);
            }
        });
        wheelView.setOnItemCreatedListener(new WheelView.OnItemCreatedListener() {

            @Override
            public void onItemCreated(final View contentView, final int number) {
                createItemView(contentView, number);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A return of 1 from the analytics hook ends handling, so neither the callback nor
                // dismiss runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }

        });
        wheelView.setItems(getItemList());
        // The selection is applied after the items are set, so it indexes the list that was just
        // built.
        wheelView.setSeletion(initialSelection);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    // The index is a position in the list getItemList built, so the caller maps it
                    // back through the same unit, floor or door order.
                    callback.onConfirm(wheelView.getSeletedItem(), wheelView.getSeletedIndex());
                }
                dismiss();
            }
        });

    }

    private TagItemVo createTagItem() {
        return UIUtils.createSimpleTagItemVo(R.string.to_be_certified);
    }

    /**
     * A type matching none of the constants leaves the list empty, so the wheel has no rows; a
     * null type makes the string switch throw NullPointerException.
     */
    private List<String> getItemList() {
        List<String> itemList = new ArrayList<>();
        switch (this.type) {
            case TYPE_FLOOR:
                itemList = buildFloorInfoList(unitIndex);
                break;
            case TYPE_DOOR:
                itemList = buildDoorPlateList(unitIndex, floorIndex);
                break;
            case TYPE_UNIT:
                itemList = buildUnitInfoList();
                break;
        }
        return itemList;
    }

    /**
     * One entry per unit, in data order, so wheel index n is unit n.
     */
    private List<String> buildUnitInfoList() {
        List<String> unitListTxt = new ArrayList<>();
        for (UnitInfoVo unitInfoVo : unitInfoVos) {
            unitListTxt.add(unitInfoVo.unitName);
        }
        return unitListTxt;
    }

    /**
     * Lists the floorSignalFloor of each floor of the given unit, in floor order, so that wheel
     * indices line up with floorList.
     */
    private List<String> buildFloorInfoList(int unitIndex) {
        List<String> floorTxt = new ArrayList<>();
        List<FloorInfoVo> floorInfoVos = unitInfoVos.get(unitIndex).floorList;
        for (FloorInfoVo floorInfoVo : floorInfoVos) {
            floorTxt.add(floorInfoVo.floorSignalFloor);
        }
        return floorTxt;
    }

    private List<String> buildDoorPlateList(int unitIndex, int floorIndex) {
        List<FloorInfoVo> floorInfoVos = unitInfoVos.get(unitIndex).floorList;
        List<String> floorTxt = new ArrayList<>();
        // Example: with 3 floors, floorIndex 3 fails this check and the door list stays empty; a
        // null floor entry also gives an empty list.
        if (floorInfoVos.size() > floorIndex) {
            FloorInfoVo floorInfoVo = floorInfoVos.get(floorIndex);
            if (floorInfoVo != null) {
                List<DoorPlateVo> doorPlateVos = floorInfoVo.houseList;
                for (DoorPlateVo doorPlateVo : doorPlateVos) {
                    floorTxt.add(doorPlateVo.name);
                }
            }
        }
        return floorTxt;
    }

    /**
     * number is the wheel row index, which matches the position in the list getItemList built for
     * the same type, so each helper reads the matching data entry.
     */
    private void createItemView(final View contentView, final int number) {
        switch (this.type) {
            case TYPE_FLOOR:
                createFloorItemView(contentView, number);
                break;
            case TYPE_DOOR:
                createDoorItemView(contentView, number);
                break;
            case TYPE_UNIT:
                createUnitItemView(contentView, number);
                break;
        }
    }

    /**
     * A unit with state 0 gets a visible tag from createTagItem; any other state leaves the tag
     * view as the layout defines it.
     */
    private void createUnitItemView(View contentView, int number) {
        if (unitInfoVos.get(number).state == 0) {
            TagItemVo tagItemVo = createTagItem();
            TagColorView tagColorView = (TagColorView) contentView.findViewById(R.id.tag);
            tagColorView.setTag(tagItemVo);
            tagColorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same tag rule as for units, applied to the floor at position number within the unit at
     * unitIndex.
     */
    private void createFloorItemView(View contentView, int number) {
        if (unitInfoVos.get(unitIndex).floorList.get(number).state == 0) {
            TagItemVo tagItemVo = createTagItem();
            TagColorView tagColorView = (TagColorView) contentView.findViewById(R.id.tag);
            tagColorView.setTag(tagItemVo);
            tagColorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Door rows get the state tag plus an extra alias line. The item text is re-laid out, centered
     * horizontally at wrap-content size, replacing the rules the layout gave it.
     */
    private void createDoorItemView(View contentView, int number) {
        DoorPlateVo doorPlateVo = unitInfoVos.get(unitIndex).floorList.get(floorIndex).houseList.get(number);
        if (doorPlateVo.state == 0) {
            TagItemVo tagItemVo = createTagItem();
            TagColorView tagColorView = (TagColorView) contentView.findViewById(R.id.tag);
            tagColorView.setTag(tagItemVo);
            tagColorView.setVisibility(View.VISIBLE);
        }
        TextView tv_item = (TextView) contentView.findViewById(R.id.tv_item);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_item.setLayoutParams(layoutParams);
        TextView tv_alias_name = (TextView) contentView.findViewById(R.id.tv_alias_name);
        tv_alias_name.setVisibility(View.VISIBLE);
        // isEmpty covers both null and empty aliases, which show the placeholder text; in both
        // branches the text goes to the monitor before it is displayed.
        if (TextUtils.isEmpty(doorPlateVo.aliasName)) {
            String aliasText = "别名:暂无";
            SensitiveDataMonitor.monitor(aliasText);
            tv_alias_name.setText(aliasText);
        } else {
            String aliasText = "别名:" + doorPlateVo.aliasName;
            SensitiveDataMonitor.monitor(aliasText);
            tv_alias_name.setText(aliasText);
        }

    }

    private void selectItemView(final int number, String item) {
    }

    /**
     * Receives the selected text and its index on confirm, or a notice on cancel; the dialog
     * dismisses itself after either.
     */
    public interface PickerCallback {
        void onConfirm(String item, int number);

        void onCancel();
    }
}
