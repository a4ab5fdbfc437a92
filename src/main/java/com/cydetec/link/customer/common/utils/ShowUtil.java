/*
 * Formats location labels for display. One overload builds "city·district·area1/area2…" from a
 * DemandInfoVo. The other joins plain city, district and area strings and puts a comma in front
 * when the entry is not the first in a longer list.
 */
package com.cydetec.link.customer.common.utils;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.detail.model.DemandInfoVo;

public class ShowUtil {

    public static String packageLocationText(DemandInfoVo demandInfoVo) {
        if (demandInfoVo == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // A null city adds nothing, but the district still gets its "·" prefix, so the result can
        // begin with "·".
        builder.append(demandInfoVo.city != null ? demandInfoVo.city.name : "");
        builder.append(demandInfoVo.district != null && !TextUtils.isEmpty(demandInfoVo.district.name) ? "·" + demandInfoVo.district.name : "");
        // The first area follows a "·" and each later one a "/". For example, city "A", district
        // "B" and areas "C" and "D" give "A·B·C/D".
        if (CollectionUtil.isNotEmpty(demandInfoVo.businessAreas)) {
            boolean isFirst = true;
            for (CustomerOptions businessAreaVo : demandInfoVo.businessAreas) {
                if (isFirst) {
                    builder.append("·" + businessAreaVo.name);
                } else {
                    builder.append("/" + businessAreaVo.name);
                }
                isFirst = false;
            }
        }
        return builder.toString();
    }

    public static String packageLocationText(String city, String district, String businessArea, boolean isFirst) {
        StringBuilder builder = new StringBuilder();
        // Passing isFirst false for every entry after the first lets callers concatenate the
        // results into one comma-separated string.
        if (!isFirst) {
            builder.append(",");
        }
        // Each separator is added only when the parts on both sides are non-empty. For example,
        // ("A", null, "C", true) gives "A·C" and ("A", "B", null, false) gives ",A·B".
        builder.append(!TextUtils.isEmpty(city) ? city : "")
                .append(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district) ? "·" : "")
                .append(!TextUtils.isEmpty(district) ? district : "")
                .append(!TextUtils.isEmpty(district) && !TextUtils.isEmpty(businessArea) ? "." : (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(businessArea)) ? "·" : "")
                .append(TextUtils.isEmpty(businessArea) ? "" : businessArea);
        return builder.toString();
    }
}
