/*
 * Wraps a single string result in the ret field.
 */
package com.cydetec.link.platform.self.model;

public class InviteUrlBean {
    public String ret;
}
