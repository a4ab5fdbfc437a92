/*
 * Serializable wrapper holding several PaidUpImgVo images in one list.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/**
 * 实缴款多图
 */


public class PaidUpImgsVo implements Serializable {
    public List<PaidUpImgVo> voList;
}
