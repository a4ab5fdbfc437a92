/*
 * Carries a toast text and the unfinished bookshow detail ids, along with broker and customer ids.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

// 判断当前ucid 是否含有 未 标记看房 的数据
public class BookShowUnfinishedVo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after the fields change.
     */
    private static final long serialVersionUID = 9027808766310668497L;

    public String toast;          //的预约看房信息，请前往客户端办理

    public List<Long> unFinishedDkIdList;

    public long brokerUid;

    public long customerId;
}
