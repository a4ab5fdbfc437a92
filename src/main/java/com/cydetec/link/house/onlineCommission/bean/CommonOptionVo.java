/*
 * Holds a named option with a value, a checked flag and optional child options, plus static
 * helpers that filter checked options, join names or values into comma-separated strings, and find
 * positions or names by value. getNameByValueAndFirst searches two levels: a parent first, then
 * that parent's children. Equality and hashing use only name and value.
 */
package com.cydetec.link.house.onlineCommission.bean;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonOptionVo {
    private static final String TAG = CommonOptionVo.class.getSimpleName();
    public String name;
    public String value;
    public String desc;
    public String type;

    /**
     * This flag is not part of equals or hashCode, so a checked and an unchecked option with the
     * same name and value compare equal.
     */
    public boolean isChecked = false;

    public CommonOptionVo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public CommonOptionVo(String name, String value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

    public CommonOptionVo() {
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and gives false. Names and values are compared
        // null-safely, so two null names match.
        if (!(o		instanceof CommonOptionVo)) return false;
        CommonOptionVo other = (CommonOptionVo) o;
        return TextUtils.equals(name, other.name) &&
                TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Like equals, this accepts null names and values; a null field hashes as 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CommonOptionVo{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", isChecked=" + isChecked +
                ", children=" + children +
                '}';
    }

    //房源设置子项
    public List<CommonOptionVo> children;

    /**
     * 过滤出选中的子项
     */
    public List<CommonOptionVo> filterCheckedOptions() {
        // Returns null, not an empty list, when there are no children or none is checked. The
        // result list is created only at the first checked child.
        if (CollectionUtil.isEmpty(children)) return null;
        ArrayList<CommonOptionVo> res = null;
        for (CommonOptionVo optionVo : children) {
            if (optionVo.isChecked) {
                if (res == null) res = new ArrayList<>();
                res.add(optionVo);
            }
        }
        return res;
    }

    /**
     * 过滤出选中的子项
     */
    public static List<CommonOptionVo> filterCheckedOptions(List<CommonOptionVo> options) {
        if (CollectionUtil.isEmpty(options)) return null;
        ArrayList<CommonOptionVo> res = null;
        for (CommonOptionVo optionVo : options) {
            if (optionVo.isChecked) {
                if (res == null) res = new ArrayList<>();
                res.add(optionVo);
            }
        }
        return res;
    }

    public static void printOptions(List<CommonOptionVo> options) {
        if (CollectionUtil.isEmpty(options)) {
            LogUtil.i(TAG, "printOptions(), options=空或size=0");
            return;
        }
        for (CommonOptionVo vo : options) {
            LogUtil.i(TAG, "printOptions(), -- " + vo.toString());
        }
    }


    /**
     * 返回逗号分割的字符串
     *
     */
    public static String getNameStringFromList(List<CommonOptionVo> list) {
        // Every entry's name is joined in order with no skipping, so names A, B and C give
        // "A,B,C", and a null name appears as the text null.
        if (list == null) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).name);
            if (i != list.size() - 1)
                sb.append(",");
        }
        return sb.toString();
    }

    public static List<String> getStringListFromOptions(List<CommonOptionVo> list) {
        if (list == null) {
            return null;
        }
        List<String> res = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            res.add(list.get(i).name);
        }
        return res;
    }


    /**
     * 若使用该选项value不能为逗号
     */
    public static String getValueStringFromList(List<CommonOptionVo> list) {
        // Entries with an empty name or value are skipped, and a comma is added only once the
        // buffer already holds text. Values 1, empty and 3 give "1,3", and an empty list gives an
        // empty string.
        if (list == null) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (isEmpty(list.get(i))) {//如果name和value有任意一个为空
                continue;
            }
            if (sb.length() > 0)//已有值时添加逗号
                sb.append(",");
            sb.append(list.get(i).value);
        }
        return sb.toString();
    }


    public static int getPosInCollections(CommonOptionVo option, List<CommonOptionVo> list) {
        // Matching is by name only. The method returns 0 when option is null or no name matches,
        // so a result of 0 does not by itself show a match at index 0.
        if (option == null) return 0;
        for (int i = 0; i < list.size(); i++) {
            if (option.name.equals(list.get(i).name)) {
                return i;
            }
        }
        return 0;
    }

    public static boolean isEmpty(CommonOptionVo vo) {
        return TextUtils.isEmpty(vo.name) || TextUtils.isEmpty(vo.value);
    }


    /**
     * 转成适合于多个条目的
     */
    @SuppressWarnings("unchecked")
    public static List<String>[] getCollectionFromOptionGroup(List<CommonOptionVo> commonOptions) {
        // Fills one array slot per group with that group's child names, and a group with null
        // children gets a null slot. Groups A{x,y} and B with no children give [[x,y], null].
        if (commonOptions == null) return null;
        List<List<String>> res = new ArrayList<>();
        for (int i = 0; i < commonOptions.size(); i++) {
            res.add(getStringListFromOptions(commonOptions.get(i).children));
        }
        // The array is built as a raw ArrayList array because Java cannot create generic arrays,
        // hence the unchecked suppression.
        return res.toArray(new ArrayList[res.size()]);
    }

    public static List<String> getValueListFromList(List<CommonOptionVo> list) {
        // Always returns a list, which is empty for null or empty input, unlike the helpers above
        // that return null.
        List<String> res = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(list)) {
            for (CommonOptionVo child : list) {
                res.add(child.value);
            }
        }
        return res;
    }

    /**
     * 通过数组中值得到对应的位置
     */
    public static int getPositionByValue(List<CommonOptionVo> jkjzList, String currentValue) {
        // Returns the index of the first value match, or -1 for an empty list, an empty value or
        // no match.
        if (CollectionUtil.isEmpty(jkjzList)) return -1;
        if (TextUtils.isEmpty(currentValue)) return -1;
        for (int i = 0; i < jkjzList.size(); i++) {
            if (currentValue.equals(jkjzList.get(i).value))
                return i;
        }
        return -1;
    }

    /**
     * 通过值得到名字
     */
    public static String getNameByValue(List<CommonOptionVo> list, String value) {
        if (CollectionUtil.isEmpty(list)) return null;
        if (TextUtils.isEmpty(value)) return null;
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i).value))
                return list.get(i).name;
        }
        return null;
    }


    /**
     * 通过成员的值的可以得到二级菜单里的江对应的名字
     */
    public static String getNameByValueAndFirst(List<CommonOptionVo> list, String fristValue, String secondValue) {
        if (CollectionUtil.isEmpty(list)) return null;
        if (TextUtils.isEmpty(fristValue)) return null;
        if (TextUtils.isEmpty(secondValue)) return null;
        // Finds the parent whose value is fristValue, then searches only that parent's children
        // for secondValue. Any empty argument or a missing parent gives null.
        int position = getPositionByValue(list, fristValue);
        if (position != -1) {
            return getNameByValue(list.get(position).children, secondValue);
        }
        return null;

    }

}
