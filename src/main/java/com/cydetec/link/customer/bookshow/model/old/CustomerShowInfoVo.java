/*
 * Deprecated serializable record of one showing: times, broker, customer id, companions, feedback
 * state and the houses shown, each as a CustomerShowHouseInfoVo.
 */
package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class CustomerShowInfoVo implements Serializable {
    private static final long serialVersionUID = -6465237897027410019L;
    public long id;// 带看id
    /**
     * start and end are primitive longs, so a missing value reads as 0 rather than null.
     */
    public long start;//带看开始时间
    public long end;//带看结束时间
    public String day;// 带看日期
    public String bizcircleName;// 商圈
    public String brokerName;// 经纪人名字
    public String dkId;// 客源id
    public List<String> companionNameList;// 陪同人列表
    public String feedback;// 是否已反馈
    public String delegateTypeDesc;
    /**
     * {@link CustomerShowHouseInfoVo#HOUSE_INFO_NOT_WORK} <= userFeedBackStatus <= {@link CustomerShowHouseInfoVo#HOUSE_INFO_DEAL}
     */
    public int userFeedBackStatus;
    /**
     * 是否是自己带看的客户
     */
    public boolean myShow;
    public List<CustomerShowHouseInfoVo> houseInfoList;
}
