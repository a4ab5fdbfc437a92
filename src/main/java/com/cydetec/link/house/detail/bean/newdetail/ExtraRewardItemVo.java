/*
 * A title with a list of reward text lines, with no logic.
 */
package com.cydetec.link.house.detail.bean.newdetail;

import java.util.List;

public class ExtraRewardItemVo {
    public String title;
    public List<String> rewards;
}
