/*
 * One party that owns attachments on a contract, identified by subject id and type, with its files
 * grouped into AccessoryTypeVo lists.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class AccessorySubjectVo implements Serializable {

    /**附件所属主体名称**/
    public String subjectDisName;
    /**附件所属主体id**/
    public String subjectId;
    /**附件所属主体类型**/
    public int subjectType;
    /**附件所属合同id**/
    public String contractId;
    /**附件类型**/
    public List<AccessoryTypeVo> typeList;


}
