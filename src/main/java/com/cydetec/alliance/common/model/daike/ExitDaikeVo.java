/*
 * Single-field holder for the quit result string.
 */
package com.cydetec.alliance.common.model.daike;

public class ExitDaikeVo {
    /**
     * quitDaikeResult : SUCCESSFUL
     */
    public String quitDaikeResult;
}
