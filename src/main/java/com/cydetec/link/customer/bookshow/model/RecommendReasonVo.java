/*
 * Groups recommendation-reason labels under one label type description, as a serializable list
 * holder.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class RecommendReasonVo implements Serializable {

    public String labelType;// 推荐原因标签中文描述，用于label分类
    public List<RecommendReasonLabels> labels;
}
