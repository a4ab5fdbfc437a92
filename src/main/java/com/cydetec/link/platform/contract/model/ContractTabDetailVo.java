/*
 * Pairs a tab key with its display name; the static strings are the known key values, but the
 * constructor accepts any key.
 */
package com.cydetec.link.platform.contract.model;

public class ContractTabDetailVo {
    public static final String TAB_BUY = "buy";

    public static final String TAB_RENT = "rent";

    public String key;
    public String name;
    public static final String TAB_TRUSTEESHIP = "trusteeship";
    public static final String TAB_SECONDHAND_AUDIT = "secondhand_audit";
    public static final String TAB_SECONDHAND_PROPERTY_HANDOVER_AUDIT = "secondhandPropertyHandoverAudit";

    /**
     * Both values are stored as given, with no check against the TAB_ constants.
     */
    public ContractTabDetailVo(String key, String name) {
        this.key = key;
        this.name = name;
    }


}
