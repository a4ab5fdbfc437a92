/*
 * Static helpers for house detail views. They fill a number card from a NumVo, split role and AGC
 * video lists into chunks of a given size, and keep a VR flag in a static field that every caller
 * shares.
 */
package com.cydetec.link.house.detail.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.NumItemVo;
import com.cydetec.link.house.detail.bean.newdetail.RoleInfoItemVo;

import com.cydetec.link.house.detail.bean.newdetail.AgentAGCVideoVO;

import java.util.ArrayList;
import java.util.List;

public class ModelHelper {

    /**
     * 是否支持VR看房
     */
    private static boolean isVRHouse;

    /**
     * Returns at once for a null layout, but data and every child view looked up by id must be
     * non-null.
     */
    public static void configNumberModelView(ConstraintLayout layout, NumItemVo.NumVo data) {
        if (layout == null) {
            return;
        }
        TextView tvNum = layout.findViewById(R.id.tv_num);
        TextView tvUnit = layout.findViewById(R.id.tv_unit);
        TextView tvDesc = layout.findViewById(R.id.tv_desc);
        tvNum.setText(data.num);
        tvUnit.setText(data.unit);
        tvDesc.setText(data.desc);
        ImageView ivTrandRise = layout.findViewById(R.id.iv_trend_rise);
        ImageView ivTrandFall = layout.findViewById(R.id.iv_trend_fall);

        // trend -1 shows only the fall arrow, 0 hides both arrows and 1 shows only the rise arrow;
        // any other value leaves both visibilities as they were.
        switch (data.trend) {
            case -1:
                ivTrandRise.setVisibility(View.GONE);
                ivTrandFall.setVisibility(View.VISIBLE);
                break;
            case 0:
                ivTrandRise.setVisibility(View.GONE);
                ivTrandFall.setVisibility(View.GONE);
                break;
            case 1:
                ivTrandRise.setVisibility(View.VISIBLE);
                ivTrandFall.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns an empty list for null roles or num <= 0. Example: 7 roles with num 3 give page 2
     * and r 1, so the chunks cover indexes [0,3), [3,6) and [6,7).
     */
    public static List<List<RoleInfoItemVo.Role>> subList(List<RoleInfoItemVo.Role> roles, int num) {
        List<List<RoleInfoItemVo.Role>> result = new ArrayList<>();
        if (roles == null || num <= 0) {
            return result;
        }
        int size = roles.size();
        if (size <= num) {
            // When everything fits in one chunk, the caller's own list object is added, not a
            // copy.
            result.add(roles);
        } else {
            int page = size / num;
            int r = size % num;
            for (int i = 0; i < page; i++) {
                List<RoleInfoItemVo.Role> temp = roles.subList(i * num, i * num + num);
                // Each chunk is copied, so it is not a view backed by roles.
                result.add(new ArrayList<>(temp));
            }
            if (r > 0) {
                List<RoleInfoItemVo.Role> temp = roles.subList(size - r, size);
                result.add(new ArrayList<>(temp));
            }
        }
        return result;
    }

    /**
     * Same as subList, for the AGC videos of the detail page: 5 videos with num 2 give
     * [2, 2, 1]; null videos or num of 0 or less give an empty list.
     */
    public static List<List<AgentAGCVideoVO.AgcVideoInfo>> subAGCVideoList(List<AgentAGCVideoVO.AgcVideoInfo> videos, int num) {
        List<List<AgentAGCVideoVO.AgcVideoInfo>> result = new ArrayList<>();
        if (videos == null || num <= 0) {
            return result;
        }
        for (int i = 0; i < videos.size(); i += num) {
            // Math.min clips the last chunk to the list end; unlike subList, a single chunk is
            // also a copy.
            result.add(new ArrayList<>(videos.subList(i, Math.min(i + num, videos.size()))));
        }
        return result;
    }

    /**
     * Returns false until setVRHouse(true) is called; the value is shared process-wide.
     */
    public static boolean isVRHouse() {
        return isVRHouse;
    }

    public static void setVRHouse(boolean isVRHouse) {
        ModelHelper.isVRHouse = isVRHouse;
    }
}
