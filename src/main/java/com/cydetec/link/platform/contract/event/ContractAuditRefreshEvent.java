/*
 * Event object carrying one menu code, fixed at construction but held in a public field that
 * receivers read directly.
 */
package com.cydetec.link.platform.contract.event;

/**
 * Description:
 * 审核列表刷新通知
 */
public class ContractAuditRefreshEvent {
    public String twoLevelMenuCode;

    public ContractAuditRefreshEvent(String twoLevelMenuCode) {
        this.twoLevelMenuCode = twoLevelMenuCode;
    }
}
