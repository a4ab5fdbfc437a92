/*
 * Serializable card data for customer analysis, with header, body and tail sections, plus static
 * helpers that read lists of cards. getTypeInfoList and getCardPosition both walk each card's
 * header.bizTypeInfo and skip cards where any link in that chain is null. getBaseOptionList
 * converts card items into option objects.
 */
package com.cydetec.link.customer.analysis.model;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.newdetail.entity.CustomerAnalysisTypeInfoVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户:客源分析 - 卡片信息
 */
public class CustomerAnalysisCardVo implements Serializable {

    public CustomerAnalysisCardHeader header;

    public CustomerAnalysisCardBody body;

    public CustomerAnalysisCardTail tail;

    public static class CustomerAnalysisCardHeader implements Serializable {
        /**
         * 委托录入时间
         */
        public String delegatedTime;

        /**
         * 客户名称
         */
        public String customerName;
        /**
         * 委托来源
         */
        public String sourceDesc;

        /**
         * 有效委托数
         */
        public String effectiveDelegations;

        public CustomerAnalysisTypeInfoVo bizTypeInfo;
    }

    public static class CustomerAnalysisCardBody implements Serializable {
        /**
         * 是否展示summary
         */
        public boolean show;
        public String summary;

        public List<CustomerAnalysisCardItemVo> biasList;

    }

    public static class CustomerAnalysisCardTail implements Serializable {
        /**
         * tips = <h-color='#ff0000'>无特殊户型懒得选户型-</h>
         * 需要客户端多做判空处理
         */
        public String tips;
        /**
         * 跳转web
         */
        public String url;
    }

    /**
     * Fixed type strings; getCardPosition uses case-sensitive equals, so a type passed there must
     * match bizType exactly.
     */
    public interface TYPE {
        String NEW_HOUSE_TYPE = "new_house";

        String SECOND_TYPE = "second_hand";

        String LEASE_TYPE = "lease_hold";
    }

    /**
     * Collects bizTypeInfo from each card in list order, skipping null cards, headers or infos; a
     * null or empty list yields an empty, non-null list.
     */
    public static List<CustomerAnalysisTypeInfoVo> getTypeInfoList(List<CustomerAnalysisCardVo> list) {
        List<CustomerAnalysisTypeInfoVo> bizTypeInfo = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(list)) {
            for (CustomerAnalysisCardVo vo : list) {
                if (vo != null && vo.header != null && vo.header.bizTypeInfo != null) {
                    bizTypeInfo.add(vo.header.bizTypeInfo);
                }
            }
        }
        return bizTypeInfo;
    }

    /**
     * Returns the index of the first card whose bizType equals type, e.g. cards [new_house,
     * lease_hold] with type lease_hold give 1. It returns 0 when type is empty, the list is empty
     * or nothing matches, so a miss looks the same as a match at index 0.
     */
    public static int getCardPosition(String type, List<CustomerAnalysisCardVo> list) {
        if (!TextUtils.isEmpty(type)) {
            if (CollectionUtil.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && list.get(i).header != null && list.get(i).header.bizTypeInfo != null && list.get(i).header.bizTypeInfo.bizType.equals(type)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Maps each non-null item to a new option, copying title into name and value into value; null
     * items are dropped, so the result can be shorter than the input.
     */
    public static List<CustomerDetailBaseOptionVo> getBaseOptionList(List<CustomerAnalysisCardItemVo> dataList) {
        List<CustomerDetailBaseOptionVo> optionList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(dataList)) {
            for (CustomerAnalysisCardItemVo vo : dataList) {
                if (vo != null) {
                    CustomerDetailBaseOptionVo option = new CustomerDetailBaseOptionVo();
                    option.name = vo.title;
                    option.value = vo.value;
                    optionList.add(option);
                }
            }
        }
        return optionList;
    }
}
