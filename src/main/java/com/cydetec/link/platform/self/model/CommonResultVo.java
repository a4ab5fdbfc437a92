/*
 * Carries a success flag and a message for an operation result.
 */
package com.cydetec.link.platform.self.model;

public class CommonResultVo {

    public boolean success;
    public String message;
}
