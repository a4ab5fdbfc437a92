/*
 * Pairs a pool code with the name shown for it.
 */
package com.cydetec.link.house.maintainer.bean;

public class RecommendPoolVo {
    public String poolCode;
    public String poolName;
}
