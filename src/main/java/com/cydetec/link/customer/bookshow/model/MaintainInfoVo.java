package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

/**
 * Value object for house maintenance details. The Long and Boolean fields are boxed, so any of
 * them can be null when a value is absent.
 */
public class MaintainInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    //维护信息
    public String fitment;//装修情况
    public String houseHold;//宅配户
    public Long purchaseTime;//购买时间
    public String state;//房屋状态
    public String rentType;//居住方式
    public String marryState;//婚姻情况
    public String rentDeadline;//出租期限
    public Boolean isUnique;//是否唯一
    public Boolean isLimitBuy;//是否限购
    public String houseUsage;//住宅性质
    public String reason;//出售理由
    public String guarantyInfo;//抵押情况
    public Long registTime;//产权登记时间
    public String specialMention;//特殊提醒
    public String specialRemark;//特殊备注
    public String lookTime;//看房时间

    /**
     * Boxed Integer, so null means no guide price was given, which is different from a price of
     * zero.
     */
    public Integer guidePrice;//指导价

    public Boolean isSharing;//是否合住

    public String paymentType;//付款方式

    public String paymentMode;//付款方式

    public Float originalPrice;//原价

    public Long deedTime;//契税票或完税证明开具日期

    //维护图片
    public List<String> purchaseImgs;//购房合同
    public List<String> registerImgs;//产权证图片
    public List<String> deedImgs;//契税票或者完税证明
}
