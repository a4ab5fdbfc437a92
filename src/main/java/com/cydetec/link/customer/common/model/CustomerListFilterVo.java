/*
 * Models one node of a customer-list filter tree and turns a list of filter groups into the
 * grouped-tag data a popup uses. convertToGroupData walks each group: the group name becomes a
 * category, and each child becomes a tag with its title and an exclusion mode taken from the
 * child's type. For checkbox children it also maps the ids in exclusiveIdList to sibling indices.
 * It fills a caller-supplied boolean matrix with default selections by matching each child's value
 * against the group's comma-separated defaultValue.
 */
package com.cydetec.link.customer.common.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @desc 客户列表筛选条件对象信息
 */

public class CustomerListFilterVo {

    /**
     * These strings are compared against a child's type field to choose its exclusion settings.
     */
    public static final String TYPE_MULT = "checkbox";
    public static final String TYPE_SINGLE = "radio";

    public String id;

    public String key;
    public String name;
    public String value;
    public String type;
    public boolean isSelected;
    public Map<String, String> ext;
    public List<CustomerListFilterVo> children;
    public String defaultValue;
    public List<String> exclusiveIdList;


    /**
     * The outer status array must have at least modelVoList.size() rows, because each row is
     * replaced by a new array sized to that group's children; the caller reads the initial
     * selections from status afterwards. Each group must have non-null children and defaultValue,
     * since both are dereferenced.
     */
    public static GroupTagsPopWindowFactory.GroupTagData convertToGroupData(List<CustomerListFilterVo> modelVoList, boolean status[][]) {
        GroupTagsPopWindowFactory.GroupTagData groupTagData =
                new GroupTagsPopWindowFactory.GroupTagData();

        groupTagData.mCategory = new String[modelVoList.size()];
        groupTagData.mSubTags = new GroupTagsPopWindowFactory.GroupTagData.TagData[modelVoList.size()][];

        for (int i = 0; i < modelVoList.size(); i++) {
            CustomerListFilterVo vo = modelVoList.get(i);

            groupTagData.mCategory[i] = vo.name;

            groupTagData.mSubTags[i] = new GroupTagsPopWindowFactory.GroupTagData.TagData[vo.children.size()];

            // Matching is exact and untrimmed: defaultValue "a,c" with child values a, b, c gives
            // status[i] = {true, false, true}, but "a, c" would not match "c".
            List<String> defaultValues = Arrays.asList(vo.defaultValue.split(","));
            status[i] = new boolean[vo.children.size()];

            for (int j = 0; j < vo.children.size(); j++) {
                CustomerListFilterVo subVo = vo.children.get(j);
                GroupTagsPopWindowFactory.GroupTagData.TagData tagData = new GroupTagsPopWindowFactory.GroupTagData.TagData();
                tagData.mTitle = subVo.name;

                // A child whose type is neither radio nor checkbox gets no exclusion settings
                // here.
                if (TYPE_SINGLE.equals(subVo.type)) {
                    tagData.mStatusExclusion = -1;
                } else if (TYPE_MULT.equals(subVo.type)) {
                    tagData.mStatusExclusion = 1;
                    if (subVo.exclusiveIdList != null && subVo.exclusiveIdList.size() > 0) {
                        // 将互斥的id转换为同组内的下标
                        List<Integer> indexList = new ArrayList<>();
                        // Each exclusive id maps to the first sibling with that id, and unmatched
                        // ids are skipped; for example, ids [x, z] with siblings x, y, z give [0,
                        // 2]. A repeated id yields a repeated index.
                        for (String exId : subVo.exclusiveIdList) {
                            for (int jj = 0; jj < vo.children.size(); jj++) {
                                if (TextUtils.equals(exId, vo.children.get(jj).id)) {
                                    indexList.add(jj);
                                    break;
                                }
                            }
                        }

                        // The boxed indices are copied into a primitive array in the order they
                        // were found.
                        tagData.mExclusionIndexList = new int[indexList.size()];
                        for (int jj = 0; jj < indexList.size(); jj++) {
                            tagData.mExclusionIndexList[jj] = indexList.get(jj);
                        }
                    }
                }

                groupTagData.mSubTags[i][j] = tagData;

                if (defaultValues.contains(subVo.value)) {
                    status[i][j] = true;
                }
            }
        }

        return groupTagData;
    }
}
