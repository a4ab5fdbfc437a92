/*
 * A first-level value with the second-level values listed under it.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class DefaultMultiChoiceVo {

    public String oneLevelValue;
    public List<String> twoLevelValueList;

}
