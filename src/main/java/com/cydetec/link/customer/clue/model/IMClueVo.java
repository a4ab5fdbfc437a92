/*
 * Serializable IM clue record: customer identity, phone, contact time, tags, ucid, broker uid and
 * a customer type code.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.io.Serializable;
import java.util.List;

public class IMClueVo implements Serializable {

    private static final long serialVersionUID = 2093279256160107123L;

    public String id;   //"客户Id",
    public String name;  //"客户姓名"
    public String phone;  //"客户手机号"
    public String contactedTime;//"接单时间"
    public List<TagItemVo> tags; //"已有标签"
    public String ucid;
    public String brokerUid;

    /**
     * The codes for this field are the TYPE_* constants below: 3, 6, 7 and 8.
     */
    public int customerType;

    public static final int TYPE_PULL = 6; // 拉过的人
    public static final int TYPE_IM = 3; // IM 线索
    public static final int TYPE_LIU_ZI = 8; // 流资
    public static final int TYPE_RECOMMEND = 7; // 委托推荐
}
