/*
 * The result of a send with its tips, the listing code and channel, and separate remaining counts
 * for the owner and the customer.
 */
package com.cydetec.link.house.detail.bean.newdetail;

public class SendMsgCodeVo {

    //是否让使业主发送短信成功
    public boolean result;
    //提示语
    public String tips;

    public int channel;
    public String housedelCode;
    public int ownerLeftCount;
    public int customerLeftCount;
}
