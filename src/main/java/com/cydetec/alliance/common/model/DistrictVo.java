package com.cydetec.alliance.common.model;

public class DistrictVo {
    public String name;
    public String showName;
    public Long resblockId;
    /**
     * Starts at 1 for every new instance.
     */
    public int state = 1;
    /** The name as shown in a history row */
    public String showNameHighLight;
    /** Whether the block comes from the search history */
    public boolean isHistory;

    /**
     * Any non-DistrictVo argument throws ClassCastException, and a null resblockId throws
     * NullPointerException. hashCode is not overridden, so hashed collections do not match this
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        DistrictVo another = (DistrictVo) o;
        return another.resblockId.equals(resblockId);
    }
}
