/*
 * Models a selectable option that has a name, a value, a checked flag and optional child options.
 * Static helpers work on lists of these options: they filter the checked ones, join names or
 * values into comma text, map options to name or value lists, and find positions or names by
 * value. A two-level lookup first finds the parent by value and then searches that parent's
 * children. Equality and hashing use only name and value, so the checked flag and children never
 * affect set or map membership.
 */
package com.cydetec.link.customer.common.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户待选项通用类
 */

public class CustomerOptions implements Serializable {
    private static final String TAG = CustomerOptions.class.getSimpleName();

    /**
     * 名称
     */
    public String name;
    /**
     * 键，即子选项的id
     */
    public String value;
    public String type;
    /**
     * 该项是否已被选择
     */
    public boolean isChecked = false;
    /**
     * 子选项
     */
    public List<CustomerOptions> children;

    public CustomerOptions() {
    }

    public CustomerOptions(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public CustomerOptions(String name, String value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CustomerOptions)) {
            return false;
        }

        CustomerOptions options = (CustomerOptions) obj;

        // Options with the same name and value are equal even if their checked state or children
        // differ.
        return TextUtils.equals(this.name, options.name) && TextUtils.equals(this.value, options.value);
    }

    @Override
    public int hashCode() {
        // A null name or value hashes as 0, matching equals, which accepts nulls.
        return (this.name == null ? 0 : this.name.hashCode()) * 31 + (this.value == null ? 0 : this.value.hashCode());
    }

    @Override
    public String toString() {
        return "CustomerOptions{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", isChecked=" + isChecked +
                ", children=" + children +
                '}';
    }

    /**
     * Returns null rather than an empty list when there are no children or none are checked, so
     * callers must check for null; children order is kept.
     */
    public List<CustomerOptions> filterCheckedOptions() {
        if (CollectionUtil.isEmpty(children)) {
            return null;
        }
        List<CustomerOptions> list = null;
        for (CustomerOptions options : children) {
            if (options.isChecked) {
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(options);
            }
        }
        return list;
    }

    /**
     * options中选中的返回
     *
     * @param options
     * @return
     */
    public static List<CustomerOptions> filterCheckedOptions(List<CustomerOptions> options) {
        if (CollectionUtil.isEmpty(options)) {
            return null;
        }
        List<CustomerOptions> list = null;
        for (CustomerOptions opt : options) {
            if (opt.isChecked) {
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(opt);
            }
        }
        return list;
    }

    public static void printOptions(List<CustomerOptions> customerOptions) {
        if (CollectionUtil.isEmpty(customerOptions)) {
            LogUtil.i(TAG, "printOptions(), options=空或size=0");
            return;
        }
        for (CustomerOptions options : customerOptions) {
            LogUtil.i(TAG, "printOptions(), -- " + options.toString());
        }
    }

    /**
     * A null list gives null and an empty list gives "". Names are joined with commas without a
     * trailing comma, e.g. A, B, C gives "A,B,C", and a null name is appended as "null".
     */
    public static String getNameStringFromList(List<CustomerOptions> list) {
        if (list == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).name);
            if (i != list.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    public static List<String> getStringListFromOptions(List<CustomerOptions> list) {
        if (list == null) {
            return null;
        }
        ArrayList<String> ls = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            ls.add(list.get(i).name);
        }
        return ls;
    }

    /**
     * Options with an empty name or value are skipped, and a comma is added only once something
     * has been written, so skipping leaves no stray separators: values "1", "", "3" give "1,3".
     */
    public static String getValueStringFromList(List<CustomerOptions> list) {
        if (list == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (isEmpty(list.get(i))) {
                continue;
            }
            if (stringBuffer.length() != 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(list.get(i).value);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns 0 both for a null item and when no name matches, so 0 cannot tell a miss from a
     * match at the first position. A non-null item must have a non-null name, since equals is
     * called on it.
     */
    public static int getPosInCollections(CustomerOptions item, List<CustomerOptions> collections) {
        if (item == null) {
            return 0;
        }
        int pos = 0;
        for (int i = 0; i < collections.size(); i++) {
            if (item.name.equals(collections.get(i).name)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public static boolean isEmpty(CustomerOptions item) {
        // The item itself must not be null.
        return TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.value);
    }


    /**
     * The array has one entry per option, holding that option's child names; an option with null
     * children gives a null entry. The cast relies on getStringListFromOptions building an
     * ArrayList.
     */
    public static List<String>[] getCollectionFromOptionGroup(List<CustomerOptions> list) {
        if (list == null) {
            return null;
        }
        List<String>[] resList = new ArrayList[list.size()];
        ArrayList<ArrayList<String>> ls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ls.add((ArrayList<String>) getStringListFromOptions(list.get(i).children));
        }
        return ls.toArray(resList);
    }

    /**
     * Unlike the other helpers, this one never returns null: null or empty input gives an empty
     * list.
     */
    public static List<String> getValueListFromList(List<CustomerOptions> list) {
        List<String> res = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(list)) {
            return res;
        }
        for (CustomerOptions options : list) {
            res.add(options.value);
        }
        return res;
    }

    /**
     * @param options 对选项列表
     * @param value   要获取的选项值
     * @return 目标所在列表的index
     */
    public static int getPositionByValue(List<CustomerOptions> options, String value) {
        // Returns -1 for an empty list, an empty value, or no match; otherwise it returns the
        // first matching index.
        int position = -1;

        if (CollectionUtil.isEmpty(options) || TextUtils.isEmpty(value)) {
            return position;
        }

        for (int i = 0; i < options.size(); i++) {
            if (value.equals(options.get(i).value)) {
                position = i;
                break;
            }
        }

        return position;
    }

    public static String getNameByValue(List<CustomerOptions> options, String value) {
        if (CollectionUtil.isEmpty(options) || TextUtils.isEmpty(value)) {
            return null;
        }

        for (int i = 0; i < options.size(); i++) {
            if (value.equals(options.get(i).value)) {
                return options.get(i).name;
            }
        }

        return null;
    }

    /**
     * 二级结构获取item name
     *
     * @param first 一级item的key，即id值
     * @param value 二级item的key， 即value值
     */
    public static String getNameByValueAndFirst(List<CustomerOptions> options, String first, String value) {
        // Example: options [{value "1", children [{name "Sea", value "a"}]}] with first "1" and
        // value "a" return "Sea"; an unknown first value returns null.
        if (CollectionUtil.isEmpty(options) || TextUtils.isEmpty(first) || TextUtils.isEmpty(value)) {
            return null;
        }
        int position = getPositionByValue(options, first);
        return position == -1 ? null : getNameByValue(options.get(position).children, value);
    }
}
