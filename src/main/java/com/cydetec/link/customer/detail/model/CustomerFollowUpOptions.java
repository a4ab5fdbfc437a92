/*
 * Tree of follow-up options in which a node's defaultValue names the child whose value matches it.
 * The two static helpers scan those children in order and return that child or its index.
 */
package com.cydetec.link.customer.detail.model;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

public class CustomerFollowUpOptions {

    public String name;
    public String type;
    public String key;
    public String value;
    public String defaultValue;
    public List<CustomerFollowUpOptions> children;
    public boolean isChecked;

    public static CustomerFollowUpOptions getDefaultOptionVo(CustomerFollowUpOptions _optionVo) {
        CustomerFollowUpOptions optionVo = new CustomerFollowUpOptions();
        // Returns the first non-null child whose value equals defaultValue, and TextUtils.equals
        // counts two nulls as equal. A null input, empty children or no match yield a new empty
        // option, never null.
        if (_optionVo != null && CollectionUtil.isNotEmpty(_optionVo.children)) {
            for (int i = 0; i < _optionVo.children.size(); i++) {
                if (_optionVo.children.get(i) != null) {
                    if (TextUtils.equals(_optionVo.children.get(i).value, _optionVo.defaultValue)) {
                        return _optionVo.children.get(i);
                    }
                }
            }
        }
        return optionVo;
    }

    public static int getDefaultPosition(CustomerFollowUpOptions _optionVo) {
        if (_optionVo != null && CollectionUtil.isNotEmpty(_optionVo.children)) {
            for (int i = 0; i < _optionVo.children.size(); i++) {
                if (_optionVo.children.get(i) != null) {
                    if (TextUtils.equals(_optionVo.children.get(i).value, _optionVo.defaultValue)) {
                        return i;
                    }
                }
            }
        }
        // With no match the index is 0. For example, child values [a, b] with default c give 0,
        // the same as a match on a.
        return 0;
    }
}
