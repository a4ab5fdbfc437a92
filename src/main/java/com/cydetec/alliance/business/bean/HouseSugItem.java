/*
 * One suggested residential block, serializable so lists of it can sit inside the serializable
 * save bean, with value equality over all five fields.
 */
package com.cydetec.alliance.business.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 房源联想项
 */
public class HouseSugItem implements Serializable {

    private static final long serialVersionUID = -3489487501260280864L;

    public String resblockId; // 小区id
    public String resblockName;
    public String districtName;
    public String bizCircleName;
    public int      count;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        HouseSugItem item = (HouseSugItem) o;
        // Items match only when count and all four strings match; Objects.equals treats two nulls
        // as equal.
        return count == item.count && Objects.equals(resblockId, item.resblockId)
                && Objects.equals(resblockName, item.resblockName)
                && Objects.equals(districtName, item.districtName)
                && Objects.equals(bizCircleName, item.bizCircleName);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal items hash alike.
        return Objects.hash(resblockId, resblockName, districtName, bizCircleName, count);
    }
}
