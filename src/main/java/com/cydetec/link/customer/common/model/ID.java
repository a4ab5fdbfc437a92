/*
 * Holds a single string id field and nothing else.
 */
package com.cydetec.link.customer.common.model;

public class ID {

    public String id;
}
