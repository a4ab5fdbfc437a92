/*
 * Holds one public int, result, with no other fields or behaviour.
 */
package com.cydetec.link.platform.self.model;

public class EditNameBean {

    public int result;
}
