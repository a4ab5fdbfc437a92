/*
 * Turns option lists into their display names and hands them to the inherited
 * ListPickerDialogBuilder through setData, returning the builder for chaining.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;

import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.detail.model.CustomerFollowUpOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择列表弹出对话框
 */

public class CustomerListDialog extends ListPickerDialogBuilder{
    public CustomerListDialog(Context context) {
        super(context);
    }

    /**
     * Names keep the input order, and each entry's name is added as is, so a null name becomes a
     * null item.
     */
    public ListPickerDialogBuilder setOpionts(List<CustomerOptions> list) {
        List<String> nameList = new ArrayList<>();
        for (CustomerOptions options : list) {
            nameList.add(options.name);
        }
        this.setData(nameList);
        return this;
    }

    public ListPickerDialogBuilder setFollowUpOpionts(List<CustomerFollowUpOptions> list) {
        List<String> nameList = new ArrayList<>();
        // A null or empty list gives an empty picker, and null entries are skipped, so picker
        // indexes may not line up with the input list.
        if (CollectionUtil.isNotEmpty(list)){
            for (CustomerFollowUpOptions options : list) {
                if (options != null) {
                    nameList.add(options.name);
                }
            }
        }
        this.setData(nameList);
        return this;
    }
}
