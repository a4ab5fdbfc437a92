/*
 * Adapts a two-level enum list for a wheel picker. Group descriptions go into mGroupViewList and
 * each group's child descriptions go into mChildViewList at the same index. For example, groups X
 * with children [a, b] and Y with an empty list give [X, Y] and [[a, b], []].
 */
package com.cydetec.link.house.add.fragment;

import com.cydetec.alliance.common.dialog.WheelDataWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.add.bean.HouseApiEnumVo;

import java.util.ArrayList;
import java.util.List;

public class HouseDelegateSourceWheelWrapper extends WheelDataWrapper<List<HouseApiEnumVo>> {
    @Override
    public void setOriginData(List<HouseApiEnumVo> data) {
        super.setOriginData(data);
    }

    public List<HouseApiEnumVo> getGroupListBean() {
        return mOriginData;
    }

    /**
     * Returns the group's child list as-is; an index outside the group list throws.
     */
    public List<HouseApiEnumVo> getChildListBean(int groupPosition) {
        return getGroupListBean().get(groupPosition).subList;
    }

    @Override
    public void initViewData() {
        mGroupViewList = new ArrayList<>();
        mChildViewList = new ArrayList<>();

        List<HouseApiEnumVo> vos = getGroupListBean();
        for (int i = 0; i < CollectionUtil.size(vos); i++) {
            HouseApiEnumVo vo = vos.get(i);
            mGroupViewList.add(vo.getDesc());

            // A list is added for every group, even an empty one, so child index i always matches
            // group i.
            ArrayList<String> children = new ArrayList<>();
            for (int j = 0; j < CollectionUtil.size(vo.subList); j++) {
                children.add(vo.subList.get(j).getDesc());
            }
            mChildViewList.add(children);
        }
    }
}
