package com.cydetec.alliance.common.model.house;

import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * The house card of a VR online viewing: the IM second-hand house card plus the standard house
 * id, a description and the community name.
 */
public class VROnlineDaiKanHouseBean extends SecondHandHouseCardBean {

    public String houseDictionaryID;
    public String desc;
    public String communityName;
}
