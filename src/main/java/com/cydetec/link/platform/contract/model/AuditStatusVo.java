package com.cydetec.link.platform.contract.model;

/**
 * 审核状态vo
 */

public class AuditStatusVo {
    //审核状态
    public int auditStatus;
    /**申请按钮文案**/
    public String buttonText;
}
