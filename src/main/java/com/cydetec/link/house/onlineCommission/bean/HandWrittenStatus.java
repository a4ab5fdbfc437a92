/*
 * Carries the agent's handwriting switch code, which is compared against OPEN.
 */
package com.cydetec.link.house.onlineCommission.bean;

public class HandWrittenStatus {
    /**
     * 手写打开
     */
    static public final int OPEN = 2;
    // 1 手写关闭  2:手写打开
    public int agentHandWriteOpenCode;
}
