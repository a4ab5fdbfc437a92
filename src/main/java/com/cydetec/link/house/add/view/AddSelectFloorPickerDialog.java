/*
 * Shows a bottom-anchored wheel picker in one of two modes set by setPickerType. Floor mode lists
 * the floorSignalFloor text of each FloorInfoVo; door mode lists the door plate names of the floor
 * at floorIndex. Rows whose item has state 0 get a to-be-certified tag, and door rows also get a
 * centred name and an alias line. Setters chain and must be called before the first show, since
 * onCreate builds the items once from type, floorInfoVos and floorIndex. Confirm passes the
 * selected text and index to the callback and then dismisses; Cancel calls onCancel first.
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
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class AddSelectFloorPickerDialog extends SafeDialog{

    /**
     * Mode values compared in getItemList and createItemView; any other type gives an empty wheel
     * and undecorated rows.
     */
    public static final String TYPE_FLOOR = "type_address_floor";
    public static final String TYPE_DOOR = "type_address_door";

    private String type;
    private PickerCallback callback;
    private String title;
    private List<FloorInfoVo> floorInfoVos;
    private int floorIndex;
    private int doorIndex;
    private int initialSelection;

    public AddSelectFloorPickerDialog(Context context) {
        super(context, R.style.dialog_bottom);
    }

    public AddSelectFloorPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddSelectFloorPickerDialog setPickerType(String type) {
        this.type = type;
        return this;
    }

    public AddSelectFloorPickerDialog setCallback(PickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public AddSelectFloorPickerDialog setInitSelected(int initialSelection) {
        this.initialSelection = initialSelection;
        return this;
    }

    public AddSelectFloorPickerDialog setDatas(List<FloorInfoVo> floorInfoVos) {
        this.floorInfoVos = floorInfoVos;
        return this;
    }

    /**
     * Floor position whose houseList fills the wheel in door mode; floor mode ignores it.
     */
    public AddSelectFloorPickerDialog setFloorIndex(int floorPlateIndex) {
        this.floorIndex = floorPlateIndex;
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
        // The selection listener forwards to selectItemView; the submit handler reads the
        // selection from the wheel itself.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                //选中数据项
                selectItemView(selectedIndex, item);
            }
        });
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
        wheelView.setItems(getItemList());
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The callback gets the selected item text rather than a data object, and it runs
                // before dismiss.
                if (callback != null) {
                    callback.onConfirm(wheelView.getSeletedItem(), wheelView.getSeletedIndex());
                }
                dismiss();
            }
        });
    }

    private TagItemVo createTagItem() {
        return UIUtils.createSimpleTagItemVo(R.string.to_be_certified);
    }

    private List<String> getItemList() {
        // type must be set before the dialog is created, because switching on a null String throws
        // NullPointerException.
        switch (type) {
            case TYPE_FLOOR: return buildFloorInfoList();
            case TYPE_DOOR: return buildDoorPlateList(floorIndex);
            default: return new ArrayList<>();
        }
    }

    private List<String> buildFloorInfoList() {
        List<String> list = new ArrayList<>();
        // Floor mode lists every floor in order, so wheel index i is floorInfoVos.get(i).
        for (FloorInfoVo itemVo : floorInfoVos) {
            list.add(itemVo.floorSignalFloor);
        }
        return list;
    }

    private List<String> buildDoorPlateList(int index) {
        List<String> list = new ArrayList<>();
        // An out-of-range floor index or a null floor gives an empty list; with 3 floors, index 3
        // yields no door rows.
        if (floorInfoVos.size() > index) {
            FloorInfoVo floorInfoVo = floorInfoVos.get(index);
            if (floorInfoVo != null) {
                for (DoorPlateVo itemVo : floorInfoVo.houseList) {
                    list.add(itemVo.name);
                }
            }
        }
        return list;
    }

    private void createItemView(View itemView, int index) {
        // Rows are decorated only for the two known modes; other types leave the item layout as
        // inflated.
        switch (type) {
            case TYPE_FLOOR:
                createFloorItemView(itemView, index);
                break;
            case TYPE_DOOR:
                createDoorItemView(itemView, index);
                break;
        }

    }

    private void selectItemView(int seletedIndex, String item) {
    }

    private void createFloorItemView(View itemView, int index) {
        // Floor rows only get the tag; unlike door rows, they keep the default text layout and
        // show no alias.
        FloorInfoVo data = floorInfoVos.get(index);
        // state 0: not yet certified
        if (data.state == 0) {
            TagItemVo tagItemVo = createTagItem();
            TagColorView tagView = itemView.findViewById(R.id.tag);
            tagView.setTag(tagItemVo);
            tagView.setVisibility(View.VISIBLE);
        }
    }

    private void createDoorItemView(View itemView, int index) {
        // Door rows are looked up on the floor at floorIndex, the same floor buildDoorPlateList
        // used, so row index i is houseList.get(i).
        DoorPlateVo data = floorInfoVos.get(floorIndex).houseList.get(index);
        // state 0: not yet certified
        if (data.state == 0) {
            TagItemVo tagItemVo = createTagItem();
            TagColorView tagView = itemView.findViewById(R.id.tag);
            tagView.setTag(tagItemVo);
            tagView.setVisibility(View.VISIBLE);
        }
        TextView tv = itemView.findViewById(R.id.tv_item);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);
        TextView tvAlias = itemView.findViewById(R.id.tv_alias_name);
        tvAlias.setVisibility(View.VISIBLE);
        // A null or empty alias shows a fixed placeholder; otherwise the prefix is joined with the
        // alias. Each text goes through SensitiveDataMonitor.monitor before display.
        if (TextUtils.isEmpty(data.aliasName)) {
            SensitiveDataMonitor.monitor("别名:暂无");
            tvAlias.setText("别名:暂无");
        } else {
            String aliasText;
            SensitiveDataMonitor.monitor(aliasText = "别名:" + data.aliasName);
            tvAlias.setText(aliasText);
        }
    }

    /**
     * onConfirm gets the wheel's selected text and its index; the text is a floor label or a door
     * plate name, depending on the mode.
     */
    public interface PickerCallback {
        void onCancel();
        void onConfirm(String seletcText, int index);
    }

}
