/*
 * One paid-up payment image, linking a business id to a stored file id and path.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/**
 * 实缴款图片
 */

public class PaidUpImgVo implements Serializable{
    public String businessId;
    public String filePath;
    public String fileId;
}
