/*
 * Result of a grade change: a list of message strings, plus one fixed error code constant.
 */
package com.cydetec.link.house.detail.bean;

import java.util.List;

public class ModifyHouseGradeVo {
    public static final int ERROR_REASON = -600004;

    public List<String> msg;
}
