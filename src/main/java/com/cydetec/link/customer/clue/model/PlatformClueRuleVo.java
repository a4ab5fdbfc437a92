/*
 * Platform clue rules: a message plus a titled list of rule lines.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class PlatformClueRuleVo {

    public String message;
    public Regulation regulation;

    public class Regulation {
        public String title;
        public List<String> regulations;
    }
}
