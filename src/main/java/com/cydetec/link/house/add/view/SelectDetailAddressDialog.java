/*
 * Three linked wheel pickers for a detailed address: unit, floor and door plate, read from the
 * nested lists UnitInfoVo.floorList and FloorInfoVo.houseList. The setters for the callback and
 * the initial indices return the dialog for chaining. initViews reads the initial indices from
 * onCreate, so setInitSelected must run before the dialog is created. Turning the left wheel
 * reloads the middle and right wheels, turning the middle wheel reloads the right wheel, and each
 * reloaded wheel starts at index 0. Confirm hands the three indices and the three shown strings to
 * the callback, cancel only reports cancelling, and both then dismiss.
 */
package com.cydetec.link.house.add.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class SelectDetailAddressDialog extends SafeDialog {
    /**
     * Units with their floors and door plates; the reference is kept as passed and every wheel
     * indexes into it.
     */
    private List<UnitInfoVo> mData;
    /**
     * Optional; when null, confirm and cancel just dismiss.
     */
    private TripleListPickerCallback mPickerCallback;
    /**
     * Initial selections for the left, middle and right wheels; they default to 0 and are used
     * without range checks.
     */
    private int mInitPosition;
    private int mInitSecondPosition;
    private int mInitThirdPosition;

    public SelectDetailAddressDialog(Context context,List<UnitInfoVo> unitInfoVoList) {
        super(context, R.style.dialog_bottom);
        mData = unitInfoVoList;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triple_list_picker_dialog);
        initViews();
    }

    @Override
    public void show() {
        // Positions the dialog at the bottom before it is shown.
        DialogUtils.layoutDialogAtBottom(this);
        super.show();
    }

    public SelectDetailAddressDialog setCallback(TripleListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    public SelectDetailAddressDialog setInitSelected(int first, int second, int third) {
        mInitPosition = first;
        mInitSecondPosition = second;
        mInitThirdPosition = third;
        return this;
    }

    public void initViews() {
        ((TextView)findViewById(R.id.title)).setText(R.string.house_choose_detail_address);
        findViewById(R.id.ll_pick_layout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_first_pick_title)).setText(R.string.house_building_nuit);
        ((TextView)findViewById(R.id.tv_second_pick_title)).setText(R.string.house_buliding_floor);
        ((TextView)findViewById(R.id.tv_three_pick_title)).setText(R.string.house_door_number);
        final WheelView wheelViewLeft = (WheelView)findViewById(R.id.wheelview_left);
        final WheelView wheelViewMiddle = (WheelView)findViewById(R.id.wheelview_middle);
        final WheelView wheelViewRight = (WheelView)findViewById(R.id.wheelview_right);
        wheelViewLeft.setItemLayoutResId(R.layout.detail_address_dialog_list_item, R.id.tv_item);
        wheelViewMiddle.setItemLayoutResId(R.layout.detail_address_dialog_list_item, R.id.tv_item);
        wheelViewRight.setItemLayoutResId(R.layout.detail_address_dialog_list_item, R.id.tv_item);
        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The index is kept at 0 or above and no larger than the unit count before it
                // indexes mData. The middle wheel is then refilled with this unit's floors and the
                // right wheel with the doors of floor 0, both selected at 0.
                int indexInterval = Math.max(0,Math.min(mData.size(),wheelViewLeft.getSeletedIndex()));
                wheelViewMiddle.setItems(buildFloorInfoList(indexInterval));
                wheelViewMiddle.setSeletion(0);
                wheelViewRight.setItems(buildDoorPlateList(indexInterval,0));
                wheelViewRight.setSeletion(0);

            }
        });
        // Shows the "to be certified" tag on units whose state is 0.
        wheelViewLeft.setOnItemCreatedListener(new WheelView.OnItemCreatedListener() {
            @Override
            public void onItemCreated(View view, int position) {
                UnitInfoVo unitInfoVo = mData.get(position);
                if(unitInfoVo.state  == 0){
                    TagItemVo tagItemVo = createTagItem();
                    TagColorView tag = (TagColorView) view.findViewById(R.id.tag);
                    tag.setTag(tagItemVo);
                    tag.setVisibility(View.VISIBLE);
                }
            }
        });

        wheelViewMiddle.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The door plates depend on both the unit and the floor, so both current
                // selections are read.
                int firstSelectedIndex = wheelViewLeft.getSeletedIndex();
                int secondSelectedIndex = wheelViewMiddle.getSeletedIndex();
                wheelViewRight.setItems(buildDoorPlateList(firstSelectedIndex, secondSelectedIndex));
                wheelViewRight.setSeletion(0);

            }
        });
        wheelViewMiddle.setOnItemCreatedListener(new WheelView.OnItemCreatedListener() {
            @Override
            public void onItemCreated(View view, int position) {
                // Floors are looked up under the unit currently selected on the left wheel,
                // matching the list that buildFloorInfoList gave the middle wheel.
                FloorInfoVo floorInfoVo = mData.get(wheelViewLeft.getSeletedIndex()).floorList.get(position);
                if (floorInfoVo.state == 0) {
                    TagItemVo tagItemVo = createTagItem();
                    TagColorView tag = view.findViewById(R.id.tag);
                    tag.setTag(tagItemVo);
                    tag.setVisibility(View.VISIBLE);
                }
            }
        });

        wheelViewRight.setOnItemCreatedListener(new WheelView.OnItemCreatedListener() {
            @Override
            public void onItemCreated(View view, int position) {
                // A door plate is found through the left and middle selections, so this relies on
                // those wheels still showing the unit and floor that filled the right wheel.
                DoorPlateVo doorPlateVo = mData.get(wheelViewLeft.getSeletedIndex()).floorList.get(wheelViewMiddle.getSeletedIndex()).houseList.get(position);
                if (doorPlateVo.state == 0) {
                    TagItemVo tagItemVo = createTagItem();
                    TagColorView tag = view.findViewById(R.id.tag);
                    tag.setTag(tagItemVo);
                    tag.setVisibility(View.VISIBLE);
                }
            }
        });
        // Wheels are filled left to right, because the floor list depends on the unit and the door
        // list on both unit and floor; the middle and right lists come from the initial indices
        // themselves.
        wheelViewLeft.setItems(buildUnitInfoList());
        wheelViewLeft.setSeletion(mInitPosition);
        wheelViewMiddle.setItems(buildFloorInfoList(mInitPosition));
        wheelViewMiddle.setSeletion(mInitSecondPosition);
        wheelViewRight.setItems(buildDoorPlateList(mInitPosition,mInitSecondPosition));
        wheelViewRight.setSeletion(mInitThirdPosition);


        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click before the callback and
                // the dismiss.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dismiss();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Passes the selected position and shown text of each wheel, in left, middle,
                    // right order.
                    mPickerCallback.onConfirm(wheelViewLeft.getSeletedIndex(), wheelViewMiddle.getSeletedIndex(), wheelViewRight.getSeletedIndex() ,
                            wheelViewLeft.getSeletedItem(),wheelViewMiddle.getSeletedItem(),wheelViewRight.getSeletedItem());
                }
                dismiss();
            }
        });
    }

    /**
     * Labels for the left wheel, one unit name per entry, in mData order.
     */
    private List<String> buildUnitInfoList() {
        List<String> unitInfoList = new ArrayList<>();
        for (UnitInfoVo unitInfoVo : mData) {
            unitInfoList.add(unitInfoVo.unitName);
        }
        return unitInfoList;
    }

    /**
     * Floor labels for the unit at the given index; the index must be valid for mData.
     */
    private List<String> buildFloorInfoList(int indexInterval) {
        List<String> floorList = new ArrayList<>();
        UnitInfoVo unitInfoVo = mData.get(indexInterval);
        for (FloorInfoVo floorInfoVo : unitInfoVo.floorList) {
            floorList.add(floorInfoVo.floorSignalFloor);
        }
        return floorList;
    }

    /**
     * Door-plate names for one floor of one unit. For example, for a unit with 2 floors and
     * selectedIndex 2, the size check fails and an empty list is returned, as it is for a null
     * floor.
     */
    private List<String> buildDoorPlateList(int indexInterval, int selectedIndex) {
        UnitInfoVo unitInfoVo = mData.get(indexInterval);
        List<FloorInfoVo> floorInfoVoList = unitInfoVo.floorList;
        List<String> doorPlateList = new ArrayList<>();
        if (floorInfoVoList.size() > selectedIndex) {
            FloorInfoVo floorInfoVo = floorInfoVoList.get(selectedIndex);
            if (floorInfoVo != null) {
                for (DoorPlateVo houseList: floorInfoVo.houseList) {
                    doorPlateList.add(houseList.name);
                }
            }
        }

        return doorPlateList;
    }

    /**
     * Builds the "to be certified" tag shared by all three wheels.
     */
    private TagItemVo createTagItem() {
        return UIUtils.createSimpleTagItemVo(R.string.to_be_certified);
    }

    /**
     * Receives the picker's outcome: onCancel from the cancel button, and onConfirm from submit
     * with the positions and texts of the unit, floor and door plate.
     */
    public interface TripleListPickerCallback {
        void onCancel();

        void onConfirm(int indexFirst, int indexSecond, int inddexThird, String first, String second, String third);
    }
}
