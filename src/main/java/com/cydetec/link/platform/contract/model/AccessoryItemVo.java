/*
 * Describes one uploaded attachment file by id, remote path, name, upload time, and a status key
 * with display text. It also defines int constants, 0 through 5, naming six review states; no
 * field's type restricts values to them.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class AccessoryItemVo implements Serializable {
    /**待提交**/
    public static final int REVIEW_WAIT            = 0;
    /**审批中**/
    public static final int REVIEW_ING             = 1;
    /**审批通过**/
    public static final int REVIEW_PASS            = 2;
    /**审批未通过**/
    public static final int REVIEW_REJECT          = 3;
    /**已作废**/
    public static final int REVIEW_DISABLE         = 4;
    /**正常**/
    public static final int REVIEW_NORMAL         = 5;

    /**附件固件id**/
    public String fileId;
    /**附件类型**/
    public int statusKey;
    /**审核状态**/
    public String statusValue;
    /**上传时间**/
    public String uploadTime;
    /**附件名称**/
    public String displayName;
    /**远程路径**/
    public String filePath;
}
