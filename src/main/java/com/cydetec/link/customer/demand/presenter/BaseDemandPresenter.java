/*
 * Shared base for turning a demand detail record into label/value rows. Each subclass implements
 * getDetailDemandItems, and the protected helpers here turn raw fields into display text. Each
 * helper has a fallback to the UNKNOWN placeholder for missing input, so empty fields still get
 * text.
 */
package com.cydetec.link.customer.demand.presenter;

import android.text.TextUtils;

import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.Date;
import java.util.List;

/**
 * 类描述：需求详情计算基类
 */
public abstract class BaseDemandPresenter {

    /**
     * Placeholder text the helpers below return when their input has nothing to show.
     */
    public static final String UNKNOWN = "未知";

    /**
     * Builds the ordered label/value rows for one detail record. Each subclass decides which
     * fields appear and in what order.
     */
    public abstract List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo datas);

    /**
     * 格式化时间
     */
    protected String formDate(long timeMillis) {
        // Zero or negative times count as unset. A positive time is formatted as a year-month-day
        // date.
        if (timeMillis <= 0) {
            return UNKNOWN;
        }
        return DateUtil.getSafeSimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    protected String formValue(String val) {
        if (TextUtils.isEmpty(val)) {
            return UNKNOWN;
        }
        return val;
    }

    protected String formValue(String val, String sub) {
        if (TextUtils.isEmpty(val)) {
            return UNKNOWN;
        }
        return val + sub;
    }

    protected String formValue(int min, int max, String sub) {
        // Only max decides emptiness, so min may be 0. For example, (0, 90, sub) gives "0-90"
        // followed by sub, while any call with max 0 gives UNKNOWN.
        if (max == 0) {
            return UNKNOWN;
        }
        return min + "-" + max + sub;
    }

    protected String formValue(DemandListVo.NameValueBean bean1, DemandListVo.NameValueBean bean2) {
        // Both beans and both of their names must be present. Names A and B give "A-B".
        if (bean1 == null || bean2 == null || TextUtils.isEmpty(bean1.getName())
                || TextUtils.isEmpty(bean2.getName())) {
            return UNKNOWN;
        }
        return bean1.getName() + "-" + bean2.getName();
    }

    protected String formValue(DemandListVo.NameValueBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getName())) {
            return UNKNOWN;
        }
        return bean.getName();
    }

    protected String formValue(List<DemandListVo.NameValueBean> list) {
        StringBuilder builder = new StringBuilder();
        if (CollectionUtil.isEmpty(list)) {
            builder = new StringBuilder(UNKNOWN);
        } else {
            for (DemandListVo.NameValueBean valueBean : list) {
                // The builder stays empty until a non-empty name arrives, so a leading empty name
                // is dropped instead of leaving a separator. Names A and B give "A、B".
                if (builder.length() == 0) {
                    builder = new StringBuilder(valueBean.getName());
                } else {
                    builder.append("、").append(valueBean.getName());
                }
            }
        }
        return builder.toString();
    }

    protected String formAddress(DemandListVo.NameValueBean regionValue,
                                 DemandListVo.NameValueBean businessAreaValue,
                                 List<DemandListVo.NameValueBean> subwayList) {
        StringBuilder builder = new StringBuilder();
        // The result is UNKNOWN only when all three parts are absent. Otherwise the present names
        // are joined: region A, business area B and subways 1 and 2 give "A·B·1/2".
        if (regionValue == null && businessAreaValue == null && CollectionUtil.isEmpty(subwayList)) {
            builder = new StringBuilder(UNKNOWN);
        } else {
            builder.append(regionValue != null && !TextUtils.isEmpty(regionValue.getName()) ? regionValue.getName() : "")
                    .append(businessAreaValue != null && !TextUtils.isEmpty(businessAreaValue.getName()) ? "·" + businessAreaValue
                            .getName() : "");
            if (CollectionUtil.isNotEmpty(subwayList)) {
                boolean firstSub = true;
                for (DemandListVo.NameValueBean subway : subwayList) {
                    // Subways with empty names are skipped. The first kept name is preceded by
                    // "·", and later ones are joined with "/".
                    if (TextUtils.isEmpty(subway.getName())) continue;
                    if (firstSub) {
                        builder.append("·").append(subway.getName());
                        firstSub = false;
                    } else {
                        builder.append("/").append(subway.getName());
                    }
                }
            }
        }
        return builder.toString();
    }

    protected String formAddress(String regionValue,
                                 String businessAreaValue,
                                 String subwayList) {
        StringBuilder sb = new StringBuilder();
        // Empty parts are left out, so ("A", "", "C") gives "A·C". Three empty parts leave the
        // builder empty and give UNKNOWN.
        if (!TextUtils.isEmpty(regionValue)) {
            sb.append(regionValue);
        }
        if (!TextUtils.isEmpty(businessAreaValue)) {
            sb.append("·" + businessAreaValue);
        }
        if (!TextUtils.isEmpty(subwayList)) {
            sb.append("·" + subwayList);
        }
        if (sb.length() == 0) {
            sb.append(UNKNOWN);
        }
        return sb.toString();
    }
}
