/*
 * Holds a share's phone, exposure messages and two-level delegate source, and converts them into a
 * CustomerInputReqVo so a call share can be turned into a customer-creation request.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.link.customer.input.model.CustomerInputReqVo;

public class ShareDetailVo {

    public String callingNumberMsg; //号码外露
    public String sourceMsg; //房源外露
    public String callPhone;
    public int phoneType;
    public String delegateSourceParentId;
    public String delegateSourceParentName;
    public String delegateSourceId;
    public String delegateSourceName;
    public String exceptionMessage;

    /**
     * shareDetailVo must be non-null, since its first field read would throw NullPointerException;
     * sharedId is copied as given, null included.
     */
    public static CustomerInputReqVo convertCustomerAddForm(ShareDetailVo shareDetailVo, String sharedId) {
        CustomerInputReqVo reqVo = new CustomerInputReqVo();

        //转入的时候传客户手机号
        reqVo.phone = shareDetailVo.callPhone;
        // The int type is sent as text, for example 3 becomes "3"; an unset int field gives "0".
        reqVo.phoneType = String.valueOf(shareDetailVo.phoneType);
        reqVo.name = shareDetailVo.callingNumberMsg; //号码外露用这个字段存储

        //客户来源存储为一级和二级来源的id和名字
        reqVo.delSourceFirst = shareDetailVo.delegateSourceParentId;
        reqVo.delSourceFirstValue = shareDetailVo.delegateSourceParentName;
        reqVo.delSourceSecond = shareDetailVo.delegateSourceId;
        reqVo.delSourceSecondValue = shareDetailVo.delegateSourceName;

        reqVo.convertType = "2"; //电话转入
        // callPhone is written to both phone and callingNumber, so the request carries the same
        // number twice.
        reqVo.callingNumber = shareDetailVo.callPhone; //本次通话号码
        reqVo.callSharedId = sharedId; //电话分享id

        return reqVo;
    }
}
