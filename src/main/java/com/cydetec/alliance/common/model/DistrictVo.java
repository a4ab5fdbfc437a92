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
     * Any non-DistrictVo argument is not equal, and two null resblockIds are equal. hashCode
     * matches this equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DistrictVo)) {
            return false;
        }
        DistrictVo another = (DistrictVo) o;
        return resblockId == null ? another.resblockId == null : resblockId.equals(another.resblockId);
    }

    @Override
    public int hashCode() {
        return resblockId == null ? 0 : resblockId.hashCode();
    }
}
