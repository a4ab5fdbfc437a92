/*
 * Serializable form data for adding a potential customer: name, sex, phones, a two-level delegate
 * source, tags, note and a conversion source. Callers either fill the public fields after the
 * empty constructor or build it from a share detail.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.link.customer.business.model.ShareDetailVo;
import com.cydetec.link.customer.common.model.PhoneForm;

import java.io.Serializable;
import java.util.ArrayList;

public class AddPotentialVo implements Serializable {

    private static final long serialVersionUID = 1893379671716835150L;

    /**
     * FROM_NONE is 0, the value an unset int field starts with, so convertType reads as FROM_NONE
     * until something assigns it.
     */
    public static final int FROM_NONE = 0;
    // 电话来源
    public static final int FROM_CALL = 20;
    // 分享房源
    public static final int FROM_SHARE = 90020;

    public String id;
    public int sex;
    public ArrayList<PhoneForm> phoneList;
    public String delSourceFirst;
    public String delSourceFirstText;
    public String delSourceSecond;
    public String delSourceSecondText;
    public String tags;
    public String note;
    // 来源，{@link #FROM_CALL} 电话来源；{@link #FROM_SHARE} 分享来源
    public int convertType;
    // 电话来源与分享来源时均为拨打电话
    public String convertValue;
    public String name;

    public AddPotentialVo() {
    }

    /**
     * Builds a one-phone form from a share and marks it as a share conversion. The call phone goes
     * into both the phone list and convertValue, the parent delegate source fills the first-level
     * fields and the child source fills the second-level fields. Name, sex, tags and note stay
     * unset.
     */
    public AddPotentialVo(ShareDetailVo shareParam) {
        PhoneForm phoneForm = new PhoneForm();
        phoneForm.phone = shareParam.callPhone;
        phoneForm.type = shareParam.phoneType;
        phoneForm.cover = true;
        ArrayList<PhoneForm> phones = new ArrayList<>();
        phones.add(phoneForm);
        this.phoneList = phones;
        this.delSourceFirst = shareParam.delegateSourceParentId;
        this.delSourceFirstText = shareParam.delegateSourceParentName;
        this.delSourceSecond = shareParam.delegateSourceId;
        this.delSourceSecondText = shareParam.delegateSourceName;
        this.convertType = FROM_SHARE;
        this.convertValue = shareParam.callPhone;
    }
}
