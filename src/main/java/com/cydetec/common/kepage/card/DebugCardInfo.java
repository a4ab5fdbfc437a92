/*
 * Card data holding one free-text string for DebugCard to display.
 */
package com.cydetec.common.kepage.card;

public class DebugCardInfo extends CardInfo {
    // 用于调试显示的信息
    public String debugInfo;
}
