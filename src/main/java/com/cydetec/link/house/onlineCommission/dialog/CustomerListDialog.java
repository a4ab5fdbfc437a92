/*
 * Fills a list picker with the names of a list of options.
 */
package com.cydetec.link.house.onlineCommission.dialog;

import android.content.Context;

import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.link.house.onlineCommission.bean.CommonOptionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹起列表选择框
 *
 */
public class CustomerListDialog extends ListPickerDialogBuilder {
    public CustomerListDialog(Context context) {
        super(context);
    }

    /**
     * Copies each option's name into the picker data in list order, so a picked position indexes
     * the same option in data. Returns this so calls can be chained.
     */
    public ListPickerDialogBuilder setOpionts(List<CommonOptionVo> data) {
        List<String> mListData = new ArrayList<>();
        for (CommonOptionVo vo : data) {
            mListData.add(vo.name);
        }
        setData(mListData);
        return this;
    }

}
