/*
 * Serializable holder for an attachment's approval state: a numeric status, its display name and a
 * revocation reason.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class AccessoryAuditVo implements Serializable{

    /**审批状态**/
    public int auditStatus;
    /**审批状态名称**/
    public String displayName;
    /**撤回原因**/
    public String revokeReason;

}
