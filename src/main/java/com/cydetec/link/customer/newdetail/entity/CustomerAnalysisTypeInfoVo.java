package com.cydetec.link.customer.newdetail.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Type of one customer-analysis card: its bizType code and the tab text (desc).
 */
public class CustomerAnalysisTypeInfoVo implements Serializable {

    public String bizType;
    public String desc;

    /**
     * Index of the first entry whose bizType equals type; 0 when the type is empty or nothing matches.
     */
    public static int getCardPosition(String type, List<CustomerAnalysisTypeInfoVo> list) {
        if (TextUtils.isEmpty(type) || list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && type.equals(list.get(i).bizType)) {
                return i;
            }
        }
        return 0;
    }
}
