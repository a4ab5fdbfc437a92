/*
 * Response holder for a single boolean result, readable only within this package.
 */
package com.cydetec.link.house.common.bean;

public class BooleanVo {
    boolean result;
}
