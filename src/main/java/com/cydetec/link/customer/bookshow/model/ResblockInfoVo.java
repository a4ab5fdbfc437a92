/*
 * Serializable wrapper combining a residential block's base information with the list of schools
 * associated with it.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class ResblockInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public ResblockBaseInfoVo resblockInfo;
    public List<ResblockSchoolInfoVo> schoolInfoList;
}
