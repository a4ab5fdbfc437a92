/*
 * Holds a plain list of phone number strings.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class PotentialPhoneVo {

    public List<String> list;
}
