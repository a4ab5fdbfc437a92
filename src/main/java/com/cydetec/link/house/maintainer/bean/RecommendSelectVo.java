/*
 * Holds two lists of recommended holders, one for rent and one for sell.
 */
package com.cydetec.link.house.maintainer.bean;

import java.util.List;

public class RecommendSelectVo {
    public List<RecommendHolderVo> rentHolders;
    public List<RecommendHolderVo> sellHolders;
}
