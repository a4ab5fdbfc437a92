/*
 * Holds summary counts, a message, a recent grab time and the latest call details for one screen,
 * with the call details grouped in the nested CallInfo.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.link.customer.clue.model.CallsDataVo;

public class BusinessHomeVo {
    /**
     * Non-static inner class, so each instance belongs to an enclosing BusinessHomeVo; it bundles
     * a call total, a CallsDataVo synopsis and the last call time.
     */
    public class CallInfo{
        public int total;
        public CallsDataVo synopsis;
        public String lastCallTime;
    }

    public int potentialCount; //潜在客户数量
    public int callCount; //待回访的客户数量
    public int sharedCount; //待接的客户数量
    public String showMessage;
    public String recentGrabTime;
    public CallInfo callInfo;
}
