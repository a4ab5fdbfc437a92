/*
 * One call record for display: who handled it, the connection status, a recording URL with
 * playback state, the duration and an optional linked house listing. hasHouseCard tells the view
 * whether a house card can be shown.
 */
package com.cydetec.link.customer.clue.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.soundplay.SoundPlayData;

public class CallInfoVo {
    public static final int TYPE_DELEGATE_CUSTOMER = 1;     // 委托客源
    public static final int TYPE_DELEGATE_OWNER = 2;        // 委托房源
    public static final int TYPE_POTENTIAL = 3;             // 我的客户
    public static final int TYPE_EXCEPTION = 4;             // 公客池
    public static final int TYPE_OTHER = 5;                 // 运营分配
    public static final int TYPE_ALL = 6;
    /**
     * TYPE_PENDING is 0, so an unset type int reads as pending.
     */
    public static final int TYPE_PENDING = 0;

    // 当前通话接通状态：未接通
    public static final int CONNECT_STATUS_BLOCK = 0;
    // 当前通话接通状态：已接通
    public static final int CONNECT_STATUS_CONNECT = 1;

    public String id;
    public String lastBrokerOrgName;
    public String lastBrokerName;
    public int connectStatus;
    public String voiceUrl;
    /**
     * Starts true, so the recording counts as the user's own unless it is set otherwise.
     */
    public boolean isSelfVoice = true;
    public String name;
    public String phone;
    public boolean listenPermission;
    public String source;
    public String startTime;
    public String voiceCallTimeStr;
    public int callTime;
    public HouseSourceListVo houseData;
    public SoundPlayData playData;

    /**
     * Returns true only when a listing is attached and its houseID is non-empty. A listing object
     * with a null or empty id counts as no card.
     */
    public boolean hasHouseCard() {
        return houseData != null && !TextUtils.isEmpty(houseData.houseID);
    }
}
