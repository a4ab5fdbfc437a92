/*
 * Serializable school record with name, address, phone and descriptive fields, where countLimit is
 * held as a string and midSchoolNameList holds a list of name strings.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;
import java.util.List;

public class ResblockSchoolInfoVo implements Serializable {
    private static final long serialVersionUID = -1871225543309561258L;
    public String name;
    public String addr;
    public String phone;
    public String alias;
    public String schoolFeature;
    public String careersRule;
    public String simpleName;
    public String countLimit;
    public List<String> midSchoolNameList;
}
